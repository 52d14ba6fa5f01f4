/*
 * Builds the match-filter popup. When the dialog's view-created callback runs, it takes a
 * MatchFilterFragment from the Koin scope, passes the options in a Bundle, and wires apply and
 * close. For users whose wallet is not plus-premium, it also counts openings and, on every third
 * one, shows an upsell popup that chains into a smile dialog. The forced-premium flag skips both
 * the counting and the upsell.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import android.os.Bundle

import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.PopupDialogManagerInterface
import co.tortano.langmate.matchFilter.MatchFilterFragment

import org.koin.android.ext.android.getKoinScope

fun PopupDialog.Companion.filterDialog (
        filterCallback: (filter: Filter) -> Unit,
        forcePlusPremiumBehavior: Boolean = false,
        customFilter: String? = null
): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = lambda@ { context ->
        val fragment = dialog.getKoinScope().get<MatchFilterFragment>()
        val bundle = Bundle()
        // These keys must match what MatchFilterFragment reads from its arguments. customFilter is
        // added only when given, so otherwise the fragment finds no key rather than a null value.
        bundle.putBoolean("forcePlusPremiumBehavior", forcePlusPremiumBehavior)
        if (customFilter != null) {
            bundle.putString("customFilter", customFilter)
        }
        fragment.arguments = bundle
        dialog.customNotFullFragment = fragment

        var currentUserSupervisor = dialog.getKoinScope().get<CurrentUserSupervisorInterface>()
        var popupDialogManager = dialog.getKoinScope().get<PopupDialogManagerInterface>()

        // Apply reads the filter from the fragment's current values, reports it to EventsManager,
        // hands it to the caller and then dismisses.
        fragment.applyPressed = {
            val filter = fragment.filterForCurrentValues()
            EventsManager.getInstance().sendFilterEvents(filter)
            filterCallback.invoke(filter)
            dialog.dismiss()
        }
        fragment.closePressed = {
            dialog.dismiss()
        }


        if (forcePlusPremiumBehavior) {
            return@lambda
        }

        //Show upsale dialog
        currentUserSupervisor.walletResult.success { wallet ->
            if (wallet.isPlusPremium) {
                return@success
            }
            currentUserSupervisor.filterDialogCloseCount += 1
            // The counter is increased on each opening by a non-premium user, and only multiples
            // of three get past this check: counts 1 and 2 return here, and 3 shows the upsell.
            if (currentUserSupervisor.filterDialogCloseCount % 3 != 0) {
                return@success
            }
            popupDialogManager.showImmediately(2) {
                PopupDialog.letsGo(context.getString(R.string.popup_lets_go_you_can_filter_tags_languages_and_more), context.getString(R.string.popup_lets_go_you_can_filter_tags_languages_and_more)) {
                    popupDialogManager.showImmediately(0) {
                        PopupDialog.smileDialog()
                    }
                }
            }
        }
    }

    return dialog
}
