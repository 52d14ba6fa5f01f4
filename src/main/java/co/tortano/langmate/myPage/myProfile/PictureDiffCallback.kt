/*
 * Tells the profile picture grid how old and new lists of ImageItem cells line up, so DiffUtil
 * rebinds only the cells whose picture data changed.
 */
package co.tortano.langmate.myPage.myProfile

import androidx.recyclerview.widget.DiffUtil

internal class PictureDiffCallback : DiffUtil.ItemCallback<ImageItem>() {

    /**
     * Cells match on their view id; a cell rebinds when its kind or its picture changes.
     */
    override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean =
        oldItem.objId == newItem.objId

    /**
     * Compares only what each kind of cell shows. A Secondary cell with the same uri but a
     * different id still counts as changed.
     */
    override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
        return when {
            oldItem is ImageItem.Primary && newItem is ImageItem.Primary -> oldItem.uri == newItem.uri
            oldItem is ImageItem.Secondary && newItem is ImageItem.Secondary ->
                oldItem.uri == newItem.uri && oldItem.id == newItem.id
            oldItem is ImageItem.Empty && newItem is ImageItem.Empty -> oldItem.placeholder == newItem.placeholder
            else -> false
        }
    }
}
