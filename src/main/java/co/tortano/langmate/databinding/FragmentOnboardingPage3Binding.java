/*
 * Gives typed access to the views of the fragment_onboarding_page_3 layout and holds an
 * OnboardingPage3ViewModel for a subclass to bind. The static inflate and bind factories pass the
 * layout resource to ViewDataBinding, which builds the binding. The concrete subclass then finds
 * the views and passes them up through the protected constructor, which stores them in the public
 * final fields. The subclass's setViewModel stores the model in mViewModel and getViewModel
 * returns it, so callers attach a model after inflating and may replace or clear it later.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.onboarding.OnboardingPage3ViewModel;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Abstract so that the layout-specific work (view lookup, dirty tracking, click routing) lives in
 * a subclass, while callers depend only on these fields and the view-model accessors.
 */
@SuppressWarnings("unused")
public abstract class FragmentOnboardingPage3Binding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout indicatorContainerView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final LinearLayout nationalityContainer;

  @NonNull
  public final ImageView nationalityEditIcon;

  @NonNull
  public final ImageView nationalityFlag;

  @NonNull
  public final ImageView nationalityImageView;

  @NonNull
  public final TextView nationalityLabel;

  @NonNull
  public final LinearLayout nationalityPill;

  @NonNull
  public final TextView nationalityPillText;

  @NonNull
  public final LinearLayout nationalityRightColumn;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout residenceContainer;

  @NonNull
  public final ImageView residenceEditIcon;

  @NonNull
  public final ImageView residenceFlag;

  @NonNull
  public final ImageView residenceImageView;

  @NonNull
  public final TextView residenceLabel;

  @NonNull
  public final LinearLayout residencePill;

  @NonNull
  public final TextView residencePillText;

  @NonNull
  public final LinearLayout residenceRightColumn;

  @NonNull
  public final TextView titleLabel;

  @Bindable
  protected OnboardingPage3ViewModel mViewModel;

  /**
   * Only stores the views it receives; _localFieldCount goes to ViewDataBinding as the number of
   * observed fields the subclass tracks, which the page-3 subclass passes as 0.
   */
  protected FragmentOnboardingPage3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, LinearLayout indicatorContainerView, LottieAnimationView lottieAnimationView,
      LinearLayout nationalityContainer, ImageView nationalityEditIcon, ImageView nationalityFlag,
      ImageView nationalityImageView, TextView nationalityLabel, LinearLayout nationalityPill,
      TextView nationalityPillText, LinearLayout nationalityRightColumn, Button nextButton,
      LinearLayout residenceContainer, ImageView residenceEditIcon, ImageView residenceFlag,
      ImageView residenceImageView, TextView residenceLabel, LinearLayout residencePill,
      TextView residencePillText, LinearLayout residenceRightColumn, TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.indicatorContainerView = indicatorContainerView;
    this.lottieAnimationView = lottieAnimationView;
    this.nationalityContainer = nationalityContainer;
    this.nationalityEditIcon = nationalityEditIcon;
    this.nationalityFlag = nationalityFlag;
    this.nationalityImageView = nationalityImageView;
    this.nationalityLabel = nationalityLabel;
    this.nationalityPill = nationalityPill;
    this.nationalityPillText = nationalityPillText;
    this.nationalityRightColumn = nationalityRightColumn;
    this.nextButton = nextButton;
    this.residenceContainer = residenceContainer;
    this.residenceEditIcon = residenceEditIcon;
    this.residenceFlag = residenceFlag;
    this.residenceImageView = residenceImageView;
    this.residenceLabel = residenceLabel;
    this.residencePill = residencePill;
    this.residencePillText = residencePillText;
    this.residenceRightColumn = residenceRightColumn;
    this.titleLabel = titleLabel;
  }

  /**
   * Abstract because the subclass pairs storing the model with its own dirty bit and a rebind
   * request.
   */
  public abstract void setViewModel(@Nullable OnboardingPage3ViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, or null before the first call.
   */
  @Nullable
  public OnboardingPage3ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent; with attachToParent false the parent only supplies
   * layout parameters and the caller adds the root view itself, as with LayoutInflater.
   */
  @NonNull
  public static FragmentOnboardingPage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component; inflateInternal inflates
   * R.layout.fragment_onboarding_page_3 and returns the binding typed as this class.
   */
  @NonNull
  @Deprecated
  public static FragmentOnboardingPage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage3Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_3, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root has no parent layout parameters
   * until it is added somewhere.
   */
  @NonNull
  public static FragmentOnboardingPage3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage3Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_3, null, false, component);
  }

  /**
   * For a view already inflated from this layout, such as a fragment's root, this builds the
   * binding around it instead of inflating again, using the default component.
   */
  public static FragmentOnboardingPage3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnboardingPage3Binding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding by layout id, and the cast narrows the
    // result to this class.
    return (FragmentOnboardingPage3Binding)bind(component, view, R.layout.fragment_onboarding_page_3);
  }
}
