/*
 * Binds the view_popup_rate_user layout: a ConstraintLayout root with one RatingBar child. inflate
 * creates the tree and calls bind, which looks the RatingBar up once and returns a binding holding
 * it and the root, or throws a NullPointerException if it is absent.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupRateUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  private ViewPopupRateUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupRateUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupRateUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root, which bind
    // casts.
    View root = inflater.inflate(R.layout.view_popup_rate_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupRateUserBinding bind(@NonNull View rootView) {
    // A single lookup needs no labelled block; a missing RatingBar is reported by its resource
    // name.
    int id = R.id.ratingBar;
    RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
    if (ratingBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
    return new ViewPopupRateUserBinding((ConstraintLayout) rootView, ratingBar);
  }
}
