package co.tortano.langmate.utils.popup.correctIt

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentCorrectItBinding
import co.tortano.langmate.utils.extensions.hideKeyboard
import co.tortano.langmate.utils.popup.PopupDialog

import kotlin.math.max
import kotlin.math.min

class CorrectItFragment : Fragment() {

    private var _binding: FragmentCorrectItBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var keyboardHeight = 0
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // Cached dimension values
    private var topMarginMaxPx = 0
    private var topMarginMinPx = 0
    private var bottomGapMaxPx = 0
    private var bottomGapMinPx = 0
    private var editMinHeightPx = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCorrectItBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cache dimension values
        topMarginMaxPx = resources.getDimensionPixelSize(R.dimen.correct_it_top_space)
        topMarginMinPx = resources.getDimensionPixelSize(R.dimen.correct_it_top_margin_min)
        bottomGapMaxPx = resources.getDimensionPixelSize(R.dimen.correct_it_bottom_gap_max)
        bottomGapMinPx = resources.getDimensionPixelSize(R.dimen.correct_it_bottom_gap_min)
        editMinHeightPx = resources.getDimensionPixelSize(R.dimen.correct_it_edit_min_height)

        val args = requireArguments()
        // Missing keys fall back to empty strings. requireArguments throws if no bundle was set.
        val originalMessage = args.getString("originalMessage", "")
        val correctedMessage = args.getString("correctedMessage", "")
        binding.originalMessageText.text = originalMessage
        binding.originalMessageText.movementMethod = ScrollingMovementMethod()
        binding.correctedMessageEditText.setText(correctedMessage)

        // Initial save-button tint
        binding.saveButton.setTextColor(if (correctedMessage.isEmpty()) 0xFFD6D8DC.toInt() else 0xFFFF3C71.toInt())

        // Initial bottom gap to max
        (binding.correctedMessageContainer.layoutParams as LinearLayout.LayoutParams)
            .bottomMargin = bottomGapMaxPx

        // The dimensions above must be cached before these run, because adjustForOverflow reads
        // them.
        setupUiEvents()
        setupDynamicHeight()
        setupKeyboardInsets()
    }

    private fun setupKeyboardInsets() {
        // Pad the fragment root by the keyboard height above the system bars, so the content
        // stays above the keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val nav = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The IME inset also covers the system bar area, so that height is removed. With the
            // keyboard hidden this is 0. Example: ime 900 and nav 48 give 852.
            val imeVisibleHeight = (ime.bottom - nav.bottom).coerceAtLeast(0)
            if (view.paddingBottom != imeVisibleHeight) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, imeVisibleHeight)
            }
            keyboardHeight = imeVisibleHeight
            // Recompute once the padding change has been laid out.
            binding.root.post { adjustForOverflow() }
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
        ViewCompat.requestApplyInsets(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // Let the parent dialog's window resize for the keyboard and show the keyboard.
        (parentFragment as? PopupDialog)?.dialog?.let { dlg ->
            dlg.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Focus the edit text, put the cursor at the end and show the keyboard.
        binding.correctedMessageEditText.postDelayed({
            // The view can be destroyed or the fragment detached before this runs.
            val binding = _binding ?: return@postDelayed
            val context = context ?: return@postDelayed
            binding.correctedMessageEditText.requestFocus()
            // A null text puts the cursor at 0.
            binding.correctedMessageEditText.setSelection(binding.correctedMessageEditText.text?.length ?: 0)
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(binding.correctedMessageEditText, InputMethodManager.SHOW_FORCED)
        }, 350)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed while binding still resolves, because _binding is cleared next.
        globalLayoutListener?.let {
            binding.contentContainer.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        globalLayoutListener = null
        _binding = null
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener {
            hideKeyboard()
            closePressed?.invoke()
        }

        binding.saveButton.setOnClickListener {
            val currentText = binding.correctedMessageEditText.text.toString()
            // Empty text is ignored: the keyboard stays and textSaved is not called.
            if (currentText.isNotEmpty()) {
                hideKeyboard()
                textSaved?.invoke(currentText)
            }
        }

        binding.correctedMessageEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                binding.saveButton.setTextColor(if (text.isEmpty()) 0xFFD6D8DC.toInt() else 0xFFFF3C71.toInt())
                // Re-check overflow once this change has been laid out.
                binding.correctedMessageEditText.post { adjustForOverflow() }
            }
        })
    }

    /**
     * Set by the host. If null, a press only hides the keyboard.
     */
    var closePressed: (() -> Unit)? = null
    var textSaved: ((String) -> Unit)? = null

    // Recompute the layout whenever the content container is laid out.
    private fun setupDynamicHeight() {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            adjustForOverflow()
        }
        globalLayoutListener = listener

        binding.contentContainer.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    // Last inputs of adjustForOverflow, so repeated layout callbacks can return early when
    // nothing relevant changed.
    private var lastNaturalEditH = -1
    private var lastAvailable = -1
    private var lastCurrentT = -1

    // When both message boxes at natural height don't fit, shrink the popup's top margin first,
    // then the bottom gap, then both boxes (down to the minimum edit height), which then scroll.
    private fun adjustForOverflow() {
        // Posted callbacks can run after onDestroyView, so this returns once the binding is gone.
        val binding = _binding ?: return
        val container = binding.contentContainer
        val availableHeight = container.height
        // The height is 0 before the first layout, so there is nothing to fit yet.
        if (availableHeight <= 0) return

        val correctedEditText = binding.correctedMessageEditText
        val originalText = binding.originalMessageText

        // The popup row hosting this fragment
        val popupDialog = parentFragment as? PopupDialog
        val popupView = popupDialog?.customFragmentView ?: return
        val rowParams = popupView.layoutParams as? ConstraintLayout.LayoutParams ?: return

        val correctedContainerParams = binding.correctedMessageContainer.layoutParams as LinearLayout.LayoutParams
        val originalContainerParams = binding.originalMessageContainer.layoutParams as LinearLayout.LayoutParams

        // === Calculate actual content heights ===
        // Natural height of the EditText based on current line count
        val lineCount = max(correctedEditText.lineCount, 1)
        val lineHeight = correctedEditText.lineHeight
        val naturalEditH = lineCount * lineHeight + correctedEditText.paddingTop + correctedEditText.paddingBottom

        val currentT = rowParams.topMargin
        // Every layoutParams write below triggers another global layout. This early return stops
        // the listener from recomputing endlessly.
        if (naturalEditH == lastNaturalEditH && availableHeight == lastAvailable && currentT == lastCurrentT) return
        lastNaturalEditH = naturalEditH
        lastAvailable = availableHeight
        lastCurrentT = currentT

        // Sum measured heights and margins of the fixed children. The message containers count
        // only their margins: the original one its top and bottom, the corrected one its top
        // (its bottom margin is the bottom gap).
        var fixedHeight = container.paddingTop + container.paddingBottom
        val originalCId = binding.originalMessageContainer.id
        val correctedCId = binding.correctedMessageContainer.id
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            val lp = child.layoutParams as LinearLayout.LayoutParams
            fixedHeight += lp.topMargin
            // The boxes' heights are left out because this method sets them; only their margins
            // count.
            fixedHeight += if (child.id == originalCId || child.id == correctedCId) {
                if (child.id == correctedCId) 0 else lp.bottomMargin
            } else {
                child.measuredHeight + lp.bottomMargin
            }
        }

        var currentUpGap = topMarginMaxPx
        var currentBottomGap = bottomGapMaxPx
        // How far both boxes at natural height, the fixed content and the max gaps exceed the
        // space available.
        val naturalFit = naturalEditH * 2 + currentBottomGap - (availableHeight + currentT - currentUpGap - fixedHeight)

        // Int.MAX_VALUE means no cap: the boxes keep their natural height and scrollbars stay off.
        var correctedH = Int.MAX_VALUE
        if (naturalFit > 0) {
            // In the example, a top margin from 100 to a minimum of 40 absorbs 60, leaving 59. A
            // bottom gap from 60 to 20 absorbs 40, leaving 19.
            var eaten = naturalFit.coerceAtMost(topMarginMaxPx - topMarginMinPx)
            currentUpGap = topMarginMaxPx - eaten
            val overflowAfterTopMargin = naturalFit - eaten
            if (overflowAfterTopMargin > 0) {
                eaten = overflowAfterTopMargin.coerceAtMost(bottomGapMaxPx - bottomGapMinPx)
                currentBottomGap = bottomGapMaxPx - eaten
                val overflowAfterBottomGap = overflowAfterTopMargin - eaten
                if (overflowAfterBottomGap > 0) {
                    // Boxes shrink by half the remaining overflow each, rounded up; they scroll from there
                    correctedH = (naturalEditH - (overflowAfterBottomGap + 1) / 2).coerceAtLeast(editMinHeightPx)
                }
            }
        }
        val boxH = min(naturalEditH, correctedH)

        // === Apply changes, ONLY when each value actually changed ===
        if (rowParams.topMargin != currentUpGap) {
            rowParams.topMargin = currentUpGap
            popupView.layoutParams = rowParams
        }
        if (correctedContainerParams.bottomMargin != currentBottomGap) {
            correctedContainerParams.bottomMargin = currentBottomGap
            binding.correctedMessageContainer.layoutParams = correctedContainerParams
        }
        if (originalContainerParams.height != boxH) {
            originalContainerParams.height = boxH
            binding.originalMessageContainer.layoutParams = originalContainerParams
        }
        if (correctedContainerParams.height != boxH) {
            correctedContainerParams.height = boxH
            binding.correctedMessageContainer.layoutParams = correctedContainerParams
        }
        val editParams = correctedEditText.layoutParams
        if (editParams.height != boxH) {
            editParams.height = boxH
            correctedEditText.layoutParams = editParams
        }
        val originalTextParams = originalText.layoutParams
        if (originalTextParams.height != boxH) {
            originalTextParams.height = boxH
            originalText.layoutParams = originalTextParams
        }

        // === Enable/disable scrolling ===
        if (correctedEditText.maxHeight != correctedH) {
            correctedEditText.maxHeight = correctedH
            originalText.maxHeight = correctedH
        }

        val isOverMaxHeight = correctedH != Int.MAX_VALUE
        correctedEditText.isVerticalScrollBarEnabled = isOverMaxHeight
        originalText.isVerticalScrollBarEnabled = isOverMaxHeight
    }
}
