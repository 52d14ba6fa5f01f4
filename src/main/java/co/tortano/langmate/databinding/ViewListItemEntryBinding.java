/*
 * Inflates R.layout.view_list_item_entry into a parent from the caller and keeps four of its
 * views, found by id, in public final fields. The parent becomes the binding's root because
 * inflate passes it to bind. bind also works alone on a view already holding these children, and
 * it throws unless all four are found.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewListItemEntryBinding implements ViewBinding {
    /**
     * This is the view bind received, returned as is by getRoot. After inflate it is the parent.
     */
    @NonNull
  private final View rootView;

    @NonNull
  public final TextView detailsLabel;

    @NonNull
  public final ImageView iconImageView;

    @NonNull
  public final ImageView imageView;

    @NonNull
  public final TextView titleLabel;

  /**
   * The constructor is private and reached only from bind once all four lookups are non-null.
   */
  private ViewListItemEntryBinding(@NonNull View rootView, @NonNull TextView detailsLabel,
        @NonNull ImageView iconImageView, @NonNull ImageView imageView,
        @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.detailsLabel = detailsLabel;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is stopped here with the message "parent", since @NonNull is not checked at
    // run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The non-null parent makes inflate attach the new views to it. A second call on the same
    // parent attaches a second set.
    inflater.inflate(R.layout.view_list_item_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewListItemEntryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    missingId: {
      // If detailsLabel and imageView are both missing, the block exits at detailsLabel and the
      // message names only that view.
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

      return new ViewListItemEntryBinding(rootView, detailsLabel, iconImageView, imageView,
          titleLabel);
    }
    // getResourceName gives the id's package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
