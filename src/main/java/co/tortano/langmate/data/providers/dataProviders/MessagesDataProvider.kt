/*
 * Reads and writes chat messages in Firestore, under each chat's "messages" subcollection, plus a
 * top-level "manageChatFiles" collection that records the file URLs of messages. Companion
 * functions build document references and date-bounded queries. Instance methods pass these to
 * DataProvider helpers for one-shot reads and writes, or attach snapshot listeners and return a
 * closure that removes the listener. The two methods that map results rebuild each DataProvider
 * failure as a new Result of the same kind, with the same payload.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result

import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query

import java.util.Date

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// A Firestore document's fields as this provider reads and writes them.
typealias DataHashMap = Map<String, Any?>

/**
 * Every path starts from ChatsDataProvider.chatReference, so messages always live under their
 * chat's document.
 */
class MessagesDataProvider : MessagesDataProviderInterface {
    companion object {
        fun messageReference(
            chatId: String,
            messageId: String
        ): DocumentReference {
            return ChatsDataProvider.chatReference(chatId).collection("messages").document(messageId)
        }

        /**
         * Matches only messages strictly before date, newest first, so a limit of 20 yields the 20
         * messages just before date; this pages backward through history.
         */
        fun messagesOlderThanQueryReference(
            chatId: String,
            date: Date,
            limitCount: Int? = null
        ): Query {
            val timestamp = Timestamp(date)
            val query = messagesCollectionReference(chatId).whereLessThan(
                "date",
                timestamp
            ).orderBy("date", Query.Direction.DESCENDING)

            // A null limitCount leaves the query unbounded over the whole earlier range.
            return if (limitCount != null) query.limit(limitCount.toLong()) ?: query else query
        }

        /**
         * Matches only messages strictly after date in ascending order, so a limit keeps the
         * earliest ones after date rather than the latest.
         */
        fun messagesNewerThanQueryReference(
            chatId: String,
            date: Date,
            limitCount: Int? = null
        ): Query {
            val timestamp = Timestamp(date)
            val query = messagesCollectionReference(chatId).whereGreaterThan(
                "date",
                timestamp
            ).orderBy("date")

            return if (limitCount != null) query.limit(limitCount.toLong()) ?: query else query
        }

        fun messagesCollectionReference(chatId: String): CollectionReference =
            ChatsDataProvider.chatReference(chatId).collection("messages")

        fun manageChatFilesReference(
            chatId: String,
            messageId: String
        ): DocumentReference {
            // The document id is chatId immediately followed by messageId with no separator, e.g.
            // "c1" and "m9" give "c1m9".
            return FirebaseFirestore.getInstance().collection("manageChatFiles")
                .document(chatId + messageId)
        }
    }

    override fun observeMessageReaction(
        chatId: String,
        messageId: String,
        callback: (reaction: String) -> Unit
    ): () -> Unit {
        // INCLUDE also fires the listener on metadata-only changes, so the callback can receive
        // the same reaction more than once.
        val listenerRegistration = messageReference(chatId, messageId).addSnapshotListener(
            MetadataChanges.INCLUDE
        ) { snapShot, _ ->
            if (snapShot == null || !snapShot.exists()) return@addSnapshotListener

            // A missing or non-string reaction is ignored, so clearing a reaction never reaches
            // the callback.
            val reaction = snapShot.data?.get("reaction") as? String ?: return@addSnapshotListener
            callback(reaction)
        }

        // Callers must invoke the returned closure to stop listening.
        return { listenerRegistration.remove() }
    }

    override suspend fun sendReaction(chatId: String, messageId: String, icon: String): Result<Unit> {
        val reference = messageReference(chatId, messageId)
        val data = mapOf("reaction" to icon)

        return DataProvider.send(reference, data)
    }

    override suspend fun removeRemoteMessagesData(
        chatId: String,
        messageIds: List<String>
    ): Result<Unit> = coroutineScope {
        // All deletions are launched at once; coroutineScope does not return until every child has
        // finished.
        val deferredResults = messageIds.map { messageId ->
            async { removeRemoteMessage(chatId, messageId) }
        }

        deferredResults.awaitAll()
        // The per-message Results are discarded, so this reports success even when a delete fails,
        // and also for an empty list.
        return@coroutineScope Result.Success(Unit)
    }

    private suspend fun removeRemoteMessage(chatId: String, messageId: String): Result<Unit> {
        // The file record is deleted first and its result is ignored; only the message deletion
        // decides the returned value.
        manageChatFilesReference(chatId, messageId).let {
            DataProvider.delete(it)
        }

        val messageReference = messageReference(chatId, messageId)

        return DataProvider.delete(messageReference)
    }

    override fun observeMessagesNewerThanDate(
        chatId: String,
        date: Date,
        callback: (result: Result<List<DataHashMap>>) -> Unit
    ): () -> Unit {
        // No limit is passed, so the listener covers every message after date.
        val listenerRegistration = messagesNewerThanQueryReference(chatId, date).addSnapshotListener(
            MetadataChanges.INCLUDE
        ) { snapShot, _ ->
            if (snapShot?.documentChanges?.isEmpty() == true) return@addSnapshotListener

            // Only ADDED changes pass; edits and removals are dropped. Firestore reports every
            // matching document as ADDED in the first snapshot, so the first callback carries all
            // messages already after date.
            val successData =
                snapShot?.documentChanges?.filter { it.type == DocumentChange.Type.ADDED }
                    ?.map {
                        val data = it.document.data.toMutableMap()
                        // The document id is stored under "msgId" before conversion, giving the
                        // same key that messagesDataOlderThanDate produces.
                        data["msgId"] = it.document.id

                        DataProvider.convertToNormalData(data)
                    }
            // A null snapshot or a batch with no additions produces no callback, and the
            // listener's error is never forwarded.
            if (!successData.isNullOrEmpty()) callback(Result.Success(successData))
        }

        return { listenerRegistration.remove() }
    }

    override suspend fun messagesDataOlderThanDate(
        chatId: String,
        date: Date,
        limitCount: Int
    ): Result<List<DataHashMap>> {
        val query = messagesOlderThanQueryReference(chatId, date, limitCount)
        val dataListResult = DataProvider.dataList(query, true)

        // This when is an expression, so any new Failure subtype needs a branch here and in
        // sendMessageData.
        return when (dataListResult) {
            is Result.Success -> Result.Success(
                dataListResult.valueData.mapNotNull { data ->
                    val messageData = data.toMutableMap()
                    // The id comes from the "id" key of each map that DataProvider.dataList
                    // returns, not from a document object.
                    val messageId = data["id"] as? String

                    // messages without an id are skipped
                    messageId?.let { currentMessageId ->
                        messageData.apply { put("msgId", currentMessageId) }
                    }
                }
            )
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(dataListResult.userId)
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(dataListResult.intent)
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(dataListResult.word)
            is Result.Failure.Unknown -> Result.Failure.Unknown(dataListResult.failureReasonData)
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(dataListResult.user)
        }
    }

    override suspend fun sendMessageData(chatId: String, data: Map<String, Any?>): Result<Unit> {
        val reference = messagesCollectionReference(chatId)

        // Creates a new document with a generated id; that id keys the file record below.
        val messageIdResult = DataProvider.add(reference, data)
        // Messages without a "fileURL" entry return early, so no file record is written for them.
        val sendFileResult = messageIdResult.successSuspend { messageId ->
            val fileUrl = data["fileURL"] ?: return@successSuspend

            manageChatFilesReference(chatId, messageId).let {
                DataProvider.send(
                    it, mapOf(
                        "date" to FieldValue.serverTimestamp(),
                        "fileURL" to fileUrl
                    )
                )
            }
        }

        // A failure from either the message add or the file record write is rebuilt here; success
        // is reduced to Unit.
        return when (sendFileResult) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(sendFileResult.userId)
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(sendFileResult.intent)
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(sendFileResult.word)
            is Result.Failure.Unknown -> Result.Failure.Unknown(sendFileResult.failureReasonData)
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(sendFileResult.user)
        }
    }
}
