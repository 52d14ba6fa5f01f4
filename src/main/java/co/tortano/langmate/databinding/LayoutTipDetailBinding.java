/*
 * Binds a screen layout with a LinearLayout root holding a toolbar and a frame container, giving
 * typed access to both. inflate produces the root, and bind looks up the container and then the
 * toolbar. If either is absent, bind throws with the first missing id's resource name.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class LayoutTipDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout found by id; this class only exposes it and puts nothing into it.
   */
  @NonNull
  public final FrameLayout mainFragment;

  @NonNull
  public final Toolbar toolbar;

  private LayoutTipDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mainFragment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mainFragment = mainFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the LinearLayout root is returned. The parent is added to by
    // hand and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_tip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.mainFragment;
      FrameLayout mainFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups succeed; a different root
      // type throws ClassCastException.
      return new LayoutTipDetailBinding((LinearLayout) rootView, mainFragment, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
