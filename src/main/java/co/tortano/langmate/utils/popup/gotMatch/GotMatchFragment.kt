/*
 * Shows the match popup for two users passed in the "user" and "otherUser" parcelable arguments.
 * onViewCreated builds the view model from those arguments through Koin, then fills in the two
 * circular profile images and the title and wires the buttons. The send-message button passes the
 * view model's matchedUser to applyPressed, and cancel calls closePressed; the host sets these
 * callbacks. The send button's label can change later, once the canUseVip result arrives.
 */
package co.tortano.langmate.utils.popup.gotMatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ViewPopupGotMatchBinding
import co.tortano.langmate.utils.extensions.loadCircleProfileImage

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class GotMatchFragment: Fragment() {
    private var _binding: ViewPopupGotMatchBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated before setupUIAppearances and setupUiEvents run, because both read
     * it.
     */
    private lateinit var viewModel: GotMatchViewModelInterface

    var applyPressed: ((User) -> Unit)? = null
    var closePressed: (() -> Unit)? = null
    var onPremium: (() -> Unit)? = null
    var onBackToMessage: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ViewPopupGotMatchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was created without a bundle. The two users are
        // read by key and passed, user first, as the view model's construction parameters.
        val bundle = requireArguments()
        viewModel = getViewModel<GotMatchViewModelInterface> { parametersOf( bundle.getParcelable<User>("user"), bundle.getParcelable<User>("otherUser")) }

        setupUIAppearances()
        setupUiEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupUiEvents() {
        binding.sendMessageButton.setOnClickListener { _ ->
            applyPressed?.invoke(viewModel.matchedUser)
        }

        binding.cancelButton.setOnClickListener { _ ->
            closePressed?.invoke()
        }
    }

    private fun setupUIAppearances() {
        // The images and title are set once from the view model and are not refreshed here
        // afterward.
        binding.userImageView.loadCircleProfileImage(viewModel.me)
        binding.otherUserImageView.loadCircleProfileImage(viewModel.matchedUser)
        binding.titleLabel.text = viewModel.title

        // Users without VIP get a plain "open chat" label instead
        viewModel.canUseVip.success { canUseVip ->
            if(! canUseVip) {
                binding.sendMessageButton.text = requireContext().getString(R.string.popup_got_match_button_open_chat)
            }
        }
    }
}
