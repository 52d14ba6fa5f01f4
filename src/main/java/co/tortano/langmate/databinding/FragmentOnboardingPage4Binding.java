/*
 * Gives typed access to the views of the fragment_onboarding_page_4 layout, including two chip
 * groups and two plus chips, and holds the OnboardingPage4ViewModel that its subclass binds to.
 * The static inflate and bind factories pass the layout id to ViewDataBinding, which builds the
 * binding. The concrete subclass passes the views it finds to the protected constructor, which
 * stores them in the public final fields. The subclass's setViewModel stores the model in
 * mViewModel, which getViewModel returns.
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
import co.tortano.langmate.onboarding.OnboardingPage4ViewModel;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Abstract because the subclass supplies dirty tracking, the watched next-enabled flow and click
 * routing, while callers see only these fields and the accessors.
 */
@SuppressWarnings("unused")
public abstract class FragmentOnboardingPage4Binding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout indicatorContainerView;

  @NonNull
  public final LinearLayout languagesContainer;

  @NonNull
  public final LinearLayout languagesHintContainer;

  @NonNull
  public final ImageView languagesImageView;

  @NonNull
  public final ChipGroup learningChipsGroup;

  @NonNull
  public final LinearLayout learningContainer;

  @NonNull
  public final ImageView learningEditIcon;

  @NonNull
  public final TextView learningLabel;

  @NonNull
  public final Chip learningPlusIcon;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ChipGroup speakingChipsGroup;

  @NonNull
  public final LinearLayout speakingContainer;

  @NonNull
  public final ImageView speakingEditIcon;

  @NonNull
  public final TextView speakingLabel;

  @NonNull
  public final Chip speakingPlusIcon;

  @NonNull
  public final TextView titleLabel;

  /**
   * Null until setViewModel runs; the subclass then leaves the next button disabled and ignores
   * clicks.
   */
  @Bindable
  protected OnboardingPage4ViewModel mViewModel;

  /**
   * _localFieldCount sizes ViewDataBinding's table of observed fields; the page-4 subclass passes
   * 1, for the one flow it watches.
   */
  protected FragmentOnboardingPage4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, LinearLayout indicatorContainerView, LinearLayout languagesContainer,
      LinearLayout languagesHintContainer, ImageView languagesImageView, ChipGroup learningChipsGroup,
      LinearLayout learningContainer, ImageView learningEditIcon, TextView learningLabel,
      Chip learningPlusIcon, Button nextButton, ChipGroup speakingChipsGroup,
      LinearLayout speakingContainer, ImageView speakingEditIcon, TextView speakingLabel,
      Chip speakingPlusIcon, TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.indicatorContainerView = indicatorContainerView;
    this.languagesContainer = languagesContainer;
    this.languagesHintContainer = languagesHintContainer;
    this.languagesImageView = languagesImageView;
    this.learningChipsGroup = learningChipsGroup;
    this.learningContainer = learningContainer;
    this.learningEditIcon = learningEditIcon;
    this.learningLabel = learningLabel;
    this.learningPlusIcon = learningPlusIcon;
    this.nextButton = nextButton;
    this.speakingChipsGroup = speakingChipsGroup;
    this.speakingContainer = speakingContainer;
    this.speakingEditIcon = speakingEditIcon;
    this.speakingLabel = speakingLabel;
    this.speakingPlusIcon = speakingPlusIcon;
    this.titleLabel = titleLabel;
  }

  /**
   * Abstract because the subclass pairs storing the model with a dirty bit and a rebind request.
   */
  public abstract void setViewModel(@Nullable OnboardingPage4ViewModel viewModel);

  @Nullable
  public OnboardingPage4ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component; with attachToParent false the parent only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentOnboardingPage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload taking an explicit component; inflates R.layout.fragment_onboarding_page_4
   * through inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentOnboardingPage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage4Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_4, parent, attachToParent, component);
  }

  /**
   * No parent and no attach, so the caller places the root view itself.
   */
  @NonNull
  public static FragmentOnboardingPage4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage4Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_4, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating again.
   */
  public static FragmentOnboardingPage4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnboardingPage4Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOnboardingPage4Binding)bind(component, view, R.layout.fragment_onboarding_page_4);
  }
}
