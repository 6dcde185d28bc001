package common.photo.core.data

/**
 * A stored photo (id 0 until stored): its image URI and content; editable and selected are
 * the list's edit-mode state.
 */
data class PhotoItem(
    val id: Long = 0,
    val path: String = "",
    val content: String = "",
    var editable: Boolean = false,
    var selected: Boolean = false,
)

interface OnPhotoStatusListener {
    fun onStatusChanged(status: String)
}
