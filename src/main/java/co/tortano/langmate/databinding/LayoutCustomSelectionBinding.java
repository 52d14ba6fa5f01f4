/*
 * Binds the layout_custom_selection layout, a label and a down arrow inside a LinearLayout, to
 * typed fields. inflate creates the view tree and calls bind. bind requires both children by ID
 * and builds the holder only when both are found; otherwise it throws with the name of the missing
 * one.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class LayoutCustomSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvArrowDown;

  @NonNull
  public final TextView tvLabel;

  private LayoutCustomSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvArrowDown, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.imvArrowDown = imvArrowDown;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout parameters are applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomSelectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The arrow is looked up first. If both views are absent, only R.id.imvArrowDown is reported.
    missingId: {
      id = R.id.imvArrowDown;
      ImageView imvArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (imvArrowDown == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new LayoutCustomSelectionBinding((LinearLayout) rootView, imvArrowDown, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
