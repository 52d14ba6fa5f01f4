/*
 * Shows one photo tile for onboarding: a rounded 152dp card holding either a picture or an empty
 * placeholder, plus a corner icon that overlaps the card's top-right edge. The card, the image,
 * the placeholder group and the three corner icons are built once as fields and attached in
 * `init`; after that, `bind` only changes visibility, card colors and stroke. `bind` can be called
 * again for a new URI or role, and each branch resets every view it could have shown, so the tile
 * ends up consistent whatever the previous state was. Taps on the tile go to `onClick`, and taps
 * on the close icon go to `onDeleteClick`.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.utils.extensions.dpToPx
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import java.io.File
import java.net.URI

class OnboardingImageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val cardView = MaterialCardView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            152f.dpToPx(resources)
        )
        radius = 10f.dpToPx(resources).toFloat()
        cardElevation = 0f
    }

    private val imageView = ImageView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        scaleType = ImageView.ScaleType.CENTER_CROP
        visibility = GONE
    }

    private val emptyContainer = FrameLayout(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        visibility = GONE
    }

    private val primaryEmptyIcon = ImageView(context).apply {
        layoutParams = LayoutParams(
            30f.dpToPx(resources),
            30f.dpToPx(resources)
        ).apply {
            gravity = Gravity.CENTER
            // In a centered FrameLayout child, a top margin moves the child down, so -20dp lifts
            // this icon above center while the text's +15dp pushes the label below it, and the two
            // stack around the middle.
            topMargin = (-20f).dpToPx(resources)
        }
        setImageResource(R.drawable.ic_edit_round)
        visibility = GONE
    }

    private val primaryEmptyText = TextView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            topMargin = 15f.dpToPx(resources)
        }
        text = "My main\npicture"
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.basic_label))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        typeface = resources.getFont(R.font.langmate_sans_black)
        visibility = GONE
    }

    private val secondaryEmptyIcon = ImageView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        setImageResource(R.drawable.ic_onboarding_add_plus)
        visibility = GONE
    }

    private val topRightBadge = ImageView(context).apply {
        layoutParams = LayoutParams(
            33f.dpToPx(resources),
            33f.dpToPx(resources)
        ).apply {
            // The badge, edit and close icons share this 33dp top-end spot; `bind` shows at most
            // one of them at a time. The -5dp margins push each icon partly outside the tile,
            // which only stays visible because `init` turns off child clipping.
            gravity = Gravity.TOP or Gravity.END
            topMargin = (-5f).dpToPx(resources)
            marginEnd = (-5f).dpToPx(resources)
        }
        setImageResource(R.drawable.ic_onboarding_avatar_badge)
        visibility = GONE
    }

    private val topRightEditIcon = ImageView(context).apply {
        layoutParams = LayoutParams(
            33f.dpToPx(resources),
            33f.dpToPx(resources)
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = (-5f).dpToPx(resources)
            marginEnd = (-5f).dpToPx(resources)
        }
        setImageResource(R.drawable.ic_edit_round)
        visibility = GONE
    }

    private val topRightCloseIcon = ImageView(context).apply {
        layoutParams = LayoutParams(
            33f.dpToPx(resources),
            33f.dpToPx(resources)
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = (-5f).dpToPx(resources)
            marginEnd = (-5f).dpToPx(resources)
        }
        setImageResource(R.drawable.ic_onboarding_close_small)
        visibility = GONE
        // The lambda reads `onDeleteClick` only when a tap happens, so it can refer to a property
        // that is declared and initialized below this one. This view has its own click listener,
        // so it takes the tap and the tile's `onClick` does not fire.
        setOnClickListener {
            onDeleteClick?.invoke()
        }
    }

    var onClick: (() -> Unit)? = null
    var onDeleteClick: (() -> Unit)? = null

    init {
        // Without these two settings the icons with negative margins would be cut off at the
        // tile's bounds.
        clipChildren = false
        clipToPadding = false

        addView(cardView)
        // The image and the placeholder sit inside the card, so the card's rounded corners and
        // stroke apply to both. The corner icons are added to this outer frame after the card, so
        // they draw on top of it.
        cardView.addView(imageView)
        cardView.addView(emptyContainer)
        emptyContainer.addView(primaryEmptyIcon)
        emptyContainer.addView(primaryEmptyText)
        emptyContainer.addView(secondaryEmptyIcon)
        addView(topRightBadge)
        addView(topRightEditIcon)
        addView(topRightCloseIcon)

        setOnClickListener {
            onClick?.invoke()
        }
    }

    /**
     * A null URI selects the placeholder state and a non-null one selects the photo state, and
     * `isPrimary` picks the styling within each. The primary tile always gets a 3dp red stroke. An
     * empty primary tile shows the edit icon, the label and the badge. An empty secondary tile
     * shows only the plus icon. A filled primary tile offers the edit icon, and a filled secondary
     * tile offers the close (delete) icon.
     */
    fun bind(imageUri: URI?, isPrimary: Boolean) {
        if (imageUri == null) {
            imageView.visibility = GONE
            emptyContainer.visibility = VISIBLE
            topRightEditIcon.visibility = GONE
            topRightCloseIcon.visibility = GONE

            if (isPrimary) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.basic_card_bg))
                cardView.strokeWidth = 3f.dpToPx(resources)
                cardView.strokeColor = ContextCompat.getColor(context, R.color.langmate_red)
                primaryEmptyIcon.visibility = VISIBLE
                primaryEmptyText.visibility = VISIBLE
                secondaryEmptyIcon.visibility = GONE
                topRightBadge.visibility = VISIBLE
            } else {
                cardView.setCardBackgroundColor(
                    ContextCompat.getColor(context, R.color.onboarding_photo_tile_secondary_bg)
                )
                cardView.strokeWidth = 0
                primaryEmptyIcon.visibility = GONE
                primaryEmptyText.visibility = GONE
                secondaryEmptyIcon.visibility = VISIBLE
                topRightBadge.visibility = GONE
            }
        } else {
            imageView.visibility = VISIBLE
            emptyContainer.visibility = GONE
            topRightBadge.visibility = GONE
            primaryEmptyIcon.visibility = GONE
            primaryEmptyText.visibility = GONE
            secondaryEmptyIcon.visibility = GONE

            // `File(URI)` accepts only an absolute, hierarchical `file:` URI and throws
            // IllegalArgumentException for anything else, so callers must pass local file URIs.
            Glide.with(context)
                    .load(File(imageUri))
                    .into(imageView)

            if (isPrimary) {
                cardView.setCardBackgroundColor(Color.WHITE)
                cardView.strokeWidth = 3f.dpToPx(resources)
                cardView.strokeColor = ContextCompat.getColor(context, R.color.langmate_red)
                topRightEditIcon.visibility = VISIBLE
                topRightCloseIcon.visibility = GONE
            } else {
                cardView.setCardBackgroundColor(Color.WHITE)
                // Only the stroke width is reset here, because with a width of 0 the stroke color
                // left over from a primary binding is not drawn.
                cardView.strokeWidth = 0
                topRightEditIcon.visibility = GONE
                topRightCloseIcon.visibility = VISIBLE
            }
        }
    }
}
