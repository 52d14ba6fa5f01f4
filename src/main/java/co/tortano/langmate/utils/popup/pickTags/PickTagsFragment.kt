/*
 * Shows a tag picker whose view model is built through Koin from the fragment's argument Bundle,
 * with the view bound to it. Once the view is started, the full tag list and the selected tags are
 * combined into a new set of chips, which replaces the whole chip group on every emission. Tapping
 * a chip removes or adds its tag through the view model. One-shot events from the view model show
 * a maximum-tags popup or forward close and selection to the two callback properties, which the
 * host sets.
 */
package co.tortano.langmate.utils.popup.pickTags

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.databinding.FragmentPickTagsBinding
import co.tortano.langmate.utils.extensions.feedback
import co.tortano.langmate.utils.popup.PickTagStyle
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.maximumTagsAlert

import com.google.android.material.chip.Chip

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.combine

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class PickTagsFragment : Fragment() {

    /**
     * Receives the list carried by tagsSelectedEvent; while null, that event is dropped.
     */
    var tagsSelectedCallback: ((List<Tag>) -> Unit)? = null
    var closePressedCallback: (() -> Unit)? = null
    private lateinit var binding: FragmentPickTagsBinding
    private lateinit var viewModel: PickTagsViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPickTagsBinding.inflate(inflater, container, false)
        val bundle = requireArguments()
        viewModel = getViewModel {
            // The Bundle returns a Parcelable array, so this unchecked cast assumes every element
            // is a Tag; a missing key gives an empty list.
            val allTags = (bundle.getParcelableArray("allTags")?.toList() ?: emptyList()) as List<Tag>
            val selectedTags = (bundle.getParcelableArray("selectedTags")?.toList() ?: emptyList()) as List<Tag>
            // Missing keys fall back to Bundle defaults: tagsMaxCount reads as 0, title as null,
            // and both style flags as false.
            parametersOf(
                allTags,
                selectedTags,
                bundle.getInt("tagsMaxCount"),
                bundle.getString("title"),
                PickTagStyle(
                    hideCancelButton = bundle.getBoolean("hideCancelButton"),
                    isFullScreen = bundle.getBoolean("isFullScreen")
                )
            )
        }
        binding.viewModel = viewModel
        // Lets the data-bound layout follow the view model's observable values with this
        // fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupData()
        setupValues()
    }

    private fun setupValues() {
        // With the cancel button hidden, the select button gets a bottom margin of
        // height_overlay_pick_list instead.
        if (viewModel.visibilityCancelButton == View.GONE) {
            (binding.selectButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin=
                requireContext().resources.getDimensionPixelSize(R.dimen.height_overlay_pick_list)
        }
        // Rounded dialog backgrounds are applied only when not full screen; full screen keeps the
        // layout's backgrounds.
        if (!viewModel.isFullScreen) {
            binding.pickTagRoot.setBackgroundResource(R.drawable.bg_dialog_corner)
            binding.toolbar.setBackgroundResource(R.drawable.bg_white_dialog_corner)
        }
        binding.toolbar.setNavigationOnClickListener {
            viewModel.closePressed()
        }
    }

    private fun setupData() {

        // Collection pauses while the view is below STARTED and is cancelled with the view's
        // lifecycle, so no chips are added to a destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {

            // An emission from either flow rebuilds every chip, and each chip captures the
            // isSelected value it was drawn with, so a tap acts on the state shown.
            viewModel.allTags.combine(viewModel.tags) { allTags: List<Tag>, selectedTags: List<Tag> ->
                allTags.map { tag ->
                    val isSelected = selectedTags.contains(tag)
                    chipForTag(tag, isSelected = isSelected) { chipView ->
                        if (isSelected) viewModel.removeTag(tag)
                        else {
                            // A false result from addTag makes the tapped chip give feedback and
                            // leaves the selection as it is.
                            val hasNotExceededTagCount = viewModel.addTag(tag)
                            if (!hasNotExceededTagCount) {
                                chipView.feedback()
                            }
                        }
                    }
                }
            }.collect { newList ->
                binding.tagsGroup.removeAllViews()
                // Chips are replaced wholesale, so their order always follows allTags.
                newList.forEach { binding.tagsGroup.addView(it) }
            }

        }

        // The OK action is empty, so the popup only informs and closes.
        viewModel.showMaxTagAlert.observeEvent(viewLifecycleOwner) {
            val message = requireContext().getString(R.string.popup_filter_alert_tag)
            val okButtonText = requireContext().getString(R.string.popup_filter_alert_ok)
            val popup = PopupDialog.maximumTagsAlert(
                description = message, ok = okButtonText, onOK = {}
            )
            popup.show(childFragmentManager)
        }

        viewModel.closePressedEvent.observeEvent(viewLifecycleOwner) {
            closePressedCallback?.invoke()
        }

        viewModel.tagsSelectedEvent.observeEvent(viewLifecycleOwner) { tags ->
            tagsSelectedCallback?.invoke(tags)
        }

    }

    private fun chipForTag(tag: Tag, isSelected: Boolean, selectedCallback: (View) -> Unit): Chip {
        // Read once per chip so that the typeface and text size below agree.
        val shouldUseJapanese = Language.shouldUseJapanese
        return Chip(requireContext()).apply {
            // Keeps the chip from adding extra inset to reach a minimum touch size, which would
            // change its height.
            this.setEnsureMinTouchTargetSize(false)
            text = tag.toString().uppercase()
            if (shouldUseJapanese) {
                setTypeface(null, Typeface.BOLD)
            } else {
                setTextAppearance(R.style.ChipTextStyle)
            }
            textSize = if (shouldUseJapanese) 16f else 17f
            letterSpacing = -0.02f
            // Converts 40 dp to pixels for the screen density; for example, at a density of 2.625
            // this gives 105 px.
            height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40f,
                requireContext().resources.displayMetrics
            ).roundToInt()

            // A selected chip is filled with the tag colour and has white text and no border. An
            // unselected chip is white, with the tag colour for its text and for a
            // chips_border-wide border.
            if (isSelected) {
                this.chipBackgroundColor = ColorStateList.valueOf(tag.colorInt)
                this.setTextColor(Color.parseColor("#ffffff"))
                this.chipStrokeColor = null
                this.chipStrokeWidth = 0f

            } else {
                this.chipBackgroundColor =
                    ColorStateList.valueOf(Color.parseColor("#ffffff"))
                this.setTextColor(tag.colorInt)
                this.chipStrokeColor = ColorStateList.valueOf(tag.colorInt)
                this.chipStrokeWidth =
                    requireContext().resources.getDimensionPixelSize(R.dimen.chips_border)
                        .toFloat()
            }
            // Passes the chip itself so the caller can run feedback on the view that was tapped.
            setOnClickListener { selectedCallback(this) }
        }
    }

}
