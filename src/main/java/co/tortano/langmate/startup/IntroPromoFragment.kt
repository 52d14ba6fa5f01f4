/*
 * Shows one intro promo page made of an image and a line of text, both given as resource ids in
 * the fragment arguments. newInstance packs a pair of ids into a Bundle, and onViewCreated reads
 * them back into the view binding. The binding exists only between onCreateView and onDestroyView.
 */
package co.tortano.langmate.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import co.tortano.langmate.databinding.FragmentIntroPromoBinding

class IntroPromoFragment : Fragment() {

    private var _binding: FragmentIntroPromoBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentIntroPromoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws unless arguments were set, so the fragment must be built through
        // newInstance.
        val drawableId = requireArguments().getInt(ARG_DRAWABLE_ID)
        binding.imageView.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                drawableId
            )
        )
        val stringId = requireArguments().getInt(ARG_STRING_ID)
        binding.textView.text = requireContext().getString(stringId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be freed while the fragment instance
        // outlives its view.
        _binding = null
    }

    companion object {

        private const val ARG_DRAWABLE_ID = "drawableId"
        private const val ARG_STRING_ID = "stringId"

        /**
         * first is the drawable id and second the string id; kept in arguments so the system can
         * restore them when it recreates the fragment.
         */
        fun newInstance(drawableAndStringId: Pair<Int, Int>): IntroPromoFragment {
            val bundle = Bundle().apply {
                putInt(ARG_DRAWABLE_ID, drawableAndStringId.first)
                putInt(ARG_STRING_ID, drawableAndStringId.second)
            }
            return IntroPromoFragment().apply {
                arguments = bundle
            }
        }

    }

}
