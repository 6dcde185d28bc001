/*
 * Runs one-shot AMap location requests and broadcasts each outcome to java.util.Observer instances
 * through one shared LocationResult. Creating the lazy singleton configures a high-accuracy,
 * single-fix client that also looks up the address, and restartLocation asks for a new fix. The
 * listener fills locationResult, sets state to 1 on success or 0 on failure, notifies observers,
 * then stops the client. Messages handled by the main-looper Handler built in the companion
 * initializer write into the same result. Observable does not replay notifications, so observers
 * must register before a fix arrives.
 */
package app.weather.common.app.location

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.weatherdata.model.CidInfo
import com.weatherdata.model.LocationResult
import com.appcore.context.AppContextHolder
import java.util.Observable
import java.util.Observer
import app.base.common.CityNameResolver

class LocationHelper private constructor() : Observable() {
    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption
    /**
     * One instance is reused across every fix, so fields a path does not set keep older values;
     * for example, a Hong Kong fix leaves province and district from an earlier fix.
     */
    val locationResult = LocationResult()

    private val locationListener = AMapLocationListener { amapLocation ->
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                Log.e("LocationUtils", "province:" + amapLocation.province + "=city:" + amapLocation.city + "=cityCode:" + amapLocation.cityCode + "=district" + amapLocation.district)
                // The city is saved before adCode is checked, so it is stored even when this fix
                // then reports state 0.
                CurrentCity.city = amapLocation.city
                val adCode = amapLocation.adCode

                if (TextUtils.isEmpty(adCode)) {
                    Log.e("LocationUtils", "失败${amapLocation.errorInfo}")
                    locationResult.state = 0
                    setChanged()
                    notifyObservers()
                } else {
                    // Hong Kong and Macau get fixed codes instead of adCode, and only city, state
                    // and code are written.
                    if (amapLocation.city!!.contains("香港")) {
                        locationResult.city = amapLocation.city
                        locationResult.state = 1
                        locationResult.code = "810000"
                    } else if (amapLocation.city!!.contains("澳门")) {
                        locationResult.city = amapLocation.city
                        locationResult.state = 1
                        locationResult.code = "820000"
                    } else {
                        locationResult.province = amapLocation.province
                        locationResult.city = amapLocation.city
                        locationResult.district = amapLocation.district
                        locationResult.state = 1
                        locationResult.code = adCode
                    }
                    // notifyObservers does nothing unless setChanged ran first, which is why each
                    // branch pairs the two calls.
                    setChanged()
                    notifyObservers()
                }
            } else {
                Log.e("LocationUtils", "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
                locationResult.state = 0
                setChanged()
                notifyObservers()
            }
        }
        // The client is stopped after every callback, even a null location, so another fix needs
        // restartLocation.
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
        }
    }

    fun registerObserver(observer: Observer) {
        addObserver(observer)
    }

    init {
        initLocation()
    }

    private fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(AppContextHolder.context)
        //设置定位参数
        mLocationClient.setLocationListener(locationListener)
        mLocationOption = AMapLocationClientOption()

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Each startLocation yields a single fix, and isOnceLocationLatest asks for the most
        // recent one.
        mLocationOption.setOnceLocation(true)
        mLocationOption.isOnceLocationLatest = true
        mLocationOption.isNeedAddress = true //需要地址信息
        // The network timeout is in milliseconds, so 10000 allows 10 seconds.
        mLocationOption.httpTimeOut = 10000
        mLocationClient.setLocationOption(mLocationOption)
    }

    //重启定位
    fun restartLocation() {
        // Stopping first means a request that is still running is restarted, not left running
        // alongside a new one.
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    companion object {
        /**
         * Built at most once, on first access, under a lock; AppContextHolder.context must already
         * be set, because the constructor creates the client from it.
         */
        val instance: LocationHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationHelper() }

        init {
            // what 1 reports a failure with state 0; what 2 sets state 1 and takes city from the
            // resolved cid; other values are ignored but still count as handled.
            Handler(Looper.getMainLooper()) { msg ->
                when (msg.what) {
                    1 -> {
                        instance.locationResult.state = 0
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                    2 -> {
                        val cidInfo = msg.obj as CidInfo
                        // The !! throws if CityNameResolver returns null for this cid.
                        val cityName = CityNameResolver.resolveCityName(cidInfo.cid)!!
                        instance.locationResult.state = 1
                        Log.e("LocationUtils==", cityName)
                        instance.locationResult.city = cityName
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                }
                true
            }
        }
    }
}
