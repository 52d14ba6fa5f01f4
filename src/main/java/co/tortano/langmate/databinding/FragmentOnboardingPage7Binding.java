/*
 * Declares the typed binding for the fragment_onboarding_page_7 layout. Public final fields give
 * direct access to its views, and mViewModel holds the bound OnboardingPage7ViewModel. Static
 * inflate and bind methods create an instance from a LayoutInflater or from an existing view. All
 * of these factories end in ViewDataBinding.inflateInternal or bind with the same layout id, and
 * the overloads without a component pass DataBindingUtil.getDefaultComponent(). Subclasses supply
 * setViewModel, which decides how the view model reaches the views.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.onboarding.OnboardingPage7ViewModel;

public abstract class FragmentOnboardingPage7Binding extends ViewDataBinding {
  @NonNull
  public final TextView aboutMeHintLabel;

  @NonNull
  public final TextView aboutMeInput;

  @NonNull
  public final Button backButton7;

  @NonNull
  public final ImageView bottomIllustration7;

  @NonNull
  public final TextView counterLabel;

  @NonNull
  public final TextView descriptionLabel7;

  @NonNull
  public final LinearLayout indicatorContainerView;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final Button nextButton7;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView titleLabel7;

  @Bindable
  protected OnboardingPage7ViewModel mViewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable slots the subclass
   * watches. The view arguments are stored as given, without checks.
   */
  protected FragmentOnboardingPage7Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutMeHintLabel, TextView aboutMeInput, Button backButton7,
      ImageView bottomIllustration7, TextView counterLabel, TextView descriptionLabel7,
      LinearLayout indicatorContainerView, FrameLayout inputContainer, Button nextButton7,
      LinearLayout titleContainer, TextView titleLabel7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutMeHintLabel = aboutMeHintLabel;
    this.aboutMeInput = aboutMeInput;
    this.backButton7 = backButton7;
    this.bottomIllustration7 = bottomIllustration7;
    this.counterLabel = counterLabel;
    this.descriptionLabel7 = descriptionLabel7;
    this.indicatorContainerView = indicatorContainerView;
    this.inputContainer = inputContainer;
    this.nextButton7 = nextButton7;
    this.titleContainer = titleContainer;
    this.titleLabel7 = titleLabel7;
  }

  public abstract void setViewModel(@Nullable OnboardingPage7ViewModel viewModel);

  @Nullable
  public OnboardingPage7ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The parent supplies layout parameters, and when attachToRoot is true the inflated view is also
   * added to it, as with LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentOnboardingPage7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage7Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_7, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @NonNull
  public static FragmentOnboardingPage7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage7Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_7, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_onboarding_page_7 instead of inflating a new one.
   */
  @NonNull
  public static FragmentOnboardingPage7Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage7Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOnboardingPage7Binding)bind(component, view, R.layout.fragment_onboarding_page_7);
  }
}
