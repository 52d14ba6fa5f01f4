/*
 * Gives typed access to the three views of one inflated loading-placeholder FrameLayout. The
 * inflate overloads create the tree and defer to bind, which resolves each child by id in a fixed
 * order. Every one of the three must be present, or bind throws naming the first one absent. The
 * returned holder keeps the root and children final for the life of that tree.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Holds the views of item_loading: a shimmering placeholder image with an optional bar.
 */
public final class ItemLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mainImageView;

  /**
   * Typed as plain View, so any view type with this id satisfies bind. bind still requires it: an
   * absent rectView throws like the other two.
   */
  @NonNull
  public final View rectView;

  @NonNull
  public final ShimmerLayout shimmerLayout;

  private ItemLoadingBinding(@NonNull FrameLayout rootView, @NonNull ImageView mainImageView,
      @NonNull View rectView, @NonNull ShimmerLayout shimmerLayout) {
    this.rootView = rootView;
    this.mainImageView = mainImageView;
    this.rectView = rectView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by the addView below only when asked, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break, it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.mainImageView;
      ImageView mainImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainImageView == null) {
        break missingId;
      }

      id = R.id.rectView;
      View rectView = ViewBindings.findChildViewById(rootView, id);
      if (rectView == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type throws ClassCastException here.
      return new ItemLoadingBinding((FrameLayout) rootView, mainImageView, rectView,
          shimmerLayout);
    }
    // With mainImageView and rectView present but no shimmer layout, the message ends in
    // "co.tortano.langmate:id/shimmerLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
