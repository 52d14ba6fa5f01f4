/*
 * Builds the out-of-smile popup. The dialog's Koin scope supplies the current-user supervisor and
 * the popup manager, and `getKoinScope` is an internal Koin API, which is why the file opts in.
 * The view callback inflates the layout, plays a GIF and wires three actions, and each action
 * first dismisses and then reads user and wallet through nested `success` blocks. The premium row
 * keeps its action only for non-female, non-premium users and is hidden for everyone else.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import android.view.View
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.managers.PopupDialogManagerInterface
import co.tortano.langmate.databinding.ViewPopupOutOfCoinBinding
import com.bumptech.glide.Glide
import org.koin.android.ext.android.getKoinScope

fun PopupDialog.Companion.outOfSmile(
    onPremium: (Boolean) -> Unit,
    onGetSmile: (Boolean, Boolean) -> Unit
): PopupDialog {

    val dialog = PopupDialog(false)

    val koinScope = dialog.getKoinScope()

    val currentUserSupervisor = koinScope.get<CurrentUserSupervisorInterface>()

    val popupDialogManager = koinScope.get<PopupDialogManagerInterface>()

    dialog.viewCreatedCallback = { ctx ->

        dialog.offsetContainerHorizontalMargin = ctx.resources.getDimensionPixelSize(R.dimen.margin_out_of_smile)

        val binding = ViewPopupOutOfCoinBinding.inflate(dialog.layoutInflater, dialog.customViewRoot, false)

        dialog.customView = binding.root

        Glide.with(ctx).asGif().load(R.raw.out_of_smile).into(binding.outSmileImageView)

        binding.closeImageView.setOnClickListener {

            // Dismisses before choosing a follow-up popup, which is then requested through
            // `popupDialogManager`.
            dialog.dismiss()

            currentUserSupervisor.userResult.success { user ->

                currentUserSupervisor.walletResult.success { wallet ->

                    if (!wallet.canUseVip) {

                        // Order matters here. A non-VIP user within 48 hours of promotion gets the
                        // promotion dialog whatever the gender. Otherwise only a male non-VIP gets
                        // the premium pitch, and for everyone else the popup just closes.
                        if (user.promotion.isWithin48Hours) {

                            popupDialogManager.showImmediately(1) {

                                promotionDialog()

                            }

                        } else if (user.gender == Gender.Male) {

                            popupDialogManager.showImmediately(2) {

                                // The pitch has an empty second text, and its action opens the
                                // smile dialog with premium selected by default.
                                letsGo(ctx.getString(R.string.popup_lets_go_get_tons_of_bonus_smiles_with_premium), "") {

                                    popupDialogManager.showImmediately(0) {

                                        smileDialog(openPremiumAsDefault = true)

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }

        binding.getCoinLinearLayout.setOnClickListener {

            dialog.dismiss()

            currentUserSupervisor.userResult.success { user ->

                currentUserSupervisor.walletResult.success { wallet ->

                    val isFirstOffer = !wallet.canUseVip && user.promotion.isWithin48Hours

                    // Example: `canUseVip` false and promotion within 48 hours gives
                    // `isFirstOffer` true. If either condition fails, it is false.
                    onGetSmile(wallet.isPlusPremium, isFirstOffer)

                }

            }

        }

        currentUserSupervisor.userResult.success { user ->

            currentUserSupervisor.walletResult.success { wallet ->

                if (user.gender != Gender.Female && !wallet.isPremium) {

                    // This listener captures the user and wallet read when the view was created,
                    // so a later click uses those values. The get-smile action, by contrast,
                    // rereads them on click.
                    binding.getPremiumLinearLayout.setOnClickListener {

                        dialog.dismiss()

                        val isFirstOffer = !wallet.canUseVip && user.promotion.isWithin48Hours

                        onPremium(isFirstOffer)

                    }

                } else {

                    binding.getPremiumLinearLayout.visibility = View.GONE

                }

            }

        }

    }

    return dialog

}
