/*
 * Binds the popup layout whose root is a LinearLayout, with a button, two text views, a toolbar
 * and a separate inner LinearLayout. Both inflate overloads produce the tree and hand it to bind.
 * bind checks five children in a fixed order and builds the immutable binding, or throws naming
 * the first missing ID.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupMyBasicBannerBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is a different field and lookup from rootBasicBanner,
   * which is found by ID like the other children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView labelTextView;

  /**
   * Found by ID during bind and stored in its own field, apart from the private rootView.
   */
  @NonNull
  public final LinearLayout rootBasicBanner;

  @NonNull
  public final Toolbar toolbar;

  private ViewPopupMyBasicBannerBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull TextView descriptionTextView, @NonNull TextView labelTextView,
      @NonNull LinearLayout rootBasicBanner, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.descriptionTextView = descriptionTextView;
    this.labelTextView = labelTextView;
    this.rootBasicBanner = rootBasicBanner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupMyBasicBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment return a detached root for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupMyBasicBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot is false, so a given parent only supplies layout parameters. Attaching is left to
    // the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_popup_my_basic_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupMyBasicBannerBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves the failing ID in place. For example, a
      // missing labelTextView stops the search before rootBasicBanner and toolbar are checked.
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.rootBasicBanner;
      LinearLayout rootBasicBanner = ViewBindings.findChildViewById(rootView, id);
      if (rootBasicBanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; another root type throws
      // ClassCastException.
      return new ViewPopupMyBasicBannerBinding((LinearLayout) rootView, addButton,
          descriptionTextView, labelTextView, rootBasicBanner, toolbar);
    }
    // Converts the ID left by the break into a package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
