/*
 * Builds the out-of-coin popup from a PopupDialog: a title, a description, an animated GIF, a
 * custom view with get-coin and premium buttons, and a "not now" button. All view setup waits
 * inside viewCreatedCallback, because it uses the dialog's views and the context that callback
 * supplies. Each button dismisses the dialog before it runs the caller's action, and the premium
 * part is shown or hidden from the current user and wallet results.
 */
package co.tortano.langmate.utils.popup

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import com.bumptech.glide.Glide
import org.koin.core.component.get

/**
 * Returns a new dialog that is not yet shown, so the caller decides when to display it.
 */
fun PopupDialog.Companion.outOfCoin(onPremium: () -> Unit, onGetCoin: () -> Unit) =
    PopupDialog().apply {

        // Resolved through Koin once, when this factory runs, and then captured by the callback
        // below.
        val currentUserSupervisor: CurrentUserSupervisorInterface = get()

        viewCreatedCallback = { context ->
            titleText = context.getString(R.string.out_of_coin_oops_you_are_out_of_coin)
            descriptionText = context.getString(R.string.out_of_coin_get_free_daily_bonus)

            imageDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_popup_exclamation_mark
                )
            Glide.with(context).asGif().load(R.raw.out_of_coin).into(preTitleImage)

            containerRoot.layoutParams.let {
                // The margin changes only when the params are ConstraintLayout params; any other
                // params keep their values.
                if (it is ConstraintLayout.LayoutParams) {
                    it.bottomMargin =
                        context.resources.getDimensionPixelSize(R.dimen.margin_bottom_out_of_coin)
                }
            }
            defaultView.layoutParams.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.topMargin =
                        context.resources.getDimensionPixelSize(R.dimen.margin_top_out_of_coin)
                }
            }

            titleTextMarginHorizontal = 0


            val view = layoutInflater.inflate(
                R.layout.view_popup_out_of_coin,
                customViewRoot,
                false
            )
            view.findViewById<Button>(R.id.btnGetCoin).setOnClickListener {
                // The dialog is dismissed before the caller's action runs, the same order the
                // premium button uses.
                dismiss()
                onGetCoin.invoke()
            }

            currentUserSupervisor.userResult.success { user ->
                currentUserSupervisor.walletResult.success { wallet ->
                    // The premium offer is hidden for female users and for users who already have premium
                    if (user.gender == Gender.Female || wallet.isPremium) {
                        view.findViewById<ConstraintLayout>(R.id.clPremium).visibility = View.GONE
                        view.findViewById<Button>(R.id.btnGetCoin).text =
                            context.getString(R.string.out_of_coin_get_coin_packs_free_coins_break_line)
                        // Returning here skips attaching the premium click listener, so the hidden
                        // section never gets one.
                        return@success
                    }
                    view.findViewById<LinearLayout>(R.id.btnPremium).setOnClickListener {
                        dismiss()
                        onPremium.invoke()
                    }
                }
            }

            customView = view

            addButton(
                PopupButton(
                    context,
                    PopupButton.Style.Negative,
                    context.getString(R.string.out_of_coin_not_now),
                    buttonsRoot
                ) {
                    // This button only closes the dialog and calls neither of the caller's
                    // actions.
                    dismiss()
                })
        }
    }
