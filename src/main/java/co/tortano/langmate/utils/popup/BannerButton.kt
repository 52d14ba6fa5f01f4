/*
 * Parcelable text and two colour ints for a banner button, so it can travel in a Bundle.
 */
package co.tortano.langmate.utils.popup

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BannerButton(
    val textColor: Int,
    val bgColor: Int,
    val text: String
): Parcelable
