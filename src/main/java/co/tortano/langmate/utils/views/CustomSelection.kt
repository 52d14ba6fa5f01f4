/*
 * Shows a label that, when tapped, opens a dialog listing the items from the layout attributes and
 * reports the chosen position. The layout is inflated and the click listener set only in init,
 * which runs from the two constructors taking attributes and only when attrs is not null. Tapping
 * a row records selectedIndex, shows that row's text as the label, hides the arrow, closes the
 * dialog and then calls onSelected.
 */
package co.tortano.langmate.utils.views

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.tortano.langmate.R
import co.tortano.langmate.databinding.LayoutCustomSelectionBinding

class CustomSelection : LinearLayout {

    private var binding: LayoutCustomSelectionBinding? = null

    /**
     * -1 means nothing has been chosen yet. It is set only by a row click, so assigning it
     * directly leaves the label unchanged.
     */
    var selectedIndex: Int = -1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Called with the chosen index after the dialog is dismissed; when null, the selection is only
     * recorded.
     */
    var onSelected: ((Int) -> Unit)? = null

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            binding = LayoutCustomSelectionBinding.inflate(LayoutInflater.from(context), this, true)

            val typedArray = context.obtainStyledAttributes(
                it, R.styleable.CustomSelection, 0, 0
            )

            // A missing items attribute gives an empty array, so the dialog then opens with no
            // rows.
            val items = typedArray.getTextArray(R.styleable.CustomSelection_items)?.map { it -> it.toString() }?.toTypedArray() ?: arrayOf()
            val label = typedArray.getString(R.styleable.CustomSelection_label)

            binding?.tvLabel?.text = label

            typedArray.recycle()

            setOnClickListener {
                selectItemFromList(context, items)
            }
        }
    }

    /**
     * Every tap builds a fresh dialog and rows, which are stacked and centered with horizontal
     * padding.
     */
    private fun selectItemFromList(context: Context, items: Array<String>) {
        val dialogContent = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.space_left_right_option_selection)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
        }

        val dialog = AlertDialog.Builder(context).setView(dialogContent).create().apply {
            // A transparent window background lets only the row backgrounds show.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        items.forEachIndexed { index, entry ->
            val textView = TextView(context).apply {
                text = entry
                setBackgroundResource(R.drawable.selection_item_bg)

                gravity = Gravity.CENTER
                textSize = 20f

                setOnClickListener {
                    selectedIndex = index
                    binding?.tvLabel?.text = entry
                    binding?.imvArrowDown?.visibility = GONE
                    dialog.dismiss()
                    onSelected?.invoke(index)
                }
            }

            dialogContent.addView(textView)

            // Spacers go only between rows, so three items give row, space, row, space, row.
            if (index != items.lastIndex) {
                val space = View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.space_option_selection)
                    )
                }
                dialogContent.addView(space)
            }
        }

        dialog.show()
    }
}
