/*
 * Binds the negative popup button layout, whose root is itself a PopupButton with no children
 * looked up. inflate yields the root and adds it to parent when asked, and bind checks it for null
 * and casts it.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.popup.PopupButton;

public final class ViewPopupButtonNegativeBinding implements ViewBinding {
  @NonNull
  private final PopupButton rootView;

  private ViewPopupButtonNegativeBinding(@NonNull PopupButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PopupButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupButtonNegativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupButtonNegativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_popup_button_negative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupButtonNegativeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw a ClassCastException.
    return new ViewPopupButtonNegativeBinding((PopupButton) rootView);
  }
}
