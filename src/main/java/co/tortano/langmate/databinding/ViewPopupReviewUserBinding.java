/*
 * Wraps the review-user popup layout: a LinearLayout root holding two title labels and three
 * PopupButton children for yes, no and contact-us. Either inflate overload leads to bind, which
 * looks up each child by id beneath the root in a fixed order. Only then does it build the
 * binding, so a constructed instance has every field set. Callers read the public fields directly
 * and use getRoot as the view to show.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.popup.PopupButton;

public final class ViewPopupReviewUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PopupButton contactUsButton;

  @NonNull
  public final PopupButton noButton;

  @NonNull
  public final TextView titleTextView1;

  @NonNull
  public final TextView titleTextView2;

  @NonNull
  public final PopupButton yesButton;

  private ViewPopupReviewUserBinding(@NonNull LinearLayout rootView,
      @NonNull PopupButton contactUsButton, @NonNull PopupButton noButton,
      @NonNull TextView titleTextView1, @NonNull TextView titleTextView2,
      @NonNull PopupButton yesButton) {
    this.rootView = rootView;
    this.contactUsButton = contactUsButton;
    this.noButton = noButton;
    this.titleTextView1 = titleTextView1;
    this.titleTextView2 = titleTextView2;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupReviewUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupReviewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot false gives the root layout params from the parent
    // but keeps the returned view the layout's root. The addView below attaches it only on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_popup_review_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupReviewUserBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.contactUsButton;
      // Lookups run in field order: contactUsButton, noButton, the two titles, then yesButton. If
      // noButton and yesButton are both missing, only noButton is named, because the break leaves
      // at the first null.
      PopupButton contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.noButton;
      PopupButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.titleTextView1;
      TextView titleTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView1 == null) {
        break missingId;
      }

      id = R.id.titleTextView2;
      TextView titleTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView2 == null) {
        break missingId;
      }

      id = R.id.yesButton;
      PopupButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast; that same object becomes rootView
      // and is what getRoot returns.
      return new ViewPopupReviewUserBinding((LinearLayout) rootView, contactUsButton, noButton,
          titleTextView1, titleTextView2, yesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
