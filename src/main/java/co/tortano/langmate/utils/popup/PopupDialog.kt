/*
 * Shows a configurable popup dialog built on one inflated DialogPopupBinding. Callers fill in the
 * title, description, images, buttons, a custom view or a child fragment through properties whose
 * setters write straight into the bound views, so they only work while the view exists;
 * viewCreatedCallback is the hook that runs after the defaults are reset. When
 * animUpForBottomPopup is set, onStart slides the window up from below the screen. dismiss() then
 * slides it back down, and manualDismiss sets forceDismiss and calls dismiss again to really close
 * it. The dismiss paths and onDismiss each report to the injected popupManager, so one close can
 * reach onPopupDismissed more than once.
 */
package co.tortano.langmate.utils.popup

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import co.tortano.langmate.R
import co.tortano.langmate.data.managers.PopupDialogManagerInterface
import co.tortano.langmate.databinding.DialogPopupBinding
import co.tortano.langmate.utils.extensions.heightScreen

import kotlin.math.max

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * shouldDismissOnOutsideTap drives the cancel flags and the touch-to-dismiss handlers.
 * shouldWrapContent picks a wrap-content window over a full-screen one and skips hiding the decor
 * view. animUpForBottomPopup turns on the slide in and out. statusBarColor is applied to the
 * window unless the slide animation replaces it with transparent.
 */
open class PopupDialog(
    private val shouldDismissOnOutsideTap: Boolean = true,
    private val shouldWrapContent: Boolean = false,
    private val animUpForBottomPopup: Boolean = false,
    private val statusBarColor: Int? = null
) : DialogFragment(), KoinComponent {

    /**
     * Koin resolves this lazily, on first use, which is when a dismiss path calls
     * onPopupDismissed.
     */
    private val popupManager: PopupDialogManagerInterface by inject()
    private var _binding: DialogPopupBinding? = null
    /**
     * Throws before onCreateView and after onDestroyView, because _binding is null then; every
     * property setter below goes through it.
     */
    val binding: DialogPopupBinding get() = _binding!!
    /**
     * Filled in from onActivityResult with the request code, the result code and the data.
     */
    var activityResultCallback: ((Int?, Int?, Intent?) -> Unit)? = null
    /**
     * Once set to true it is never reset, so every later dismiss() on this instance skips the
     * slide-out animation.
     */
    private var forceDismiss = false

    /**
     * These accessors expose parts of the layout so callers can add or adjust views directly; they
     * share binding's lifetime rule.
     */
    val buttonsRoot: ViewGroup
        get() = binding.buttonsLayout

    val customViewRoot: ViewGroup
        get() = binding.customViewContainer

    val containerRoot: ViewGroup
        get() = binding.containerView

    val defaultView: ViewGroup
        get() = binding.defaultViewContainer

    val outerContainerRoot: ViewGroup
        get() = binding.outerContainerView

    val customFragmentView: ViewGroup
        get() = binding.customFragmentContainerView

    val scrollArea: ViewGroup
        get() = binding.containerScroll

    val preTitleImage: ImageView
        get() = binding.imgPreTitle

    val descriptionView: View
        get() = binding.descriptionLabel

    /**
     * A null value keeps the label's current break strategy; only non-null values are applied.
     */
    var titleBreakStrategy: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.titleLabel.breakStrategy = value
            }
        }

    /**
     * A null value hides the title label entirely, which is how onViewCreated starts every popup
     * with no title.
     */
    var titleText: String? = null
        set(value) {
            field = value
            binding.titleLabel.text = value
            binding.titleLabel.isVisible = value != null
        }

    var titleTextColor: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.titleLabel.setTextColor(value)
            }
        }

    /**
     * Interpreted as sp, so a value of 18f gives an 18sp title that scales with the user's font
     * setting.
     */
    var titleTextSize: Float? = null
        set(value) {
            field = value
            value?.let {
                binding.titleLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    value
                )
            }
        }

    /**
     * The margin only changes if the title's layout params are RelativeLayout params; otherwise
     * the safe cast yields null and nothing happens.
     */
    var titleTextMarginTop: Int? = null
        set(value) {
            field = value
            value?.let {
                val marginLayoutParams = binding.titleLabel.layoutParams as? RelativeLayout.LayoutParams
                marginLayoutParams?.topMargin = value
            }
        }

    var titleTextMarginBottom: Int? = null
        set(value) {
            field = value
            value?.let {
                val marginLayoutParams = binding.titleLabel.layoutParams as? RelativeLayout.LayoutParams
                marginLayoutParams?.bottomMargin = value
            }
        }

    /**
     * Applies one value to both the left and right margins, leaving the top and bottom margins
     * untouched.
     */
    var titleTextMarginHorizontal: Int? = null
        set(value) {
            field = value
            value?.let {
                val marginLayoutParams = binding.titleLabel.layoutParams as? RelativeLayout.LayoutParams
                marginLayoutParams?.run {
                    leftMargin = value
                    rightMargin = value
                }
            }
        }

    var descriptionTypeface: Typeface? = null
        set(value) {
            field = value
            binding.descriptionLabel.typeface = value
        }

    var descriptionSize: Float? = null
        set(value) {
            field = value
            value?.let {
                binding.descriptionLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    value
                )
            }
        }

    var descriptionColor: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.descriptionLabel.setTextColor(value)
            }
        }

    /**
     * Shares the label with descriptionSpannableText, so the last one set wins, and setting either
     * to null hides the label.
     */
    var descriptionText: String? = null
        set(value) {
            field = value
            binding.descriptionLabel.text = value
            binding.descriptionLabel.isVisible = value != null
        }

    var descriptionSpannableText: SpannableString? = null
        set(value) {
            field = value
            binding.descriptionLabel.text = value
            binding.descriptionLabel.isVisible = value != null
        }

    var descriptionTextAlignment: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.descriptionLabel.textAlignment = value
            }
        }

    /**
     * Here the cast expects LinearLayout params, unlike the title margin setters, which expect
     * RelativeLayout params.
     */
    var descriptionTextMarginHorizontal: Int? = null
        set(value) {
            field = value
            value?.let {
                val marginLayoutParams = binding.descriptionLabel.layoutParams as? LinearLayout.LayoutParams
                marginLayoutParams?.run {
                    leftMargin = value
                    rightMargin = value
                }
            }
        }

    var descriptionTextMarginBottom: Int? = null
        set(value) {
            field = value
            value?.let {
                val marginLayoutParams = binding.descriptionLabel.layoutParams as? LinearLayout.LayoutParams
                marginLayoutParams?.run {
                    bottomMargin = value
                }
            }
        }

    /**
     * Returning true consumes the key. When no callback is set, the listener returns false, so the
     * dialog's default handling, such as back to cancel, still runs.
     */
    var keyCallback: ((KeyEvent) -> Boolean)? = null

    /**
     * Any earlier custom view is always removed first. A non-null view also hides the bottom
     * spacer, while null just leaves the container empty.
     */
    var customView: View? = null
        set(value) {
            field = value
            binding.customViewContainer.removeAllViews()
            value?.let {
                binding.bottomSpacerView.isVisible = false
                binding.customViewContainer.addView(value)
            }
        }

    /**
     * The scroll area is hidden even when the value is null. The transaction is committed
     * asynchronously and replaces whatever the container held.
     */
    var customFragment: Fragment? = null
        set(value) {
            field = value
            binding.containerScroll.isVisible = false
            value?.let {
                childFragmentManager.beginTransaction()
                    .replace(R.id.customFragmentContainerView, value)
                    .commit()
            }
        }

    /**
     * When outside taps dismiss, a tap on the not-full container is swallowed by an empty
     * listener, so it does not reach the full-size container behind it, whose click closes the
     * popup.
     */
    var customNotFullFragment: Fragment? = null
        set(value) {
            field = value
            binding.containerScroll.isVisible = false
            if (shouldDismissOnOutsideTap) {
                binding.customNotFullFragmentContainerView.setOnClickListener {
                    // Do Nothing
                }
                binding.customFragmentContainerView.setOnClickListener {
                    dismiss()
                }
            }
            value?.let {
                childFragmentManager.beginTransaction()
                    .replace(R.id.customNotFullFragmentContainerView, value)
                    .commit()
            }
        }

    /**
     * The cast is unchecked, so params that are not MarginLayoutParams throw. setMargins also sets
     * the top and bottom margins to zero.
     */
    var offsetContainerHorizontalMargin: Int? = null
        set(value) {
            field = value
            value?.let {
                val marginParams = binding.containerView.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.setMargins(value, 0, value, 0)
                binding.containerView.layoutParams = marginParams
            }
        }

    var offsetBackgroundViewTopMargin: Int? = null
        set(value) {
            field = value
            value?.let {
                val marginParams = binding.offsetBackgroundView.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.setMargins(0, value, 0, 0)
                binding.offsetBackgroundView.layoutParams = marginParams
            }
        }

    /**
     * Takes a drawable resource id for the main background view, not a color value.
     */
    var mainBackground: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.backgroundView.setBackgroundResource(value)
            }
        }

    /**
     * A non-null id also forces the image's bottom margin to 0; visibility follows whether the
     * value is null.
     */
    var imagePreTitle: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.imgPreTitle.setImageResource(value)
                val marginLayoutParams = binding.imgPreTitle.layoutParams as? LinearLayout.LayoutParams
                marginLayoutParams?.run {
                    bottomMargin = 0
                }
            }
            binding.imgPreTitle.isVisible = value != null
        }

    /**
     * A non-null drawable switches the layout to offset-image mode. Null clears the image but
     * leaves the current image mode as it is.
     */
    var imageDrawable: Drawable? = null
        set(value) {
            field = value
            binding.offsetImageView.setImageDrawable(value)
            if (value != null) {
                showOffsetImage()
            }
        }

    /**
     * Changes the spacer height only when the spacer sits in a ConstraintLayout.
     */
    var heightBottomSpace: Int? = null
        set(value) {
            field = value
            value?.let {
                (binding.bottomSpacerView.layoutParams as? ConstraintLayout.LayoutParams)?.also {
                    it.height = value
                }
            }
        }

    /**
     * The button is shown only for a non-null lambda; the click listener invokes the lambda
     * captured at assignment time.
     */
    var back: (() -> Unit)? = null
        set(value) {
            field = value
            binding.btnBack.isVisible = value != null
            binding.btnBack.setOnClickListener {
                value?.invoke()
            }
        }

    /**
     * Runs at the end of the default reset in onViewCreated, so values set here are not
     * overwritten with null.
     */
    var viewCreatedCallback: ((Context) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onCreateDialog, where the theme applies to the new dialog.
        setStyle(STYLE_NORMAL, R.style.KeyboardStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Transparent so only the layout's own background views are drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            statusBarColor?.let { color ->
                window?.statusBarColor = color
            }
            // Without wrap content, the decor view stays GONE until the slide-up animation in
            // onStart starts. This stops the popup flashing at its final position before it moves
            // in from below.
            if (animUpForBottomPopup) {
                // Slide-up popups always get a transparent status bar, overriding the
                // statusBarColor argument set just above.
                window?.statusBarColor = Color.TRANSPARENT
                if (!shouldWrapContent) {
                    window?.decorView?.visibility = View.GONE
                }
            }
            // Outside-tap cancelling and isCancelable both follow the same flag, so with false
            // neither a tap outside nor the back key cancels the dialog.
            setCanceledOnTouchOutside(shouldDismissOnOutsideTap)
            this@PopupDialog.isCancelable = shouldDismissOnOutsideTap
            setOnKeyListener { _, _, keyEvent ->
                keyCallback?.invoke(keyEvent) ?: false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPopupBinding.inflate(inflater, container, false)

        // Handle cutout areas
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            // Left, top and right padding take the larger of the system bar and cutout insets, so
            // a 24px status bar under an 80px cutout gives 80px of top padding; the bottom uses
            // the system bars only.
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

            view.updatePadding(
                left = max(systemBars.left, cutout.left),
                top = max(systemBars.top, cutout.top),
                right = max(systemBars.right, cutout.right),
                bottom = systemBars.bottom
            )

            // Returning the insets unconsumed lets child views receive them as well.
            insets
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reset default title, description and image on open
        titleText = null
        descriptionText = null
        imageDrawable = null
        // Finger-up events are checked in screen coordinates against both fragment containers'
        // visible rects; a release outside both closes the popup. The listener returns true, so it
        // consumes every touch that reaches the root.
        view.setOnTouchListener { _, event ->
            if (shouldDismissOnOutsideTap && event.action == MotionEvent.ACTION_UP) {
                val customFragmentRect = Rect()
                val notFullFragmentRect = Rect()
                binding.customFragmentContainerView.getGlobalVisibleRect(customFragmentRect)
                binding.customNotFullFragmentContainerView.getGlobalVisibleRect(notFullFragmentRect)
                if (!customFragmentRect.contains(event.rawX.toInt(), event.rawY.toInt()) && !notFullFragmentRect.contains(
                        event.rawX.toInt(),
                        event.rawY.toInt()
                    )
                ) {
                    dismiss()
                }
            }
            true
        }
        // Any finger-up on the outer container closes the popup when outside taps are allowed, and
        // the touch is always consumed.
        binding.outerContainerView.setOnTouchListener { _, event ->
            if (shouldDismissOnOutsideTap && event.action == MotionEvent.ACTION_UP) {
                dismiss()
            }
            true
        }

        context?.let {
            viewCreatedCallback?.invoke(it)
        }

        if (!shouldWrapContent) {
            // This only takes effect if customView was assigned before this point and already has
            // layout params.
            customView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onStart() {
        super.onStart()
        if (shouldWrapContent) {
            dialog?.window?.apply {
                setLayout(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
            // The container's width is set to wrap content as well, so the popup takes the size of
            // its content.
            binding.containerView.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            dialog?.window?.apply {
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            }

            val decorView = dialog?.window?.decorView

            if (animUpForBottomPopup && decorView != null) {
                // Slides the window from one screen height below to its place over 200 ms,
                // decelerating, after a 100 ms delay.
                val animator = ObjectAnimator.ofFloat(
                    decorView,
                    "translationY",
                    requireActivity().heightScreen.toFloat(),
                    0f
                ).apply {
                    duration = 200L
                    interpolator = DecelerateInterpolator()
                    startDelay = 100L
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // Makes the decor view visible, since it was hidden in onCreateDialog, and
                        // removes the listener so this runs only once.
                        dialog?.window?.decorView?.visibility = View.VISIBLE
                        animator.removeAllListeners()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                animator.start()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view hierarchy can be freed; binding throws from here until the
        // view is created again.
        _binding = null
    }

    override fun dismiss() {
        // With the slide enabled and no forced close, this path only starts the slide-out, and if
        // there is no decor view nothing happens at all.
        if (!forceDismiss && animUpForBottomPopup) {
            val decorView = dialog?.window?.decorView
            if (decorView != null) {
                val animator = ObjectAnimator.ofFloat(
                    decorView,
                    "translationY",
                    0f,
                    requireActivity().heightScreen.toFloat()
                ).apply {
                    duration = 200L
                    interpolator = AccelerateInterpolator()
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    // manualDismiss sets forceDismiss, so its call back into dismiss() takes the
                    // else branch and really closes the dialog.
                    override fun onAnimationEnd(animation: Animator) {
                        animator.removeAllListeners()
                        manualDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                animator.start()
            }
        } else {
            // Closes right away and notifies the manager; this runs when there is no slide
            // animation or when forceDismiss is set.
            super.dismiss()
            popupManager.onPopupDismissed(this)
        }
    }

    fun manualDismiss() {
        forceDismiss = true
        // An IllegalStateException, such as one thrown when the fragment's state is already saved,
        // is swallowed, and the manager call after it is then skipped.
        try {
            dismiss()
            popupManager.onPopupDismissed(this)
        } catch (_: IllegalStateException) { }
    }

    fun dismissSafely() {
        // dismiss() is used only while the fragment is added and its state not yet saved;
        // otherwise the close is allowed to lose state.
        if (this.isAdded && !this.isStateSaved) {
            dismiss()
        } else {
            // State has already been saved, so dismiss allowing state loss
            dismissAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The callback receives all three values unchanged.
        activityResultCallback?.invoke(requestCode, resultCode, data)
    }

    fun addButton(button: PopupButton) {
        binding.buttonsLayout.addView(button)
        // A Positive button keeps the spacer's space as INVISIBLE, while any other style removes
        // it as GONE; the last button added decides.
        binding.bottomSpacerView.visibility =
            if (button.style == PopupButton.Style.Positive) View.INVISIBLE else View.GONE
    }

    fun removeButton(button: PopupButton) {
        binding.buttonsLayout.removeView(button)
        // Removing a button sets the opposite spacer state to the one addButton sets for that
        // style.
        binding.bottomSpacerView.visibility =
            if (button.style == PopupButton.Style.Positive) View.GONE else View.INVISIBLE
    }

    fun show(fragmentManager: FragmentManager) {
        // Shows the popup with a null fragment tag.
        show(fragmentManager, null)
    }

    fun showOffsetImage() {
        // Offset-image mode shows the offset image and its background and hides the bordered-image
        // views; showBorderedImage does the reverse.
        binding.offsetImageView.isVisible = true
        binding.offsetBackgroundView.isVisible = true
        binding.borderedImageView.isVisible = false
        binding.backgroundView.isVisible = false
        binding.borderedImageSpacerView.isVisible = false
    }

    fun showBorderedImage() {
        binding.offsetImageView.isVisible = false
        binding.offsetBackgroundView.isVisible = false
        binding.borderedImageView.isVisible = true
        binding.backgroundView.isVisible = true
        // The spacer is made invisible, not gone, so it still takes up layout space under the
        // bordered image.
        binding.borderedImageSpacerView.isInvisible = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close, including back and outside-tap cancels that never go through
        // dismiss().
        popupManager.onPopupDismissed(this)
    }

    companion object
}
