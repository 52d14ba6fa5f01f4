/*
 * Screens outgoing chat text and images before they are sent. Text is matched against a spam word
 * list as written, then against a bad word list after lowercasing, and the first failing check
 * decides the result. A passing message feeds a repeat counter that reports to the data provider
 * once the same text is sent again and again, while a spam hit starts a background lookup in a
 * to-review list. Each word list is loaded once from the data provider, turned into a regex, and
 * cached in a field guarded by its own mutex. Images fail if the NSFW classifier flags them or if
 * ML Kit finds a 2D code in them.
 */
package co.tortano.langmate.data.managers

import android.net.Uri
import android.provider.MediaStore
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.zwy.opennsfw.core.Classifier
import java.net.URI
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CensorManager(private val dataProvider: DataProviderInterface): CensorManagerInterface {

    /**
     * Reporting coroutines run here instead of in the caller's scope, so they keep running after
     * the check has returned its result.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    /**
     * Matches any of the words as a whole word. An empty list matches nothing; joined as is it
     * would give \b(?:)\b, which matches every text.
     */
    private fun wordsRegex(words: List<String>): Regex {
        val alternatives = words.filter { it.isNotEmpty() }.joinToString(separator = "|")
        // The pattern (?!) can never match, so an empty list rejects no text. For ["foo", "bar"]
        // the result is \b(?:foo|bar)\b, which matches "a foo" but not "food".
        return if (alternatives.isEmpty()) Regex("(?!)") else Regex("\\b(?:$alternatives)\\b")
    }

    private var badWordsRegex: Regex? = null
    private val badWordsMutex = Mutex()
    private suspend fun getBadWordsRegex(): Result<Regex> {

        // The cached regex is returned without taking the lock. Only a successful load is stored,
        // so a failed load is tried again on the next call.
        this.badWordsRegex?.let{ return Result.Success(it) }

        return this.badWordsMutex.withLock {
            return@withLock dataProvider.badWordsData().mapResultSuspend { data ->
                data.mapNotNull { it["text"] as? String }
                    .map { it.toLowerCase(Locale.ROOT)}
                    .let { Result.Success(wordsRegex(it)) }
            }.success { this.badWordsRegex = it; Result.Success(it) }.failure { Result.Failure.Unknown<Regex>() }
        }

    }

    private var spamWordsRegex: Regex? = null
    private val spamWordsMutex = Mutex()
    private suspend fun getSpamWordsRegex(): Result<Regex> {

        this.spamWordsRegex?.let{ return Result.Success(it) }

        return this.spamWordsMutex.withLock {
            // Spam words are not lowercased here, and checkSpamBadWord matches them against the
            // raw text, so this list is case-sensitive.
            return@withLock dataProvider.spamWordsData().mapResultSuspend { data ->
                data.mapNotNull { it["text"] as? String }
                    .let { Result.Success(wordsRegex(it)) }
            }.success { this.spamWordsRegex = it; Result.Success(it) }.failure { Result.Failure.Unknown<Regex>() }
        }

    }

    private var toReviewWordsRegex: Regex? = null
    private val toReviewWordsMutex = Mutex()
    private suspend fun getToReviewWordsRegex(): Result<Regex> {

        this.toReviewWordsRegex?.let{ return Result.Success(it) }

        return this.toReviewWordsMutex.withLock {
            return@withLock dataProvider.toReviewWordsData().mapResultSuspend { data ->
                data.mapNotNull { it["text"] as? String }
                    .let { Result.Success(wordsRegex(it)) }
            }.success { this.toReviewWordsRegex = it; Result.Success(it) }.failure { Result.Failure.Unknown<Regex>() }
        }
    }

    /**
     * A missing user is ignored. Only the first match is reported, as a map from that word to the
     * full message.
     */
    private fun checkToReviewWord(text: String, userId: String?) {

        if (userId == null) return

        this.scope.launch {

            this@CensorManager.getToReviewWordsRegex().successSuspend { regex ->

                regex.find(text)?.value?.let { word ->

                    mapOf(
                        "userId" to userId,
                        "isReviewed" to false,
                        "usedSpamWord" to true,
                        "os" to "Android",
                        "words" to mapOf(word to text),
                        "time" to DataField.ServerDate,
                        "numberOfRetries" to DataField.Increment
                    ).let { data -> this@CensorManager.dataProvider.sendSentSpamWordData(data, userId)  }

                }

            }

        }

    }

    private var lastSentText: String? = null
    /**
     * Counts consecutive repeats of lastSentText, kept across calls. If "ok" is sent eleven times,
     * the first send only stores the text, and the eleventh brings the count to 10, which sends a
     * report. Every repeat after that sends another report, because the count stays at 10 or more.
     */
    private var repeatedTextCount = 0
    private fun checkKeepSendingSameText(text: String, userId: String?) {

        // With no user, neither the counter nor lastSentText changes.
        if (userId == null) { return }

        val trimmedText = text.trim().toLowerCase(Locale.ROOT)
        // Texts are compared after trimming and lowercasing, so " OK" and "ok" count as the same.
        // Greetings in PERMITTED_WORDS_LIST reset the count.
        if (trimmedText == this.lastSentText && !PERMITTED_WORDS_LIST.contains(trimmedText)) {
            this.repeatedTextCount += 1
            if (this.repeatedTextCount >= 10) {

                mapOf(
                    "userId" to userId,
                    "isReviewed" to false,
                    "sendSameText" to true,
                    "os" to "Android",
                    "latestTextSentManyTimes" to text,
                    "time" to DataField.ServerDate,
                    "numberOfRetries" to DataField.Increment
                ).let { data ->
                    this.scope.launch { this@CensorManager.dataProvider.sendKeepSendSameTextData(data, userId) }
                }

            }
        } else { this.repeatedTextCount = 0 }
        this.lastSentText = trimmedText
    }

    override suspend fun checkSpamBadWord(text: String, userId: String?): Result<Unit> {

        // The spam check runs first, and the bad-word check is chained after it on the lowercased
        // text.
        return this.getSpamWordsRegex().mapResultSuspend { regex ->
            if(regex.containsMatchIn(text)) return@mapResultSuspend Result.Failure.SpamWord(text)
            else return@mapResultSuspend Result.Success(Unit)
        }.mapResultSuspend {
            return@mapResultSuspend this.getBadWordsRegex().mapResultSuspend { regex ->
                if (regex.containsMatchIn(text.toLowerCase(Locale.ROOT))) return@mapResultSuspend Result.Failure.BadWord()
                else return@mapResultSuspend Result.Success(Unit)
            }
        }.successSuspend {
            this.checkKeepSendingSameText(text, userId)
        }.failure {
            // Only a spam failure triggers the to-review lookup. A bad-word failure does not
            // trigger it, and neither does a failure to load a list.
            if (it is Result.Failure.SpamWord) { this.checkToReviewWord(text, userId) }
        }

    }

    override suspend fun checkBadImage(imageUri: URI): Result<Unit> = suspendCoroutine{ cont ->

        val uri = Uri.parse(imageUri.toString())
        // The bitmap is decoded and classified on the calling thread, before anything asynchronous
        // starts.
        val bitmap = MediaStore.Images.Media.getBitmap(MainApplication.context.contentResolver, uri)
        val classifier = Classifier.Build().context(MainApplication.context).build()
        val result = classifier.run(bitmap!!)

        // An image fails if its nsfw score is above 0.5 or its sfw score is below 0.5.
        if (result.nsfw > 0.5 || result.sfw < 0.5) {
            return@suspendCoroutine cont.resume(Result.Failure.BadImage())
        }

        // Images containing any of these codes are rejected
        val options = BarcodeScannerOptions.Builder().setBarcodeFormats(
            Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC, Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_PDF417
        ).build()
        val image = InputImage.fromBitmap(bitmap, 0)
        val scanner = BarcodeScanning.getClient(options)
        // The scan is asynchronous, and its listeners resume the suspended call. Any detected code
        // rejects the image, while a scanner error lets it pass.
        scanner.process(image)
            .addOnSuccessListener { barcodes ->

                if (barcodes.isEmpty()) { return@addOnSuccessListener cont.resume(Result.Success(Unit)) }

                cont.resume(Result.Failure.BadImage())

            }.addOnFailureListener {

                cont.resume(Result.Success(Unit))

            }

    }

    companion object {
        /**
         * Entries must equal the trimmed, lowercased message exactly, so "hello!" is not exempt.
         */
        private val PERMITTED_WORDS_LIST = listOf(
            "hello", "hi", "how are you", "konnichiha", "hey", "hi there", "hello there"
        )
    }
}
