/*
 * Runs the first onboarding page, where the user enters a name. onCreateView gets the view model
 * and binds it to the layout. onViewCreated then sets up the name field's length cap, counter and
 * focus-dependent styling, and subscribes to view-model events. Navigation events hide the
 * keyboard before navigating. Popup events show a censored-text dialog or an exit confirmation
 * whose confirm action calls goToIntroPressed.
 */
package co.tortano.langmate.onboarding

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentOnboardingPage1Binding
import co.tortano.langmate.utils.extensions.hideKeyboard
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.extensions.showKeyboard
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.onboardingExitDialog
import co.tortano.langmate.utils.popup.textCensoredDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class OnboardingPage1Fragment : Fragment(),
    KoinComponent {
    /**
     * Both are assigned in onCreateView. checkFocus reads them, so it must not run before that.
     */
    private lateinit var viewModel: OnboardingPage1ViewModel
    private lateinit var binding: FragmentOnboardingPage1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = getViewModel()
        binding = FragmentOnboardingPage1Binding.inflate(inflater, container, false).apply {
            viewModel = this@OnboardingPage1Fragment.viewModel
            // Without a lifecycle owner, LiveData used in the layout's binding expressions would
            // not update the views.
            lifecycleOwner = this@OnboardingPage1Fragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInputField()
        setupNavigationEvents()
        setupPopupEvents()
    }

    private fun setupInputField() {
        val fontBlack = ResourcesCompat.getFont(requireContext(), R.font.langmate_sans_black)

        // This caps the name at MAX_NAME_LENGTH (20) characters, the same limit the counter text
        // below shows.
        binding.nameInput.filters = arrayOf(InputFilter.LengthFilter(OnboardingPage1ViewModel.MAX_NAME_LENGTH))

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as zero. Typing "Anna" shows 4, a slash and the limit.
                val count = s?.length ?: 0
                binding.charCounter.text = "$count/${OnboardingPage1ViewModel.MAX_NAME_LENGTH}"
            }
        })

        // Restyles the field on every focus change, and opens the keyboard only when focus is
        // gained.
        binding.nameInput.setOnFocusChangeListener { view, hasFocus ->
            checkFocus(hasFocus, this, fontBlack)
            if (hasFocus) {
                binding.nameInput.showKeyboard()
            }
        }
        binding.nameInputContainer.setOnClickListener {
            binding.nameInput.showKeyboard()
        }

        // Sets the starting counter and style, since the watcher and the focus listener react only
        // to later changes. A name already held by the view model keeps the filled style while the
        // field is unfocused.
        binding.charCounter.text = "0/${OnboardingPage1ViewModel.MAX_NAME_LENGTH}"
        checkFocus(binding.nameInput.hasFocus(), this, fontBlack)
    }

    private fun setupNavigationEvents() {
        // Collection is bound to the view lifecycle and suspended below STARTED, so navigation
        // does not happen from a stopped screen.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presentEvent.collect { navDirections ->
                hideKeyboard()
                findNavController().safeNavigate(navDirections)
            }
        }
    }

    private fun setupPopupEvents() {
        viewModel.showTextCensoredPopupEvent.observeEvent(viewLifecycleOwner) {
            // The dialogs go on childFragmentManager, so they belong to this fragment.
            PopupDialog.textCensoredDialog().show(childFragmentManager)
        }
        viewModel.showExitConfirmPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.onboardingExitDialog {
                viewModel.goToIntroPressed()
            }.show(childFragmentManager)
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the keyboard whenever the page leaves the foreground.
        hideKeyboard()
    }

    companion object {
        /**
         * The filled style applies when the field is focused or the name is non-empty, and a null
         * name counts as empty. For example, unfocused with "Mia" gives the filled background,
         * black font, 20sp text and no hint. Unfocused and empty gives the default font, 17sp text
         * and the placeholder hint.
         */
        private fun checkFocus(hasFocus: Boolean, fragment: OnboardingPage1Fragment, fontBlack: Typeface?) {
            if (hasFocus || fragment.viewModel.name.value?.isNotEmpty() == true) {
                fragment.binding.nameInputContainer.setBackgroundResource(R.drawable.bg_name_filled)
                fragment.binding.nameInput.typeface = fontBlack
                fragment.binding.nameInput.setTextSize(20f)
                fragment.binding.nameInput.hint = ""
            } else {
                fragment.binding.nameInputContainer.setBackgroundResource(R.drawable.bg_name_empty)
                fragment.binding.nameInput.typeface = Typeface.DEFAULT
                fragment.binding.nameInput.setTextSize(17f)
                fragment.binding.nameInput.hint = fragment.getString(R.string.onboarding_page1_placeholder)
            }
        }
    }
}
