/*
 * Inflates R.layout.view_list_basic_item_entry into a caller's parent and holds six of its views,
 * found by id, in public final fields. inflate attaches the layout and binds the parent, so the
 * parent becomes the root returned by getRoot. bind can also be applied directly to a view that
 * already contains these ids. Every field is filled, or bind throws naming the first missing id.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewListBasicItemEntryBinding implements ViewBinding {
    /**
     * Set to the view given to bind. After inflate this is the parent, not a separate root from
     * the layout.
     */
    @NonNull
  private final View rootView;

    /**
     * Typed as plain View, so the lookup accepts a view of any class under this id. Only its
     * absence can make bind fail here.
     */
    @NonNull
  public final View badgeView;

    @NonNull
  public final TextView detailsLabel;

    @NonNull
  public final ImageView iconImageView;

    /**
     * Cast to RelativeLayout in bind. A view of another class under this id throws
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
  public final RelativeLayout imageRelativeLayout;

    @NonNull
  public final ImageView imageView;

    @NonNull
  public final TextView titleLabel;

  private ViewListBasicItemEntryBinding(@NonNull View rootView, @NonNull View badgeView,
        @NonNull TextView detailsLabel, @NonNull ImageView iconImageView,
        @NonNull RelativeLayout imageRelativeLayout, @NonNull ImageView imageView,
        @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.detailsLabel = detailsLabel;
    this.iconImageView = iconImageView;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageView = imageView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListBasicItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check runs at run time because the @NonNull annotation does not reject null by
    // itself. The message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, inflate adds the layout's views to it. Repeating the call adds
    // another set to the same parent.
    inflater.inflate(R.layout.view_list_basic_item_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewListBasicItemEntryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    missingId: {
      // badgeView is checked first. If it and titleLabel are both absent, id stays at badgeView's
      // id and titleLabel is never looked up.
      id = R.id.badgeView;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.detailsLabel;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imageRelativeLayout;
      RelativeLayout imageRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageRelativeLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ViewListBasicItemEntryBinding(rootView, badgeView, detailsLabel, iconImageView,
          imageRelativeLayout, imageView, titleLabel);
    }
    // getResourceName turns the id into its package:type/entry name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
