/*
 * Shows one photo slot during onboarding, drawing a local image file and styling the slot as
 * either the main photo or an ordinary one. newInstance stores the URI string and the flag in the
 * fragment arguments, and onViewCreated reads them back, so both survive recreation. Taps anywhere
 * on the slot are passed to pressedCallback, which the owner sets.
 */
package co.tortano.langmate.onboarding

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.tortano.langmate.databinding.FragmentOnboardingPage5ImageBinding
import com.bumptech.glide.Glide
import java.io.File
import java.net.URI
import kotlin.math.roundToInt

class OnboardingPage5ImageFragment : Fragment() {
    /**
     * Called on every tap of the root view; while null, taps do nothing. It is a plain field, not
     * an argument, so a recreated instance starts with it unset.
     */
    var pressedCallback: (() -> Unit)? = null

    private lateinit var binding: FragmentOnboardingPage5ImageBinding

    companion object {
        private const val ARG_URI = "uri"
        private const val ARG_IS_MAIN = "isMain"

        /**
         * A null URI is stored as a null string, which later yields no image, and in a non-main
         * slot also no delete badge.
         */
        fun newInstance(imageUri: URI?, isMain: Boolean): OnboardingPage5ImageFragment {
            val args = Bundle()
            args.putString(ARG_URI, imageUri?.toString())
            args.putBoolean(ARG_IS_MAIN, isMain)
            val fragment = OnboardingPage5ImageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Giving the binding this fragment as lifecycle owner lets lifecycle-aware bindings in the
        // layout update.
        binding = FragmentOnboardingPage5ImageBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@OnboardingPage5ImageFragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // URI(null) and malformed strings both throw, and runCatching turns either case into null,
        // leaving the slot empty.
        val imageUri = runCatching { URI(requireArguments().getString(ARG_URI)) }.getOrNull()
        imageUri?.let {
            // File(URI) expects a file: URI, so the slot shows images from local storage.
            Glide.with(requireContext())
                .load(File(it))
                .into(binding.imageView)
        }

        // The stroke is given in dp and converted to whole pixels; for example, at a density of
        // 2.0 the main slot's 3dp becomes 6px and an ordinary slot's 1dp becomes 2px.
        val isMain = requireArguments().getBoolean(ARG_IS_MAIN)
        if (isMain) {
            val strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                requireContext().resources.displayMetrics
            ).roundToInt()

            binding.imageContainerView.strokeWidth = strokeWidth
            binding.imageContainerView.setStrokeColor(Color.parseColor("#4e4e4e"))

            // The main slot shows its badge and caption and never offers delete.
            binding.mainBadgeImageView.visibility = View.VISIBLE
            binding.deleteBadgeImageView.visibility = View.GONE

            binding.mainImageText.visibility = View.VISIBLE
        } else {
            val strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                requireContext().resources.displayMetrics
            ).roundToInt()

            binding.imageContainerView.strokeWidth = strokeWidth
            binding.imageContainerView.setStrokeColor(Color.parseColor("#cecece"))

            binding.mainBadgeImageView.visibility = View.GONE
            // The delete badge appears only when an ordinary slot holds an image.
            binding.deleteBadgeImageView.visibility = if (imageUri == null) View.GONE else View.VISIBLE

            binding.mainImageText.visibility = View.GONE
        }

        binding.root.setOnClickListener {
            pressedCallback?.invoke()
        }
    }
}
