/*
 * Builds, sends and decodes push notifications, and manages time-slot topic subscriptions.
 * notification() turns an incoming message bundle into a Notification by loading the sender
 * through usersProvider. send() posts a JSON message over HTTP with a bearer token that only
 * observeFCMData() fills in from a Firestore document, so that observer must be running before
 * send can deliver anything. registerLocalNotification and unsubscribe derive a topic name and a
 * per-key state kept in default shared preferences. They change a topic subscription only when
 * that stored state and the time window call for it.
 */
package co.tortano.langmate.data.providers

import android.os.Bundle

import androidx.preference.PreferenceManager

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.LocalNotificationState
import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.utils.extensions.whileLet

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.messaging.FirebaseMessaging

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

import org.json.JSONObject

class NotificationsProvider(
    private val usersProvider: UsersProviderInterface
) : NotificationsProviderInterface {

    /**
     * Runs the blocking HTTP work of send on Dispatchers.Default instead of the caller's context;
     * nothing in this class cancels its Job.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    /**
     * Written by the snapshot listener in observeFCMData and read by send; null until the first
     * snapshot arrives, or whenever the document has no String accessToken.
     */
    private var fcmToken: String? = null

    /**
     * The name is lowercased before matching, so "NewMsg" and "newmsg" both map to Message; a
     * missing name or senderId gives DataInconsistency.
     */
    override suspend fun notification(bundle: Bundle): Result<Notification> {
        val notificationName = bundle.getString("notifiName")?.lowercase()
            ?: return Result.Failure.DataInconsistency()

        val senderId = bundle.getString("senderId") ?: return Result.Failure.DataInconsistency()

        // Any failure from loading the sender is rebuilt as the same failure kind, with its
        // payload, so the caller sees why the lookup failed; the when is exhaustive, so a new
        // Failure subtype needs a branch here.
        val sender = when (val result = usersProvider.user(senderId)) {
            is Result.Success -> result.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }

        // Only newmatch, newmsg and newlike are known; any other name ends as DataInconsistency.
        val notification = when (notificationName) {
            "newmatch" -> Notification.NewMatch(sender = sender, receiver = sender)
            "newmsg" -> Notification.Message(sender = sender, receiver = sender)
            "newlike" -> Notification.NewLike(sender = sender, receiver = sender)
            else -> return Result.Failure.DataInconsistency()
        }

        return Result.Success(notification)
    }

    override suspend fun send(notification: Notification): Result<Unit> {
        // Without a token there is nothing to authorise the request, so sending is skipped and
        // reported as success rather than failure.
        val fcmToken = this.fcmToken ?: return Result.Success(Unit)

        // Each kind checks the receiver's own setting for that kind; a disabled setting also
        // returns success, so callers cannot tell it apart from a sent message.
        when (notification) {
            is Notification.Message -> {
                if (!notification.receiver.isMessagesNotificationEnabled) {
                    return Result.Success(Unit)
                }
            }
            is Notification.NewLike -> {
                if (!notification.receiver.isLikesNotificationEnabled) {
                    return Result.Success(Unit)
                }
            }
            is Notification.NewMatch -> {
                if (!notification.receiver.isMatchesNotificationEnabled) {
                    return Result.Success(Unit)
                }
            }
        }

        // async followed at once by await makes the caller suspend until the request finishes;
        // exceptions thrown inside are caught below and turned into a Result.
        return scope.async<Result<Unit>> {
            try {
                // When sendUrl is set it overrides the address from string resources.
                val url = URL(sendUrl ?: MainApplication.context.getString(R.string.link_firestore_cloud_messaging))
                val firConnection = url.openConnection() as? HttpURLConnection
                firConnection?.setRequestProperty("Authorization", "Bearer $fcmToken")
                firConnection?.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                firConnection?.requestMethod = "POST"
                firConnection?.doOutput = true
                firConnection?.connect()

                // Sends localisation keys plus optional args, not final text, so the receiving
                // device builds the title and body from its own resources.
                val notiDataObj = JSONObject()
                    .also {
                        it.put("sound", "default")
                        it.put("click_action", "MainActivity")
                        it.put("title_loc_key", notification.title)
                        notification.titleArgs?.let { args ->
                            it.put("title_loc_args", args)
                        }
                        it.put("body_loc_key", notification.body)
                        notification.bodyArgs?.let { args ->
                            it.put("body_loc_args", args)
                        }
                    }

                val androidObj = JSONObject()
                    .also {
                        it.put("notification", notiDataObj)
                    }

                // The APNs alert repeats the same keys and args under hyphenated names.
                val alertObj = JSONObject()
                    .also {
                        it.put("loc-key", notification.body)
                        notification.bodyArgs?.let { args ->
                            it.put("loc-args", args)
                        }
                        it.put("title-loc-key", notification.title)
                        notification.titleArgs?.let { args ->
                            it.put("title-loc-args", args)
                        }
                    }

                val apsObj = JSONObject()
                    .also {
                        it.put("senderId", notification.sender.id)
                        it.put("sound", "default")
                        it.put("click_action", "MainActivity")
                        it.put("notifiName", notification.name)
                        it.put("alert", alertObj)
                    }

                val payloadObj = JSONObject()
                    .also {
                        it.put("aps", apsObj)
                    }

                val apnsObj = JSONObject()
                    .also {
                        it.put("payload", payloadObj)
                    }

                // Carries exactly the two keys that notification() reads back from a bundle on the
                // receiving side: senderId and notifiName.
                val dataObj = JSONObject()
                    .also {
                        it.put("senderId", notification.sender.id)
                        it.put("notifiName", notification.name)
                    }

                val root = JSONObject()
                    .also {
                        // A receiver without a notificationToken makes the async block return
                        // DataInconsistency after the connection is opened but before any body is
                        // written.
                        val messageObj = JSONObject()
                            .also { messageObj ->
                                messageObj.put("token", notification.receiver.notificationToken ?: return@async Result.Failure.DataInconsistency())
                                messageObj.put("data", dataObj)
                                messageObj.put("android", androidObj)
                                messageObj.put("apns", apnsObj)
                            }
                        it.put("message", messageObj)
                    }

                // The body is the UTF-8 bytes of the JSON, matching the charset named in the
                // Content-Type header.
                val os = DataOutputStream(firConnection?.outputStream)

                os.write(root.toString().toByteArray(Charset.forName("UTF-8")))
                os.flush()
                os.close()

                val stream = BufferedInputStream(firConnection?.inputStream)
                val reader = BufferedReader(InputStreamReader(stream))
                val response = StringBuilder()

                // whileLet gets each line from getValue and passes it to callback, which appends
                // it; lines are joined with no separator.
                whileLet(
                    getValue = { reader.readLine() },
                    callback = { response.append(it) }
                )

                // Only a "success" field holding the Int 1 counts as sent. A missing field makes
                // get throw, which lands in the catch, and a non-Int value becomes null and gives
                // Unknown.
                val successCount = JSONObject(response.toString()).get("success") as? Int

                return@async when (successCount) {
                    1 -> Result.Success(Unit)
                    else -> Result.Failure.Unknown()
                }
            }
            catch (err: Exception) {
                Result.Failure(err)
            }
        }.await()
    }

    /**
     * Saves the enum constant's name under "<prefixKey>_notification"; apply writes it
     * asynchronously.
     */
    private fun updateLocalNotificationState(prefixKey: String, state: LocalNotificationState) {
        val pref = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        pref.edit()
            .putString("${prefixKey}_notification", state.name)
            .apply()
    }

    /**
     * A missing entry reads as NotSubscribe; valueOf throws if the stored text is not a constant
     * name.
     */
    private fun getLocalNotificationState(prefixKey: String): LocalNotificationState {
        val pref = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val stateStr = pref.getString("${prefixKey}_notification", "NotSubscribe")
        return LocalNotificationState.valueOf(stateStr ?: "NotSubscribe")
    }

    /**
     * Returns the prefixed key, its stored state, and the topic name for the slot hour hours after
     * startDate. Example: startDate 10:07, hour 3, key "k", prefix "p" gives 13:07, rounded to
     * 13:05, key "p-k", and a topic ending in "-13-5". The format has no zero padding, and it is
     * rendered in UTC.
     */
    private fun getKey(startDate: Date, key: String, hour: Int, prefix: String?): Triple<String, LocalNotificationState, String> {
        var notiDate = Calendar.getInstance()
        notiDate.timeInMillis = startDate.time + hour * 3600 * 1000
        // Round the minutes down to a multiple of five
        val minutes = notiDate.get(Calendar.MINUTE)
        notiDate.set(Calendar.MINUTE, (minutes / 5) * 5)

        val key = when {
            prefix != null -> "$prefix-$key"
            else -> key
        }

        val state = getLocalNotificationState(key)

        val formatter = SimpleDateFormat("yyyy-M-d-H-m", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone ("UTC")
        val timestamp = "v2-$key-${formatter.format(notiDate.time)}"
        return Triple(key, state, timestamp)
    }

    override fun registerLocalNotification(startDate: Date, key: String, hour: Int, prefix: String?) {
        // True while fewer than hour hours have passed since startDate.
        val validServicePeriod = (System.currentTimeMillis() - startDate.time) < (3600_000 * hour)
        val (key, notificationState, timestamp) = getKey(startDate, key, hour, prefix)

        // Subscribes only from NotSubscribe, so a key that has reached Unsubscribed is never
        // subscribed again here. State changes only in the success listeners, so a failed call
        // leaves the state as it was and the next call tries again.
        if (notificationState == LocalNotificationState.NotSubscribe && validServicePeriod) {
            FirebaseMessaging.getInstance().subscribeToTopic(timestamp).addOnSuccessListener {
                updateLocalNotificationState(key, LocalNotificationState.Subscribed)
            }
        }
        else if (notificationState == LocalNotificationState.Subscribed && !validServicePeriod) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(timestamp).addOnSuccessListener {
                updateLocalNotificationState(key, LocalNotificationState.Unsubscribed)
            }
        }
    }

    override fun unsubscribe(startDate: Date, key: String, hour: Int, prefix: String?) {
        val (key, notificationState, timestamp) = getKey(startDate, key, hour, prefix)

        // Unlike registerLocalNotification, the stored state becomes Unsubscribed right away,
        // whether or not the topic call succeeds.
        if (notificationState == LocalNotificationState.Subscribed) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(timestamp).addOnSuccessListener { }
        }
        updateLocalNotificationState(key, LocalNotificationState.Unsubscribed)
    }

    /**
     * With MetadataChanges.INCLUDE, metadata-only changes also rerun the callback, and a snapshot
     * error leaves snapshot null, which sets the token to null. The returned function removes the
     * listener and stops token updates.
     */
    override fun observeFCMData(): () -> Unit {
        val reference = fcmReference()

        val snapshotListener: ListenerRegistration = reference.addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
            fcmToken = snapshot?.data?.get("accessToken") as? String
        }

        return {
            snapshotListener.remove()
        }
    }

    /**
     * sendUrl is shared by every instance, and fcmReference names the settings/fcmv2 document
     * whose accessToken field feeds fcmToken.
     */
    companion object {
        /** FCM's send address; null uses link_firestore_cloud_messaging. */
        var sendUrl: String? = null

        fun fcmReference(): DocumentReference {
            return FirebaseFirestore.getInstance().collection("settings").document("fcmv2")
        }
    }
}
