/*
 * Shows one image, loaded by Glide from the URI string in the "image" argument, and passes taps on
 * the toolbar navigation icon and the send button to callbacks set by the host. The view binding
 * exists only from onCreateView until onDestroyView. A callback that was never set makes its tap
 * do nothing.
 */
package co.tortano.langmate.utils.popup.ImagePrview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.tortano.langmate.databinding.FragmentImagePreviewBinding
import com.bumptech.glide.Glide

class ImagePreviewFragment(

) : Fragment() {

    private var _binding: FragmentImagePreviewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it may only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    var backPressedCallback: (() -> Unit)? = null
    var sendPressedCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentImagePreviewBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was created without an arguments bundle.
        val uri = requireArguments().getString("image").orEmpty()

        setupData(uri)
        setupUiEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be garbage-collected while the
        // fragment instance itself lives on.
        _binding = null
    }

    private fun setupData(uriString: String) {
        val uri = Uri.parse(uriString)
        Glide.with(binding.imageView).load(uri).into(binding.imageView)
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener {
            backPressedCallback?.invoke()
        }

        binding.sendButton.setOnClickListener {
            sendPressedCallback?.invoke()
        }
    }

}
