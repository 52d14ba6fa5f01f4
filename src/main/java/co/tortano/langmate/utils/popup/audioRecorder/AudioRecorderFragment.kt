/*
 * Records and plays back audio with a hold-to-record button, while the view model holds all
 * recording state and this fragment only draws that state and forwards input. Taps and touches
 * call view model methods. The view model sends back button states, whether reset is enabled, the
 * timer text, and one-shot back and finished events through LiveData observed here. The two events
 * go on to host callbacks. The microphone permission is requested on resume, and its result goes
 * to the view model through permissionUpdated.
 */
package co.tortano.langmate.utils.popup.audioRecorder

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.core.Result
import co.tortano.langmate.databinding.FragmentAudioRecorderBinding
import java.net.URI
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AudioRecorderFragment : Fragment() {

    private var _binding: FragmentAudioRecorderBinding? = null
    private val binding get() = _binding!!

    var backPressedCallback: (() -> Unit)? = null
    /**
     * Gets the view model's finished-recording result unchanged. Nothing is delivered if the host
     * has not set it.
     */
    var recordingFinishedCallback: ((Result<URI>) -> Unit)? = null

    private lateinit var viewModel: AudioRecorderViewModelInterface
    /**
     * Kept only in memory and not saved in the bundle, so a recreated fragment starts out asking
     * for the permission again.
     */
    private var isPermissionDenied = false

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val permissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        isPermissionDenied = !isGranted
        viewModel.permissionUpdated(isGranted)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAudioRecorderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resolved through Koin here, which is before onResume first launches the permission
        // request, so the result callback can use it.
        viewModel = getViewModel<AudioRecorderViewModelInterface>()

        setupData()
        setupUiEvents()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a grant revoked while paused is checked again. An already
        // granted permission comes back as true without a dialog. After a denial it is not asked
        // again, as the resume that follows the system dialog would otherwise ask at once.
        if (!isPermissionDenied) permissionRequest.launch(Manifest.permission.RECORD_AUDIO)
    }

    private fun setupData() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch the cleared binding.
        viewModel.backPressedEvent.observe(viewLifecycleOwner) {
            backPressedCallback?.invoke()
        }

        viewModel.recordingFinishedEvent.observe(viewLifecycleOwner) {
            // The non-null assertion throws if the view model posts a null result.
            recordingFinishedCallback?.invoke(it!!)
        }

        // Disabled and Enabled use the same play icon and differ only in alpha, 0.5 against 1.0,
        // and in clickability. Pause swaps in the pause icon. Any other value, including null,
        // leaves the button as it was.
        viewModel.playButtonState.observe(viewLifecycleOwner) { playButtonState ->
            when (playButtonState) {
                PlayButtonState.Disabled -> {
                    binding.contentAudioPlayButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.contentAudioPlayButton.context,
                            R.drawable.ic_popup_audio_recorder_play
                        )
                    )
                    binding.contentAudioPlayButton.alpha = 0.5f
                    binding.contentAudioPlayButton.isClickable = false
                }

                PlayButtonState.Enabled -> {
                    binding.contentAudioPlayButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.contentAudioPlayButton.context,
                            R.drawable.ic_popup_audio_recorder_play
                        )
                    )
                    binding.contentAudioPlayButton.alpha = 1.0f
                    binding.contentAudioPlayButton.isClickable = true
                }

                PlayButtonState.Pause -> {
                    binding.contentAudioPlayButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.contentAudioPlayButton.context,
                            R.drawable.ic_popup_audio_recorder_pause
                        )
                    )
                    binding.contentAudioPlayButton.alpha = 1.0f
                    binding.contentAudioPlayButton.isClickable = true
                }

                else -> Unit
            }
        }

        // Dimming and disabling follow the play button's convention: only Disabled sets alpha to
        // 0.5 and turns off clicks, while the other three states just pick an icon.
        viewModel.recordButtonState.observe(viewLifecycleOwner) { recordButtonState ->
            when (recordButtonState) {
                RecordButtonState.Disabled -> {
                    binding.recordButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.contentAudioPlayButton.context,
                            R.drawable.ic_popup_audio_recorder_record
                        )
                    )
                    binding.recordButton.alpha = 0.5f
                    binding.recordButton.isClickable = false
                }

                RecordButtonState.Record -> {
                    binding.recordButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.contentAudioPlayButton.context,
                            R.drawable.ic_popup_audio_recorder_record
                        )
                    )
                    binding.recordButton.alpha = 1.0f
                    binding.recordButton.isClickable = true
                }

                RecordButtonState.Recording -> {
                    binding.recordButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.contentAudioPlayButton.context,
                            R.drawable.ic_popup_audio_recorder_recording
                        )
                    )
                    binding.recordButton.alpha = 1.0f
                    binding.recordButton.isClickable = true
                }

                RecordButtonState.Send -> {
                    binding.recordButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.contentAudioPlayButton.context,
                            R.drawable.ic_popup_audio_recorder_send
                        )
                    )
                    binding.recordButton.alpha = 1.0f
                    binding.recordButton.isClickable = true
                }
            }
        }

        viewModel.isResetEnabled.observe(viewLifecycleOwner) {
            // Throws if the view model posts null instead of a Boolean.
            val isEnabled = it!!

            binding.resetButton.isClickable = isEnabled
            binding.resetButton.alpha = if (isEnabled) 1.0f else 0.5f
        }

        viewModel.timerString.observe(viewLifecycleOwner) {
            // The timer text is formatted entirely by the view model and shown as given.
            binding.timerLabel.text = it
        }
    }

    private fun setupUiEvents() {
        binding.backButton.setOnClickListener {
            viewModel.backPressed()
        }

        binding.contentAudioPlayButton.setOnClickListener {
            viewModel.playPressed()
        }

        binding.resetButton.setOnClickListener {
            viewModel.resetPressed()
        }

        // A touch listener is used instead of a click listener so that pressing and lifting can
        // map to recordHeld and recordReleased for hold-to-record. Other actions, such as moves,
        // are not forwarded.
        binding.recordButton.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> viewModel.recordHeld()
                MotionEvent.ACTION_UP -> viewModel.recordReleased()
            }

            // Reports a click on every touch event, not only on release.
            v.performClick()

            // Returning true consumes the gesture, so this view goes on receiving the later events
            // up to ACTION_UP.
            return@setOnTouchListener true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the observers and listeners above cannot reach the old view after it is
        // destroyed.
        _binding = null
    }
}
