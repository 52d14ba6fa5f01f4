package co.tortano.langmate.utils.extensions

import android.content.Context
import androidx.preference.PreferenceManager

private const val PREF_KEYBOARD_HEIGHT_PX = "pref_keyboard_height_px"

/**
 * Obtiene la última altura del teclado guardada en SharedPreferences.
 * Devuelve 0 si no hay valor guardado.
 */
fun Context.getStoredKeyboardHeight(): Int {
    val sp = PreferenceManager.getDefaultSharedPreferences(this)
    // 0 means no height has been stored yet.
    return sp.getInt(PREF_KEYBOARD_HEIGHT_PX, 0)
}

/**
 * Guarda la altura del teclado en SharedPreferences (en píxeles).
 * Solo guarda si el valor es positivo y distinto al guardado actualmente.
 */
fun Context.saveKeyboardHeight(px: Int) {
    // Zero or negative heights are ignored, so a hidden keyboard never overwrites the last known
    // height.
    if (px <= 0) return
    val sp = PreferenceManager.getDefaultSharedPreferences(this)
    val current = sp.getInt(PREF_KEYBOARD_HEIGHT_PX, 0)
    // The write is skipped when the stored value is unchanged.
    if (current != px) {
        sp.edit().putInt(PREF_KEYBOARD_HEIGHT_PX, px).apply()
    }
}
