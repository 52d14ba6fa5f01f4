/*
 * Plays the video under the "uri" argument full screen and sends back taps to the host through a
 * callback field.
 */
package co.tortano.langmate.utils.popup.video

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.tortano.langmate.databinding.FragmentVideoBinding

/**
 * Plays the local video whose address comes under the "uri" argument, with a back button.
 */
class VideoFragment : Fragment() {

    private var _binding: FragmentVideoBinding? = null
    private val binding get() = _binding!!

    /**
     * Not saved with the fragment; after recreation it is null until set again, and back taps do
     * nothing.
     */
    var backPressedCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws when the fragment was added without arguments.
        binding.videoView.setVideoURI(Uri.parse(requireArguments().getString("uri")))
        // Playback starts by itself once the video is prepared, with no user action.
        binding.videoView.setOnPreparedListener { binding.videoView.start() }
        // Back is handed to the host; the fragment does not remove itself.
        binding.toolbar.setNavigationOnClickListener { backPressedCallback?.invoke() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
