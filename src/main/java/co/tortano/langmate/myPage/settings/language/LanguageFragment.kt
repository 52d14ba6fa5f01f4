/*
 * Shows the app's language entries and a description that, depending on the Android version,
 * either only explains or also opens the system locale settings. The binding exists only between
 * onCreateView and onDestroyView. onViewCreated fetches the view model through Koin, then ties
 * observers and listeners to viewLifecycleOwner so they stop with the view.
 */
package co.tortano.langmate.myPage.settings.language

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageSettingsLanguageBinding
import co.tortano.langmate.utils.views.list.ListItemView

import org.koin.androidx.viewmodel.ext.android.getViewModel

class LanguageFragment : Fragment() {
    private var _binding: FragmentMyPageSettingsLanguageBinding? = null
    /**
     * Throws when _binding is null, so read it only from view-lifecycle callbacks.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: LanguageViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyPageSettingsLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the setup calls, because each of them reads the lateinit viewModel.
        viewModel = getViewModel()
        setupData()
        setupEvents()
        setupUiEvents()
        setupNavigationEvents()
        setupLabel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance may stay on the back stack.
        _binding = null
    }

    private fun setupLabel() {
        // On API 33 and later the label is plain text. Below that, the linkText part is underlined
        // and the whole label opens the locale settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.descriptionLabel.text = requireContext().getString(R.string.my_page_settings_language_description_tiramisu)
        } else {
            val baseText = requireContext().getString(R.string.my_page_settings_language_description_not_tiramisu)
            val linkText = requireContext().getString(R.string.my_page_settings_language_underline)

            val spannableString = SpannableString(baseText)
            // For example, baseText "Open settings" with linkText "settings" gives a start of 5
            // and an end of 13.
            val startIndex = baseText.indexOf(linkText)
            val endIndex = startIndex + linkText.length
            spannableString.setSpan(UnderlineSpan(), startIndex, endIndex, 0)
            binding.descriptionLabel.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = spannableString
                // The listener covers the whole label, not just the underlined span, so a tap
                // anywhere opens the settings.
                setOnClickListener {
                    startLanguageSystemActivity()
                }
            }
        }
    }

    private fun setupData() {
        // Each emission rebuilds the list, and clearing it first keeps repeated emissions from
        // stacking duplicate rows.
        viewModel.listItems.observe(viewLifecycleOwner) { items ->
            binding.listView.removeAllViews()
            items.forEach {
                binding.listView.addView(ListItemView(requireContext(), it))
            }
        }
    }

    private fun setupEvents() {
        // Taps on list entries reach the fragment only through this event.
        viewModel.openSettingEvent.observeEvent(viewLifecycleOwner) {
            startLanguageSystemActivity()
        }
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener {
            viewModel.backPressed()
        }
    }

    private fun setupNavigationEvents() {
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }

    private fun startLanguageSystemActivity() {
        // Opens the system locale screen; this fragment changes no language itself.
        startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
    }
}
