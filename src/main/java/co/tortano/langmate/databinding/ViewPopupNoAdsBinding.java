/*
 * Binds the view_popup_no_ads layout. Either inflate overload creates the tree and calls bind,
 * which fetches a text view, a close image and a Button under the LinearLayout root, in that
 * order, and passes them to the private constructor. If any one is absent, bind throws a
 * NullPointerException whose message carries that view's resource name, and no binding is
 * returned.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupNoAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adContentTextView;

  @NonNull
  public final ImageView closeImageView;

  /**
   * Typed as Button, so the view with id premiumButton must be a Button or a subclass; otherwise
   * the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Button premiumButton;

  private ViewPopupNoAdsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adContentTextView, @NonNull ImageView closeImageView,
      @NonNull Button premiumButton) {
    this.rootView = rootView;
    this.adContentTextView = adContentTextView;
    this.closeImageView = closeImageView;
    this.premiumButton = premiumButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupNoAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupNoAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build layout params here; attaching is left to the next lines so that
    // it happens exactly once.
    View root = inflater.inflate(R.layout.view_popup_no_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupNoAdsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.adContentTextView;
      TextView adContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (adContentTextView == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      // Reached only after both earlier lookups succeed; if this one fails, id already holds
      // R.id.premiumButton for the message below.
      id = R.id.premiumButton;
      Button premiumButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new ViewPopupNoAdsBinding((LinearLayout) rootView, adContentTextView, closeImageView,
          premiumButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
