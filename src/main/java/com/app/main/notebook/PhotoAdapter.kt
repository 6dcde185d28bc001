/*
 * Binds each PhotoItem to a row: the image loads from its URI string, and the check icon shows
 * only when editable, checked or unchecked according to selected.
 */
package com.app.main.notebook

import android.net.Uri
import android.widget.ImageView
import com.bs.bus.knowing.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.photo.core.data.PhotoItem

class PhotoAdapter : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_photo) {
    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        holder.getView<ImageView>(R.id.iv_photo).setImageURI(Uri.parse(item.path))
        holder.setGone(R.id.iv_selector, !item.editable)
        holder.setImageResource(R.id.iv_selector, if (item.selected) R.mipmap.icon_checked else R.mipmap.icon_unchecked)
    }
}
