/*
 * Dialog with a delete and a cancel button over the given message. The listener field is read when
 * delete is pressed, so it may be set before or after show; if none is set, delete just closes.
 */
package common.photo.core.data

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Asks to confirm a deletion; only confirming calls the listener.
 */
class DeleteDialog(private val activity: Activity, private val message: String) {
    interface OnDeleteListener {
        fun delete()
    }

    private var listener: OnDeleteListener? = null

    fun setOnDeleteListener(listener: OnDeleteListener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton("删除") { _, _ -> listener?.delete() }
            .setNegativeButton("取消", null)
            .show()
    }
}
