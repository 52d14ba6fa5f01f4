/*
 * Binds the store-review popup: a LinearLayout root that doubles as the star container, and five
 * star ImageViews found beneath it. Both inflate overloads inflate the layout and pass its root to
 * bind. bind casts the root first, then looks up the five stars one by one, and constructs the
 * binding only when all are present. Because starContainer is the root itself rather than a
 * looked-up child, starContainer and getRoot return the same view, so a change made through one is
 * seen through the other.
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

public final class ViewPopupStoreReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout starContainer;

  /**
   * The star fields run 1 to 5, and bind looks them up in that order. A layout missing stars 2 and
   * 4 therefore reports only starImageView2.
   */
  @NonNull
  public final ImageView starImageView1;

  @NonNull
  public final ImageView starImageView2;

  @NonNull
  public final ImageView starImageView3;

  @NonNull
  public final ImageView starImageView4;

  @NonNull
  public final ImageView starImageView5;

  private ViewPopupStoreReviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout starContainer, @NonNull ImageView starImageView1,
      @NonNull ImageView starImageView2, @NonNull ImageView starImageView3,
      @NonNull ImageView starImageView4, @NonNull ImageView starImageView5) {
    this.rootView = rootView;
    this.starContainer = starContainer;
    this.starImageView1 = starImageView1;
    this.starImageView2 = starImageView2;
    this.starImageView3 = starImageView3;
    this.starImageView4 = starImageView4;
    this.starImageView5 = starImageView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupStoreReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupStoreReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView below throws a NullPointerException;
    // otherwise parent only shapes the inflated root's layout params.
    View root = inflater.inflate(R.layout.view_popup_store_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupStoreReviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    LinearLayout starContainer = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.starImageView1;
      ImageView starImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (starImageView1 == null) {
        break missingId;
      }

      id = R.id.starImageView2;
      ImageView starImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (starImageView2 == null) {
        break missingId;
      }

      id = R.id.starImageView3;
      ImageView starImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (starImageView3 == null) {
        break missingId;
      }

      id = R.id.starImageView4;
      ImageView starImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (starImageView4 == null) {
        break missingId;
      }

      id = R.id.starImageView5;
      ImageView starImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (starImageView5 == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as starContainer, so both fields refer
      // to one view.
      return new ViewPopupStoreReviewBinding((LinearLayout) rootView, starContainer, starImageView1,
          starImageView2, starImageView3, starImageView4, starImageView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
