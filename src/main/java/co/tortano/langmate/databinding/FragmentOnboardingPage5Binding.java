/*
 * Binds the onboarding page 5 layout to an OnboardingPage5ViewModel: each view in the layout is
 * exposed as a public final field, and the current view model is held in mViewModel. Subclasses
 * must implement setViewModel. The static inflate and bind overloads fill in the default binding
 * component when none is given. They then hand the layout id fragment_onboarding_page_5 to
 * ViewDataBinding's inflateInternal or bind, and the result is cast to this type.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.onboarding.OnboardingPage5ViewModel;
import co.tortano.langmate.utils.views.BasicView;

public abstract class FragmentOnboardingPage5Binding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout basicsContainer;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final BasicView educationView;

  @NonNull
  public final BasicView heightView;

  @NonNull
  public final LinearLayout indicatorContainerView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final BasicView occupationView;

  @NonNull
  public final BasicView statusView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final BasicView zodiacSignView;

  @Bindable
  protected OnboardingPage5ViewModel mViewModel;

  /**
   * Receives views that the subclass has already located in the inflated tree; _localFieldCount
   * tells the base class how many observable slots to allocate for change tracking.
   */
  protected FragmentOnboardingPage5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, LinearLayout basicsContainer, TextView descriptionLabel,
      BasicView educationView, BasicView heightView, LinearLayout indicatorContainerView,
      Button nextButton, BasicView occupationView, BasicView statusView,
      LinearLayout titleContainer, TextView titleLabel, BasicView zodiacSignView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.basicsContainer = basicsContainer;
    this.descriptionLabel = descriptionLabel;
    this.educationView = educationView;
    this.heightView = heightView;
    this.indicatorContainerView = indicatorContainerView;
    this.nextButton = nextButton;
    this.occupationView = occupationView;
    this.statusView = statusView;
    this.titleContainer = titleContainer;
    this.titleLabel = titleLabel;
    this.zodiacSignView = zodiacSignView;
  }

  public abstract void setViewModel(@Nullable OnboardingPage5ViewModel viewModel);

  @Nullable
  public OnboardingPage5ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOnboardingPage5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload, which does the
    // inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page_5, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentOnboardingPage5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root; with attachToRoot
    // false, root only supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<FragmentOnboardingPage5Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_5, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingPage5Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, via the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page_5, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentOnboardingPage5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the returned root view is detached and must be added to a
    // parent by the caller.
    return ViewDataBinding.<FragmentOnboardingPage5Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_5, null, false, component);
  }

  public static FragmentOnboardingPage5Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentOnboardingPage5Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated; the cast holds only if the view really came from
    // fragment_onboarding_page_5.
    return (FragmentOnboardingPage5Binding)bind(component, view, R.layout.fragment_onboarding_page_5);
  }
}
