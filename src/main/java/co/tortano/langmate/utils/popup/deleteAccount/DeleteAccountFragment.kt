/*
 * Shows a delete-account form: an intro text with a tappable logout phrase, a reason selector, a
 * free-text field for the last reason, and a delete button. onViewCreated gets a
 * DeleteAccountViewModel through Koin, then wires click listeners and event observers. User
 * actions call deleteMyAccount or logout. The view model's events then show or dismiss progress
 * and error popups, and a logout restarts the app at StartupActivity. The binding is only valid
 * between onCreateView and onDestroyView, and closePressed lets the host react to cancel.
 */
package co.tortano.langmate.utils.popup.deleteAccount

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentDeleteAccountBinding
import co.tortano.langmate.startup.StartupActivity
import co.tortano.langmate.utils.constants.DELETE_ACCOUNT_REASON_CODE
import co.tortano.langmate.utils.extensions.setBold
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.progressDialog

import org.koin.androidx.viewmodel.ext.android.getViewModel

class DeleteAccountFragment : Fragment() {

    private lateinit var viewModel: DeleteAccountViewModel
    private var _binding: FragmentDeleteAccountBinding? = null
    /**
     * Throws once onDestroyView has nulled _binding, so use it only while the view exists.
     */
    private val binding: FragmentDeleteAccountBinding get() = _binding!!
    private var progressDialog: PopupDialog? = null

    /**
     * Set by the host; while null, tapping cancel does nothing.
     */
    var closePressed: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeleteAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the setup calls below, since every one of them reads viewModel.
        viewModel = getViewModel<DeleteAccountViewModel>()

        setLabelIntroduce()
        setupUiEvents()
        setupObserveEvents()
        setupPopupEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setLabelIntroduce() {
        val text = requireContext().getString(R.string.leave_langmate_text)
        val spannedString = SpannableString(text)

        spannedString.setBold(requireContext().getString(R.string.leave_langmate_text_bold_first_part))

        // The logout phrase is expected inside the full text; indexOf takes its first occurrence.
        val logoutStartIndex =
            spannedString.indexOf(requireContext().getString(R.string.leave_langmate_text_logout_part))
        // End is exclusive: a start of 10 and a phrase of 6 characters give 16, covering
        // characters 10 to 15.
        val logoutEndIndex =
            logoutStartIndex + requireContext().getString(R.string.leave_langmate_text_logout_part).length

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val builder = AlertDialog.Builder(requireContext())

                builder.setTitle(R.string.my_page_settings_alert_logout_title)
                builder.setMessage(R.string.my_page_settings_alert_logout_description)

                builder.setNeutralButton(R.string.my_page_settings_alert_logout_button_no, null)
                // Only "yes" acts: it calls logout, whose logoutEvent is handled in
                // setupObserveEvents, while the neutral "no" button has no listener and just
                // closes the dialog.
                builder.setNegativeButton(R.string.my_page_settings_alert_logout_button_yes) { _, _ ->
                    viewModel.logout()
                }

                builder.create().show()
            }
        }
        spannedString.setSpan(
            clickableSpan,
            logoutStartIndex,
            logoutEndIndex,
            0
        )
        spannedString.setSpan(
            UnderlineSpan(),
            logoutStartIndex,
            logoutEndIndex,
            0
        )
        // Unlike the two spans above with flags 0, this one also colours text inserted right at
        // its end.
        spannedString.setSpan(
            ForegroundColorSpan(0xFF007AFF.toInt()),
            logoutStartIndex,
            logoutEndIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        spannedString.setBold(requireContext().getString(R.string.leave_langmate_text_bold_second_part))
        binding.leaveLangmateTv.text = spannedString

        // Without LinkMovementMethod the ClickableSpan never receives taps.
        binding.leaveLangmateTv.movementMethod =
            LinkMovementMethod.getInstance() // Enable clickable links
    }

    private fun setupUiEvents() {
        binding.tvCancel.setOnClickListener {
            closePressed?.invoke()
        }
        binding.btnDelete.setOnClickListener {
            val options = requireContext().resources.getStringArray(R.array.delete_reasons)
            // The same index picks from delete_reasons and DELETE_ACCOUNT_REASON_CODE, so both
            // must keep the same order and length.
            val index = binding.selection.selectedIndex

            // The last option takes the typed text: with four reasons, index 3 sends edtOther's
            // text and index 1 sends options[1].
            val reason = if (index == options.lastIndex) {
                binding.edtOther.text.toString()
            } else {
                options[index]
            }

            viewModel.deleteMyAccount(reason, DELETE_ACCOUNT_REASON_CODE[index])
        }

        // Any selection reveals the delete button, and picking the last option swaps the selector
        // for the free-text field.
        binding.selection.onSelected = {
            binding.btnDelete.visibility = View.VISIBLE
            val options = requireContext().resources.getStringArray(R.array.delete_reasons)

            if (it == options.lastIndex) {
                binding.selection.visibility = View.GONE
                binding.llOtherReason.visibility = View.VISIBLE
            }
        }
    }

    private fun setupPopupEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Kept so the hide event can dismiss it; the factory's result is nullable, hence the
            // safe call.
            progressDialog = PopupDialog.progressDialog().also {
                it?.show(childFragmentManager)
            }
        }

        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Clearing the reference stops a later hide event from dismissing the same dialog
            // again.
            progressDialog?.dismiss()
            progressDialog = null
        }

        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) { msg ->
            PopupDialog.errorDialog(msg).show(childFragmentManager)
        }
    }

    private fun setupObserveEvents() {
        viewModel.logoutEvent.observeEvent(viewLifecycleOwner) {
            requireActivity().startActivity(Intent(
                requireActivity(),
                StartupActivity::class.java
            ).also {
                // CLEAR_TASK with NEW_TASK removes the existing activities, leaving
                // StartupActivity as the task's only one.
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}
