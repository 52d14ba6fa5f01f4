/*
 * Binds the user-id popup layout: a ConstraintLayout root with eight TextViews paired by name as
 * title and value labels for app version, device, id and type. Each inflate overload goes through
 * bind. bind looks up all eight labels below the root in alphabetical field order and builds the
 * binding only when none is missing. The title and value labels are separate views, so writing to
 * a value label leaves its title label as it is.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupUserIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All eight label fields are plain TextViews; a layout that declares any of these ids with an
   * unrelated view class makes the matching lookup in bind throw a ClassCastException.
   */
  @NonNull
  public final TextView appVersionLabel;

  @NonNull
  public final TextView appVersionTitleLabel;

  @NonNull
  public final TextView deviceLabel;

  @NonNull
  public final TextView deviceTitleLabel;

  @NonNull
  public final TextView idLabel;

  @NonNull
  public final TextView idTitleLabel;

  @NonNull
  public final TextView typeLabel;

  @NonNull
  public final TextView typeTitleLabel;

  private ViewPopupUserIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appVersionLabel, @NonNull TextView appVersionTitleLabel,
      @NonNull TextView deviceLabel, @NonNull TextView deviceTitleLabel, @NonNull TextView idLabel,
      @NonNull TextView idTitleLabel, @NonNull TextView typeLabel,
      @NonNull TextView typeTitleLabel) {
    this.rootView = rootView;
    this.appVersionLabel = appVersionLabel;
    this.appVersionTitleLabel = appVersionTitleLabel;
    this.deviceLabel = deviceLabel;
    this.deviceTitleLabel = deviceTitleLabel;
    this.idLabel = idLabel;
    this.idTitleLabel = idTitleLabel;
    this.typeLabel = typeLabel;
    this.typeTitleLabel = typeTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupUserIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupUserIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only, since attachToRoot is false; the root is added to it
    // below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_popup_user_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupUserIdBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Eight lookups run in field order, so a layout missing both deviceLabel and typeTitleLabel
      // reports deviceLabel, the earlier of the two.
      id = R.id.appVersionLabel;
      TextView appVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (appVersionLabel == null) {
        break missingId;
      }

      id = R.id.appVersionTitleLabel;
      TextView appVersionTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTitleLabel == null) {
        break missingId;
      }

      id = R.id.deviceLabel;
      TextView deviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceLabel == null) {
        break missingId;
      }

      id = R.id.deviceTitleLabel;
      TextView deviceTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitleLabel == null) {
        break missingId;
      }

      id = R.id.idLabel;
      TextView idLabel = ViewBindings.findChildViewById(rootView, id);
      if (idLabel == null) {
        break missingId;
      }

      id = R.id.idTitleLabel;
      TextView idTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (idTitleLabel == null) {
        break missingId;
      }

      id = R.id.typeLabel;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.typeTitleLabel;
      TextView typeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleLabel == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded; the root must be a ConstraintLayout, or the
      // cast throws a ClassCastException.
      return new ViewPopupUserIdBinding((ConstraintLayout) rootView, appVersionLabel,
          appVersionTitleLabel, deviceLabel, deviceTitleLabel, idLabel, idTitleLabel, typeLabel,
          typeTitleLabel);
    }
    // id still holds the int of the first missing label, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
