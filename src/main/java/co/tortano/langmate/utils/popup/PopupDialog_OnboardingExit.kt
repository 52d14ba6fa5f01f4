package co.tortano.langmate.utils.popup

import co.tortano.langmate.R

/**
 * The positive button only closes. The negative one closes, then calls negativeCallback. The
 * colour literals exceed Int range, so Kotlin types them Long. toInt() keeps the ARGB bits with
 * full 0xFF alpha.
 */
fun PopupDialog.Companion.onboardingExitDialog(
    negativeCallback: () -> Unit
) = PopupDialog()
    .apply {
        // set up:

        viewCreatedCallback = { context ->
            // set up:

            setTitleText(context.getString(R.string.onboarding_page1_exit_title))
            setTitleTextColor(0xFF323D4F.toInt())
            setDescriptionText(context.getString(R.string.onboarding_page1_exit_description))
            setDescriptionColor(0xFF5B6472.toInt())
            setImagePreTitle(R.drawable.ic_popup_exclamation_mark)
            setTitleTextMarginHorizontal(0)

            addButton(PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.onboarding_page1_exit_button_positive),
                buttonsRoot, onPress = {
                    // action:

                    dismiss()
                }
            ))

            addButton(PopupButton(context, PopupButton.Style.Negative, context.getString(R.string.onboarding_page1_exit_button_negative),
                buttonsRoot, onPress = {
                    // action:

                    dismiss()
                    negativeCallback()
                }
            ))
        }
    }
