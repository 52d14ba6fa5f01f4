/*
 * Binds the five child views of the list_item_my_page_announcement layout, two labels and three
 * images, to public final fields next to the ConstraintLayout root. inflate turns the layout into
 * a view tree and passes it to bind. bind resolves each id in a fixed order, then either builds
 * the binding or throws, naming the first id it could not find. Both readImageView and
 * unreadImageView are required, so the layout must contain both ids.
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

public final class ListItemMyPageAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageView readImageView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ImageView unreadImageView;

  private ListItemMyPageAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull TextView dateLabel,
      @NonNull ImageView readImageView, @NonNull TextView titleLabel,
      @NonNull ImageView unreadImageView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dateLabel = dateLabel;
    this.readImageView = readImageView;
    this.titleLabel = titleLabel;
    this.unreadImageView = unreadImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyPageAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyPageAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only when attachToParent is true, and that call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_my_page_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyPageAnnouncementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order is arrowImageView, dateLabel, readImageView, titleLabel, unreadImageView.
    // id is overwritten before each lookup, so after a break it names the view that was absent.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.readImageView;
      ImageView readImageView = ViewBindings.findChildViewById(rootView, id);
      if (readImageView == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.unreadImageView;
      ImageView unreadImageView = ViewBindings.findChildViewById(rootView, id);
      if (unreadImageView == null) {
        break missingId;
      }

      // The root itself is cast, not found by id. A root that is not a ConstraintLayout throws
      // ClassCastException here, after every child was already found.
      return new ListItemMyPageAnnouncementBinding((ConstraintLayout) rootView, arrowImageView,
          dateLabel, readImageView, titleLabel, unreadImageView);
    }
    // This line is reached only through a break. The resource name in the message tells which id
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
