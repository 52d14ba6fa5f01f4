/*
 * Binds the use-credit popup layout: a LinearLayout root holding three labels (done, not enough,
 * smile) and two buttons (premium, smile). Inflation always runs through bind, which fetches the
 * five children by id in field order. It constructs the binding only after every lookup has
 * returned non-null; otherwise the id of the first missing view goes into the thrown exception.
 * The fields are final and public, so the binding has no mutable state of its own.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupUseCreditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doneTextView;

  @NonNull
  public final TextView notEnoughTextView;

  @NonNull
  public final Button premiumButton;

  @NonNull
  public final Button smileButton;

  @NonNull
  public final TextView smileTextView;

  private ViewPopupUseCreditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doneTextView, @NonNull TextView notEnoughTextView,
      @NonNull Button premiumButton, @NonNull Button smileButton,
      @NonNull TextView smileTextView) {
    this.rootView = rootView;
    this.doneTextView = doneTextView;
    this.notEnoughTextView = notEnoughTextView;
    this.premiumButton = premiumButton;
    this.smileButton = smileButton;
    this.smileTextView = smileTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupUseCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupUseCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the inflated root, while attachToRoot stays false so
    // the root itself is what gets bound. Adding to parent is done explicitly and fails with a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.view_popup_use_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupUseCreditBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.doneTextView;
      // Each lookup first stores its id in id, so a break leaves id pointing at the view just
      // found missing; if doneTextView is absent, the message names doneTextView and no later
      // lookup runs.
      TextView doneTextView = ViewBindings.findChildViewById(rootView, id);
      if (doneTextView == null) {
        break missingId;
      }

      id = R.id.notEnoughTextView;
      TextView notEnoughTextView = ViewBindings.findChildViewById(rootView, id);
      if (notEnoughTextView == null) {
        break missingId;
      }

      id = R.id.premiumButton;
      Button premiumButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break missingId;
      }

      id = R.id.smileButton;
      // smileButton and smileTextView are separate views with separate ids; finding one does not
      // satisfy the other, and either one missing stops the bind.
      Button smileButton = ViewBindings.findChildViewById(rootView, id);
      if (smileButton == null) {
        break missingId;
      }

      id = R.id.smileTextView;
      TextView smileTextView = ViewBindings.findChildViewById(rootView, id);
      if (smileTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws a ClassCastException after all five
      // children have already been found.
      return new ViewPopupUseCreditBinding((LinearLayout) rootView, doneTextView, notEnoughTextView,
          premiumButton, smileButton, smileTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
