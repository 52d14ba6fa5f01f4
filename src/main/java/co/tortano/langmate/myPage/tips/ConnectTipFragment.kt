/*
 * Supplies VideoTipFragment with the views and clip for the connect tip. Every getter reads the
 * binding, so bindViews must run before any of them is used, and none may be read after
 * onDestroyView. videoHeight multiplies before it divides, so integer math keeps its precision: a
 * 1080 px screen with 48 px side spacing gives 984 * 970 / 750 = 1272 px.
 */
package co.tortano.langmate.myPage.tips

import android.view.TextureView
import android.view.View
import android.widget.ScrollView

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.databinding.LayoutTipConnectBinding
import co.tortano.langmate.utils.extensions.widthScreen

class ConnectTipFragment : VideoTipFragment(R.layout.layout_tip_connect) {
    private var _binding: LayoutTipConnectBinding? = null
    /**
     * Non-null view of _binding; `!!` throws whenever it is read outside the span from bindViews
     * to onDestroyView.
     */
    private val binding: LayoutTipConnectBinding get() = _binding!!

    override val video: TextureView
        get() = binding.layoutVideoRounded.videoView
    /**
     * This is evaluated on every read, so the clip follows Language.shouldUseJapanese as it stands
     * at that moment.
     */
    override val videoResource: Int
        get() = if(Language.shouldUseJapanese) R.raw.jp_people_location else R.raw.en_people_location
    // Available width scaled to the video's 750x970 aspect ratio
    override val videoHeight: Int
        get() = (
            requireActivity().widthScreen -
                2 * requireContext().resources.getDimensionPixelSize(R.dimen.space_horizontal_tip)
        ) * 970 / 750

    override val scrollContainer: ScrollView
        get() = binding.rootScrollView
    override val child: View
        get() = binding.layoutVideoRounded.videoRelativeLayout

    override fun bindViews(view: View) {
        _binding = LayoutTipConnectBinding.bind(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after the view is gone keeps the fragment from holding the
        // destroyed views.
        _binding = null
    }
}
