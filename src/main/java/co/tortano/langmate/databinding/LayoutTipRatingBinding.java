/*
 * Wraps the rating tip layout, whose ScrollView root is the only view it exposes; no child ids are
 * looked up.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.tortano.langmate.R;

public final class LayoutTipRatingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private LayoutTipRatingBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds to the parent afterwards, so bind receives the
    // ScrollView root and not the parent.
    View root = inflater.inflate(R.layout.layout_tip_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipRatingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast is unchecked, so a root of another type throws ClassCastException instead of a
    // missing-view error.
    return new LayoutTipRatingBinding((ScrollView) rootView);
  }
}
