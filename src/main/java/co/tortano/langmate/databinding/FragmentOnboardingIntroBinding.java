/*
 * Gives typed access to the fragment_onboarding_intro layout: a LinearLayout, a ViewPager2 and the
 * root FrameLayout itself. bind looks up the two children and reuses the root as onboardingRoot,
 * so getRoot and onboardingRoot return the same object.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import co.tortano.langmate.R;

public final class FragmentOnboardingIntroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout circleIndicator;

  /**
   * Same object as rootView, exposed under its own name; it needs no lookup and so can never be
   * the missing id.
   */
  @NonNull
  public final FrameLayout onboardingRoot;

  @NonNull
  public final ViewPager2 onboardingViewPager;

  private FragmentOnboardingIntroBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout circleIndicator, @NonNull FrameLayout onboardingRoot,
      @NonNull ViewPager2 onboardingViewPager) {
    this.rootView = rootView;
    this.circleIndicator = circleIndicator;
    this.onboardingRoot = onboardingRoot;
    this.onboardingViewPager = onboardingViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, so bind casts and
    // searches this layout rather than parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.circleIndicator;
      LinearLayout circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      // Taken from rootView instead of looked up, because findChildViewById searches only below
      // the root and would never match the root's own view. The cast throws ClassCastException for
      // a non-FrameLayout root before onboardingViewPager is checked.
      FrameLayout onboardingRoot = (FrameLayout) rootView;

      // Checked last, so when both children are missing the message names circleIndicator.
      id = R.id.onboardingViewPager;
      ViewPager2 onboardingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (onboardingViewPager == null) {
        break missingId;
      }

      return new FragmentOnboardingIntroBinding((FrameLayout) rootView, circleIndicator,
          onboardingRoot, onboardingViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
