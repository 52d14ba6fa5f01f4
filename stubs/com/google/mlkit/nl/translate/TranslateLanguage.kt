// Stand-in for ML Kit Translation (not served): only TranslateLanguage.fromLanguageTag, over the
// language codes ML Kit translation documents as supported.
package com.google.mlkit.nl.translate

object TranslateLanguage {
    private val supported = (
        "af ar be bg bn ca cs cy da de el en eo es et fa fi fr ga gl gu he hi hr ht hu id is it ja " +
        "ka kn ko lt lv mk mr ms mt nl no pl pt ro ru sk sl sq sv sw ta te th tl tr uk ur vi zh"
    ).split(" ").toSet()

    /** The TranslateLanguage code for a BCP-47 tag, or null when translation does not support it. */
    @JvmStatic
    fun fromLanguageTag(languageTag: String): String? = languageTag.takeIf { it in supported }
}
