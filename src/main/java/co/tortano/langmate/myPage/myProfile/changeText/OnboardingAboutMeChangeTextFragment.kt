/*
 * Shows an editable text screen whose title, description, starting text and length limits come
 * from the fragment arguments, passed as Koin parameters into the view model. onViewCreated must
 * build the view model before the setup steps, since each of them reads it. Save hands the text to
 * the host through textSaved, then asks the view model to post a back event, which the fragment
 * relays to the host through closePressed. The binding exists only between onCreateView and
 * onDestroyView, so delayed work checks it before use.
 */
package co.tortano.langmate.myPage.myProfile.changeText

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import co.tortano.langmate.databinding.FragmentOnboardingAboutMeChangeTextBinding
import co.tortano.langmate.utils.extensions.hideKeyboard
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.progressDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class OnboardingAboutMeChangeTextFragment :
  Fragment(),
  KoinComponent {

  private var _binding: FragmentOnboardingAboutMeChangeTextBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView clears _binding.
   */
  private val binding: FragmentOnboardingAboutMeChangeTextBinding get() = _binding!!

  private var progressDialog: PopupDialog? = null

  /**
   * Both callbacks are set by the host; while null, saving or closing reaches no one outside the
   * fragment.
   */
  var textSaved: ((text: String) -> Unit)? = null
  var closePressed: (() -> Unit)? = null

  private lateinit var viewModel: OnboardingAboutMeChangeTextViewModel

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = FragmentOnboardingAboutMeChangeTextBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val callerArgs = requireArguments()
    // Values are positional, in the order title, description, defaultValue, minLength, maxLength;
    // an absent int key reads as 0.
    viewModel = getViewModel {
      parametersOf(
        callerArgs.getString("title"),
        callerArgs.getString("description"),
        callerArgs.getString("defaultValue"),
        callerArgs.getInt("minLength"),
        callerArgs.getInt("maxLength")
      )
    }
    // Setup
    setupData()
    setupPopupEvents()
    setupUiEvents()
    setupNavigationEvents()
  }

  override fun onStart() {
    super.onStart()
    // Adjust keyboard
    val parentFragment = parentFragment as? PopupDialog
    // Does nothing unless the parent fragment is a PopupDialog; the dialog window then resizes
    // above the keyboard and asks for the keyboard to be shown.
    parentFragment?.dialog?.window?.setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
  }

  override fun onResume() {
    super.onResume()
    // Focus
    binding.editText.apply {
      postDelayed(
        {
          // The task runs 350 ms later, when the view may already be gone; reading binding or
          // requireContext then would throw.
          if (_binding == null || !isAdded) return@postDelayed
          requestFocus()
          // Puts the cursor after the last character, e.g. index 2 for the text "Hi".
          setSelection(binding.editText.text?.length ?: 0)
          val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager
          imm?.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED)
        },
        350L
      )
    }
  }

  override fun onPause() {
    super.onPause()
    // Hides the keyboard when the screen pauses, so it does not stay open over whatever comes
    // next.
    hideKeyboard()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  private fun setupData() {
    binding.apply {
      // Labels
      titleLabel.text = viewModel.title
      descriptionLabel.text = viewModel.description
      // Edit text
      editText.setText(viewModel.defaultValue)
      // Shows current length over maximum, e.g. a default of "Hello" with maxLength 200 gives
      // "5/200".
      counterLabel.text = buildString {
        append(viewModel.defaultValue.length)
        append('/')
        append(viewModel.maxLength)
      }
      // Button
      saveButton.setTextColor(
        if (viewModel.defaultValue.isEmpty()) 0xFFD6D8DC.toInt() else 0xFFFF3C71.toInt()
      )
    }
  }

  private fun setupPopupEvents() {
    viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
      // The show only happens when progressDialog() returns a non-null dialog.
      progressDialog = PopupDialog.progressDialog().also { it?.show(childFragmentManager) }
    }

    viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
      progressDialog?.dismiss()
      // Clearing the reference makes a repeated hide event a no-op.
      progressDialog = null
    }
  }

  private fun setupUiEvents() {
    binding.apply {
      // Toolbar navigation
      toolbar.setNavigationOnClickListener {
        hideKeyboard()
        viewModel.backPressed()
      }
      // Button
      saveButton.setOnClickListener {
        val text = editText.text.toString()
        // Empty text is ignored, matching the grey save colour; any other text goes to the host
        // before the back event closes the screen.
        if (text.isNotEmpty()) {
          hideKeyboard()
          textSaved?.invoke(text)
          viewModel.backPressed()
        }
      }
      // Edit text
      editText.addTextChangedListener(
        object : TextWatcher {
          override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
          ) {
            // NOP
          }

          override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
          ) {
            // NOP
          }

          override fun afterTextChanged(editable: Editable?) {
            // Recomputes the counter and save colour on every edit with the same rules setupData
            // applies to the default value.
            val text = editText.text.toString()
            counterLabel.text = buildString {
              append(text.length)
              append('/')
              append(viewModel.maxLength)
            }
            saveButton.setTextColor(
              if (text.isEmpty()) 0xFFD6D8DC.toInt() else 0xFFFF3C71.toInt()
            )
          }
        }
      )
    }
  }

  private fun setupNavigationEvents() {
    // The toolbar back button and a successful save both reach this observer through backPressed.
    viewModel.popBackEvent.observeEvent(viewLifecycleOwner) { closePressed?.invoke() }
  }
}
