/*
 * Holds typed references to the tab layout, a LinearLayout root containing an avatar card and
 * image, a badge text, a frame layout, another image and a text label. The binding is created
 * through inflate or bind. bind requires all six children and stops at the first one missing,
 * throwing an exception with its resource name.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView avatarCardView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView badgeView;

  /**
   * Declared as FrameLayout, so bind requires the view with this id to be a FrameLayout or the
   * assignment fails with a ClassCastException.
   */
  @NonNull
  public final FrameLayout containerFramerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textLabel;

  private ViewTabBinding(@NonNull LinearLayout rootView, @NonNull CardView avatarCardView,
      @NonNull ImageView avatarImageView, @NonNull TextView badgeView,
      @NonNull FrameLayout containerFramerLayout, @NonNull ImageView imageView,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.avatarCardView = avatarCardView;
    this.avatarImageView = avatarImageView;
    this.badgeView = badgeView;
    this.containerFramerLayout = containerFramerLayout;
    this.imageView = imageView;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the returned root unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent,
    // which keeps the view passed to bind the one it searches from.
    View root = inflater.inflate(R.layout.view_tab, parent, false);
    // A true flag with a null parent fails at addView, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the child that was not
    // found.
    missingId: {
      id = R.id.avatarCardView;
      CardView avatarCardView = ViewBindings.findChildViewById(rootView, id);
      if (avatarCardView == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.badgeView;
      TextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.containerFramerLayout;
      FrameLayout containerFramerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerFramerLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // Built only after all six lookups succeed; the cast requires the root to be a LinearLayout.
      return new ViewTabBinding((LinearLayout) rootView, avatarCardView, avatarImageView, badgeView,
          containerFramerLayout, imageView, textLabel);
    }
    // Example: a root missing both badgeView and textLabel reports only badgeView, because it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
