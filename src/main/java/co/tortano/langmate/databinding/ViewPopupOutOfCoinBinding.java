/*
 * Binds the view_popup_out_of_coin layout, with two image views and two LinearLayout children
 * under a LinearLayout root. The inflate overloads build the tree and delegate to bind. bind
 * resolves the four ids in declaration order, stops at the first absent one, and turns its id into
 * a readable resource name for the NullPointerException it throws. On success the private
 * constructor stores the root and the four views, which stay tied to that single tree.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupOutOfCoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  /**
   * A field, not an accessor method: callers read binding.getCoinLinearLayout directly, and the
   * same holds for getPremiumLinearLayout below.
   */
  @NonNull
  public final LinearLayout getCoinLinearLayout;

  @NonNull
  public final LinearLayout getPremiumLinearLayout;

  @NonNull
  public final ImageView outSmileImageView;

  private ViewPopupOutOfCoinBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeImageView, @NonNull LinearLayout getCoinLinearLayout,
      @NonNull LinearLayout getPremiumLinearLayout, @NonNull ImageView outSmileImageView) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.getCoinLinearLayout = getCoinLinearLayout;
    this.getPremiumLinearLayout = getPremiumLinearLayout;
    this.outSmileImageView = outSmileImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupOutOfCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupOutOfCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards means the returned root is always
    // the inflated view itself, never the parent, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.view_popup_out_of_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupOutOfCoinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.getCoinLinearLayout;
      LinearLayout getCoinLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (getCoinLinearLayout == null) {
        break missingId;
      }

      id = R.id.getPremiumLinearLayout;
      LinearLayout getPremiumLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (getPremiumLinearLayout == null) {
        break missingId;
      }

      id = R.id.outSmileImageView;
      ImageView outSmileImageView = ViewBindings.findChildViewById(rootView, id);
      if (outSmileImageView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; bind called on a different view
      // fails here with a ClassCastException, after all four lookups succeeded.
      return new ViewPopupOutOfCoinBinding((LinearLayout) rootView, closeImageView,
          getCoinLinearLayout, getPremiumLinearLayout, outSmileImageView);
    }
    // Runs only after a break, when id holds the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
