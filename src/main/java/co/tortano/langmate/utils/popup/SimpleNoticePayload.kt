/*
 * Content for a simple notice: a description string resource, a confirm action, optional button
 * labels and an optional dismiss action.
 */
package co.tortano.langmate.utils.popup

import androidx.annotation.StringRes

data class SimpleNoticePayload(
    @StringRes val descriptionResId: Int, val onConfirm: () -> Unit, val confirmResId: Int? = null, val dismissResId: Int? = null, val onDismiss: (() -> Unit)? = null
)
