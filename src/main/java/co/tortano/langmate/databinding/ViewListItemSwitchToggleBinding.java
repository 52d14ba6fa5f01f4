/*
 * Binds a switch list-item layout made of a title, a description and a SwitchCompat, inflated
 * straight into a caller's parent that then serves as the root. inflate attaches the views and
 * binds parent. bind resolves the three children in the order description, switch, title and stops
 * at the first one that is absent.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewListItemSwitchToggleBinding implements ViewBinding {
  /**
   * This is always the view bind received; getRoot returns it unchanged, typed as plain View since
   * any parent may be passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final TextView titleTextView;

  private ViewListItemSwitchToggleBinding(@NonNull View rootView,
      @NonNull TextView descriptionTextView, @NonNull SwitchCompat switchCompat,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.switchCompat = switchCompat;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemSwitchToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit guard makes a null parent fail with the message "parent" before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_list_item_switch_toggle, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewListItemSwitchToggleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labelled block lets each failed lookup jump past the return straight to the error path,
    // with id still set.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.switchCompat;
      SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
      if (switchCompat == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewListItemSwitchToggleBinding(rootView, descriptionTextView, switchCompat,
          titleTextView);
    }
    // id still holds the failed lookup, giving a message such as "Missing required view with ID:
    // co.tortano.langmate:id/switchCompat".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
