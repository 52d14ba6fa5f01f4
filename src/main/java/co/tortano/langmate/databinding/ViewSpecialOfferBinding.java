/*
 * Holds typed references to the special offer layout, a ConstraintLayout root with four required
 * children: a card, an image and two text labels. inflate creates the layout and hands it to bind.
 * bind finds each child in order and either builds the binding or throws an exception naming the
 * first id it could not find.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import com.google.android.material.card.MaterialCardView;

public final class ViewSpecialOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView specialOfferBackgroundView;

  @NonNull
  public final ImageView specialOfferImageView;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final TextView timerRemainingLabel;

  private ViewSpecialOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView specialOfferBackgroundView,
      @NonNull ImageView specialOfferImageView, @NonNull TextView timerLabel,
      @NonNull TextView timerRemainingLabel) {
    this.rootView = rootView;
    this.specialOfferBackgroundView = specialOfferBackgroundView;
    this.specialOfferImageView = specialOfferImageView;
    this.timerLabel = timerLabel;
    this.timerRemainingLabel = timerRemainingLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpecialOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpecialOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind expects;
    // the optional parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_special_offer, parent, false);
    // When attachToParent is true, parent must not be null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpecialOfferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Any failed lookup jumps past the return to the error path, with id set to the child that was
    // missing.
    missingId: {
      id = R.id.specialOfferBackgroundView;
      // Assigning to MaterialCardView casts the lookup result, so a view of another class under
      // this id throws a ClassCastException.
      MaterialCardView specialOfferBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferBackgroundView == null) {
        break missingId;
      }

      id = R.id.specialOfferImageView;
      ImageView specialOfferImageView = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferImageView == null) {
        break missingId;
      }

      id = R.id.timerLabel;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      id = R.id.timerRemainingLabel;
      TextView timerRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerRemainingLabel == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root type makes bind throw a
      // ClassCastException here.
      return new ViewSpecialOfferBinding((ConstraintLayout) rootView,
          specialOfferBackgroundView, specialOfferImageView, timerLabel, timerRemainingLabel);
    }
    // For example, a root holding only the card and the image fails at timerLabel, so that
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
