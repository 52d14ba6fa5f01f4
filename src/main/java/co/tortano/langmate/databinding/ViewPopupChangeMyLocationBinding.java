/*
 * Binds the change-my-location popup: a ConstraintLayout root with a toolbar, two labels, a nested
 * location container, and apply and cancel PopupButtons. inflate builds a detached root, adds it
 * to parent only on request and calls bind. bind resolves all six children in a fixed order and
 * returns a binding only when every one is found; otherwise it throws with the resource name of
 * the first missing ID. The root is then cast to ConstraintLayout.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.popup.PopupButton;

public final class ViewPopupChangeMyLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as the app's own PopupButton, so a view of another class with this ID
   * makes the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final PopupButton applyButton;

  @NonNull
  public final PopupButton cancelButton;

  /**
   * This is a nested ConstraintLayout inside the root, found by ID like the other children rather
   * than being the root itself.
   */
  @NonNull
  public final ConstraintLayout myLocationContainerView;

  @NonNull
  public final TextView myLocationLabel;

  @NonNull
  public final TextView seeUsersAroundLabel;

  @NonNull
  public final Toolbar toolbar;

  private ViewPopupChangeMyLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PopupButton applyButton, @NonNull PopupButton cancelButton,
      @NonNull ConstraintLayout myLocationContainerView, @NonNull TextView myLocationLabel,
      @NonNull TextView seeUsersAroundLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.myLocationContainerView = myLocationContainerView;
    this.myLocationLabel = myLocationLabel;
    this.seeUsersAroundLabel = seeUsersAroundLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupChangeMyLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached root with no parent to produce its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupChangeMyLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_popup_change_my_location, parent, false);
    // A true attachToParent with a null parent fails at this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupChangeMyLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups in fixed order. id tracks the current one, so if only the toolbar is absent the
    // message ends in "co.tortano.langmate:id/toolbar".
    missingId: {
      id = R.id.applyButton;
      PopupButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      PopupButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.myLocationContainerView;
      ConstraintLayout myLocationContainerView = ViewBindings.findChildViewById(rootView, id);
      if (myLocationContainerView == null) {
        break missingId;
      }

      id = R.id.myLocationLabel;
      TextView myLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (myLocationLabel == null) {
        break missingId;
      }

      id = R.id.seeUsersAroundLabel;
      TextView seeUsersAroundLabel = ViewBindings.findChildViewById(rootView, id);
      if (seeUsersAroundLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point, so all six fields are non-null; a root that is
      // not a ConstraintLayout makes the cast throw.
      return new ViewPopupChangeMyLocationBinding((ConstraintLayout) rootView, applyButton,
          cancelButton, myLocationContainerView, myLocationLabel, seeUsersAroundLabel, toolbar);
    }
    // This is reached only through a break, after which the remaining lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
