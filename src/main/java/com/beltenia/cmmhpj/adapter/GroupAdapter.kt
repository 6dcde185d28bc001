/*
 * Binds each CityGroup row to its title, a date line and a nested, flex-wrapped list of tag chips
 * drawn by TagAdapter in mode 2.
 */
package com.beltenia.cmmhpj.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bs.bus.knowing.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import app.model.data.bean.CityGroup

class GroupAdapter(mcontext: Context) : BaseQuickAdapter<CityGroup, BaseViewHolder>(R.layout.item_group) {

    private var tagAdapter: TagAdapter? = null
    override fun convert(holder: BaseViewHolder, item: CityGroup) {

        holder.setText(R.id.title_content, item.title())
        val tagRecyclerView = holder.getView<RecyclerView>(R.id.tag_view)
        tagRecyclerView.layoutManager = FlexboxLayoutManager(context)
        // A new TagAdapter is built on every bind, so the field only refers to the adapter of the
        // row bound last. Type 2 keeps delete icons hidden.
        tagAdapter = TagAdapter(context, 2)
        tagRecyclerView.setAdapter(tagAdapter)
        if (tagAdapter != null) {
            tagAdapter!!.setList(item.tags())
        }

        // The date is shown after a fixed text prefix.
        holder.setText(R.id.tag_time, "写于" + item.date())

    }

}
