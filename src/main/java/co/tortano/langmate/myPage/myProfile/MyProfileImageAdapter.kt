/*
 * Shows the profile's photos as a drag-and-drop list and rebuilds the list after each drop so that
 * whatever lands in the first slot becomes the Primary photo. Binding picks the border, badges and
 * click target for each row by ImageItem subtype: Primary, Secondary or Empty. pressedCallback
 * reports taps as positions, and movedItemCallback receives the rebuilt list after a successful
 * move. The drag library asks onCheckCanStartDrag and onGetItemDraggableRange before a drag, then
 * calls onItemDragStarted and onItemDragFinished. Only the finish step changes the list, through
 * submitList.
 */
package co.tortano.langmate.myPage.myProfile

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.databinding.ItemMyProfileImageBinding
import co.tortano.langmate.utils.glide.loadFirebaseUri
import com.bumptech.glide.Glide
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import java.net.URI
import java.util.Date

class MyProfileImageAdapter: ListAdapter<ImageItem, MyProfileImageAdapter.MyProfileImageViewHolder>(PictureDiffCallback()),
    DraggableItemAdapter<MyProfileImageAdapter.MyProfileImageViewHolder> {

    /**
     * Receives the adapter position captured at bind time. It fires for a tap on a Primary or
     * Empty row, or for a tap on a Secondary row's delete badge.
     */
    var pressedCallback: ((Int) -> Unit)? = null
    var movedItemCallback: ((List<ImageItem>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyProfileImageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemMyProfileImageBinding.inflate(inflater, parent, false)
        return MyProfileImageViewHolder(binding)
    }

    /**
     * Each row's id comes from its item's objId, so the drag library can follow the same item as
     * it moves between positions.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return item.objId.toLong()
    }

    override fun onBindViewHolder(holder: MyProfileImageViewHolder, position: Int) {
        val newItem = getItem(position)

        (holder.binding.rootItemImage.layoutParams as? GridLayoutManager.LayoutParams)?.apply {
            topMargin = if (position < 3) {
                MainApplication.context.resources.getDimensionPixelSize(R.dimen.margin_top_picture)
            } else {
                0
            }
        }
        (holder.binding.rootItemImage.layoutParams as? GridLayoutManager.LayoutParams)?.apply {
            // The bottom margin is dropped only for positions 0 to 2, and only when there are at
            // least four items. With 2 items, both rows keep the bottom margin. With 6 items,
            // positions 0 to 2 get none and positions 3 to 5 get it.
            bottomMargin = if (itemCount >= 4 && position <= 2) {
                0
            } else {
                MainApplication.context.resources.getDimensionPixelSize(R.dimen.margin_bottom_picture)
            }
        }

        // Recycled holders may carry state from an earlier item, so the badges are made visible
        // here and then set again below for this item's type.
        holder.binding.imageContainerView.isVisible = true
        holder.binding.primaryBadgeImageView.isVisible = true
        holder.binding.deleteBadgeImageView.isVisible = true
        val isPrimary = newItem is ImageItem.Primary

        if (isPrimary || newItem is ImageItem.Secondary) {
            holder.binding.imageView.isVisible = true
            // Primary and Secondary each declare their own uri, so the cast picks the right one.
            // The placeholder is read from the common ImageItem type.
            val uri = if (newItem is ImageItem.Primary) newItem.uri else (newItem as ImageItem.Secondary).uri
            val placeholder = newItem.placeholder
            Glide.with(holder.binding.imageView)
                .loadFirebaseUri(uri)
                .placeholder(placeholder)
                .into(holder.binding.imageView)
        } else {
            holder.binding.imageView.isVisible = false
        }
        holder.binding.primaryBadgeImageView.isVisible = isPrimary
        holder.binding.deleteBadgeImageView.isVisible = newItem is ImageItem.Secondary

        // Only the Primary photo gets a 4dp border, converted to pixels with the current display
        // metrics. Every other row's stroke is reset to zero.
        if (isPrimary) {
            // Change border width
            holder.binding.imageContainerView.strokeWidth = TypedValue
                .applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    holder.binding.root.resources.displayMetrics
                )
                .toInt()
            holder.binding.imageContainerView.strokeColor = (0xff323d4e).toInt()
        } else {
            // Change border width
            holder.binding.imageContainerView.strokeWidth = 0x0
        }
        // Primary and Empty rows react to a tap anywhere on the row. Secondary rows clear the row
        // listener and react only through the delete badge.
        if (isPrimary || newItem is ImageItem.Empty) {
            holder.binding.root.setOnClickListener { pressedCallback?.invoke(position) }
        } else if (newItem is ImageItem.Secondary) {
            holder.binding.root.setOnClickListener(null)
            holder.binding.deleteBadgeImageView.setOnClickListener {
                pressedCallback?.invoke(position)
            }
        }
    }

    // Drag & Drop
    override fun onMoveItem(fromPosition: Int, toPosition: Int) {

    }

    /**
     * Only rows that show a photo can be picked up, so Empty rows stay in place.
     */
    override fun onCheckCanStartDrag(
        holder: MyProfileImageViewHolder,
        position: Int,
        x: Int,
        y: Int
    ): Boolean {
        val item = getItem(position)

        return when (item) {
            is ImageItem.Primary -> true
            is ImageItem.Secondary -> true
            else -> false
        }
    }

    /**
     * Drops are limited to positions 0 through the last non-Empty item, so a photo cannot be moved
     * past the empty slots. If every row is Empty, the loop finds nothing and the range ends at
     * itemCount - 1.
     */
    override fun onGetItemDraggableRange(
        holder: MyProfileImageViewHolder,
        position: Int
    ): ItemDraggableRange {
        var index = itemCount - 1
        for (i in (itemCount - 1) downTo 0) {
            val item = getItem(i)
            if (item !is ImageItem.Empty) {
                index = i
                break
            }
        }
        return ItemDraggableRange(0, index)
    }

    /**
     * Every row is rebound when a drag begins.
     */
    override fun onItemDragStarted(position: Int) {
        notifyDataSetChanged()
    }

    /**
     * Drops that are cancelled or end where they began only trigger a rebind. Otherwise the item
     * is moved in a copy of currentList, and each entry is rebuilt for its new slot. For example,
     * dragging position 1 to 0 in [Primary a, Secondary b, Secondary c, Empty] gives Primary b,
     * then Secondary a with b's date and id, then Secondary c, then Empty. Entries without a uri
     * are left out.
     */
    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
        if (result && fromPosition != toPosition) {
            val items = currentList.toMutableList()
            val item = items.removeAt(fromPosition)
            items.add(toPosition, item)
            val resultedItems = mutableListOf<ImageItem>()
            // A former Primary takes date and id from the Secondary moved to position 0, or the
            // current time and an empty id if there is none.
            items.forEachIndexed { position, item ->
                if (item is ImageItem.Empty) {
                    resultedItems.add(item)
                } else if (position == 0) {
                    val uri: URI? = when (item) {
                        is ImageItem.Primary -> item.uri
                        is ImageItem.Secondary -> item.uri
                        else -> null
                    }
                    uri?.let {
                        val placeholder = item.placeholder
                        val objId = item.objId
                        val primaryItem = ImageItem.Primary(
                            placeholder = placeholder,
                            objId = objId,
                            uri = uri
                        )
                        resultedItems.add(primaryItem)
                    }
                } else {
                    val uri: URI? = when (item) {
                        is ImageItem.Primary -> item.uri
                        is ImageItem.Secondary -> item.uri
                        else -> null
                    }
                    uri?.let {
                        val secondaryItem = (item as? ImageItem.Secondary) ?: (items[0] as? ImageItem.Secondary)
                        val date = secondaryItem?.date ?: Date()
                        val id = secondaryItem?.id ?: ""
                        val placeholder = item.placeholder
                        val objId = item.objId
                        val rebuiltSecondaryItem = ImageItem.Secondary(
                            placeholder = placeholder,
                            objId = objId,
                            uri = uri,
                            date = date,
                            id = id
                        )
                        resultedItems.add(rebuiltSecondaryItem)
                    }
                }
            }
            // The rebind runs once the new list is committed. movedItemCallback does not wait for
            // that; it gets resultedItems right away.
            submitList(resultedItems) {
                notifyDataSetChanged()
            }
            movedItemCallback?.invoke(resultedItems)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Any drop position is accepted here. Limits come only from onGetItemDraggableRange.
     */
    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
        return true
    }

    /**
     * The binding is kept on the holder so that onBindViewHolder can reach the row's views
     * directly.
     */
    inner class MyProfileImageViewHolder(val binding: ItemMyProfileImageBinding)
        : AbstractDraggableItemViewHolder(binding.root)

}
