/*
 * Inflates or wraps the report-details popup layout and returns its root ConstraintLayout with
 * five required children: a counter label, a details text field, two screenshot buttons and a
 * RelativeLayout around the text field. Both inflate overloads end in bind, so every instance is
 * built by the same lookup path. bind returns only after each child is found under the root. The
 * object holds no state beyond these final view references, which belong to the inflated hierarchy
 * they were found in.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupReportUserDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final EditText detailsEditText;

  @NonNull
  public final Button removeScreenshotButton;

  @NonNull
  public final Button selectScreenshotButton;

  @NonNull
  public final RelativeLayout textFieldRelativeLayout;

  private ViewPopupReportUserDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView counterTextView, @NonNull EditText detailsEditText,
      @NonNull Button removeScreenshotButton, @NonNull Button selectScreenshotButton,
      @NonNull RelativeLayout textFieldRelativeLayout) {
    this.rootView = rootView;
    this.counterTextView = counterTextView;
    this.detailsEditText = detailsEditText;
    this.removeScreenshotButton = removeScreenshotButton;
    this.selectScreenshotButton = selectScreenshotButton;
    this.textFieldRelativeLayout = textFieldRelativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupReportUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false yields a detached view whose layout params come from
    // no parent; attaching it later is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupReportUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot
    // stays false so inflate returns the layout's own root rather than the parent, and any adding
    // happens just below. A true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_popup_report_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupReportUserDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.counterTextView;
      // findChildViewById searches only the root's descendants, never the root itself, and returns
      // null when nothing matches. A match whose class is not a TextView fails this assignment
      // with a ClassCastException.
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.detailsEditText;
      EditText detailsEditText = ViewBindings.findChildViewById(rootView, id);
      if (detailsEditText == null) {
        break missingId;
      }

      id = R.id.removeScreenshotButton;
      Button removeScreenshotButton = ViewBindings.findChildViewById(rootView, id);
      if (removeScreenshotButton == null) {
        break missingId;
      }

      id = R.id.selectScreenshotButton;
      Button selectScreenshotButton = ViewBindings.findChildViewById(rootView, id);
      if (selectScreenshotButton == null) {
        break missingId;
      }

      id = R.id.textFieldRelativeLayout;
      RelativeLayout textFieldRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (textFieldRelativeLayout == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after all five children were found.
      return new ViewPopupReportUserDetailsBinding((ConstraintLayout) rootView, counterTextView,
          detailsEditText, removeScreenshotButton, selectScreenshotButton,
          textFieldRelativeLayout);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the view readably. Because the block is left at the first null, only the first missing child
    // in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
