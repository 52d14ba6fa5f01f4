/*
 * Declares the data-binding class for the fragment_intro layout. It keeps final references to five
 * views and a bindable IntroViewModel slot, while setViewModel is left abstract for a concrete
 * subclass. The inflate and bind overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent(). All of them forward to the ViewDataBinding helpers
 * inflateInternal and bind with the fragment_intro layout id.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import co.tortano.langmate.R;
import co.tortano.langmate.startup.IntroViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentIntroBinding extends ViewDataBinding {
  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final TabLayout introPromoIndicatorTabLayout;

  @NonNull
  public final ViewPager2 introPromoViewPager;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView logoImageView;

  @Bindable
  protected IntroViewModel mViewModel;

  /**
   * The views arrive already resolved from the caller; _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected FragmentIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button createAccountButton, TabLayout introPromoIndicatorTabLayout,
      ViewPager2 introPromoViewPager, Button loginButton, ImageView logoImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createAccountButton = createAccountButton;
    this.introPromoIndicatorTabLayout = introPromoIndicatorTabLayout;
    this.introPromoViewPager = introPromoViewPager;
    this.loginButton = loginButton;
    this.logoImageView = logoImageView;
  }

  public abstract void setViewModel(@Nullable IntroViewModel viewModel);

  /**
   * Returns the current mViewModel, which is null until something assigns it.
   */
  @Nullable
  public IntroViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIntroBinding>inflateInternal(inflater, R.layout.fragment_intro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the component-taking overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIntroBinding>inflateInternal(inflater, R.layout.fragment_intro, null, false, component);
  }

  public static FragmentIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the generic ViewDataBinding.bind result to this type.
    return (FragmentIntroBinding)bind(component, view, R.layout.fragment_intro);
  }
}
