/*
 * Translates text into the device's default language in two steps: on-device ML Kit language
 * identification finds the source language, then a Firebase callable function named translate does
 * the translation. translate checks the target language first. identifyWithRetry re-posts itself
 * on the main looper after identification failures. callFirebaseTranslate reports success even
 * when the function fails, handing back the original text. Every path ends in exactly one call to
 * the callback.
 */
package co.tortano.langmate.data.managers

import android.os.Handler
import android.os.Looper
import co.tortano.langmate.core.Result
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.translate.TranslateLanguage
import java.util.Locale

class TranslateManager: TranslateManagerInterface {

    companion object {
        /**
         * Retries continue while elapsedMs is below this limit, and elapsedMs grows by
         * RETRY_INTERVAL_MS per failure. Identification therefore runs at most 11 times (elapsed
         * 0, 1000, ..., 10000) before the last failure is reported.
         */
        private const val MAX_RETRY_MS = 10_000L
        private const val RETRY_INTERVAL_MS = 1_000L
    }

    private val languageIdentifier = LanguageIdentification.getClient()
    private val handler = Handler(Looper.getMainLooper())

    override fun translate(text: String, callback: (result: Result<String>) -> Unit) {
        // Only the language part of the default locale is used, e.g. "pt" for pt-BR. A code that
        // ML Kit translation does not support ends the call with a failure before any
        // identification starts.
        val targetLang = Locale.getDefault().language
        val targetLangCode = TranslateLanguage.fromLanguageTag(targetLang) ?: run {
            callback(Result.Failure.Unknown(failureReasonData = "Unsupported target language: $targetLang"))
            return
        }
        identifyWithRetry(text, targetLangCode, callback, 0L)
    }

    private fun identifyWithRetry(
        text: String,
        targetLang: String,
        callback: (result: Result<String>) -> Unit,
        elapsedMs: Long
    ) {
        languageIdentifier.identifyLanguage(text)
            .addOnSuccessListener { languageCode ->
                if (languageCode == "und") {
                    callback(Result.Failure.Unknown(failureReasonData = "Could not identify language"))
                    return@addOnSuccessListener
                }
                val sourceLangCode = TranslateLanguage.fromLanguageTag(languageCode) ?: run {
                    callback(Result.Failure.Unknown(failureReasonData = "Unsupported source language: $languageCode"))
                    return@addOnSuccessListener
                }
                // When source and target match, the network call is skipped and the input comes
                // back unchanged.
                if (sourceLangCode == targetLang) {
                    callback(Result.Success(text))
                } else {
                    callFirebaseTranslate(text, sourceLangCode, targetLang, callback)
                }
            }
            .addOnFailureListener { exception ->
                if (elapsedMs < MAX_RETRY_MS) {
                    handler.postDelayed(
                        { identifyWithRetry(text, targetLang, callback, elapsedMs + RETRY_INTERVAL_MS) },
                        RETRY_INTERVAL_MS
                    )
                } else {
                    callback(Result.Failure.Unknown(failureReasonData = exception.message ?: "Language identification failed"))
                }
            }
    }

    private fun callFirebaseTranslate(
        text: String,
        sourceLanguageCode: String,
        targetLanguageCode: String,
        callback: (result: Result<String>) -> Unit
    ) {
        val data = hashMapOf(
            "text" to text,
            "sourceLanguageCode" to sourceLanguageCode,
            "targetLanguageCode" to targetLanguageCode
        )
        Firebase.functions
            .getHttpsCallable("translate")
            .call(data)
            .addOnSuccessListener { result ->
                val translatedText = result?.data as? String ?: text
                callback(Result.Success(translatedText))
            }
            .addOnFailureListener {
                // Fall back to the original text when translation fails
                callback(Result.Success(text))
            }
    }
}
