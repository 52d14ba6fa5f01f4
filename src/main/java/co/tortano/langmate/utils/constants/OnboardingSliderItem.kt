/*
 * Holds one onboarding slide's text and video name, plus a looping MediaPlayer for that slide.
 */
package co.tortano.langmate.utils.constants

import android.media.MediaPlayer

/**
 * Because mp is a constructor property, equals and hashCode include it, and copy reuses the same
 * player instead of creating one.
 */
data class OnboardingSliderItem(
    val video: String,
    val title: String,
    val description: String,
    val subDescription: String? = null,
    val mp: MediaPlayer = MediaPlayer().apply {
       isLooping = true
    }
)
