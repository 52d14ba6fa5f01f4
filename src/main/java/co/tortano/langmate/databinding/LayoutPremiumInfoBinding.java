/*
 * Binds the premium-info layout to typed final fields: a RelativeLayout root with two side
 * RelativeLayouts, two title texts, a divider view and five icon views. Callers either inflate
 * through one of the two inflate overloads, both of which end in bind, or pass an already inflated
 * root straight to bind. bind resolves all ten children before constructing anything, so an
 * instance exists only when every one was found. Otherwise it throws, naming the first missing id.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class LayoutPremiumInfoBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final TextView firstTitleTextView;

  @NonNull
  public final RelativeLayout leftRelativeLayout;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView maxImageView;

  @NonNull
  public final ImageView nullImageView;

  @NonNull
  public final RelativeLayout rightRelativeLayout;

  @NonNull
  public final TextView secondTitleTextView;

  @NonNull
  public final ImageView x1ImageView;

  @NonNull
  public final ImageView x2ImageView;

  private LayoutPremiumInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkImageView, @NonNull TextView firstTitleTextView,
      @NonNull RelativeLayout leftRelativeLayout, @NonNull View lineView,
      @NonNull ImageView maxImageView, @NonNull ImageView nullImageView,
      @NonNull RelativeLayout rightRelativeLayout, @NonNull TextView secondTitleTextView,
      @NonNull ImageView x1ImageView, @NonNull ImageView x2ImageView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.firstTitleTextView = firstTitleTextView;
    this.leftRelativeLayout = leftRelativeLayout;
    this.lineView = lineView;
    this.maxImageView = maxImageView;
    this.nullImageView = nullImageView;
    this.rightRelativeLayout = rightRelativeLayout;
    this.secondTitleTextView = secondTitleTextView;
    this.x1ImageView = x1ImageView;
    this.x2ImageView = x2ImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPremiumInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is detached and the caller
    // must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPremiumInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false, so it returns the layout's own root rather than the
    // parent. The parent is still passed so it can supply matching layout params, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.layout_premium_info, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; a null parent makes this
      // call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPremiumInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Success returns from inside the labelled block, and each failed lookup breaks out with id
    // still holding that lookup's id, so the code after the block runs only for a missing view.
    // The order is fixed: if both titles are absent, the message names firstTitleTextView.
    missingId: {
      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.firstTitleTextView;
      TextView firstTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleTextView == null) {
        break missingId;
      }

      id = R.id.leftRelativeLayout;
      RelativeLayout leftRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftRelativeLayout == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.maxImageView;
      ImageView maxImageView = ViewBindings.findChildViewById(rootView, id);
      if (maxImageView == null) {
        break missingId;
      }

      id = R.id.nullImageView;
      ImageView nullImageView = ViewBindings.findChildViewById(rootView, id);
      if (nullImageView == null) {
        break missingId;
      }

      id = R.id.rightRelativeLayout;
      RelativeLayout rightRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightRelativeLayout == null) {
        break missingId;
      }

      id = R.id.secondTitleTextView;
      TextView secondTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleTextView == null) {
        break missingId;
      }

      id = R.id.x1ImageView;
      ImageView x1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (x1ImageView == null) {
        break missingId;
      }

      id = R.id.x2ImageView;
      ImageView x2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (x2ImageView == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new LayoutPremiumInfoBinding((RelativeLayout) rootView, checkImageView,
          firstTitleTextView, leftRelativeLayout, lineView, maxImageView, nullImageView,
          rightRelativeLayout, secondTitleTextView, x1ImageView, x2ImageView);
    }
    // Turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
