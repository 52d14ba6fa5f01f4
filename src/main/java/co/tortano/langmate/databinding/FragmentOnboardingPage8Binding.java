/*
 * Declares the typed binding for the fragment_onboarding_page_8 layout. It exposes the layout's
 * thirteen views as public final fields and holds the bound OnboardingPage8ViewModel in
 * mViewModel. The static inflate overloads create the views from a LayoutInflater, either under a
 * parent or detached, and the bind overloads wrap views that already exist. Each of them ends in a
 * ViewDataBinding call with the page-8 layout id, using DataBindingUtil.getDefaultComponent() when
 * no component is given. setViewModel is abstract, so a concrete subclass decides how the view
 * model reaches the views.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.onboarding.OnboardingPage8ViewModel;

public abstract class FragmentOnboardingPage8Binding extends ViewDataBinding {
  @NonNull
  public final Button backButton8;

  @NonNull
  public final TextView descriptionLabel8;

  @NonNull
  public final LinearLayout imagesContainer8;

  @NonNull
  public final LinearLayout indicatorContainerView;

  @NonNull
  public final RelativeLayout infoRow8;

  @NonNull
  public final TextView infoText8;

  @NonNull
  public final Button nextButton8;

  @NonNull
  public final LinearLayout previewContainer8;

  @NonNull
  public final ImageView previewIcon;

  @NonNull
  public final TextView previewLabel;

  @NonNull
  public final ImageView rightAsset8;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView titleLabel8;

  @Bindable
  protected OnboardingPage8ViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable slots. The view arguments
   * are stored in the order given, with no null checks.
   */
  protected FragmentOnboardingPage8Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Button backButton8, TextView descriptionLabel8,
      LinearLayout imagesContainer8, LinearLayout indicatorContainerView,
      RelativeLayout infoRow8, TextView infoText8, Button nextButton8,
      LinearLayout previewContainer8, ImageView previewIcon, TextView previewLabel,
      ImageView rightAsset8, LinearLayout titleContainer, TextView titleLabel8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton8 = backButton8;
    this.descriptionLabel8 = descriptionLabel8;
    this.imagesContainer8 = imagesContainer8;
    this.indicatorContainerView = indicatorContainerView;
    this.infoRow8 = infoRow8;
    this.infoText8 = infoText8;
    this.nextButton8 = nextButton8;
    this.previewContainer8 = previewContainer8;
    this.previewIcon = previewIcon;
    this.previewLabel = previewLabel;
    this.rightAsset8 = rightAsset8;
    this.titleContainer = titleContainer;
    this.titleLabel8 = titleLabel8;
  }

  public abstract void setViewModel(@Nullable OnboardingPage8ViewModel viewModel);

  @Nullable
  public OnboardingPage8ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The parent supplies layout parameters, and attachToRoot decides whether the inflated view is
   * also added to it.
   */
  @NonNull
  public static FragmentOnboardingPage8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage8Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_8, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and with attachToRoot false, so the caller places the root view.
   */
  @NonNull
  public static FragmentOnboardingPage8Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage8Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_8, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_onboarding_page_8, so no new views are created.
   */
  @NonNull
  public static FragmentOnboardingPage8Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage8Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOnboardingPage8Binding)bind(component, view, R.layout.fragment_onboarding_page_8);
  }
}
