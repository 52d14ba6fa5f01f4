/*
 * Shows a popup whose banner, content image, title colour, button background and title text switch
 * on the current user's gender. Taps on the close icon and on the learn-more button are forwarded
 * to the host. Both candidate titles come from the arguments. The user comes from a
 * CurrentUserSupervisorInterface injected through Koin, and all the styling happens inside the
 * success callback of its userResult. Both callbacks are read at tap time, so the host may set
 * them any time before a tap.
 */
package co.tortano.langmate.utils.popup.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.databinding.ViewPopupLetsGoBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LetsGoFragment: Fragment(), KoinComponent {

    private var _binding: ViewPopupLetsGoBinding? = null
    private val binding get() = _binding!!

    /**
     * Resolved lazily from Koin on first access, which happens in setupUIAppearances.
     */
    private val userSupervisor by inject<CurrentUserSupervisorInterface>()

    var closePressed: (() -> Unit)? = null
    var onAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ViewPopupLetsGoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()

        // Required
        val titleMale = bundle.getString("titleMale", "")
        val titleFemale = bundle.getString("titleFemale", "")

        setupUIAppearances(titleMale, titleFemale)

    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    private fun setupUIAppearances(titleMale: String, titleFemale: String) {
        // Nothing here is styled unless this success callback runs; the two listeners below are
        // installed either way.
        userSupervisor.userResult.success {
            // Every gender value other than Gender.Male takes the second branch, using titleFemale
            // and the pink button background.
            if (it.gender == Gender.Male) {
                binding.bannerImageView.setImageResource(R.drawable.ic_letgo_male)
                binding.contentImageView.setImageResource(R.drawable.ic_letgo_male_content)
                binding.titleTextView.setTextColor(0xff0083f8.toInt())
                binding.learnMoreLinearLayout.setBackgroundResource(R.drawable.btn_popup_blue)
                binding.titleTextView.text = titleMale
            } else {
                binding.bannerImageView.setImageResource(R.drawable.ic_letgo_female)
                binding.contentImageView.setImageResource(R.drawable.ic_letgo_female_content)
                binding.titleTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.langmate_red))
                binding.learnMoreLinearLayout.setBackgroundResource(R.drawable.btn_popup_pink)
                binding.titleTextView.text = titleFemale
            }
        }

        binding.closeImageView.setOnClickListener { closePressed?.invoke() }
        binding.learnMoreLinearLayout.setOnClickListener { onAction?.invoke() }
    }
}
