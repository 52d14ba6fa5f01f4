/*
 * Builds an onboarding exit confirmation with a warning icon, title, description and two buttons.
 * The positive button only dismisses, while the negative one dismisses and then runs
 * negativeCallback.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.R

fun PopupDialog.Companion.onboardingExitDialog(
    negativeCallback: () -> Unit
) = PopupDialog()
    .apply {
        // set up:

        viewCreatedCallback = { context ->
            // set up:

            titleText = context.getString(R.string.onboarding_page1_exit_title)
            titleTextColor = 0xFF323D4F.toInt()
            descriptionText = context.getString(R.string.onboarding_page1_exit_description)
            descriptionColor = 0xFF5B6472.toInt()
            imagePreTitle = R.drawable.ic_popup_exclamation_mark
            titleTextMarginHorizontal = 0

            addButton(PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.onboarding_page1_exit_button_positive),
                buttonsRoot, pressedCallback = {
                    // action:

                    dismiss()
                }
            ))

            addButton(PopupButton(context, PopupButton.Style.Negative, context.getString(R.string.onboarding_page1_exit_button_negative),
                buttonsRoot, pressedCallback = {
                    // action:

                    dismiss()
                    negativeCallback()
                }
            ))
        }
    }
