/*
 * Lets the user edit one text value on a screen with a title, a description, a length counter and
 * a save button. The fragment arguments build the view model through Koin. The fragment fills the
 * views from the view model, passes back and save taps to it, and reacts to its progress and
 * pop-back events. It finally calls closePressed so the host can close the screen.
 */
package co.tortano.langmate.myPage.myProfile.changeText

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageMyProfileChangeTextBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.progressDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class ChangeTextFragment : Fragment(), KoinComponent {

  private var _binding: FragmentMyPageMyProfileChangeTextBinding? = null
  private val binding get() = _binding!!

  private lateinit var viewModel: ChangeTextViewModel
  private var progressDialog: PopupDialog? = null

  var closePressed: (() -> Unit)? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = FragmentMyPageMyProfileChangeTextBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // requireArguments throws if no bundle was set. Missing int keys read as 0. The values go in
    // the same order as the ChangeTextViewModelImpl constructor takes them.
    val bundle = requireArguments()
    viewModel = getViewModel {
      parametersOf(
        bundle.getString("title"),
        bundle.getString("description"),
        bundle.getString("defaultValue"),
        bundle.getInt("minLength"),
        bundle.getInt("maxLength")
      )
    }

    // setupData must run before setupUiEvents, so that setting the default text does not trigger
    // the length watcher.
    setupData()
    setupPopupEvents()
    setupUiEvents()
    setupNavigationEvents()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  private fun setupData() {
    binding.titleLabel.text = viewModel.title
    binding.descriptionLabel.text = viewModel.description

    binding.editText.setText(viewModel.defaultValue)
    // The watcher is not attached yet, so the default text never enables save; the button turns on
    // only after the user edits.
    binding.saveButton.isEnabled = false

    binding.editTextContainer?.counterMaxLength = viewModel.maxLength
    // LengthFilter stops input beyond maxLength, and the counter shows the same limit.
    binding.editText?.filters = arrayOf(InputFilter.LengthFilter(viewModel.maxLength))
  }

  private fun setupPopupEvents() {
    viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
      // Each show event creates a new dialog and keeps it here, so the hide event can dismiss it.
      progressDialog = PopupDialog.progressDialog()
      progressDialog?.show(childFragmentManager)
    }

    viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
      progressDialog?.dismiss()
      progressDialog = null
    }
  }

  private fun setupUiEvents() {
    binding.toolbar.setNavigationOnClickListener { viewModel.backPressed() }
    binding.saveButton.setOnClickListener {
      viewModel.savePressed(binding.editText.text.toString())
    }

    binding.editText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
      override fun afterTextChanged(s: Editable?) {
        val textLength = binding.editText.text.toString().length
        // With minLength 3, "ab" (length 2) disables save and shows the plural error for 3, while
        // "abc" enables save and clears the error.
        if (textLength >= viewModel.minLength) {
          binding.saveButton.isEnabled = true
          binding.editTextContainer?.error = null

        } else {
          binding.saveButton.isEnabled = false
          binding.editTextContainer?.error = resources.getQuantityString(
            R.plurals.my_page_my_profile_change_text_error,
            viewModel.minLength,
            viewModel.minLength
          )
        }
      }

    })
  }

  private fun setupNavigationEvents() {
    // Fires both after back and after a save, because the view model posts popBackEvent in both
    // paths.
    viewModel.popBackEvent.observeEvent(viewLifecycleOwner) {
      closePressed?.invoke()
    }
  }

}
