/*
 * Binds list_item_around_me_user: a ConstraintLayout root plus eight child views found by id (one
 * AgeAndGenderView, three ImageViews and four TextViews). inflate builds the tree without letting
 * the inflater attach it, then passes it to bind. bind looks up the eight children in a fixed
 * order and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first id it failed to find.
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
import co.tortano.langmate.utils.views.AgeAndGenderView;

public final class ListItemAroundMeUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AgeAndGenderView ageAndGenderView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView learningImageView;

  @NonNull
  public final TextView learningLabel;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ImageView teachingImageView;

  @NonNull
  public final TextView teachingLabel;

  /**
   * Private; bind calls it only after all eight lookups succeed. Each public field is therefore
   * non-null and, being final, fixed for the life of the binding. The three ImageView parameters
   * share a type, so a reordered argument in bind would still compile but bind the wrong views.
   */
  private ListItemAroundMeUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgeAndGenderView ageAndGenderView, @NonNull ImageView imageView,
      @NonNull ImageView learningImageView, @NonNull TextView learningLabel,
      @NonNull TextView locationLabel, @NonNull TextView nameLabel,
      @NonNull ImageView teachingImageView, @NonNull TextView teachingLabel) {
    this.rootView = rootView;
    this.ageAndGenderView = ageAndGenderView;
    this.imageView = imageView;
    this.learningImageView = learningImageView;
    this.learningLabel = learningLabel;
    this.locationLabel = locationLabel;
    this.nameLabel = nameLabel;
    this.teachingImageView = teachingImageView;
    this.teachingLabel = teachingLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAroundMeUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated standalone, gets no layout params
    // from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAroundMeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call. addView attaches when asked, and it throws
    // NullPointerException if parent is null at that point.
    View root = inflater.inflate(R.layout.list_item_around_me_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAroundMeUserBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each step stores the id before its lookup, so on a break id names the view that failed. For
    // example, if nameLabel and teachingLabel are both absent, the message names nameLabel because
    // it is checked first.
    missingId: {
      id = R.id.ageAndGenderView;
      // The found view is cast to the variable's type on assignment. A view with this id but
      // another class fails with ClassCastException rather than the missing-view message.
      AgeAndGenderView ageAndGenderView = ViewBindings.findChildViewById(rootView, id);
      if (ageAndGenderView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.learningImageView;
      ImageView learningImageView = ViewBindings.findChildViewById(rootView, id);
      if (learningImageView == null) {
        break missingId;
      }

      id = R.id.learningLabel;
      TextView learningLabel = ViewBindings.findChildViewById(rootView, id);
      if (learningLabel == null) {
        break missingId;
      }

      id = R.id.locationLabel;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.teachingImageView;
      ImageView teachingImageView = ViewBindings.findChildViewById(rootView, id);
      if (teachingImageView == null) {
        break missingId;
      }

      id = R.id.teachingLabel;
      TextView teachingLabel = ViewBindings.findChildViewById(rootView, id);
      if (teachingLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child has been found.
      return new ListItemAroundMeUserBinding((ConstraintLayout) rootView, ageAndGenderView,
          imageView, learningImageView, learningLabel, locationLabel, nameLabel, teachingImageView,
          teachingLabel);
    }
    // Only reached through a break. getResourceName turns the stored numeric id into its full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
