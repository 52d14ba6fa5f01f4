/*
 * Shows one language row that offers either adding or removing a language, depending on type.
 * Changing type or language after the view exists redraws the row at once, and values set before
 * that are applied in onViewCreated. Every tap on the row calls pressedCallback.
 */
package co.tortano.langmate.myPage.myProfile.changeLanguages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.databinding.FragmentMyPageMyProfileLanguageBinding

class LanguageFragment : Fragment() {

  enum class Type {
    Language, Add
  }

  private var _binding: FragmentMyPageMyProfileLanguageBinding? = null
  /**
   * Throws outside the onCreateView to onDestroyView window, so setup checks _binding instead of
   * using this accessor.
   */
  private val binding get() = _binding!!

  var type: Type? = null
    set(value) {
      field = value
      // Redraws straight away, so a change made while the row is on screen shows up without
      // waiting for a lifecycle call.
      setup()
    }

  var language: Language? = null
    set(value) {
      field = value
      setup()
    }

  var pressedCallback: (() -> Unit)? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = FragmentMyPageMyProfileLanguageBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setup()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  private fun setup() {
    if (_binding == null) {
      return
    }

    binding.textLabel.text = language?.toString()

    // A null type counts as not Language, so it shows add like Add does. For example, type = Add
    // gives add VISIBLE and remove GONE.
    binding.languageAdd.visibility = if (type == Type.Language) View.GONE else View.VISIBLE
    binding.languageRemove.visibility = if (type == Type.Language) View.VISIBLE else View.GONE

    // The listener reads pressedCallback only at click time, so a callback assigned after setup
    // still fires.
    binding.root.setOnClickListener {
      pressedCallback?.invoke()
    }
  }

}
