/*
 * Builds a no-ads popup from ViewPopupNoAdsBinding, using a CurrentUserSupervisorInterface fetched
 * from the Koin scope, which is why the file opts in to Koin's internal API. When the view
 * callback runs, it switches to the ads background and, once userManager succeeds, changes the
 * text and margin for female users. The premium button dismisses first, then asks userManager
 * again and chooses between onPremium and onPlus by gender.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import android.widget.LinearLayout
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.databinding.ViewPopupNoAdsBinding
import org.koin.android.ext.android.getKoinScope

fun PopupDialog.Companion.noAds(onPremium: () -> Unit, onPlus: () -> Unit) = PopupDialog()
    .apply {
        // currentUserSupervisor:

        val currentUserSupervisor: CurrentUserSupervisorInterface = getKoinScope().get<CurrentUserSupervisorInterface>()

        // set up:

        viewCreatedCallback = { context ->
            // set up:

            mainBackground = R.drawable.dialog_background_ads

            // view:

            val binding: ViewPopupNoAdsBinding
                    = ViewPopupNoAdsBinding.inflate(layoutInflater, customViewRoot, false)

            customView = binding.root

            // UI data:

            currentUserSupervisor.userManager.success { userManager ->
                // do:

                if (userManager.user.gender == Gender.Female) {
                    binding.adContentTextView.setText(context.resources.getString(R.string.no_ads_content_girl))
                    (binding.adContentTextView.layoutParams as? LinearLayout.LayoutParams)?.topMargin =
                        context.resources.getDimensionPixelSize(R.dimen.margin_female_no_ads)
                    binding.premiumButton.setText(context.resources.getString(R.string.no_ads_button_girl))
                }
            }

            // listeners:

            binding.closeImageView.setOnClickListener {
                dismiss()
            }

            binding.premiumButton.setOnClickListener {
                dismiss()

                currentUserSupervisor.userManager.success { userManager ->
                    // do:

                    if (userManager.user.gender == Gender.Male) {
                        onPremium.invoke()
                    } else {
                        onPlus.invoke()
                    }
                }
            }
        }
    }
