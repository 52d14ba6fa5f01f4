/*
 * Binds the tip layout, a RelativeLayout with arrow and tip icons plus title and description text,
 * to typed fields. bind checks three children, takes the root itself as tipRelativeLayout, then
 * checks the title. It constructs the binding only when all four lookups succeed.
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

public final class LayoutTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView tipImageView;

  /**
   * Always the same instance as the root view, filled by a cast in bind, so it is interchangeable
   * with getRoot.
   */
  @NonNull
  public final RelativeLayout tipRelativeLayout;

  @NonNull
  public final TextView titleTextView;

  private LayoutTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowImageView,
      @NonNull TextView descriptionTextView, @NonNull ImageView tipImageView,
      @NonNull RelativeLayout tipRelativeLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.descriptionTextView = descriptionTextView;
    this.tipImageView = tipImageView;
    this.tipRelativeLayout = tipRelativeLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.tipImageView;
      ImageView tipImageView = ViewBindings.findChildViewById(rootView, id);
      if (tipImageView == null) {
        break missingId;
      }

      // The cast sits between lookups. A wrong root type therefore surfaces as ClassCastException
      // only after arrowImageView, descriptionTextView and tipImageView were found; an earlier
      // missing child is reported first.
      RelativeLayout tipRelativeLayout = (RelativeLayout) rootView;

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new LayoutTipBinding((RelativeLayout) rootView, arrowImageView, descriptionTextView,
          tipImageView, tipRelativeLayout, titleTextView);
    }
    // Reached only through a break, with id holding the failed lookup; for example it is
    // titleTextView when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
