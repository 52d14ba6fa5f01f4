// Stand-in for Kotlin Android Extensions' synthetic view properties (the plugin is gone from Kotlin):
// the views of layout/fragment_become_plus.xml that BecomePlusFragment reads from its root view, looked up by id.
package kotlinx.android.synthetic.main.fragment_become_plus.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import co.tortano.langmate.R

val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val View.titleText: TextView get() = findViewById(R.id.titleText)
val View.termsAndConditionTextView: TextView get() = findViewById(R.id.termsAndConditionTextView)
val View.continueButton: Button get() = findViewById(R.id.continueButton)
