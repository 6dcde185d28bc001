// Stand-in for the AMap location SDK (a device location service that can't be had here).
// The fix comes from this machine's system properties amap.city, amap.province, amap.district,
// amap.adcode and amap.errorcode (default 0); with no amap.city set the fix fails (error code 12).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Delivers one fix on the main thread, as the SDK does. */
    public void startLocation() {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        });
    }

    /** Drops a fix that was not delivered yet. */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    private static AMapLocation readFix() {
        String city = System.getProperty("amap.city");
        if (city == null) {
            return new AMapLocation(12, "no location set on this machine (amap.city)", null, null, null, null);
        }
        int errorCode = Integer.parseInt(System.getProperty("amap.errorcode", "0"));
        return new AMapLocation(errorCode, errorCode == 0 ? "success" : "location failed", city,
                System.getProperty("amap.province"), System.getProperty("amap.district"), System.getProperty("amap.adcode"));
    }
}
