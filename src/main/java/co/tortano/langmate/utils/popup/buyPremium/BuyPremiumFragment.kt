/*
 * Runs a premium purchase screen with four parts: a carousel of promo images that advances by
 * itself, a dot indicator the user can't tap, two containers of purchase buttons built from
 * view-model product data, and an optional special-offer countdown. It also shows a policy and
 * terms line with tappable links. onViewCreated fetches the view model first, then sets up the
 * carousel, data observers, popup events and toolbar navigation, each tied to viewLifecycleOwner.
 * Button and link taps call the view model, which answers through one-shot events that show error,
 * progress and success popups. Both timers live in fields so they can be restarted, and they are
 * cancelled in onDestroyView.
 */
package co.tortano.langmate.utils.popup.buyPremium

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import co.tortano.langmate.R
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.utils.extensions.formattedIntervalUntil
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.buyPremiumSuccessfulDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.progressDialog

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.util.Date
import java.util.Timer

import kotlin.concurrent.timer

import org.koin.androidx.viewmodel.ext.android.getViewModel

class BuyPremiumFragment : Fragment(R.layout.fragment_buy_premium) {
    companion object {
        /**
         * Both values are milliseconds: the first auto-advance comes 2 s after scheduling and then
         * repeats every 2 s.
         */
        private const val PROMO_TIMER_DELAY = 2000L
        private const val PROMO_TIMER_INTERVAL = 2000L
    }

    /**
     * Called from the toolbar's navigation button and from the success popup's callback; while
     * null, neither does anything.
     */
    var closePressed: (() -> Unit)? = null

    /**
     * Read only once, in setupPromoImagesViewPager, so it must be set before the view is created
     * to take effect.
     */
    var startingPromoImageIndex = 0

    private lateinit var viewModel: BuyPremiumViewModel
    /**
     * Replaced each time schedulePromoTimer runs; its task runs off the main thread.
     */
    private var promoTimer: Timer? = null
    private var specialOfferTimer: CountDownTimer? = null
    /**
     * Non-null while a progress popup is showing, which stops a second one from stacking.
     */
    private var progressDialog: PopupDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the setup calls below, since each of them reads viewModel.
        this.viewModel = getViewModel()
        EventsManager.getInstance().vipScreenOpen()
        setupPromoImagesViewPager()
        setupData()
        setupPopupEvents()
        setupUiEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both timer callbacks call requireView(), which throws once the view is gone, so they are
        // stopped here.
        promoTimer?.cancel()
        specialOfferTimer?.cancel()
    }

    private fun setupPromoImagesViewPager() {
        val images = listOf(
            R.drawable.premium_screen_slide_1,
            R.drawable.premium_screen_slide_2,
            R.drawable.premium_screen_slide_3,
            R.drawable.premium_screen_slide_4,
            R.drawable.premium_screen_slide_5,
            R.drawable.premium_screen_slide_6,
            R.drawable.premium_screen_slide_7,
            R.drawable.premium_screen_slide_8,
        )
        requireView().findViewById<ViewPager2>(R.id.promoImagesViewPager).apply {
            adapter = PromoImagesViewPagerAdapter(this@BuyPremiumFragment, images)
        }
        // The mediator creates one tab per page and keeps the selected tab in step with the pager;
        // schedulePromoTimer relies on this when it reads the selected tab. The empty lambda
        // leaves the tabs without text.
        TabLayoutMediator(requireView().findViewById(R.id.indicatorTabLayout), requireView().findViewById(R.id.promoImagesViewPager)) { _, _ -> }.attach()

        // Looks in the first child for the tab views and makes them non-clickable so the dots only
        // show position; if that child isn't a LinearLayout, the tabs stay clickable.
        requireView().findViewById<TabLayout>(R.id.indicatorTabLayout).apply {
            (this.children.firstOrNull() as? LinearLayout)?.let { tabsLL ->
                tabsLL.children.forEach {
                    it.isClickable = false
                }
            }
        }

        requireView().findViewById<ViewPager2>(R.id.promoImagesViewPager).setCurrentItem(startingPromoImageIndex, false)

        schedulePromoTimer()

        // Pause the auto-scroll while the user touches the pager
        requireView().findViewById<ViewPager2>(R.id.promoImagesViewPager).children.forEach {
            // Set on each direct child of the pager. A press cancels auto-scroll, and a release
            // reschedules it, which restarts the full initial delay.
            it.setOnTouchListener { v: View?, event: MotionEvent? ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> promoTimer?.cancel()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> schedulePromoTimer()
                }
                // Passes the event on to the touched view's own handler so manual swiping still
                // works, and that handler's result is returned.
                v?.onTouchEvent(event) ?: true
            }
        }
    }

    private fun setupData() {
        viewModel.productsPremium.observe(viewLifecycleOwner) { productsData ->
            val products = productsData.first
            val isOffer = productsData.second
            // maxOf throws on an empty product list; for monthly prices of 999 and 499 cents it
            // gives 999, and every button receives this value.
            val maxPricePerMonth = products.maxOf { it.first.pricePerMonthInCents }
            // Both containers are cleared first so a new emission replaces the buttons instead of
            // adding more.
            requireView().findViewById<LinearLayoutCompat>(R.id.premiumButtonsContainer1).removeAllViews()
            requireView().findViewById<LinearLayoutCompat>(R.id.premiumButtonsContainer2).removeAllViews()
            // Each product pair gets one button in each container. Both buttons buy the same item:
            // the pair's second product during an offer, otherwise its first.
            products.forEach { productPair ->
                val view1 = BuyPremiumButtonView(requireContext(), productPair.first, productPair.second, isOffer, maxPricePerMonth).apply {
                    clickedCallback = {
                        val product = if (isOffer) productPair.second else productPair.first
                        viewModel.buyPremiumPressed(product)
                    }
                }
                requireView().findViewById<LinearLayoutCompat>(R.id.premiumButtonsContainer1).addView(view1)
                val view2 = BuyPremiumButtonView(requireContext(), productPair.first, productPair.second, isOffer, maxPricePerMonth).apply {
                    clickedCallback = {
                        val product = if (isOffer) productPair.second else productPair.first
                        viewModel.buyPremiumPressed(product)
                    }
                }
                requireView().findViewById<LinearLayoutCompat>(R.id.premiumButtonsContainer2).addView(view2)
            }
        }
        viewModel.specialOfferExpiryDate.observe(viewLifecycleOwner) {
            // A null expiry date hides the offer block and returns before any countdown is
            // started.
            requireView().findViewById<ConstraintLayout>(R.id.specialOfferContainerView).isVisible = (it != null)
            if (it == null) return@observe
            val startDate = Date()
            requireView().findViewById<TextView>(R.id.timerLabel).text = startDate.formattedIntervalUntil(it)
            // Only one countdown may write to the label, so any earlier one is cancelled before a
            // new one starts.
            specialOfferTimer?.cancel()
            // The duration is the expiry time minus now, ticking once a second; an expiry 90,000
            // ms away gives about 90 label updates.
            specialOfferTimer = object: CountDownTimer(it.time - startDate.time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    requireView().findViewById<TextView>(R.id.timerLabel).text = Date().formattedIntervalUntil(it)
                }

                override fun onFinish() {
                    // Formats the interval from the expiry date to itself, a zero-length interval,
                    // so the label ends at no time left.
                    requireView().findViewById<TextView>(R.id.timerLabel).text = it.formattedIntervalUntil(it)
                }

            }.apply { start() }
        }
        // Policy and Conditions
        run {
            val message = SpannableString(requireContext().getString(R.string.popup_buy_premium_policy_and_terms))

            val policyText = requireContext().getString(R.string.popup_buy_premium_policy)
            // indexOf finds the first place where the policy text appears inside the full string;
            // the span range depends on that substring being present.
            val indexOfPolicy = message.indexOf(policyText)
            // The color span is EXCLUSIVE_INCLUSIVE, so text inserted at its end picks up the
            // color; the clickable span only covers the original range.
            message.setSpan(ForegroundColorSpan(Color.parseColor("#138CF8")), indexOfPolicy, indexOfPolicy + policyText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            message.setSpan(
                object: ClickableSpan() {
                    override fun onClick(widget: View) {
                        viewModel.privacyPolicyPressed()
                    }

                    // Overriding without calling super skips the default link styling, so the
                    // colour comes only from the ForegroundColorSpan and no underline is drawn.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                indexOfPolicy,
                indexOfPolicy + policyText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val termsText = requireContext().getString(R.string.popup_buy_premium_terms)
            val indexOfTerm = message.indexOf(termsText)
            message.setSpan(ForegroundColorSpan(Color.parseColor("#138CF8")), indexOfTerm, indexOfTerm + termsText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            message.setSpan(
                object: ClickableSpan() {
                    override fun onClick(widget: View) {
                        viewModel.termsOfUsePressed()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                indexOfTerm,
                indexOfTerm + termsText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.termsAndConditionTextView).apply {
                // Without LinkMovementMethod, taps on the ClickableSpans would not reach onClick.
                movementMethod = LinkMovementMethod.getInstance()
                text = message
            }
        }
    }

    private fun setupPopupEvents() {
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.errorDialog(it).show(childFragmentManager)
        }

        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Repeated show events are ignored while a progress popup is already open.
            if(progressDialog != null) { return@observeEvent }
            progressDialog = PopupDialog.progressDialog().apply { show(childFragmentManager) }
        }

        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            // Clearing the field lets the next show event create a fresh dialog.
            progressDialog = null
        }

        viewModel.showBuyPremiumSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.buyPremiumSuccessfulDialog { closePressed?.invoke() }.show(childFragmentManager)
        }
    }

    private fun setupUiEvents() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                // The close event is logged only on this path, not when the success popup closes
                // the screen.
                EventsManager.getInstance().vipScreenClose()
                closePressed?.invoke()
            }
        }
    }

    private fun schedulePromoTimer() {
        promoTimer?.cancel()
        this.promoTimer = timer(initialDelay = PROMO_TIMER_DELAY, period = PROMO_TIMER_INTERVAL) {
            // kotlin.concurrent.timer runs on a background thread, so the page change is posted to
            // the main looper; view? skips the work if the view is already gone.
            Handler(Looper.getMainLooper()).post {
                view?.findViewById<TabLayout>(R.id.indicatorTabLayout)?.let { tabLayout ->
                    val currentIndex = tabLayout.selectedTabPosition
                    // Wraps to the start: with 8 tabs, position 7 moves to 0.
                    val newIndex = if (currentIndex + 1 >= tabLayout.tabCount) 0 else currentIndex + 1
                    requireView().findViewById<ViewPager2>(R.id.promoImagesViewPager).setCurrentItem(newIndex, false)
                }
            }
        }
    }
}
