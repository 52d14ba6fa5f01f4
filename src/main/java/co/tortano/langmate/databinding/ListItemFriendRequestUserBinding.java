/*
 * Holds the nine child views of the list_item_friend_request_user layout as public final fields,
 * next to its ConstraintLayout root. inflate builds the view tree from the layout and hands it to
 * bind. bind looks up each child id once, in a fixed order, and fills the fields through the
 * private constructor. Callers may also pass a view they inflated themselves to bind, but its root
 * must be a ConstraintLayout that holds every one of the nine ids.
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

public final class ListItemFriendRequestUserBinding implements ViewBinding {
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
  public final ImageView removeImageView;

  @NonNull
  public final ImageView teachingImageView;

  @NonNull
  public final TextView teachingLabel;

  private ListItemFriendRequestUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgeAndGenderView ageAndGenderView, @NonNull ImageView imageView,
      @NonNull ImageView learningImageView, @NonNull TextView learningLabel,
      @NonNull TextView locationLabel, @NonNull TextView nameLabel,
      @NonNull ImageView removeImageView, @NonNull ImageView teachingImageView,
      @NonNull TextView teachingLabel) {
    this.rootView = rootView;
    this.ageAndGenderView = ageAndGenderView;
    this.imageView = imageView;
    this.learningImageView = learningImageView;
    this.learningLabel = learningLabel;
    this.locationLabel = locationLabel;
    this.nameLabel = nameLabel;
    this.removeImageView = removeImageView;
    this.teachingImageView = teachingImageView;
    this.teachingLabel = teachingLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFriendRequestUserBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFriendRequestUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params. Attaching
    // happens below and only on request, and it calls addView on parent, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.list_item_friend_request_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFriendRequestUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The ids are checked in field order, from ageAndGenderView to teachingLabel, and only the
    // first missing one is reported. If both nameLabel and teachingLabel were absent, the error
    // would name nameLabel. Each id is assigned before its lookup, so after a break it still holds
    // the view that was not found.
    missingId: {
      id = R.id.ageAndGenderView;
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

      id = R.id.removeImageView;
      ImageView removeImageView = ViewBindings.findChildViewById(rootView, id);
      if (removeImageView == null) {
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

      // This line is reached only when all nine lookups succeed. The root is cast, not looked up,
      // and a root that is not a ConstraintLayout throws ClassCastException here, because getRoot
      // promises that type.
      return new ListItemFriendRequestUserBinding((ConstraintLayout) rootView, ageAndGenderView,
          imageView, learningImageView, learningLabel, locationLabel, nameLabel, removeImageView,
          teachingImageView, teachingLabel);
    }
    // getResourceName turns the numeric id into its package:id/name form, for example one ending
    // in id/nameLabel, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
