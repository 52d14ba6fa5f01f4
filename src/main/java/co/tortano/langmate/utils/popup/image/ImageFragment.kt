/*
 * Displays one image named in the fragment arguments and lets the host react to the toolbar's
 * navigation button. onViewCreated reads the "image" URI string, a "placeholder" drawable resource
 * and the "isRemote" flag, then setupData hands them to Glide. Glide loads through loadFirebaseUri
 * when the flag is set, or from a local File built from the URI. The binding exists only between
 * onCreateView and onDestroyView, and backPressedCallback is read at tap time, so the host can
 * assign it any time before then.
 */
package co.tortano.langmate.utils.popup.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.tortano.langmate.databinding.FragmentImageBinding
import co.tortano.langmate.utils.glide.loadFirebaseUri
import com.bumptech.glide.Glide
import java.io.File
import java.net.URI

class ImageFragment: Fragment() {

    private var _binding: FragmentImageBinding? = null
    /**
     * Non-null view of the binding, valid only while the view exists; using it after onDestroyView
     * throws.
     */
    private val binding get() = _binding!!

    var backPressedCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()

        setupData(URI(bundle.getString("image")),
                  bundle.getInt("placeholder"),
                  bundle.getBoolean("isRemote"))
        setupUiEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * The local branch builds File(uri), which takes only an absolute file-scheme URI, so local
     * paths must be passed in that form.
     */
    private fun setupData(uri: URI, placeholder: Int, remote: Boolean) {
        if (remote) {
            Glide.with(binding.imageView)
                    .loadFirebaseUri(uri)
                    .placeholder(placeholder)
                    .into(binding.imageView)
        } else {
            Glide.with(binding.imageView)
                    .load(File(uri))
                    .placeholder(placeholder)
                    .into(binding.imageView)
        }

    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener { backPressedCallback?.invoke() }
    }
}
