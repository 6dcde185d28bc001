/*
 * Collects a feedback or complaint report and submits it through FeedbackViewModel. initData sets
 * the title from an intent extra and wires the inputs: the radio group keeps feedbackType current,
 * and the commit button validates the fields, builds a FeedbackRequest and calls viewModel.submit.
 * observeData waits for the view model's result, shows it as a toast and closes the screen. A
 * reusable dialog offers a fixed contact text to copy, and onPause sets two preference flags each
 * time the screen leaves the foreground.
 */
package com.app.ui.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bs.bus.knowing.R
import com.common.bean.FeedbackRequest
import com.app.viewmodel.FeedbackViewModel
import com.app.ui.base.BaseMvvmActivity

import common.ui.core.LayoutUtils
import common.util.helper.AppUtils
import common.util.helper.DeviceUtils
import common.util.helper.PreferenceStore
import common.util.helper.ShareManager
import common.util.helper.StringUtils
import common.util.helper.ToastUtils

import lib.view.helper.ColorUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseMvvmActivity<FeedbackViewModel>() {

    /**
     * Gets the view model from Koin with no qualifier and no parameters.
     */
    override fun createViewModel(): FeedbackViewModel = getViewModel(null, FeedbackViewModel::class, null)

    override fun getLayoutId(): Int {
        return 2131492950
    }

    override fun initData(bundle: Bundle?) {
        val topView = findViewById<RelativeLayout>(R.id.rl_top)
        ShareManager.initTopBar(this, topView)
        ShareManager.initShare(this)
        // An extra of 11 gives the complaint title and passes the fl_n_a frame to
        // LayoutUtils.setVisibility. Any other value, including the default 0 when the extra is
        // missing, gives the feedback title.
        if (intent != null) {
            val type = intent.getIntExtra("jubao_type", 0)
            if (type == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
                LayoutUtils.setVisibility(this, findViewById<FrameLayout>(R.id.fl_n_a))
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        // Set after the branch, so both titles get the same color.
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val ideaEt = findViewById<EditText>(R.id.et_idea)
        ideaEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field's current length, not the change. Each change that leaves 200 or
                // more characters shows the toast again. The watcher itself never shortens the
                // text.
                if (findViewById<EditText>(R.id.et_idea).length() >= 200) {
                    ToastUtils.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        val phone = findViewById<EditText>(R.id.et_phone)
        phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Each case sets feedbackType (rb_jy 1, rb_ts 2, rb_gz 3, rb_qt 99). It gives the checked
        // button color resource 2131099704 and the other three 2131099706. Any other checkedId,
        // such as -1 when the group is cleared, changes nothing.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_jy
                        ), resources.getColor(2131099704)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_ts
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_gz
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_qt
                        ), resources.getColor(2131099706)
                    )
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_jy
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_ts
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_gz
                        ), resources.getColor(2131099704)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_qt
                        ), resources.getColor(2131099706)
                    )
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_jy
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_ts
                        ), resources.getColor(2131099704)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_gz
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_qt
                        ), resources.getColor(2131099706)
                    )
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_jy
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_ts
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_gz
                        ), resources.getColor(2131099706)
                    )
                    ColorUtils.setColor(
                        findViewById<RadioButton>(
                            R.id.rb_qt
                        ), resources.getColor(2131099704)
                    )
                }
            }

        }
        // setOnClickListener replaces the listener set earlier, so this one is the click handler
        // that stays.
        findViewById<ImageView>(R.id.iv_back).setImageResource(2131558563)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // Checks the raw, untrimmed text, so an 11-digit number with a trailing space (12
            // characters) is rejected here.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ToastUtils.show("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Content must keep at least one character after trimming. The trim drops every
            // character whose code is at or below a space, so control characters go too. For
            // example, "  \n" counts as empty.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString()
                    .trim { it <= ' ' }) || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString()
                    .trim { it <= ' ' }) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11
            ) {
                ToastUtils.show("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            val feedbackRequest =
                FeedbackRequest()
            // appSource is a fixed value. Version and device id come from the helper classes when
            // the button is tapped.
            feedbackRequest.appSource = "zxgj"
            feedbackRequest.appVersion = AppUtils.getVersionName()
            feedbackRequest.deviceId = DeviceUtils.getDeviceId()
            feedbackRequest.content =
                findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            // The phone already passed the raw 11-character check above, so trimming can only make
            // the sent value shorter if it has leading or trailing characters at or below a space.
            feedbackRequest.contactInformation =
                findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            // Takes the last value set by the radio listener. If the user never changes the
            // selection, it is the initial 1.
            feedbackRequest.feedbackType = feedbackType
            viewModel.submit(feedbackRequest)

        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showDialog()
        }

    }

    /**
     * Created on the first showDialog call and kept for later calls.
     */
    var dialog: Dialog? = null
    fun showDialog() {
        if (dialog == null) {
            dialog =
                Dialog(
                    this,
                    2131820778
                )
        }
        // Sets the content view again on every call, so the listeners below are attached to the
        // views of the newly set layout.
        dialog!!.setContentView(2131492951)
        val close = dialog!!.findViewById<View>(R.id.capture_selector_dialog_close)
        close.setOnClickListener { dialog!!.dismiss() }
        dialog!!.findViewById<View>(R.id.capture_selector_dialog_copy)
            .setOnClickListener {
                val cmb =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Puts a fixed text on the primary clip, replacing whatever the clipboard held,
                // and confirms with a toast.
                val clipData = ClipData.newPlainText("Label", "123456789")
                cmb.setPrimaryClip(clipData)
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        // Lets a tap outside the dialog close it, as the close view does.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    override fun observeData() {
        // Every value the result emits is shown as a toast and then ends the activity, whatever
        // the text says.
        viewModel.result.observe(this) {
            ToastUtils.show(it)
            finish()
        }

    }

    /**
     * Read only by the commit handler and written only by the radio group listener.
     */
    var feedbackType = 1

    /**
     * Writes both flags as true before calling the superclass, so they are set every time this
     * screen pauses, whether or not feedback was sent.
     */
    override fun onPause() {
        PreferenceStore.put("isFirst", true)
        PreferenceStore.put("isFirstMine", true)
        super.onPause()
    }

}
