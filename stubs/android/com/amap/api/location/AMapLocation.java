// Stand-in for the AMap location SDK (a device location service that can't be had here).
package com.amap.api.location;

/** One fix: errorCode 0 means located. */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final String city;
    private final String province;
    private final String district;
    private final String adCode;

    public AMapLocation(int errorCode, String errorInfo, String city, String province, String district, String adCode) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.city = city;
        this.province = province;
        this.district = district;
        this.adCode = adCode;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getCity() { return city; }
    public String getProvince() { return province; }
    public String getDistrict() { return district; }
    public String getAdCode() { return adCode; }
    /** The city code is the first four digits of the area code. */
    public String getCityCode() { return adCode == null || adCode.length() < 4 ? adCode : adCode.substring(0, 4); }
}
