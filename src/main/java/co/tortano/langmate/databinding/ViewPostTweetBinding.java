/*
 * Binds the post-tweet layout: a LinearLayout root with a cancel ImageView and an inner
 * LinearLayout. inflate delegates to bind, which looks up both children by id and throws naming
 * the first missing one.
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

public final class ViewPostTweetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancelImageView;

  /**
   * An inner layout found by id below the root, so it is a different view from rootView even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout tweetLinearLayout;

  private ViewPostTweetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancelImageView, @NonNull LinearLayout tweetLinearLayout) {
    this.rootView = rootView;
    this.cancelImageView = cancelImageView;
    this.tweetLinearLayout = tweetLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostTweetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostTweetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout's root as the returned view; attaching to parent happens
    // below only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_post_tweet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostTweetBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.cancelImageView;
      // If cancelImageView is missing, tweetLinearLayout is never looked up and the exception
      // names cancelImageView.
      ImageView cancelImageView = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageView == null) {
        break missingId;
      }

      id = R.id.tweetLinearLayout;
      LinearLayout tweetLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (tweetLinearLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws a ClassCastException here after
      // both children were found.
      return new ViewPostTweetBinding((LinearLayout) rootView, cancelImageView, tweetLinearLayout);
    }
    // Reached only through a break, with id set to the child that was missing; getResourceName
    // converts it to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
