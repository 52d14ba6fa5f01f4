/*
 * Robolectric tests of push notifications, from sending to tapping. matchedPair creates two users
 * who like each other, and push builds the RemoteMessage the app would receive for a Notification.
 * deliverAndTap sends through the Koin NotificationsProviderInterface to a running
 * FirebaseMessagingServiceHandler and takes the one notification it posts. It then opens
 * NotificationHandlerActivity with that notification's tap intent to see which activity it starts.
 * Other tests check the landing's deep link into the chat, and the reminder topics the provider
 * subscribes to and drops.
 */
package co.tortano.langmate.utils.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.R
import co.tortano.langmate.chat.ChatFragmentArgs
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.awaitApp
import co.tortano.langmate.data.managers.storedUser
import co.tortano.langmate.data.managers.userManager
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.startup.StartupActivity
import co.tortano.langmate.startup.destination
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.navController
import co.tortano.langmate.startup.newProcess
import co.tortano.langmate.startup.newUser
import co.tortano.langmate.startup.openLanding
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.signUpAndLogIn
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import android.app.Notification.EXTRA_TEXT
import android.os.Bundle
import androidx.navigation.NavController
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @After
    fun tearDown() = resetApp()

    private val app get() = RuntimeEnvironment.getApplication()

    /** B signs up and likes A; A signs up (a new process), logs in and likes B back: a match with a chat. */
    private fun matchedPair(): Pair<User, User> {
        // B signs up first; signing out and starting a new process lets A sign up as a fresh
        // launch, with B's id kept for its user manager.
        signUpAndLogIn("apple-push-b")
        val bId = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseAuth.getInstance().signOut()
        newProcess()
        signUpAndLogIn("apple-push-a")
        val a = userManager(FirebaseAuth.getInstance().currentUser!!.uid)
        val b = userManager(bId)
        // B likes A first and A likes B back, which makes the match; the results of both calls are
        // not checked.
        awaitApp { b.setUserAsLiked(a.user) }
        awaitApp { a.setUserAsLiked(b.user) }
        return a.user to b.user
    }

    /** The push FCM hands the app for [n]: the data and localized android notification NotificationsProvider.send builds. */
    private fun push(n: Notification) = RemoteMessage(
        mapOf("senderId" to n.sender.id, "notifiName" to n.name),
        RemoteMessage.Notification(titleLocalizationKey = n.title, bodyLocalizationKey = n.body,
            bodyLocalizationArgs = n.bodyArgs?.let { args -> Array(args.length()) { args.getString(it) } })
    )

    /** Sends [n] as the app does, to the running messaging service, and taps the notification it posts; the activity the tap opens. */
    private fun deliverAndTap(n: Notification, check: (android.app.Notification) -> Unit = {}): Intent {
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears earlier notifications so single() below sees only the one this send posts.
        notifications.cancelAll()
        // The messaging service is created before sending, so it is running when the push arrives.
        val service = Robolectric.buildService(FirebaseMessagingServiceHandler::class.java).create()
        // The app sends it to FCM with the server token the backend holds; the local FCM delivers it to this device.
        FirebaseFirestore.getInstance().collection("settings").document("fcmv2").set(mapOf("accessToken" to "local-fcm-access"))
        val provider = GlobalContext.get().get<NotificationsProviderInterface>()
        // The check reads the shadow's posted notifications, which stay in place after the service
        // is destroyed.
        val anyPosted = { shadowOf(notifications).allNotifications.isNotEmpty() }
        // The token document reaches the provider through its listener; until then a send sends nothing.
        assertTrue(idleUntil { anyPosted() || (awaitApp { provider.send(n) } is Result.Success && anyPosted()) })
        service.destroy()
        // single() fails if more than one notification was posted for one send.
        val posted = shadowOf(notifications).allNotifications.single()
        check(posted)
        // The savedIntent is the intent wrapped in the notification's PendingIntent, used to
        // launch the handler as a tap would.
        val tap = shadowOf(posted.contentIntent).savedIntent
        // Clears earlier starts so only the activity the handler starts is picked up.
        val started = shadowOf(app).apply { clearNextStartedActivities() }
        val handler = Robolectric.buildActivity(NotificationHandlerActivity::class.java, tap).setup().get()
        var opened: Intent? = null
        assertTrue(idleUntil { started.nextStartedActivity?.also { opened = it } != null })
        // The handler's progress screen closes once it has sent the tap on.
        assertTrue(idleUntil { handler.isFinishing })
        return opened!!
    }

    @Test
    fun messagePushPostsNotificationThatOpensChatWithSender() {
        val (a, b) = matchedPair()
        // The user's stored DeviceToken must equal the current FCM token, or a send would not
        // reach this device.
        assertEquals(FirebaseMessaging.getInstance().token.result, storedUser(a.id)["DeviceToken"])

        val message = Notification.Message(sender = b, receiver = a)
        lateinit var messageNotification: android.app.Notification
        val opened = deliverAndTap(message) { posted ->
            assertEquals("New message", posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())
            assertEquals("${b.name} sent you a message", posted.extras.getCharSequence(EXTRA_TEXT).toString())
            messageNotification = posted
        }
        assertEquals(LandingActivity::class.java.name, opened.component?.className)
        val landing: AppCompatActivity = Robolectric.buildActivity(LandingActivity::class.java, opened).setup().get()
        // The chat is reached inside the landing after setup, through idleUntil, not at once.
        assertTrue(idleUntil { landing.destination() == R.id.chat })
        val args = ChatFragmentArgs.fromBundle(landing.navController.currentBackStackEntry!!.arguments!!)
        assertEquals(b.id, args.otherUser.id)
        assertEquals(a.id, args.currentUser.id)

        // A later push leaves the earlier notification's tap with its own push.
        deliverAndTap(Notification.NewLike(sender = b, receiver = a))
        // The first notification's tap still carries its own notifiName after the like was posted,
        // so a later push doesn't overwrite an earlier PendingIntent.
        assertEquals(message.name, shadowOf(messageNotification.contentIntent).savedIntent.getStringExtra("notifiName"))
    }

    @Test
    fun tapLogsInForLandingOnOtherPushesAndOpensStartupWhenSignedOut() {
        val (a, b) = matchedPair()
        newProcess() // still signed in to Firebase
        val like = Notification.NewLike(sender = b, receiver = a)
        val opened = deliverAndTap(like) { assertEquals("${b.name} liked you!", it.extras.getCharSequence(EXTRA_TEXT).toString()) }
        assertEquals(LandingActivity::class.java.name, opened.component?.className)
        // For a like, the deep link ids that NavController reads carry no chat destination.
        assertFalse(R.id.chat in opened.getIntArrayExtra(NavController.KEY_DEEP_LINK_IDS)!!)
        // The tap signs the app in, in this new process, before the landing opens.
        assertTrue(GlobalContext.get().get<LoginManagerInterface>().isLoggedIn())

        FirebaseAuth.getInstance().signOut()
        newProcess()
        // Once signed out, the same tap opens StartupActivity instead of the landing.
        assertEquals(StartupActivity::class.java.name, deliverAndTap(like).component?.className)
    }

    @Test
    fun pushDataHandedToLandingOpensChatWithSender() {
        val (a, b) = matchedPair()
        // Copies the push data into the intent extras as strings, which is how the landing gets
        // the push when it is started directly.
        val extras = Bundle().apply { push(Notification.Message(sender = b, receiver = a)).data.forEach(::putString) }
        val landing: AppCompatActivity = Robolectric.buildActivity(LandingActivity::class.java,
            Intent(app, LandingActivity::class.java).putExtras(extras)).setup().get()
        assertTrue(idleUntil { landing.destination() == R.id.chat })
        val args = ChatFragmentArgs.fromBundle(landing.navController.currentBackStackEntry!!.arguments!!)
        assertEquals(b.id, args.otherUser.id)
        assertEquals(a.id, args.currentUser.id)
    }

    @Test
    fun maleUserLandingWithoutPromotionSubscribesTo6hAnd20hReminders() {
        val uid = newUser("apple-push-male", Gender.Male)
        // Sets the registration date to now, making the account a new one.
        FirebaseFirestore.getInstance().collection("blueUsers").document(uid).update("Register Date", Timestamp.now())
        userManager(uid).resetPromotion() // a new account's promotion stands in for these reminders
        // The same topics list is read later; clearing it drops topics left from signup.
        val topics = FirebaseMessaging.getInstance().topics.apply { clear() }
        openLanding("apple-push-male")
        // The landing waits for the user in 200 ms steps of the main looper's clock.
        assertTrue(idleUntil {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            // Cuts each topic at its last "h-", so "v2-6h-…" becomes "v2-6"; sorting makes the
            // order of subscribing irrelevant.
            topics.map { it.substringBeforeLast("h-") }.sorted() == listOf("v2-20", "v2-6")
        })
    }

    @Test
    fun reminderIsDroppedOnceItsHourPassedAndNotRenewedAfterUnsubscribe() {
        val provider = GlobalContext.get().get<NotificationsProviderInterface>()
        val topics = FirebaseMessaging.getInstance().topics.apply { clear() }
        // Starts the reminder 6 hours less 2 seconds ago, so its 6-hour mark is 2 seconds ahead;
        // after the 2.1 s sleep it has passed.
        val start = Date(System.currentTimeMillis() - 6 * 3600_000 + 2_000)
        provider.registerLocalNotification(start, "6h", 6, null)
        assertTrue(idleUntil { topics.singleOrNull()?.startsWith("v2-6h-") == true })
        Thread.sleep(2_100)
        // Registering again after the hour has passed drops the earlier topic instead of keeping
        // it.
        provider.registerLocalNotification(start, "6h", 6, null)
        assertTrue(idleUntil { topics.isEmpty() })

        val now = Date()
        // Passing a category puts it in the topic, giving "v2-promotion-12h-…".
        provider.registerLocalNotification(now, "12h", 12, "promotion")
        assertTrue(idleUntil { topics.singleOrNull()?.startsWith("v2-promotion-12h-") == true })
        provider.unsubscribe(now, "12h", 12, "promotion")
        // After unsubscribe, the same registration is not renewed, and a 20-hour reminder from
        // Date(0) is long past, so neither adds a topic.
        provider.registerLocalNotification(now, "12h", 12, "promotion")
        provider.registerLocalNotification(Date(0), "20h", 20, null)
        // One idle runs the pending main-looper work, and the empty check then reads the list
        // directly.
        ShadowLooper.idleMainLooper()
        assertTrue(topics.isEmpty())
    }
}
