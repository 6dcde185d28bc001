/*
 * Handles a tap on a photo item. An item not yet stored opens the system document picker, and a
 * stored one opens in a plain image dialog. For a picked image, read permission on the URI is
 * persisted and a copy of the item with that URI as its path is inserted. Only after that is the
 * listener told.
 */
package com.app.main.notebook

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import common.photo.core.data.OnPhotoStatusListener
import common.photo.core.data.PhotoItem
import common.photo.core.data.PhotoRepository

object PhotoOpener {
    /**
     * A new item (id 0) gets its image from the system picker, is stored and reported as "add";
     * a stored item is shown.
     */
    fun open(activity: FragmentActivity, item: PhotoItem, listener: OnPhotoStatusListener) {
        if (item.id == 0L) {
            pick(activity, item, listener)
        } else {
            val image = ImageView(activity).apply {
                adjustViewBounds = true
                setImageURI(Uri.parse(item.path))
            }
            AlertDialog.Builder(activity).setView(image).setPositiveButton("关闭", null).show()
        }
    }

    private fun pick(activity: FragmentActivity, item: PhotoItem, listener: OnPhotoStatusListener) {
        // A nullable var declared first so the result callback can reach the launcher that
        // register returns.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // Registering directly with the registry under a fixed key works outside onCreate;
        // unregistering on the first result frees the key for the next pick.
        launcher = activity.activityResultRegistry.register("photo_opener", ActivityResultContracts.OpenDocument()) { uri ->
            launcher?.unregister()
            // A cancelled picker delivers null, and then nothing is stored or reported.
            if (uri != null) {
                // The persisted grant keeps the stored URI readable after the app restarts.
                activity.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                PhotoRepository.insertPhoto(item.copy(path = uri.toString()))
                listener.onStatusChanged("add")
            }
        }
        launcher.launch(arrayOf("image/*"))
    }
}
