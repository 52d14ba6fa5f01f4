/*
 * Binds the fragment_new_become_plus layout, a ScrollView root whose children include linear
 * layouts for each plus benefit, image and text views, a continue row and the terms text. inflate
 * creates the tree and bind resolves twelve children by id in alphabetical order, stopping at the
 * first missing one. The root itself is exposed twice, once through getRoot() and once as
 * rootScrollView, and both refer to the same object. A returned binding has every field set, since
 * the private constructor runs only after all lookups succeed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

/**
 * Views of fragment_new_become_plus: the plus benefits, the continue button and the terms text.
 */
public final class FragmentNewBecomePlusBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout advancedFilterLinearLayout;

  @NonNull
  public final LinearLayout continueLinearLayout;

  @NonNull
  public final TextView jpPlusTextView;

  @NonNull
  public final ImageView localPeopleImageVIew;

  @NonNull
  public final LinearLayout localPeopleLinearLayout;

  @NonNull
  public final LinearLayout localPeopleRootLinearLayout;

  @NonNull
  public final LinearLayout noAdsLinearLayout;

  /**
   * Same object as rootView, taken in bind by casting the root rather than by a child lookup.
   */
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final TextView termsAndConditionTextView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView whatGetTextView;

  @NonNull
  public final LinearLayout whatWillGetLinearLayout;

  @NonNull
  public final TextView withTextView;

  /**
   * Private, so the only source of instances is bind, which passes the root twice: as rootView and
   * as rootScrollView.
   */
  private FragmentNewBecomePlusBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout advancedFilterLinearLayout,
      @NonNull LinearLayout continueLinearLayout,
      @NonNull TextView jpPlusTextView,
      @NonNull ImageView localPeopleImageVIew,
      @NonNull LinearLayout localPeopleLinearLayout,
      @NonNull LinearLayout localPeopleRootLinearLayout,
      @NonNull LinearLayout noAdsLinearLayout,
      @NonNull ScrollView rootScrollView,
      @NonNull TextView termsAndConditionTextView,
      @NonNull TextView titleText,
      @NonNull TextView whatGetTextView,
      @NonNull LinearLayout whatWillGetLinearLayout,
      @NonNull TextView withTextView) {
    this.rootView = rootView;
    this.advancedFilterLinearLayout = advancedFilterLinearLayout;
    this.continueLinearLayout = continueLinearLayout;
    this.jpPlusTextView = jpPlusTextView;
    this.localPeopleImageVIew = localPeopleImageVIew;
    this.localPeopleLinearLayout = localPeopleLinearLayout;
    this.localPeopleRootLinearLayout = localPeopleRootLinearLayout;
    this.noAdsLinearLayout = noAdsLinearLayout;
    this.rootScrollView = rootScrollView;
    this.termsAndConditionTextView = termsAndConditionTextView;
    this.titleText = titleText;
    this.whatGetTextView = whatGetTextView;
    this.whatWillGetLinearLayout = whatWillGetLinearLayout;
    this.withTextView = withTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewBecomePlusBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached, with no container layout params, until the caller adds the root
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewBecomePlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params; addView below attaches when
    // asked, and it throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_new_become_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewBecomePlusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups stop at the first missing id, so with both noAdsLinearLayout and withTextView
    // absent, the message names noAdsLinearLayout, which is checked earlier.
    missingId: {
      id = R.id.advancedFilterLinearLayout;
      LinearLayout advancedFilterLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedFilterLinearLayout == null) {
        break missingId;
      }

      id = R.id.continueLinearLayout;
      LinearLayout continueLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueLinearLayout == null) {
        break missingId;
      }

      id = R.id.jpPlusTextView;
      TextView jpPlusTextView = ViewBindings.findChildViewById(rootView, id);
      if (jpPlusTextView == null) {
        break missingId;
      }

      // The id and field share this exact spelling, so renaming one without the other breaks the
      // lookup or the build.
      id = R.id.localPeopleImageVIew;
      ImageView localPeopleImageVIew = ViewBindings.findChildViewById(rootView, id);
      if (localPeopleImageVIew == null) {
        break missingId;
      }

      id = R.id.localPeopleLinearLayout;
      LinearLayout localPeopleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (localPeopleLinearLayout == null) {
        break missingId;
      }

      id = R.id.localPeopleRootLinearLayout;
      LinearLayout localPeopleRootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (localPeopleRootLinearLayout == null) {
        break missingId;
      }

      id = R.id.noAdsLinearLayout;
      LinearLayout noAdsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (noAdsLinearLayout == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing, so it is cast directly; a root that is not
      // a ScrollView throws ClassCastException here, before the remaining lookups run.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.termsAndConditionTextView;
      TextView termsAndConditionTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionTextView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.whatGetTextView;
      TextView whatGetTextView = ViewBindings.findChildViewById(rootView, id);
      if (whatGetTextView == null) {
        break missingId;
      }

      id = R.id.whatWillGetLinearLayout;
      LinearLayout whatWillGetLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatWillGetLinearLayout == null) {
        break missingId;
      }

      id = R.id.withTextView;
      TextView withTextView = ViewBindings.findChildViewById(rootView, id);
      if (withTextView == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and rootScrollView end up holding the
      // same ScrollView.
      return new FragmentNewBecomePlusBinding((ScrollView) rootView, advancedFilterLinearLayout, continueLinearLayout, jpPlusTextView, localPeopleImageVIew, localPeopleLinearLayout, localPeopleRootLinearLayout, noAdsLinearLayout, rootScrollView, termsAndConditionTextView, titleText, whatGetTextView, whatWillGetLinearLayout, withTextView);
    }
    // Only reached after a break, so id names the first missing child; getResourceName turns it
    // into package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
