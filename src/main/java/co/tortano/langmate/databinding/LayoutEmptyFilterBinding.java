/*
 * Binds the layout_empty_filter layout to typed fields: a description, a filter control, an icon
 * and three LinearLayout containers. inflate creates the layout and hands the root to bind. bind
 * resolves all six children by ID in declaration order, with no field taken from the root. The
 * first missing child aborts construction with a NullPointerException carrying its resource name.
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

public final class LayoutEmptyFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descTextView;

  /**
   * Declared as a TextView, so callers get TextView methods only, even though it acts as a button.
   */
  @NonNull
  public final TextView filterButton;

  @NonNull
  public final LinearLayout filterLinearLayout;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout tagItemLinearLayout;

  @NonNull
  public final LinearLayout tagLinearLayout;

  private LayoutEmptyFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descTextView, @NonNull TextView filterButton,
      @NonNull LinearLayout filterLinearLayout, @NonNull ImageView iconImageView,
      @NonNull LinearLayout tagItemLinearLayout, @NonNull LinearLayout tagLinearLayout) {
    this.rootView = rootView;
    this.descTextView = descTextView;
    this.filterButton = filterButton;
    this.filterLinearLayout = filterLinearLayout;
    this.iconImageView = iconImageView;
    this.tagItemLinearLayout = tagItemLinearLayout;
    this.tagLinearLayout = tagLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. attachToParent set to true adds the root afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_empty_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyFilterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Six lookups run in field order. If iconImageView is absent, the first three succeed, id
    // stays at R.id.iconImageView, and the two tag layouts are never searched.
    missingId: {
      id = R.id.descTextView;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.filterButton;
      TextView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filterLinearLayout;
      LinearLayout filterLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLinearLayout == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.tagItemLinearLayout;
      LinearLayout tagItemLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagItemLinearLayout == null) {
        break missingId;
      }

      id = R.id.tagLinearLayout;
      LinearLayout tagLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLinearLayout == null) {
        break missingId;
      }

      // Reached only when every child was found, so every field of the new holder is non-null. The
      // cast still requires a LinearLayout root.
      return new LayoutEmptyFilterBinding((LinearLayout) rootView, descTextView, filterButton,
          filterLinearLayout, iconImageView, tagItemLinearLayout, tagLinearLayout);
    }
    // Converts the last ID tried, which is the failed one, into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
