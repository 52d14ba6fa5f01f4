/*
 * Inflates R.layout.view_list_item_header into a parent supplied by the caller and exposes one
 * TextView from it, found by id, as titleLabel. The parent serves as the binding's root.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewListItemHeaderBinding implements ViewBinding {
    @NonNull
  private final View rootView;

    @NonNull
  public final TextView titleLabel;

  private ViewListItemHeaderBinding(@NonNull View rootView, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced, so this check rejects a null parent with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes inflate attach the header views to it, and bind then searches that
    // parent.
    inflater.inflate(R.layout.view_list_item_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewListItemHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in id.
    int id;
    missingId: {
      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ViewListItemHeaderBinding(rootView, titleLabel);
    }
    // Reached only when titleLabel was not found. getResourceName turns its id into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
