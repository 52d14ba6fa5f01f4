// Stand-in for Kotlin Android Extensions' synthetic view properties (the plugin is gone from Kotlin):
// the views of layout/view_popup_new_virtual_trip.xml that a fragment showing it reads, looked up by id.
package kotlinx.android.synthetic.main.view_popup_new_virtual_trip

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.utils.popup.PopupButton

/**
 * Lookups are not cached, and without a fragment view this throws, where the plugin's property
 * returned null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.imageView: ImageView get() = requireView().findViewById(R.id.imageView)
val Fragment.descriptionLabel: TextView get() = requireView().findViewById(R.id.descriptionLabel)
val Fragment.applyButton: PopupButton get() = requireView().findViewById(R.id.applyButton)
val Fragment.cancelButton: PopupButton get() = requireView().findViewById(R.id.cancelButton)
