/*
 * Binds the single required text label of the list_item_my_page_my_profile_language layout and
 * keeps the ConstraintLayout root for getRoot. With only one child to check, bind needs no labeled
 * block and tests the lookup inline before it builds the binding.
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

public final class ListItemMyPageMyProfileLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textLabel;

  private ListItemMyPageMyProfileLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyPageMyProfileLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyPageMyProfileLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the parent only supplies layout params. The addView below
    // runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_my_page_my_profile_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyPageMyProfileLanguageBinding bind(@NonNull View rootView) {
    int id = R.id.textLabel;
    // A null result means no view under the root has this id. The message then carries the id's
    // resource name, in package:id/name form.
    TextView textLabel = ViewBindings.findChildViewById(rootView, id);
    if (textLabel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
    // ClassCastException here, after the label was found.
    return new ListItemMyPageMyProfileLanguageBinding((ConstraintLayout) rootView, textLabel);
  }
}
