/*
 * Bottom sheet that shows every entry of EmojiCode.allEmojis in a seven-column grid. A tap passes
 * the emoji string to onEmojiSelected and then dismisses the sheet. If no callback has been set
 * when the tap happens, the sheet only closes.
 */
package co.tortano.langmate.chat.emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import co.tortano.langmate.data.entities.EmojiCode
import co.tortano.langmate.databinding.BottomSheetEmojiPickerBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EmojiPickerBottomSheet : BottomSheetDialogFragment() {

    private var _binding: BottomSheetEmojiPickerBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding get() = _binding!!

    var onEmojiSelected: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetEmojiPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emojiRecyclerView.layoutManager = GridLayoutManager(requireContext(), 7)
        binding.emojiRecyclerView.adapter = EmojiAdapter(EmojiCode.allEmojis) { emoji ->
            onEmojiSelected?.invoke(emoji)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy
        // while the fragment itself lives on.
        _binding = null
    }
}
