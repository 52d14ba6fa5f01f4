/*
 * Binds the boost-success popup, a layout with a ConstraintLayout root and no child views that the
 * code needs. inflate creates the root and optionally adds it to parent, and bind just null-checks
 * and casts it.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.tortano.langmate.R;

public final class ViewPopupBoostSuccessfulBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewPopupBoostSuccessfulBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupBoostSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupBoostSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_popup_boost_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupBoostSuccessfulBinding bind(@NonNull View rootView) {
    // With no children to look up, this guard is the only check, so a null root fails here with
    // the message "rootView" rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException when the root is not a ConstraintLayout.
    return new ViewPopupBoostSuccessfulBinding((ConstraintLayout) rootView);
  }
}
