/*
 * Binds the filter-profile tip page to typed fields. It has a ScrollView root with female and male
 * BoldPartTextView labels, two further text views, and an included rounded-video layout bound as a
 * nested binding. bind resolves the children in field order, delegating the include to
 * LayoutVideoRoundedBinding.bind. It builds the binding only when every lookup succeeds.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.BoldPartTextView;

public final class LayoutTipFilterProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as BoldPartTextView, so the view under this id must be that class; a plain TextView
   * there fails with ClassCastException during bind.
   */
  @NonNull
  public final BoldPartTextView femaleTextView;

  @NonNull
  public final TextView lastTextView;

  /**
   * A nested binding for the included layout, not a view.
   */
  @NonNull
  public final LayoutVideoRoundedBinding layoutVideoRounded;

  @NonNull
  public final BoldPartTextView maleTextView;

  @NonNull
  public final TextView premiumTextView;

  @NonNull
  public final ScrollView rootScrollView;

  private LayoutTipFilterProfileBinding(@NonNull ScrollView rootView,
      @NonNull BoldPartTextView femaleTextView, @NonNull TextView lastTextView,
      @NonNull LayoutVideoRoundedBinding layoutVideoRounded,
      @NonNull BoldPartTextView maleTextView, @NonNull TextView premiumTextView,
      @NonNull ScrollView rootScrollView) {
    this.rootView = rootView;
    this.femaleTextView = femaleTextView;
    this.lastTextView = lastTextView;
    this.layoutVideoRounded = layoutVideoRounded;
    this.maleTextView = maleTextView;
    this.premiumTextView = premiumTextView;
    this.rootScrollView = rootScrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipFilterProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipFilterProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tip_filter_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipFilterProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.femaleTextView;
      BoldPartTextView femaleTextView = ViewBindings.findChildViewById(rootView, id);
      if (femaleTextView == null) {
        break missingId;
      }

      id = R.id.lastTextView;
      TextView lastTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastTextView == null) {
        break missingId;
      }

      id = R.id.layoutVideoRounded;
      View layoutVideoRounded = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoRounded == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, before maleTextView and
      // premiumTextView are checked. A failure inside the included layout is therefore thrown
      // first, even if those later views are missing too.
      LayoutVideoRoundedBinding binding_layoutVideoRounded = LayoutVideoRoundedBinding.bind(layoutVideoRounded);

      id = R.id.maleTextView;
      BoldPartTextView maleTextView = ViewBindings.findChildViewById(rootView, id);
      if (maleTextView == null) {
        break missingId;
      }

      id = R.id.premiumTextView;
      TextView premiumTextView = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextView == null) {
        break missingId;
      }

      // Reuses the root as rootScrollView; there is no lookup, so it cannot trigger the
      // missing-view error.
      ScrollView rootScrollView = (ScrollView) rootView;

      return new LayoutTipFilterProfileBinding((ScrollView) rootView, femaleTextView, lastTextView,
          binding_layoutVideoRounded, maleTextView, premiumTextView, rootScrollView);
    }
    // id names the first absent view in lookup order; for example it is lastTextView when both it
    // and premiumTextView are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
