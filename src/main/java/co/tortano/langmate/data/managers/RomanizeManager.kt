/*
 * Romanizes text in two asynchronous steps. First ML Kit language identification detects the
 * source language, then the Firebase callable function "romanize" is called with the text and the
 * TranslateLanguage code. Identification failures are retried on a main-thread handler until a
 * time budget runs out. An unknown or unsupported language ends in a failure. A failing or
 * non-string romanization call still reports success with the original text.
 */
package co.tortano.langmate.data.managers

import android.os.Handler
import android.os.Looper

import co.tortano.langmate.core.Result

import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.translate.TranslateLanguage

class RomanizeManager : RomanizeManagerInterface {

    companion object {
        /**
         * Retries use elapsed values 0, 1000, …, 10000, so there are up to 11 identification
         * attempts before the failure is reported.
         */
        private const val RETRY_INTERVAL_MS = 1_000L
        private const val MAX_RETRY_MS = 10_000L
    }

    private val languageIdentifier = LanguageIdentification.getClient()
    private val handler = Handler(Looper.getMainLooper())

    override fun romanize(text: String, callback: (Result<String>) -> Unit) {
        // Starts the retry budget at zero elapsed milliseconds.
        identifyWithRetry(text, callback, elapsedMs = 0)
    }

    // Retries language identification every RETRY_INTERVAL_MS until MAX_RETRY_MS has passed.
    private fun identifyWithRetry(
        text: String,
        callback: (Result<String>) -> Unit,
        elapsedMs: Long
    ) {
        languageIdentifier
            .identifyLanguage(text)
            .addOnSuccessListener { languageCode ->
                if (languageCode == "und") {
                    callback(Result.Failure.Unknown("Could not identify language"))
                    return@addOnSuccessListener
                }

                // Returns null for tags that ML Kit translation does not support.
                val sourceLanguageCode = TranslateLanguage.fromLanguageTag(languageCode)
                if (sourceLanguageCode == null) {
                    callback(Result.Failure.Unknown("Unsupported source language: $languageCode"))
                    return@addOnSuccessListener
                }

                callFirebaseRomanize(text, sourceLanguageCode, callback)
            }
            .addOnFailureListener { exception ->
                if (elapsedMs < MAX_RETRY_MS) {
                    handler.postDelayed(
                        { identifyWithRetry(text, callback, elapsedMs + RETRY_INTERVAL_MS) },
                        RETRY_INTERVAL_MS
                    )
                } else {
                    callback(
                        Result.Failure.Unknown(
                            exception.message ?: "Language identification failed"
                        )
                    )
                }
            }
    }

    // Falls back to the original text when the function fails or returns no string.
    private fun callFirebaseRomanize(
        text: String,
        sourceLanguageCode: String,
        callback: (Result<String>) -> Unit
    ) {
        Firebase.functions
            .getHttpsCallable("romanize")
            .call(hashMapOf("text" to text, "sourceLanguageCode" to sourceLanguageCode))
            .addOnSuccessListener { result ->
                callback(Result.Success((result?.data as? String) ?: text))
            }
            .addOnFailureListener {
                callback(Result.Success(text))
            }
    }
}
