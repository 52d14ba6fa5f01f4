/*
 * Carries the single required linkToLoad string for the web view fragment and converts it to and
 * from a Bundle or a SavedStateHandle under the key "linkToLoad". The toX methods write the value.
 * The companion's fromX methods read it back and reject a missing or null entry with
 * IllegalArgumentException, so any object they return holds a non-null link.
 */
package co.tortano.langmate.utils.various

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(val linkToLoad: String): NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle().also {
            it.putString("linkToLoad", this.linkToLoad)
        }

        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle().also {
            it.set("linkToLoad", this.linkToLoad) }
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Setting the class loader before reading lets the bundle unparcel its contents with
            // this app's classes.
            bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
            val __linkToLoad : String?
            if (bundle.containsKey("linkToLoad")) {
                __linkToLoad = bundle.getString("linkToLoad")
                if (__linkToLoad == null) {
                    throw IllegalArgumentException("Argument \"linkToLoad\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"linkToLoad\" is missing and does not have an android:defaultValue")
            }
            return WebViewFragmentArgs(__linkToLoad)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                WebViewFragmentArgs {
            val __linkToLoad : String?
            if (savedStateHandle.contains("linkToLoad")) {
                // The value is read as String?, so a key that is present with a null value still
                // throws below.
                __linkToLoad = savedStateHandle["linkToLoad"]
                if (__linkToLoad == null) {
                    throw IllegalArgumentException("Argument \"linkToLoad\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"linkToLoad\" is missing and does not have an android:defaultValue")
            }
            return WebViewFragmentArgs(__linkToLoad)
        }
    }
}
