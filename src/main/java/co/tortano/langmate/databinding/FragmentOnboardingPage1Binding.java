/*
 * Describes the views of the first onboarding page layout and holds that page's view model,
 * leaving the binding work to a subclass. Every static inflate and bind method passes the layout
 * resource fragment_onboarding_page_1 to ViewDataBinding. When the caller gives no binding
 * component, the default one is used. The subclass hands in the view references through the
 * protected constructor and implements setViewModel.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.onboarding.OnboardingPage1ViewModel;

public abstract class FragmentOnboardingPage1Binding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView charCounter;

  @NonNull
  public final LinearLayout indicatorContainerView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final FrameLayout nameInputContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * Written only by the subclass's setViewModel, so getViewModel returns the last model set, or
   * null before the first call.
   */
  @Bindable
  protected OnboardingPage1ViewModel mViewModel;

  /**
   * Each view is stored exactly as passed, so callers must keep this parameter order.
   * _localFieldCount tells the base class how many observable fields the subclass will watch.
   */
  protected FragmentOnboardingPage1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, TextView charCounter, LinearLayout indicatorContainerView,
      EditText nameInput, FrameLayout nameInputContainer, Button nextButton,
      TextView subtitleLabel, TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.charCounter = charCounter;
    this.indicatorContainerView = indicatorContainerView;
    this.nameInput = nameInput;
    this.nameInputContainer = nameInputContainer;
    this.nextButton = nextButton;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind, so views change on
   * the next binding pass rather than during this call.
   */
  public abstract void setViewModel(@Nullable OnboardingPage1ViewModel viewModel);

  @Nullable
  public OnboardingPage1ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOnboardingPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage1Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_1, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingPage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no parent layout parameters and is not
    // attached anywhere.
    return ViewDataBinding.<FragmentOnboardingPage1Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_1, null, false, component);
  }

  @NonNull
  public static FragmentOnboardingPage1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage1Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_onboarding_page_1 layout, since the lookup is keyed
    // by that layout id.
    return (FragmentOnboardingPage1Binding)bind(component, view, R.layout.fragment_onboarding_page_1);
  }
}
