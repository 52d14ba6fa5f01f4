/*
 * Gives typed access to the layout_date_picker layout: a DatePicker with confirm and cancel
 * buttons under a ConstraintLayout root. inflate builds the layout and passes the root to bind.
 * bind looks up three children by ID and reuses the root as birthdayContainerView, so that field
 * and getRoot return one object. If any child is absent, bind throws with that child's resource
 * name.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class LayoutDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button birthdayConfirmButton;

  /**
   * The same view as rootView, exposed under the root's own layout ID.
   */
  @NonNull
  public final ConstraintLayout birthdayContainerView;

  @NonNull
  public final DatePicker birthdayPicker;

  @NonNull
  public final Button cancelButton;

  private LayoutDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button birthdayConfirmButton, @NonNull ConstraintLayout birthdayContainerView,
      @NonNull DatePicker birthdayPicker, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.birthdayConfirmButton = birthdayConfirmButton;
    this.birthdayContainerView = birthdayContainerView;
    this.birthdayPicker = birthdayPicker;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachToParent set to true then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.layout_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDatePickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.birthdayConfirmButton;
      Button birthdayConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (birthdayConfirmButton == null) {
        break missingId;
      }

      // Taken between two lookups, but as a cast rather than a search, so it never leaves the
      // block. A root that is not a ConstraintLayout fails here with ClassCastException before
      // birthdayPicker is checked.
      ConstraintLayout birthdayContainerView = (ConstraintLayout) rootView;

      id = R.id.birthdayPicker;
      DatePicker birthdayPicker = ViewBindings.findChildViewById(rootView, id);
      if (birthdayPicker == null) {
        break missingId;
      }

      // If only cancelButton is absent, the confirm button and picker are found first and id ends
      // as R.id.cancelButton.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new LayoutDatePickerBinding((ConstraintLayout) rootView, birthdayConfirmButton,
          birthdayContainerView, birthdayPicker, cancelButton);
    }
    // id names whichever of the three child lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
