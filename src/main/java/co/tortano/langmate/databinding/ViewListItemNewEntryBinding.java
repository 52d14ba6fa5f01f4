/*
 * Wraps the three child views of a list-item layout that is inflated straight into a caller's
 * parent, so that the parent itself becomes the binding's root. inflate adds the layout's views to
 * parent and hands parent to bind. bind looks each child up by ID and either returns a binding
 * holding all three or throws, naming the first one it could not find.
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

public final class ViewListItemNewEntryBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or whatever view bind was given; the three children are
   * found somewhere below it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView detailsLabel;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleLabel;

  private ViewListItemNewEntryBinding(@NonNull View rootView, @NonNull TextView detailsLabel,
      @NonNull ImageView iconImageView, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.detailsLabel = detailsLabel;
    this.iconImageView = iconImageView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemNewEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at runtime, so this check does. The two-argument
    // LayoutInflater.inflate attaches the new views to this parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_list_item_new_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewListItemNewEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order details, icon, title, and id always holds the current one so the
    // code after this block can name the lookup that failed.
    missingId: {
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

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ViewListItemNewEntryBinding(rootView, detailsLabel, iconImageView, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
