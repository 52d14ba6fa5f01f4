/*
 * Binds the view_popup_permission_information layout, whose ConstraintLayout root holds two labels
 * and one image. inflate creates the tree and calls bind. bind finds descriptionLabel,
 * mainImageView and mainLabel in that order, and either returns a binding holding all of them or
 * throws a NullPointerException naming the first id it could not find.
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

public final class ViewPopupPermissionInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final ImageView mainImageView;

  @NonNull
  public final TextView mainLabel;

  /**
   * Private, so every instance comes from bind with all three views already checked non-null.
   */
  private ViewPopupPermissionInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionLabel, @NonNull ImageView mainImageView,
      @NonNull TextView mainLabel) {
    this.rootView = rootView;
    this.descriptionLabel = descriptionLabel;
    this.mainImageView = mainImageView;
    this.mainLabel = mainLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupPermissionInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so the layout
    // attributes on the root element take effect only once a container gives it params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupPermissionInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_popup_permission_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupPermissionInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.mainImageView;
      ImageView mainImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainImageView == null) {
        break missingId;
      }

      id = R.id.mainLabel;
      TextView mainLabel = ViewBindings.findChildViewById(rootView, id);
      if (mainLabel == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws a ClassCastException
      // here.
      return new ViewPopupPermissionInformationBinding((ConstraintLayout) rootView,
          descriptionLabel, mainImageView, mainLabel);
    }
    // Runs only after a break, when id holds the first missing view's id; getResourceName itself
    // throws a Resources.NotFoundException if that id is unknown to the resources of rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
