/*
 * Binds the popup layout whose root is a LinearLayout. It holds banner, close and content images,
 * a title and an inner learnMoreLinearLayout. inflate creates the tree and passes it to bind,
 * which can also wrap a tree inflated elsewhere. bind finds the five children in a fixed order and
 * returns an immutable binding, or throws naming the first ID it cannot find.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupLetsGoBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; the public fields below are final and assigned once
   * in the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final ImageView contentImageView;

  /**
   * A LinearLayout child, distinct from the root, that callers can treat as one view, for example
   * to attach a single click listener.
   */
  @NonNull
  public final LinearLayout learnMoreLinearLayout;

  @NonNull
  public final TextView titleTextView;

  private ViewPopupLetsGoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bannerImageView, @NonNull ImageView closeImageView,
      @NonNull ImageView contentImageView, @NonNull LinearLayout learnMoreLinearLayout,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.closeImageView = closeImageView;
    this.contentImageView = contentImageView;
    this.learnMoreLinearLayout = learnMoreLinearLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupLetsGoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupLetsGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because attachRoot is false. A given parent only shapes layout
    // parameters, and addView below attaches only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_popup_lets_go, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupLetsGoBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // IDs are checked in the order written. If bannerImageView is missing, id stays
      // R.id.bannerImageView and the other four lookups never run.
      id = R.id.bannerImageView;
      ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.contentImageView;
      ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.learnMoreLinearLayout;
      LinearLayout learnMoreLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the top element of the layout to be a LinearLayout; otherwise
      // ClassCastException is thrown.
      return new ViewPopupLetsGoBinding((LinearLayout) rootView, bannerImageView, closeImageView,
          contentImageView, learnMoreLinearLayout, titleTextView);
    }
    // Reached only through a break, with id naming the failed lookup. getResourceName renders it
    // as a package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
