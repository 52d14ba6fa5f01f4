/*
 * Opens OnboardingIntroFragment in a popup whose status bar color is derived from the tab type. It
 * passes the tab as its ordinal and dismisses when the fragment reports close.
 */
package co.tortano.langmate.utils.popup

import androidx.core.os.bundleOf
import co.tortano.langmate.utils.constants.generateOnboardingColorByType
import co.tortano.langmate.utils.popup.onboarding.OnboardingIntroFragment
import co.tortano.langmate.utils.views.TabView

fun PopupDialog.Companion.openOnboarding(
    tabType: TabView.Type
) = PopupDialog(
    statusBarColor = generateOnboardingColorByType(tabType)
)
    .apply {
        // set up:

        viewCreatedCallback = {
            // fragment:

            val fragment = OnboardingIntroFragment().apply {
                // The ordinal depends on the enum order in TabView.Type, so reordering that enum
                // changes the value passed.
                arguments = bundleOf("tabType" to tabType.ordinal)
            }

            customFragment = fragment

            // callbacks:

            (customFragment as? OnboardingIntroFragment)?.closePressed = {
                // action:

                dismiss()
            }
        }
    }
