/*
 * Covers the coins sheet, rewarded ads, the timed promotion offer and the premium status popup
 * through the landing activity's UI. Tests sign up or create users, open LandingActivity, and
 * click through view bindings. They find resumed fragments by walking every fragment manager
 * recursively with allFragments, shown and popupWith. Stored results are read from the account's
 * blueUsers document. Timed behaviour is driven by advancing the main looper's clock. With no
 * billing store present, listing and buying packs end in the error popup.
 */
package co.tortano.langmate.utils.popup.smile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.managers.storedUser
import co.tortano.langmate.databinding.FragmentLoggedInBinding
import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.databinding.FragmentMyPageSettingsBinding
import co.tortano.langmate.databinding.FragmentPromotionBinding
import co.tortano.langmate.databinding.FragmentSmileBinding
import co.tortano.langmate.databinding.ViewPopupMyPageInformationBinding
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.loggedIn.LandingFragment
import co.tortano.langmate.myPage.settings.SettingsFragment
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.logIn
import co.tortano.langmate.startup.newProcess
import co.tortano.langmate.startup.newUser
import co.tortano.langmate.startup.openLanding
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.signUpAndLogIn
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.buyCoins.BuyCoinsViewModel
import co.tortano.langmate.utils.popup.information.MyPageInformationFragment
import co.tortano.langmate.utils.popup.promotion.PromotionFragment
import com.android.billingclient.api.ProductDetails
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoinsAndPremiumTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun coinsSheetFromMyPageShowsCoinsAndABuyComesBackUnpaid() {
        val (activity, myPage) = openMyPage("apple-coins")
        FragmentMyPageBinding.bind(myPage.requireView()).coinsButtonContainerView.performClick()
        lateinit var sheet: SmileFragment
        assertTrue(idleUntil { activity.shown<SmileFragment>()?.also { sheet = it } != null })
        val coins = FragmentSmileBinding.bind(sheet.requireView()).smileCountLabel
        // The label fills in asynchronously; 160 is this new account's balance.
        assertTrue(idleUntil { coins.text.toString() == "160" })
        // No store here: Play Billing can't connect, so no packs are listed and the app says so.
        val error = activity.getString(R.string.popup_error_title)
        assertTrue(idleUntil { activity.popupWith(error) != null })
        // Dismissed so the error after the purchase can be told apart from this one.
        activity.popupWith(error)!!.dismiss()

        // A pack as the store lists it, bought the way its row's click buys it.
        val pack = Product(storeListing("""{"productId":"100_smiles","type":"inapp","title":"100 smiles","name":"100 smiles",
            "description":"","oneTimePurchaseOfferDetails":{"priceAmountMicros":1990000,"priceCurrencyCode":"USD","formattedPrice":"$1.99"}}"""))
        // The listing must turn into a Smile product, or the cast fails. The sheet's own view
        // model then buys it as the row would.
        ViewModelProvider(sheet)[BuyCoinsViewModel::class.java].buySmilesPressed(pack as Product.Smile)

        // The purchase fails without billing. Neither the label, the stored Balance nor the wallet
        // changes.
        assertTrue(idleUntil { activity.popupWith(error) != null })
        assertEquals("160", coins.text.toString())
        assertEquals(160L, storedUser(uid())["Balance"])
        val wallet = (GlobalContext.get().get<CurrentUserSupervisorInterface>().walletManager.value)!!.wallet
        // A failed buy grants neither VIP nor plus premium.
        assertFalse(wallet.canUseVip || wallet.isPlusPremium)
    }

    @Test
    fun rewardedAdsFromMyPageGrantCoinsUpToTheDailyLimit() {
        val (activity, myPage) = openMyPage("apple-ads")
        val myPageBinding = FragmentMyPageBinding.bind(myPage.requireView())
        // The reward title is formatted with 3, the coins per ad.
        val reward = activity.getString(R.string.popup_reward_ad_title, 3)
        val exceeded = activity.getString(R.string.popup_ads_exceeded_title)
        // Free smiles banner > Watch an ad: 3 coins an ad, five ads a day.
        for (watched in 1..6) {
            // Each round opens the free-smiles banner from My page, then its first row, which
            // watches an ad.
            myPageBinding.keepSmileImageView.performClick()
            lateinit var banner: MyPageInformationFragment
            assertTrue(idleUntil { activity.shown<MyPageInformationFragment>()?.also { banner = it } != null })
            ViewPopupMyPageInformationBinding.bind(banner.requireView()).firstLinearLayout.performClick()
            lateinit var popup: PopupDialog
            // Rounds 1 to 5 must show the reward popup, and round 6 the daily-limit popup.
            assertTrue(idleUntil { activity.popupWith(if (watched <= 5) reward else exceeded)?.also { popup = it } != null })
            popup.dismiss()
        }
        // Five ads at 3 coins on a balance of 160: 160 + 15 = 175. The sixth ad adds nothing.
        assertEquals(175L, storedUser(uid())["Balance"])
    }

    @Test
    fun promotionOfferAppearsOnceTheFirst48HoursHavePassedAndCountsDown() {
        // newUser's account is 4 days old.
        val uid = newUser("apple-promo", Gender.Male)
        val (activity, _) = openLanding("apple-promo")
        var offer: PromotionFragment? = null
        // The landing's popups show one at a time, the offer a second after its turn comes; those before it are closed.
        assertTrue(idleUntil {
            // Each poll advances the looper by 500 ms and closes any other popup in front, so the
            // queue moves on toward the offer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            offer = activity.shown<PromotionFragment>()
            if (offer == null) activity.shown<PopupDialog>()?.dismiss()
            offer != null
        })
        val timer = FragmentPromotionBinding.bind(offer!!.requireView()).timerTextView
        assertTrue(idleUntil { timer.text.isNotEmpty() })
        val shown = timer.text.toString()
        // Two seconds of looper time must change the timer text, which shows the countdown is
        // ticking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals(shown, timer.text.toString())
        // The offer's start is stored, so it is not offered again.
        val settings = storedAccount(uid).collection("otherData").document("settings")
        // The offer's start is recorded as startedPromotionDate in the account's
        // otherData/settings document.
        assertTrue(idleUntil { settings.get().result.data?.get("startedPromotionDate") != null })
    }

    @Test
    fun promotionScheduledForANewAccountShowsWhenItsTimeComesAfterAPauseAndResume() {
        // Registered 20 hours ago, the account is still within its first 48 hours, so the offer is
        // not yet due.
        storedAccount(newUser("apple-promo-later", Gender.Male))
            .update("Register Date", Timestamp(Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(20))))
        // A new process makes the login below start fresh with the changed register date.
        newProcess()
        val landing = Robolectric.buildActivity(LandingActivity::class.java, logIn("apple-promo-later")).setup()
        val activity = landing.get()
        // The start-up popups (the daily reward, the basic banner) are closed; each show clears the popup manager's timers.
        while (idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); activity.shown<PopupDialog>() != null })
            activity.shown<PopupDialog>()!!.dismiss()
        landing.pause().resume()
        // 29 hours on top of the 20 already passed gives 49 hours, past the 48-hour mark, after
        // the pause and resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(29))
        assertTrue(idleUntil { activity.shown<PromotionFragment>() != null })
    }

    @Test
    fun myStatusShowsTheStoredPremiumPlan() {
        // A VIP ExpirationDate 30 days ahead makes the account premium; the status popup must show
        // that date.
        val until = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))
        storedAccount(newUser("apple-status", Gender.Male)).update("VIP ExpirationDate", until)
        val (activity, _) = openLanding("apple-status")
        FragmentMyPageBinding.bind(activity.openMyPageTab().requireView()).settingsButton.performClick()
        lateinit var settings: SettingsFragment
        assertTrue(idleUntil { activity.shown<SettingsFragment>()?.also { settings = it } != null })
        val list = FragmentMyPageSettingsBinding.bind(settings.requireView()).listView
        val myStatus = activity.getString(R.string.my_page_settings_my_status)
        lateinit var row: View
        // List rows are created after the settings screen shows, so the row with the My status
        // text is searched for until it exists.
        assertTrue(idleUntil {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.hasText(myStatus) }?.also { row = it } != null
        })
        row.performClick()

        lateinit var status: PopupDialog
        assertTrue(idleUntil { activity.popupWith(activity.getString(R.string.popup_my_status_title_premium))?.also { status = it } != null })
        // The date sits inside a longer text, so whole = false matches it as a substring, in
        // dd/MM/yyyy form.
        assertTrue(status.requireView().hasText(SimpleDateFormat("dd/MM/yyyy", Locale.US).format(until), whole = false))
    }
}

/**
 * Uid of the signed-in Firebase user; the !! fails when nobody is signed in.
 */
private fun uid() = FirebaseAuth.getInstance().currentUser!!.uid

/** The stored account document of [uid]. */
private fun storedAccount(uid: String) = FirebaseFirestore.getInstance().collection("blueUsers").document(uid)

/** Product details in the JSON form Play Billing returns for a listed product. */
private fun storeListing(json: String): ProductDetails =
    ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)

/**
 * True when this view is a TextView whose text equals the given text, or contains it when whole is
 * false. It is also true for a group with any such descendant. && binds tighter than ||, so the
 * two cases stay apart.
 */
private fun View.hasText(text: String, whole: Boolean = true): Boolean =
    this is TextView && this.text.toString().let { if (whole) it == text else text in it } ||
        this is ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text, whole) }

/**
 * Every fragment of the activity, each parent before its children, across all nested child
 * managers.
 */
private fun AppCompatActivity.allFragments(): List<Fragment> {
    fun walk(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + walk(it.childFragmentManager) }
    return walk(supportFragmentManager)
}

/**
 * The first resumed fragment of type T; fragments that are not resumed are skipped.
 */
private inline fun <reified T : Fragment> AppCompatActivity.shown(): T? =
    allFragments().filterIsInstance<T>().firstOrNull { it.isResumed }

/**
 * The first resumed popup whose view holds a TextView with exactly this text.
 */
private fun AppCompatActivity.popupWith(text: String): PopupDialog? =
    allFragments().filterIsInstance<PopupDialog>().firstOrNull { it.isResumed && it.view?.hasText(text) == true }

private fun AppCompatActivity.openMyPageTab(): Fragment {
    lateinit var landing: LandingFragment
    assertTrue(idleUntil { shown<LandingFragment>()?.also { landing = it } != null })
    // Tab 4 is clicked, and its page is found by the tag "f4" in the landing's child manager. That
    // page must be resumed before it is used.
    FragmentLoggedInBinding.bind(landing.requireView()).tabLayout.getTabAt(4)!!.view.performClick()
    lateinit var myPage: Fragment
    assertTrue(idleUntil {
        landing.childFragmentManager.findFragmentByTag("f4")?.takeIf { it.isResumed }?.also { myPage = it } != null
    })
    return myPage
}

/** Signs [identity] up and in and opens the landing screen's My page tab. */
private fun openMyPage(identity: String): Pair<AppCompatActivity, Fragment> {
    val activity = Robolectric.buildActivity(LandingActivity::class.java, signUpAndLogIn(identity)).setup().get()
    return activity to activity.openMyPageTab()
}

