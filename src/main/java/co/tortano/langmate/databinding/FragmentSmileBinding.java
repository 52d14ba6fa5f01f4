/*
 * Collects the coin screen's views from one inflated ScrollView tree into typed final fields that
 * callers use directly. inflate creates the tree, optionally adds it to a parent, and passes it to
 * bind. bind resolves ten children by id, one after another, and takes the scroll view from the
 * root itself, because a child lookup cannot return the root. The first child it fails to find
 * stops the binding with a NullPointerException naming that id, so a holder exists only when every
 * field is filled.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.supercharge.shimmerlayout.ShimmerLayout;

import co.tortano.langmate.R;

/**
 * Views of fragment_smile: the coin balance, the coin products, the free-coin entries and the premium banner.
 */
public final class FragmentSmileBinding implements ViewBinding {
  /**
   * The same object as smileScrollView; getRoot returns it as a ScrollView rather than a plain
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView adsMissionImageView;

  @NonNull
  public final TextView becomePremiumTextView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final LinearLayout getPremiumLinearLayout;

  @NonNull
  public final LinearLayout premiumLinearLayout;

  @NonNull
  public final ShimmerLayout shimmerLayout;

  @NonNull
  public final TextView smileCountLabel;

  @NonNull
  public final LinearLayout smileLinearLayout;

  @NonNull
  public final LinearLayout smileProductsLinearLayout;

  @NonNull
  public final LinearLayout smileRootLinearLayout;

  /**
   * This is the root view itself, not a descendant, so it and rootView are always the same
   * instance.
   */
  @NonNull
  public final ScrollView smileScrollView;

  @NonNull
  public final CardView twitterCardView;

  private FragmentSmileBinding(@NonNull ScrollView rootView,
      @NonNull ImageView adsMissionImageView,
      @NonNull TextView becomePremiumTextView,
      @NonNull ImageView closeImageView,
      @NonNull LinearLayout getPremiumLinearLayout,
      @NonNull LinearLayout premiumLinearLayout,
      @NonNull ShimmerLayout shimmerLayout,
      @NonNull TextView smileCountLabel,
      @NonNull LinearLayout smileLinearLayout,
      @NonNull LinearLayout smileProductsLinearLayout,
      @NonNull LinearLayout smileRootLinearLayout,
      @NonNull ScrollView smileScrollView,
      @NonNull CardView twitterCardView) {
    this.rootView = rootView;
    this.adsMissionImageView = adsMissionImageView;
    this.becomePremiumTextView = becomePremiumTextView;
    this.closeImageView = closeImageView;
    this.getPremiumLinearLayout = getPremiumLinearLayout;
    this.premiumLinearLayout = premiumLinearLayout;
    this.shimmerLayout = shimmerLayout;
    this.smileCountLabel = smileCountLabel;
    this.smileLinearLayout = smileLinearLayout;
    this.smileProductsLinearLayout = smileProductsLinearLayout;
    this.smileRootLinearLayout = smileRootLinearLayout;
    this.smileScrollView = smileScrollView;
    this.twitterCardView = twitterCardView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmileBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the XML are not applied until whoever adds
    // the view supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached in every case; attaching is done by the addView call below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_smile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups go in field order, so when several views are absent, only the first one in that
    // order is reported, and the remaining lookups never run.
    missingId: {
      id = R.id.adsMissionImageView;
      ImageView adsMissionImageView = ViewBindings.findChildViewById(rootView, id);
      if (adsMissionImageView == null) {
        break missingId;
      }

      id = R.id.becomePremiumTextView;
      TextView becomePremiumTextView = ViewBindings.findChildViewById(rootView, id);
      if (becomePremiumTextView == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.getPremiumLinearLayout;
      LinearLayout getPremiumLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (getPremiumLinearLayout == null) {
        break missingId;
      }

      id = R.id.premiumLinearLayout;
      LinearLayout premiumLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumLinearLayout == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.smileCountLabel;
      TextView smileCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (smileCountLabel == null) {
        break missingId;
      }

      id = R.id.smileLinearLayout;
      LinearLayout smileLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (smileLinearLayout == null) {
        break missingId;
      }

      id = R.id.smileProductsLinearLayout;
      LinearLayout smileProductsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (smileProductsLinearLayout == null) {
        break missingId;
      }

      id = R.id.smileRootLinearLayout;
      LinearLayout smileRootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (smileRootLinearLayout == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's own view is taken by a cast
      // instead of a lookup. A root that is not a ScrollView fails here with ClassCastException
      // before twitterCardView is checked.
      ScrollView smileScrollView = (ScrollView) rootView;

      id = R.id.twitterCardView;
      CardView twitterCardView = ViewBindings.findChildViewById(rootView, id);
      if (twitterCardView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as smileScrollView.
      return new FragmentSmileBinding((ScrollView) rootView, adsMissionImageView, becomePremiumTextView, closeImageView, getPremiumLinearLayout, premiumLinearLayout, shimmerLayout, smileCountLabel, smileLinearLayout, smileProductsLinearLayout, smileRootLinearLayout, smileScrollView, twitterCardView);
    }
    // getResourceName yields package, type and entry, so a missing twitterCardView ends the
    // message with "co.tortano.langmate:id/twitterCardView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
