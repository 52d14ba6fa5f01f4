/*
 * Holds typed references to the views of the fragment_new_buy_premium layout that this binding
 * names, resolved once so callers can use fields instead of repeated lookups. Both inflate
 * overloads create the layout and hand its root to bind, and bind can also be called directly on a
 * view inflated elsewhere. bind walks thirty-five ids in a fixed order and calls the private
 * constructor only when every one resolves. The first missing id aborts with a
 * NullPointerException that names it. Each binding keeps final references to one inflated tree, so
 * a re-inflated layout needs a new binding.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.PremiumInfoView;
import co.tortano.langmate.utils.views.SpecialOfferView;

import com.google.android.material.card.MaterialCardView;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Implements ViewBinding so generic code can reach the layout through getRoot; instances come only
 * from bind, which is why the constructor is private.
 */
public final class FragmentNewBuyPremiumBinding implements ViewBinding {
  /**
   * The inflated layout's top view, cast to ConstraintLayout in bind; a layout whose root is
   * another type makes that cast throw ClassCastException even after all child lookups succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields are final and non-null once built, because bind reaches the constructor
   * only after every lookup returned a view, so callers need no null checks.
   */
  @NonNull
  public final PremiumInfoView adsInfoView;

  @NonNull
  public final PremiumInfoView advancedInfoView;

  @NonNull
  public final PremiumInfoView bonusInfoView;

  @NonNull
  public final FrameLayout buyPremiumCtaWrapper;

  @NonNull
  public final TextView choosePlanTitleTextView;

  @NonNull
  public final LinearLayout continueButton;

  @NonNull
  public final TextView continueSubtitleLabel;

  @NonNull
  public final TextView continueTitleLabel;

  @NonNull
  public final PremiumInfoView dailyInfoView;

  @NonNull
  public final TextView enWithTextView;

  @NonNull
  public final PremiumInfoView friendReqInfoView;

  /**
   * getInPlanCard1 to 3 and planCard1 to 3 are six separate ids, each looked up on its own, so all
   * six cards must exist in the layout for bind to succeed.
   */
  @NonNull
  public final MaterialCardView getInPlanCard1;

  @NonNull
  public final MaterialCardView getInPlanCard2;

  @NonNull
  public final MaterialCardView getInPlanCard3;

  @NonNull
  public final LinearLayoutCompat getInPlanCardsContainer;

  @NonNull
  public final LinearLayoutCompat getInPlansContainer;

  @NonNull
  public final ShimmerLayout getInPlansShimmerLayout;

  @NonNull
  public final SpecialOfferView getInSpecialOfferView;

  @NonNull
  public final TextView getInTitleTextView;

  @NonNull
  public final TextView jpWithTextView;

  @NonNull
  public final PremiumInfoView peopleInfoView;

  @NonNull
  public final MaterialCardView planCard1;

  @NonNull
  public final MaterialCardView planCard2;

  @NonNull
  public final MaterialCardView planCard3;

  @NonNull
  public final LinearLayoutCompat planCardsContainer;

  @NonNull
  public final LinearLayoutCompat plansContainer;

  @NonNull
  public final ShimmerLayout plansShimmerLayout;

  @NonNull
  public final ImageView premiumHeaderImageView;

  @NonNull
  public final ImageView reviewsImageView;

  @NonNull
  public final PremiumInfoView rewindInfoView;

  /**
   * Looked up as a child like every other field and distinct from rootView; bind never treats it
   * as the top of the tree.
   */
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final LinearLayoutCompat smileRootLinearLayout;

  @NonNull
  public final SpecialOfferView specialOfferView;

  @NonNull
  public final TextView termsAndConditionTextView;

  @NonNull
  public final PremiumInfoView unlimitedInfoView;

  /**
   * Only stores references with no checks of its own, relying on bind to pass non-null views in
   * the same order as the parameters.
   */
  private FragmentNewBuyPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull PremiumInfoView adsInfoView, @NonNull PremiumInfoView advancedInfoView,
      @NonNull PremiumInfoView bonusInfoView, @NonNull FrameLayout buyPremiumCtaWrapper,
      @NonNull TextView choosePlanTitleTextView, @NonNull LinearLayout continueButton,
      @NonNull TextView continueSubtitleLabel, @NonNull TextView continueTitleLabel,
      @NonNull PremiumInfoView dailyInfoView, @NonNull TextView enWithTextView,
      @NonNull PremiumInfoView friendReqInfoView, @NonNull MaterialCardView getInPlanCard1,
      @NonNull MaterialCardView getInPlanCard2, @NonNull MaterialCardView getInPlanCard3,
      @NonNull LinearLayoutCompat getInPlanCardsContainer,
      @NonNull LinearLayoutCompat getInPlansContainer,
      @NonNull ShimmerLayout getInPlansShimmerLayout,
      @NonNull SpecialOfferView getInSpecialOfferView, @NonNull TextView getInTitleTextView,
      @NonNull TextView jpWithTextView, @NonNull PremiumInfoView peopleInfoView,
      @NonNull MaterialCardView planCard1, @NonNull MaterialCardView planCard2,
      @NonNull MaterialCardView planCard3, @NonNull LinearLayoutCompat planCardsContainer,
      @NonNull LinearLayoutCompat plansContainer, @NonNull ShimmerLayout plansShimmerLayout,
      @NonNull ImageView premiumHeaderImageView, @NonNull ImageView reviewsImageView,
      @NonNull PremiumInfoView rewindInfoView, @NonNull ScrollView rootScrollView,
      @NonNull LinearLayoutCompat smileRootLinearLayout,
      @NonNull SpecialOfferView specialOfferView, @NonNull TextView termsAndConditionTextView,
      @NonNull PremiumInfoView unlimitedInfoView) {
    this.rootView = rootView;
    this.adsInfoView = adsInfoView;
    this.advancedInfoView = advancedInfoView;
    this.bonusInfoView = bonusInfoView;
    this.buyPremiumCtaWrapper = buyPremiumCtaWrapper;
    this.choosePlanTitleTextView = choosePlanTitleTextView;
    this.continueButton = continueButton;
    this.continueSubtitleLabel = continueSubtitleLabel;
    this.continueTitleLabel = continueTitleLabel;
    this.dailyInfoView = dailyInfoView;
    this.enWithTextView = enWithTextView;
    this.friendReqInfoView = friendReqInfoView;
    this.getInPlanCard1 = getInPlanCard1;
    this.getInPlanCard2 = getInPlanCard2;
    this.getInPlanCard3 = getInPlanCard3;
    this.getInPlanCardsContainer = getInPlanCardsContainer;
    this.getInPlansContainer = getInPlansContainer;
    this.getInPlansShimmerLayout = getInPlansShimmerLayout;
    this.getInSpecialOfferView = getInSpecialOfferView;
    this.getInTitleTextView = getInTitleTextView;
    this.jpWithTextView = jpWithTextView;
    this.peopleInfoView = peopleInfoView;
    this.planCard1 = planCard1;
    this.planCard2 = planCard2;
    this.planCard3 = planCard3;
    this.planCardsContainer = planCardsContainer;
    this.plansContainer = plansContainer;
    this.plansShimmerLayout = plansShimmerLayout;
    this.premiumHeaderImageView = premiumHeaderImageView;
    this.reviewsImageView = reviewsImageView;
    this.rewindInfoView = rewindInfoView;
    this.rootScrollView = rootScrollView;
    this.smileRootLinearLayout = smileRootLinearLayout;
    this.specialOfferView = specialOfferView;
    this.termsAndConditionTextView = termsAndConditionTextView;
    this.unlimitedInfoView = unlimitedInfoView;
  }

  /**
   * Returns the exact view bind received, so a caller using it as a fragment's view gets the
   * inflated layout rather than any parent it was added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no LayoutParams for the root from a container
   * and nothing is attached; the caller must add the view itself.
   */
  @NonNull
  public static FragmentNewBuyPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build the root's LayoutParams from that parent's type.
   * attachToParent true requires a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentNewBuyPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because with true LayoutInflater returns the parent instead of
    // the new root, and bind would then search and cast the parent.
    View root = inflater.inflate(R.layout.fragment_new_buy_premium, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required view is missing the layout has already
      // been added to parent when the exception is thrown.
      parent.addView(root);
    }
    // bind gets root, not parent, so lookups stay inside this layout even when parent already
    // holds views with the same ids.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the expected ids. ViewBindings.findChildViewById searches
   * below rootView but never matches rootView itself. Each result is assigned to its declared type
   * through a generic return, so a view of the wrong class under an id throws ClassCastException
   * at that assignment instead of being reported as missing.
   */
  @NonNull
  public static FragmentNewBuyPremiumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Any break leaves the block with id still holding the id that failed and skips the
    // constructor; the block cannot end normally because its last statement returns.
    missingId: {
      // Lookups run in alphabetical field order, which decides what is reported when several views
      // are missing: if getInPlanCard2 and planCard1 are both absent, the walk stops at
      // getInPlanCard2 and planCard1 is never checked.
      id = R.id.adsInfoView;
      PremiumInfoView adsInfoView = ViewBindings.findChildViewById(rootView, id);
      if (adsInfoView == null) {
        break missingId;
      }

      id = R.id.advancedInfoView;
      PremiumInfoView advancedInfoView = ViewBindings.findChildViewById(rootView, id);
      if (advancedInfoView == null) {
        break missingId;
      }

      id = R.id.bonusInfoView;
      PremiumInfoView bonusInfoView = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoView == null) {
        break missingId;
      }

      id = R.id.buyPremiumCtaWrapper;
      FrameLayout buyPremiumCtaWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buyPremiumCtaWrapper == null) {
        break missingId;
      }

      id = R.id.choosePlanTitleTextView;
      TextView choosePlanTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (choosePlanTitleTextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      LinearLayout continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continueSubtitleLabel;
      TextView continueSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (continueSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.continueTitleLabel;
      TextView continueTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (continueTitleLabel == null) {
        break missingId;
      }

      id = R.id.dailyInfoView;
      PremiumInfoView dailyInfoView = ViewBindings.findChildViewById(rootView, id);
      if (dailyInfoView == null) {
        break missingId;
      }

      id = R.id.enWithTextView;
      TextView enWithTextView = ViewBindings.findChildViewById(rootView, id);
      if (enWithTextView == null) {
        break missingId;
      }

      id = R.id.friendReqInfoView;
      PremiumInfoView friendReqInfoView = ViewBindings.findChildViewById(rootView, id);
      if (friendReqInfoView == null) {
        break missingId;
      }

      id = R.id.getInPlanCard1;
      MaterialCardView getInPlanCard1 = ViewBindings.findChildViewById(rootView, id);
      if (getInPlanCard1 == null) {
        break missingId;
      }

      id = R.id.getInPlanCard2;
      MaterialCardView getInPlanCard2 = ViewBindings.findChildViewById(rootView, id);
      if (getInPlanCard2 == null) {
        break missingId;
      }

      id = R.id.getInPlanCard3;
      MaterialCardView getInPlanCard3 = ViewBindings.findChildViewById(rootView, id);
      if (getInPlanCard3 == null) {
        break missingId;
      }

      id = R.id.getInPlanCardsContainer;
      LinearLayoutCompat getInPlanCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (getInPlanCardsContainer == null) {
        break missingId;
      }

      id = R.id.getInPlansContainer;
      LinearLayoutCompat getInPlansContainer = ViewBindings.findChildViewById(rootView, id);
      if (getInPlansContainer == null) {
        break missingId;
      }

      id = R.id.getInPlansShimmerLayout;
      ShimmerLayout getInPlansShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (getInPlansShimmerLayout == null) {
        break missingId;
      }

      id = R.id.getInSpecialOfferView;
      SpecialOfferView getInSpecialOfferView = ViewBindings.findChildViewById(rootView, id);
      if (getInSpecialOfferView == null) {
        break missingId;
      }

      id = R.id.getInTitleTextView;
      TextView getInTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (getInTitleTextView == null) {
        break missingId;
      }

      id = R.id.jpWithTextView;
      TextView jpWithTextView = ViewBindings.findChildViewById(rootView, id);
      if (jpWithTextView == null) {
        break missingId;
      }

      id = R.id.peopleInfoView;
      PremiumInfoView peopleInfoView = ViewBindings.findChildViewById(rootView, id);
      if (peopleInfoView == null) {
        break missingId;
      }

      id = R.id.planCard1;
      MaterialCardView planCard1 = ViewBindings.findChildViewById(rootView, id);
      if (planCard1 == null) {
        break missingId;
      }

      id = R.id.planCard2;
      MaterialCardView planCard2 = ViewBindings.findChildViewById(rootView, id);
      if (planCard2 == null) {
        break missingId;
      }

      id = R.id.planCard3;
      MaterialCardView planCard3 = ViewBindings.findChildViewById(rootView, id);
      if (planCard3 == null) {
        break missingId;
      }

      id = R.id.planCardsContainer;
      LinearLayoutCompat planCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (planCardsContainer == null) {
        break missingId;
      }

      id = R.id.plansContainer;
      LinearLayoutCompat plansContainer = ViewBindings.findChildViewById(rootView, id);
      if (plansContainer == null) {
        break missingId;
      }

      id = R.id.plansShimmerLayout;
      ShimmerLayout plansShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (plansShimmerLayout == null) {
        break missingId;
      }

      id = R.id.premiumHeaderImageView;
      ImageView premiumHeaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (premiumHeaderImageView == null) {
        break missingId;
      }

      id = R.id.reviewsImageView;
      ImageView reviewsImageView = ViewBindings.findChildViewById(rootView, id);
      if (reviewsImageView == null) {
        break missingId;
      }

      id = R.id.rewindInfoView;
      PremiumInfoView rewindInfoView = ViewBindings.findChildViewById(rootView, id);
      if (rewindInfoView == null) {
        break missingId;
      }

      id = R.id.rootScrollView;
      ScrollView rootScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rootScrollView == null) {
        break missingId;
      }

      id = R.id.smileRootLinearLayout;
      LinearLayoutCompat smileRootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (smileRootLinearLayout == null) {
        break missingId;
      }

      id = R.id.specialOfferView;
      SpecialOfferView specialOfferView = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferView == null) {
        break missingId;
      }

      id = R.id.termsAndConditionTextView;
      TextView termsAndConditionTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionTextView == null) {
        break missingId;
      }

      id = R.id.unlimitedInfoView;
      PremiumInfoView unlimitedInfoView = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedInfoView == null) {
        break missingId;
      }

      // The root cast happens only here, after all thirty-five lookups, so a root of the wrong
      // type surfaces last and as a ClassCastException rather than the missing-view message.
      return new FragmentNewBuyPremiumBinding((ConstraintLayout) rootView, adsInfoView,
          advancedInfoView, bonusInfoView, buyPremiumCtaWrapper, choosePlanTitleTextView,
          continueButton, continueSubtitleLabel, continueTitleLabel, dailyInfoView, enWithTextView,
          friendReqInfoView, getInPlanCard1, getInPlanCard2, getInPlanCard3, getInPlanCardsContainer,
          getInPlansContainer, getInPlansShimmerLayout, getInSpecialOfferView, getInTitleTextView,
          jpWithTextView, peopleInfoView, planCard1, planCard2, planCard3, planCardsContainer,
          plansContainer, plansShimmerLayout, premiumHeaderImageView, reviewsImageView,
          rewindInfoView, rootScrollView, smileRootLinearLayout, specialOfferView,
          termsAndConditionTextView, unlimitedInfoView);
    }
    // getResourceName returns the full package:type/entry form, so a missing continueButton yields
    // a message ending in :id/continueButton.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled only by this exception, since bind never returns null; a caller
    // that wants to recover must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
