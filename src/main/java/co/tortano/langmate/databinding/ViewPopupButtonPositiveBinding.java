/*
 * Binds the positive popup button layout, in which the root view is a PopupButton and no child
 * views are bound. inflate creates the root and optionally adds it to parent, and bind null-checks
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

public final class ViewPopupButtonPositiveBinding implements ViewBinding {
  @NonNull
  private final PopupButton rootView;

  private ViewPopupButtonPositiveBinding(@NonNull PopupButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PopupButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupButtonPositiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupButtonPositiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, so when attachToParent is true, parent
    // has to be non-null.
    View root = inflater.inflate(R.layout.view_popup_button_positive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupButtonPositiveBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a PopupButton fails here with a ClassCastException.
    return new ViewPopupButtonPositiveBinding((PopupButton) rootView);
  }
}
