/*
 * Shows a two-choice gender picker and reports the result to its host through callbacks. Tapping
 * female or male restyles both buttons so only the chosen one looks enabled, darkens the save text
 * and stores the pick in gender. Save then hands that stored value to savePressed, and the
 * toolbar's navigation icon calls closePressed. The host sets these callback properties; any left
 * null are skipped by the safe calls.
 */
package co.tortano.langmate.utils.popup.gender

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.databinding.FragmentMyPageMyProfileChangeGenderBinding

class GenderFragment: Fragment() {

    private var _binding: FragmentMyPageMyProfileChangeGenderBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is null outside that
     * window and the !! would throw there.
     */
    private val binding get() = _binding!!

    var closePressed: (() -> Unit)? = null
    var savePressed: ((Gender) -> Unit)? = null

    /**
     * Null until one of the two buttons is tapped, and only the last tap counts.
     */
    private var gender: Gender? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyPageMyProfileChangeGenderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiEvents()

    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while this fragment instance
        // outlives its view.
        _binding = null
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener { _ ->
            closePressed?.invoke()
        }

        // Saving does nothing until a gender has been picked
        binding.saveButton.setOnClickListener { _ ->
            gender?.let {
                savePressed?.invoke(it)
            }
        }

        // Each tap sets the drawables of both buttons, so the earlier choice is always cleared.
        // Female uses the onboarding continue drawables, while male has its own pair.
        binding.femaleButton.setOnClickListener { _ ->
            binding.femaleButton.setBackgroundResource(R.drawable.btn_onboarding_continue_enabled)
            binding.maleButton.setBackgroundResource(R.drawable.btn_male_disabled)
            binding.saveButton.setTextColor(Color.BLACK)
            gender = Gender.Female
        }

        binding.maleButton.setOnClickListener { _ ->
            binding.femaleButton.setBackgroundResource(R.drawable.btn_onboarding_continue_disabled)
            binding.maleButton.setBackgroundResource(R.drawable.btn_male_enabled)
            binding.saveButton.setTextColor(Color.BLACK)
            gender = Gender.Male
        }
    }
}
