/*
 * Robolectric tests of the feedback screen against a MockWebServer. Each test gets a server from
 * appServer and restarts Koin. It then launches FeedbackActivity, optionally with a jubao_type
 * extra, fills the idea and phone fields and clicks submit. Finally it checks the latest toast,
 * the request body the server received and whether the activity finished. tearDown shuts the
 * server down and clears app.server.2, the property RetrofitClient reads for server 2's base URL.
 */
package com.bs.bus.knowing

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.app.ui.feedback.FeedbackActivity
import com.appcore.context.AppContextHolder
import com.beltenia.main.MessageDialogFragment
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private lateinit var server: MockWebServer

    @Before
    fun setUp() {
        server = appServer()
        // initSdks stops and restarts Koin, so each test starts from freshly built Koin
        // definitions.
        AppContextHolder.getInstance().initSdks()
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("app.server.2")
    }

    private fun launch(type: Int = 0): FeedbackActivity {
        // Type 0 by default; 11 is the complaint mode checked in
        // complaintTitleAndTheContactDialogCopiesTheNumber.
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("jubao_type", type)
        // setup drives the activity through create, start and resume, so its views exist before
        // any click.
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
    }

    private fun FeedbackActivity.submit(idea: String, phone: String) {
        findViewById<EditText>(R.id.et_idea).setText(idea)
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<TextView>(R.id.tv_commit).performClick()
    }

    @Test
    fun aWrongPhoneOrBlankContentIsRefusedAndNothingIsSent() {
        val activity = launch()
        // Ten digits, where the next case uses eleven; this phone must be refused with the phone
        // message.
        activity.submit("很好用", "1380000000")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // Whitespace-only content with a valid phone must count as empty content.
        activity.submit(" \n ", "13800000000")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // Both refusals happen before any request, so the server saw none and the screen stays
        // open.
        assertEquals(0, server.requestCount)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aValidFeedbackIsSentAndTheReplyShownBeforeClosing() {
        // Queued before launching so the submit's request gets this reply.
        server.enqueue(json("""{"code":200,"message":"ok","data":"感谢您的反馈"}"""))
        val activity = launch()
        // Choosing rb_gz must give it the checked color, leave rb_jy normal, and make feedbackType
        // 3 in the body.
        activity.findViewById<RadioButton>(R.id.rb_gz).performClick()
        assertEquals(activity.getColor(R.color.feedback_checked), activity.findViewById<RadioButton>(R.id.rb_gz).currentTextColor)
        assertEquals(activity.getColor(R.color.feedback_normal), activity.findViewById<RadioButton>(R.id.rb_jy).currentTextColor)
        // The padded idea must reach the server trimmed to 地图很清楚.
        activity.submit("  地图很清楚  ", "13800000000")
        // Waits up to five seconds for the request, since sending is asynchronous; !! fails the
        // test if none arrived.
        val body = JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
        assertEquals(listOf("zxgj", "1.0.0", "地图很清楚", "13800000000", 3),
            listOf("appSource", "appVersion", "content", "contactInformation", "feedbackType").map { body.get(it) })
        // The screen closes after the reply, and the toast then shows the reply's data string.
        waitUntil { activity.isFinishing }
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aServerErrorIsShownBeforeClosing() {
        server.enqueue(json("""{"code":400,"message":"内容为空","data":null}"""))
        val activity = launch()
        activity.submit("地图很清楚", "13800000000")
        waitUntil { activity.isFinishing }
        // A 400 reply must show this exact text, prefix and server message joined with no space,
        // and still close the screen.
        assertEquals("Failed to get feedback内容为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun complaintTitleAndTheContactDialogCopiesTheNumber() {
        assertEquals("意见反馈", launch().findViewById<TextView>(R.id.tv_title).text)
        val activity = launch(11)
        assertEquals("投诉举报", activity.findViewById<TextView>(R.id.tv_title).text)
        activity.findViewById<TextView>(R.id.tv_lxkf).performClick()
        // The contact dialog's copy button must put the service number on the clipboard.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.capture_selector_dialog_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun messageDialogShowsItsMessageOrTheDefault() {
        val activity = launch()
        // With messageResId set, that string is shown; left unset, the dialog falls back to
        // default_message.
        val given = MessageDialogFragment().apply { messageResId = R.string.app_name }
        val plain = MessageDialogFragment()
        given.show(activity.supportFragmentManager, "given")
        plain.show(activity.supportFragmentManager, "plain")
        // Idling the main looper runs the pending fragment transactions so both dialogs have
        // views.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.app_name), given.requireView().findViewById<TextView>(R.id.tvMessage).text)
        assertEquals(activity.getString(R.string.default_message), plain.requireView().findViewById<TextView>(R.id.tvMessage).text)
    }
}
