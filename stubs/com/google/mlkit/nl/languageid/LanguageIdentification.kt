// Stand-in for ML Kit's language identification (play-services-mlkit-language-id needs Google Play
// services): Optimaize's language detector names the language, "und" below ML Kit's default
// confidence threshold (0.5).
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader
import com.optimaize.langdetect.text.CommonTextObjectFactories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import java.io.Closeable

object LanguageIdentification {
    internal val detector by lazy {
        LanguageDetectorBuilder.create(NgramExtractors.standard())
            .withProfiles(LanguageProfileReader().readAllBuiltIn()).minimalConfidence(0.5).build()
    }

    @JvmStatic
    fun getClient() = LanguageIdentifier()
}

class LanguageIdentifier internal constructor() : Closeable {
    /** The BCP-47 language code of [text], found off the main thread. */
    fun identifyLanguage(text: String): Task<String> = Tasks.call(Dispatchers.Default.asExecutor()) {
        val found = LanguageIdentification.detector.detect(CommonTextObjectFactories.forDetectingShortCleanText().forText(text))
        if (found.isPresent) found.get().language else "und"
    }

    /**
     * Nothing is released here, since the detector is shared for the whole process, unlike ML
     * Kit's client, which frees its model.
     */
    override fun close() {}
}
