/*
 * Builds the continue-with navigation action with one Boolean argument; callers reach it only
 * through the companion factory, since both constructors are private.
 */
package co.tortano.langmate.startup

import android.os.Bundle
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class IntroFragmentDirections private constructor() {
  private data class ActionContinueWith(
    val isCreateAccount: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.actionContinueWith

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination must read this key by the same name.
        result.putBoolean("isCreateAccount", this.isCreateAccount)
        return result
      }
  }

  companion object {
    fun actionContinueWith(isCreateAccount: Boolean): NavDirections =
        ActionContinueWith(isCreateAccount)
  }
}
