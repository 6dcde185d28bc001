/*
 * Shows a splash screen that, once privacy consent exists, plays an animation, requests account
 * keys and jumps to MainActivity after three seconds. initView first stores the agreement page
 * addresses in preferences, either fixed ones for one channel or ones fetched on an IO coroutine,
 * and then checks consent. If consent is already stored, initSplash runs at once; otherwise a
 * dialog either records consent, initialises SDKs and runs initSplash, or closes the screen.
 * canJump lets the jump start MainActivity at most once, and onDestroy removes a jump that is
 * still pending.
 */
package com.bs.bus.knowing.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.amap.api.maps.MapsInitializer
import com.bs.bus.knowing.R
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.appcore.context.AppContextHolder
import com.beltenia.main.MainActivity
import com.app.main.base.BaseActivity

import app.privacy.core.PrivacyHandler
import app.util.core.CJDBUtils
import common.util.helper.PreferenceStore
import app.widget.core.core.core.core.PrivacyDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.remote.repository.RetrofitClient

class SplashActivity: BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.layout_guide
    }


    /**
     * Called by the key callback only after both keys are saved; it does nothing in this class.
     */
    override fun onKeysReady() {
    }

    /**
     * Read in initSplash from the launching Intent's "index" extra, falling back to 0 when the
     * extra is absent.
     */
    private var targetIndex = 0

    // 使用 Handler 实现纯异步延时跳转
    private val delayHandler = Handler()

    /**
     * Kept as a field so that onDestroy can remove exactly this callback from delayHandler.
     */
    private val delayedJump = Runnable {
        // 延时完成后跳转
        jumpToMain(targetIndex)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set to false by the first jump and never reset, so any later call to jumpToMain returns
     * early.
     */
    private var canJump = true

    private fun initSplash() {
        // The map SDK's privacy flags are set only here, which is reached only after consent is
        // confirmed.
        MapsInitializer.updatePrivacyAgree(this@SplashActivity, true)
        MapsInitializer.updatePrivacyShow(this@SplashActivity, true, true)
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()

        // 全局预加载火山 Tokens
        fetchAccountKeys()

        // 获取 Intent 中携带的跳转索引
        targetIndex = intent.getIntExtra("index", 0)

        // 使用 Handler 延时 3000 毫秒（3 秒钟）后再跳转到主页
        delayHandler.postDelayed(delayedJump, 3000L)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every callback and message queued on mainHandler.
        mainHandler.removeCallbacksAndMessages(null)
        // 取消尚未执行的延时跳转
        delayHandler.removeCallbacks(delayedJump)
    }

    /**
     * 按下返回键时，什么都不做（留在当前界面）
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 判断按下的键代码是否是返回键 (KEYCODE_BACK 为 4)
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true // 返回 true 表示消费了该事件，系统不会再进行默认的“退出 App”操作
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initView(savedInstanceState: Bundle?) {

        getAgreementList()

        // 在进入主页或响应其他逻辑前，先检查是否需要展示隐私弹窗
        checkPrivacyConsent()

    }


    fun getAgreementList() {
        val channel = CJDBUtils.getChannel(this)
        // For this one channel the four addresses are fixed and no request is made.
        if (channel == "baidu") {
            PreferenceStore.putString("privacy_agreement", "https://h5.agreement-host.example/protocol-config/zxgj/9d039b27375545ca84b23a195e30b4f1.html")
            PreferenceStore.putString("user_agreement", "https://h5.agreement-host.example/protocol-config/zxgj/b29c553aeea643239f3c315bcf1ab4bd.html")
            PreferenceStore.putString("sdk_list_agreement", "https://h5.agreement-host.example/protocol-config/zxgj/422d7ea39afe448898c771c2d5652ef5.html")
            PreferenceStore.putString("detailed_list_agreement", "https://h5.agreement-host.example/protocol-config/zxgj/30e43258fc7541edb9b37721a28d9364.html")
        }
        else {
            // Runs off the main thread, and initView calls checkPrivacyConsent without waiting for
            // this request to finish.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val res = RetrofitClient(2).getService().getAgreementList()
                    // Only a code of 200 with non-null data writes values; any other response, or
                    // any exception, leaves previously stored addresses unchanged.
                    if (res.code == 200 && res.data != null) {
                        res.data.forEach {
                            // Types map as 1 to privacy, 2 to user, 7 to SDK list and 8 to
                            // detailed list. For example, an entry with protocolType 7 overwrites
                            // "sdk_list_agreement". Null entries and other types are skipped, and
                            // a later entry of the same type overwrites an earlier one.
                            if (it?.protocolType == 1){
                                PreferenceStore.putString("privacy_agreement",it.protocolUrl)
                            }
                            if (it?.protocolType == 2){
                                PreferenceStore.putString("user_agreement",it.protocolUrl)
                            }
                            if (it?.protocolType == 7){
                                PreferenceStore.putString("sdk_list_agreement",it.protocolUrl)
                            }
                            if (it?.protocolType ==8){
                                PreferenceStore.putString("detailed_list_agreement",it.protocolUrl)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // ignore
                }
            }
        }
    }

    // 预加载火山账户 Token
    private fun fetchAccountKeys() {
        KeyInfro.getAcccount("zxgj", false, "hzbs888", object : AccountCallBack {
            override fun zijieInfro(ak: String, sk: String) {
                PreferenceStore.putString("huoshan_ak", ak)
                PreferenceStore.putString("huoshan_sk", sk)
                // Both values are saved before onKeysReady runs; error() stores nothing and
                // triggers nothing.
                onKeysReady()
            }

            override fun error() {
            }
        })
    }

    // 跳转到主页面
    private fun jumpToMain(index: Int) {
        if (!canJump) return
        canJump = false
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        // 使用 CLEAR_TOP 防止主界面重复堆叠
        intent.apply {
            // If a MainActivity is already in the task, the activities above it are cleared
            // instead of a second one being stacked.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        // Finishing removes the splash, so Back from the main screen does not return here.
        finish()
    }

    /**
     * 当用户同意协议后的初始化工作
     */
    @SuppressLint("CheckResult")
    private fun onAgreementAccepted() {
        initSplash()
    }

    /**
     * 在进入程序前检查是否需要弹出隐私政策同意弹窗
     */
    private fun checkPrivacyConsent() {
        // The consent flag stored by PrivacyHandler decides whether the dialog is shown at all.
        if (PrivacyHandler.isAgreed()) {
            // 用户已同意，直接执行初始化
            onAgreementAccepted()
        } else {
            PrivacyDialog.show(
                this@SplashActivity,
                object : PrivacyDialog.Callback {
                    override fun onAgree() {
                        // Consent is saved before the SDKs start, so a later launch skips the
                        // dialog and goes straight to initSplash.
                        PrivacyHandler.setAgreed(true)
                        // 同意后，在 Application 层面初始化 SDK
                        AppContextHolder.getInstance().initSdks()
                        // 开始执行原有的业务初始化
                        onAgreementAccepted()
                    }

                    override fun onDisagree() {
                        // Declining closes the splash before initSplash runs, so no jump is ever
                        // scheduled.
                        finish()
                    }
                }
            )
        }
    }
}
