/*
 * Hosts OnboardingAboutMeChangeTextFragment in a popup and passes the title, optional description,
 * default text and length bounds through its arguments bundle. Closing only dismisses; saving
 * forwards the text to onTextSaved, if one was given, and then dismisses.
 */
package co.tortano.langmate.utils.popup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import co.tortano.langmate.R
import co.tortano.langmate.myPage.myProfile.changeText.OnboardingAboutMeChangeTextFragment

fun PopupDialog.Companion.onboardingAboutMeChangeText(
    title: String,
    description: String?,
    defaultValue: String,
    minLength: Int,
    maxLength: Int,
    onTextSaved: ((text: String) -> Unit)? = null
) = PopupDialog()
    .apply {
        // set up:

        viewCreatedCallback = { context ->
            // options:

            (customFragmentView.layoutParams as? ConstraintLayout.LayoutParams)
                ?.topMargin = context.resources.getDimensionPixelSize(R.dimen.profile_popup_top_space)

            // fragment:

            val fragment = OnboardingAboutMeChangeTextFragment().apply {
                // A null description is put into the bundle as a null entry.
                arguments = bundleOf(
                    "title" to title,
                    "description" to description,
                    "defaultValue" to defaultValue,
                    "minLength" to minLength,
                    "maxLength" to maxLength
                )
            }

            // callbacks:

            fragment.closePressed = {
                // action:

                dismiss()
            }

            // callbacks:

            fragment.textSaved = { text ->
                // action:

                onTextSaved?.invoke(text)
                dismiss()
            }

            // render:

            customFragment = fragment
        }
    }
