/*
 * Binds a list-item layout holding a single SwitchMaterial, inflated directly into a caller's
 * parent so that the parent becomes the root. inflate attaches the layout's views to parent and
 * passes parent to bind. bind returns a binding only if a switchView descendant exists, and
 * otherwise throws a NullPointerException naming the missing ID.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ViewListItemOptionToggleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchMaterial switchView;

  private ViewListItemOptionToggleBinding(@NonNull View rootView,
      @NonNull SwitchMaterial switchView) {
    this.rootView = rootView;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemOptionToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload attaches the views at once, which is why
    // parent rather than a returned view is bound.
    inflater.inflate(R.layout.view_list_item_option_toggle, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewListItemOptionToggleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.switchView;
      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      return new ViewListItemOptionToggleBinding(rootView, switchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
