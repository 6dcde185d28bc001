/*
 * Each test builds MainActivity, opens one bottom tab by clicking its button and idling the main
 * looper, then reads the views that tab shows. The group list is checked row by row, including
 * each row's nested tag list, and TagAdapter is bound by hand in two variants. The notebook is
 * driven through the document picker, edit mode and deletion, with PhotoRepository checked
 * alongside the adapter. The city tiles are followed into DetailActivity, built from the intent
 * each tile starts.
 */
package com.bs.bus.knowing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.weather.common.app.location.LocationHelper
import com.app.main.notebook.PhotoAdapter
import com.appcore.context.AppContextHolder
import com.beltenia.cmmhpj.adapter.TagAdapter
import com.beltenia.cmmhpj.detail.DetailActivity
import com.beltenia.main.MainActivity
import common.photo.core.data.PhotoItem
import common.photo.core.data.PhotoRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The second, third and fourth tabs of the main screen. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @Before
    fun setUp() {
        // Observers that earlier tests' activities registered on the LocationHelper instance are
        // removed first, so they are not called during this test.
        LocationHelper.instance.deleteObservers()
        AppContextHolder.getInstance().initSdks()
    }

    private fun openTab(tab: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<LinearLayout>(tab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Throws if the row at that position is not laid out, since findViewHolderForAdapterPosition
     * then gives null.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A picked photo's URI; the file is not there, as Robolectric's legacy graphics can't decode one. */
    private fun image(name: String) = "file:///sdcard/Pictures/$name"

    @Test
    fun secondTabListsEveryGroupWithTitleTagsAndDate() {
        val list = openTab(R.id.ll_two).findViewById<RecyclerView>(R.id.rv_groups)
        // The list holds three groups. Row 1, the second group, is the one checked, with its date
        // shown after a 写于 prefix.
        assertEquals(3, list.adapter!!.itemCount)
        val row = list.row(1)
        assertEquals("巴蜀美食", row.text(R.id.title_content))
        assertEquals("写于2024-05-03", row.text(R.id.tag_time))
        val tags = row.findViewById<RecyclerView>(R.id.tag_view)
        // Tags are read from the nested list's laid-out children, not from its adapter.
        assertEquals(listOf("成都", "重庆", "火锅"), (0 until tags.childCount).map { tags.getChildAt(it).text(R.id.textview) })
    }

    @Test
    fun tagAdapterShowsTheAddEntryAndTheDeleteIconOnlyForType1() {
        val context = openTab(R.id.ll_two)
        // shown binds positions 0 and 1 of a new TagAdapter of the given type, holding an add
        // entry and 杭州, without a layout pass. For each row it gives the text and the visibilities
        // of select_lyt and delete_tag.
        fun shown(type: Int): List<List<Any>> {
            val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
            val adapter = TagAdapter(context, type).also { list.adapter = it; it.setList(listOf("add", "杭州")) }
            return (0..1).map { position ->
                val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position))
                adapter.onBindViewHolder(holder, position)
                val view = holder.itemView
                listOf(view.text(R.id.textview), view.findViewById<View>(R.id.select_lyt).visibility, view.findViewById<View>(R.id.delete_tag).visibility)
            }
        }
        // With type 1, the add entry shows 添加标签 with the select area visible and no delete icon,
        // while 杭州 hides the select area and shows the delete icon. With type 2, the delete icon
        // of 杭州 stays invisible.
        assertEquals(listOf(listOf("添加标签", View.VISIBLE, View.INVISIBLE), listOf("杭州", View.GONE, View.VISIBLE)), shown(1))
        assertEquals(View.INVISIBLE, shown(2)[1][2])
    }

    @Test
    fun notebookAddsAPhotoThroughThePickerAndOpensIt() {
        val main = openTab(R.id.ll_three)
        val view = main.thirdTabFragment!!.requireView()
        val adapter = view.findViewById<RecyclerView>(R.id.recycler_notebook).adapter as PhotoAdapter
        assertTrue(adapter.hasEmptyView())
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_notebook_edit).visibility)

        // pick taps the add button, checks that an ACTION_OPEN_DOCUMENT request was started for a
        // result, and feeds the given result back to the activity.
        fun pick(result: Int, data: Intent?) {
            view.findViewById<ImageView>(R.id.iv_notebook_add).performClick()
            val request = shadowOf(main).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            shadowOf(main).receiveResult(request.intent, result, data)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A cancelled pick stores nothing. An accepted one stores the URI string as the photo's
        // path, replaces the empty view and shows the edit button.
        pick(Activity.RESULT_CANCELED, null)
        assertTrue(PhotoRepository.queryAll().isEmpty())
        val photo = image("picked.png")
        pick(Activity.RESULT_OK, Intent().setData(Uri.parse(photo)))
        assertEquals(listOf(photo), PhotoRepository.queryAll().map { it.path })
        assertEquals(1, adapter.data.size)
        assertFalse(adapter.hasEmptyView())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_notebook_edit).visibility)

        view.findViewById<RecyclerView>(R.id.recycler_notebook).row(0).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun notebookEditModeSelectsAndDeletesOnlyTheSelectedPhotos() {
        val photos = listOf(image("1.png"), image("2.png"))
        photos.forEach { PhotoRepository.insertPhoto(PhotoItem(path = it)) }
        val view = openTab(R.id.ll_three).thirdTabFragment!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_notebook)
        val adapter = list.adapter as PhotoAdapter
        fun tap(id: Int) {
            view.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // state gives the selection count text, the resource the select-all icon was created from,
        // and whether delete is enabled.
        fun state() = listOf(view.text(R.id.tv_selector_number), shadowOf(view.findViewById<ImageView>(R.id.iv_all_selector).drawable).createdFromResId, view.findViewById<View>(R.id.tv_delete).isEnabled)

        // Entering edit mode shows the selectors, and delete with nothing picked only toasts.
        // Select-all gives 2 picked with a checked icon. Leaving edit mode resets to 0, with an
        // unchecked icon, a disabled delete button and no selected item.
        tap(R.id.iv_notebook_edit)
        assertEquals("取消", view.text(R.id.iv_notebook_edit))
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.iv_selector).visibility)
        tap(R.id.tv_delete)
        assertEquals("请选择要删除的照相", ShadowToast.getTextOfLatestToast())
        tap(R.id.iv_all_selector)
        assertEquals(listOf("已选2个", R.mipmap.icon_checked, true), state())
        tap(R.id.iv_notebook_edit)
        assertEquals(listOf("已选0个", R.mipmap.icon_unchecked, false), state())
        assertEquals(View.GONE, view.findViewById<View>(R.id.ly_edit_funciton).visibility)
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.iv_selector).visibility)
        assertTrue(adapter.data.none { it.selected })

        tap(R.id.iv_notebook_edit)
        list.row(1).findViewById<View>(R.id.iv_selector).performClick()
        // One of two is picked, so the count is 1 but the select-all icon stays unchecked.
        assertEquals(listOf("已选1个", R.mipmap.icon_unchecked, true), state())
        tap(R.id.tv_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Row 1 held the second photo, so after confirming only the first is left, in the
        // repository and in the adapter, and edit mode ends.
        assertEquals(photos.take(1), PhotoRepository.queryAll().map { it.path })
        assertEquals(photos.take(1), adapter.data.map { it.path })
        assertEquals("编辑", view.text(R.id.iv_notebook_edit))
    }

    @Test
    fun eachCityTileOpensThatCitysDetailPage() {
        val main = openTab(R.id.ll_four)
        val tiles = listOf(R.id.iv_lygl_bj to "北京", R.id.iv_lygl_sh to "上海", R.id.iv_lygl_cd to "成都",
            R.id.iv_lygl_hz to "杭州", R.id.iv_lygl_xian to "西安", R.id.iv_lygl_cq to "重庆")
        val containers = listOf(R.id.fy_detail_one, R.id.fy_detail_two, R.id.fy_detail_three, R.id.fy_detail_four, R.id.fy_detail_five, R.id.fy_detail_six)
        // Tiles and containers pair by index, so the i-th city's page must contain the i-th detail
        // container and a title naming that city.
        tiles.forEachIndexed { i, (tile, city) ->
            main.findViewById<ImageView>(tile).performClick()
            val intent = shadowOf(main).nextStartedActivity
            val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
            val content = detail.findViewById<ScrollView>(R.id.sv_lygl_details).getChildAt(0) as ViewGroup
            assertEquals("${city}旅游攻略", (content.getChildAt(0) as TextView).text)
            assertNotNull(content.findViewById<FrameLayout>(containers[i]))
        }
    }

    @Test
    fun anUnknownCityShowsBeijingAndTheBackIconCloses() {
        val main = openTab(R.id.ll_four)
        // An unknown city key falls back to fy_detail_one, the same container the 北京 tile gets.
        DetailActivity.start(main, "lasa")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertNotNull(detail.findViewById<FrameLayout>(R.id.fy_detail_one))
        detail.findViewById<ImageView>(R.id.iv_lygl_details_back).performClick()
        assertTrue(detail.isFinishing)
    }
}
