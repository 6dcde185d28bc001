/*
 * Shows the stored photos in a list, lets the user add or open a photo, and offers an edit mode
 * for selecting and deleting photos. reloadPhotos reads the list from PhotoRepository.queryAll,
 * first leaving edit mode, and hands the list to the adapter. The fragment passes itself to
 * PhotoOpener as the OnPhotoStatusListener, so an "add" status reloads the list. Edit state lives
 * in each item's editable and selected flags plus selectedCount and allSelected: updateSelectionUi
 * recounts and refreshes the selection widgets, and exitEditMode clears everything. The adapter is
 * created in setupViews and most handlers dereference it with !!, so setupViews must run before
 * reloadPhotos.
 */
package com.app.main.notebook

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.bus.knowing.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.app.main.base.BaseFragment
import common.ui.core.LayoutUtils
import common.util.helper.ImageClickBinder
import common.util.helper.ShareManager
import common.util.helper.ToastUtils
import common.photo.core.data.DeleteDialog
import common.photo.core.data.OnPhotoStatusListener
import common.photo.core.data.PhotoItem
import common.photo.core.data.PhotoRepository

class PhotoNotebookFragment : BaseFragment(), OnPhotoStatusListener {

    /**
     * Recomputed from scratch by updateSelectionUi and reset to zero by exitEditMode; the delete
     * handler reads it to choose between a toast and the confirm dialog.
     */
    private var selectedCount = 0
    /**
     * Toggled by onSelectAllClick and copied into every item's selected flag; exitEditMode resets
     * it to false.
     */
    private var allSelected = false
    /**
     * Created on the first delete click that has a selection and then reused; its delete listener
     * is set again on every such click.
     */
    private var deleteDialog: DeleteDialog? = null
    private var adapter: PhotoAdapter? = null
    /**
     * Read once when the fragment is created and used as the content of the new PhotoItem that the
     * add button passes to PhotoOpener.
     */
    private val tagIds = PhotoRepository.tagIds()
    /**
     * Holds the latest queryAll result; openPhoto indexes it by the clicked adapter position.
     */
    private var photos = mutableListOf<PhotoItem>()

    override fun getLayoutId(): Int {
        return 2131492939
    }

    override fun setupViews() {
        ShareManager.initTopBar(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_notebook_top),
        )

        val addButton = requireView().findViewById<ImageView>(R.id.iv_notebook_add)
        // Opens PhotoOpener with a fresh PhotoItem and this fragment as listener, so
        // onStatusChanged can reload after an add.
        ImageClickBinder.setClickAction(addButton, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                PhotoOpener.open(
                    requireActivity(),
                    PhotoItem(content = tagIds),
                    this@PhotoNotebookFragment,
                )
            }

        })

        val editButton = requireView().findViewById<TextView>(R.id.iv_notebook_edit)
        ImageClickBinder.setClickAction(editButton, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                // The edit bar's visibility acts as the edit-mode flag: GONE means not editing, so
                // this branch enters edit mode and the else branch leaves it.
                if (requireView().findViewById<LinearLayout>(R.id.ly_edit_funciton).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.ly_edit_funciton).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.iv_notebook_edit).text = "取消"

                    // Marking every item editable lets the adapter show its selectors; with an
                    // empty list only the bar and label change.
                    for (i in 0 until adapter!!.data.size) {
                        adapter!!.data[i].editable = true
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    exitEditMode()
                }
            }

        })

        val deleteButton = requireView().findViewById<TextView>(R.id.tv_delete)
        ImageClickBinder.setClickAction(deleteButton, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                // With selectedCount 0 only a toast appears; with, for example, two selected items
                // the confirm dialog opens.
                if (selectedCount == 0) {
                    ToastUtils.show("请选择要删除的照相")
                } else {
                    if (deleteDialog == null) {
                        deleteDialog = DeleteDialog(requireActivity(), "是否删除照相")
                    }
                    deleteDialog!!.setOnDeleteListener(object : DeleteDialog.OnDeleteListener {
                        override fun delete() {
                            // Deletes each selected item through the repository, then reloadPhotos
                            // re-queries the list, which also leaves edit mode.
                            for (i in 0 until adapter!!.data.size) {
                                if (adapter!!.data[i].selected) {
                                    PhotoRepository.deletePhoto(adapter!!.data[i])
                                }
                            }

                            reloadPhotos()
                        }

                    })
                    deleteDialog!!.show()
                }
            }

        })

        adapter = PhotoAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_notebook)
        recyclerView.setAdapter(adapter)

        // Registers a child view id so taps on it go to onItemChildClick instead of the row click.
        adapter?.addChildClickViewIds(2131296571)
        adapter?.setOnItemClickListener { adapter, view, position ->
            openPhoto(
                adapter,
                view,
                position,
            )
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                adapter,
                view,
                position,
            )
        }

        val selectAllButton = requireView().findViewById<ImageView>(R.id.iv_all_selector)
        selectAllButton.setOnClickListener { onSelectAllClick(it) }
    }

    override fun initContent() {
        // Shows a loading state in the container before the first load.
        LayoutUtils.showLoading(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_container))
        reloadPhotos()
    }

    /**
     * Only the "add" status leads to a reload; any other status is ignored.
     */
    override fun onStatusChanged(status: String) {
        if (status == "add") {
            exitEditMode()
            reloadPhotos()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the edit bar, restores the edit label, clears editable and selected on every item,
     * zeroes both counters, resets the select-all icon and counter text, and disables delete.
     */
    private fun exitEditMode() {
        requireView().findViewById<LinearLayout>(R.id.ly_edit_funciton).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.iv_notebook_edit).text = "编辑"
        for (i in 0 until adapter!!.data.size) {
            adapter!!.data[i].editable = false
            adapter!!.data[i].selected = false
            adapter?.notifyDataSetChanged()
        }
        selectedCount = 0
        allSelected = false
        requireView().findViewById<ImageView>(R.id.iv_all_selector).setImageResource(2131558468)
        requireView().findViewById<TextView>(R.id.tv_selector_number).text = "已选${selectedCount}个"
        requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = false
    }

    /**
     * Flips allSelected and writes it into every item, so a first tap selects all and a second tap
     * clears all; updateSelectionUi then recounts.
     */
    fun onSelectAllClick(view: View?) {
        allSelected = !allSelected
        for (i in 0 until adapter!!.data.size) {
            adapter!!.data[i].selected = allSelected
            adapter?.notifyDataSetChanged()
            updateSelectionUi()
        }
    }

    private fun openPhoto(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        PhotoOpener.open(requireActivity(), photos[position], this)
    }

    /**
     * Only taps on the item's selector view toggle its selected flag; any other child view id is
     * ignored.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.iv_selector) {
            val item = this.adapter!!.data[position]
            item.selected = !item.selected
            this.adapter?.notifyDataSetChanged()
            updateSelectionUi()
        }
    }

    /**
     * Counts the selected items. For example, 3 of 3 selected shows the all-selected icon and 2 of
     * 3 shows the other icon. With an empty list, a count of 0 equals a size of 0, so the
     * all-selected icon is shown. Delete is enabled only when the count is above zero.
     */
    private fun updateSelectionUi() {
        selectedCount = 0
        for (i in 0 until adapter!!.data.size) {
            if (adapter!!.data[i].selected) {
                selectedCount++
            }
        }

        if (selectedCount == adapter!!.data.size) {
            requireView().findViewById<ImageView>(R.id.iv_all_selector).setImageResource(2131558469)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_all_selector).setImageResource(2131558468)
        }
        requireView().findViewById<TextView>(R.id.tv_selector_number).text = "已选${selectedCount}个"
        requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = selectedCount > 0
    }

    /**
     * Leaves edit mode first so the flags and counters match the new list. The edit button is
     * shown only when the query returned photos; otherwise the adapter gets the empty list and an
     * empty view.
     */
    private fun reloadPhotos() {
        exitEditMode()
        photos = PhotoRepository.queryAll().toMutableList()
        if (photos.isNotEmpty()) {
            adapter?.setNewInstance(photos)
            requireView().findViewById<TextView>(R.id.iv_notebook_edit).visibility = View.VISIBLE
        } else {
            // No photos: show the empty layout and hide the edit button
            adapter?.setNewInstance(photos)
            adapter?.setEmptyView(2131492960)
            requireView().findViewById<TextView>(R.id.iv_notebook_edit).visibility = View.GONE
        }
    }
}
