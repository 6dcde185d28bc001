/*
 * Renders tag chips from strings. The literal "add" becomes an add-tag entry, and any other string
 * is shown as a tag whose delete icon is visible only when type is 1.
 */
package com.beltenia.cmmhpj.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bs.bus.knowing.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TagAdapter(mcontext: Context, var type: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag) {
    /**
     * Registers the chip body and the delete icon, so the owner's child-click listener receives
     * taps on either one.
     */
    init {
        addChildClickViewIds(R.id.tag_content)
        addChildClickViewIds(R.id.delete_tag)
    }

    override fun convert(holder: BaseViewHolder, item: String) {

        // Both branches reset the background and the delete icon's visibility. This keeps a
        // recycled holder from keeping the previous item's state. INVISIBLE keeps the icon's space
        // in the layout.
        if (item.equals("add")) {
            holder.setVisible(R.id.select_lyt, true)
            holder.setText(R.id.textview, "添加标签")
            holder.getView<ImageView>(R.id.delete_tag).setVisibility(View.INVISIBLE)
            holder.setBackgroundResource(R.id.tag_content, R.drawable.shape_red_5sp_bcg)
        } else {
            holder.setGone(R.id.select_lyt, true)
            holder.setText(R.id.textview, item)
            if (type == 1) {
                holder.setBackgroundResource(R.id.tag_content, R.drawable.shape_red_5sp_bcg_stk)
                holder.getView<ImageView>(R.id.delete_tag).setVisibility(View.VISIBLE)
            } else {
                holder.setBackgroundResource(R.id.tag_content, R.drawable.shape_red_5sp_bcg_stk)
                holder.getView<ImageView>(R.id.delete_tag).setVisibility(View.INVISIBLE)
            }
        }

    }

}
