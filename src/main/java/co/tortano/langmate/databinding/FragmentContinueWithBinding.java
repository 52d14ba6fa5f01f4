/*
 * Declares the data binding type for the fragment_continue_with layout: it keeps final references
 * to ten views and a bindable ContinueWithViewModel, while FragmentContinueWithBindingImpl
 * supplies setViewModel and the binding logic. Every static inflate and bind method routes through
 * ViewDataBinding with that layout id, and the overloads without a component argument fill in
 * DataBindingUtil's default component and delegate to the deprecated ones.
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
import co.tortano.langmate.startup.ContinueWithViewModel;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.card.MaterialCardView;

public abstract class FragmentContinueWithBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appleLoginButton;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout facebookLoginButton;

  @NonNull
  public final LoginButton fbButton;

  @NonNull
  public final MaterialCardView googleLoginButtonContainer;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView termsAndConditionsTextView;

  @NonNull
  public final LinearLayout twitterLoginButton;

  @NonNull
  public final TextView welcomeBackTextView;

  /**
   * Null until setViewModel stores a view model; getViewModel returns it as is.
   */
  @Bindable
  protected ContinueWithViewModel mViewModel;

  /**
   * Protected so only subclasses build it; _localFieldCount is the number of observable values the
   * subclass tracks and goes straight to ViewDataBinding.
   */
  protected FragmentContinueWithBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout appleLoginButton, Button backButton, LinearLayout facebookLoginButton,
      LoginButton fbButton, MaterialCardView googleLoginButtonContainer,
      LinearLayout linearLayout, ImageView logoImageView, TextView termsAndConditionsTextView,
      LinearLayout twitterLoginButton, TextView welcomeBackTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appleLoginButton = appleLoginButton;
    this.backButton = backButton;
    this.facebookLoginButton = facebookLoginButton;
    this.fbButton = fbButton;
    this.googleLoginButtonContainer = googleLoginButtonContainer;
    this.linearLayout = linearLayout;
    this.logoImageView = logoImageView;
    this.termsAndConditionsTextView = termsAndConditionsTextView;
    this.twitterLoginButton = twitterLoginButton;
    this.welcomeBackTextView = welcomeBackTextView;
  }

  /**
   * Abstract so the subclass can mark its view-model bit dirty and schedule a rebind along with
   * storing the value.
   */
  public abstract void setViewModel(@Nullable ContinueWithViewModel viewModel);

  @Nullable
  public ContinueWithViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentContinueWithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContinueWithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_continue_with and returns its binding typed as
    // this class, with attachToRoot forwarded unchanged.
    return ViewDataBinding.<FragmentContinueWithBinding>inflateInternal(inflater, R.layout.fragment_continue_with, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContinueWithBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContinueWithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned binding's root is not attached to any parent.
    return ViewDataBinding.<FragmentContinueWithBinding>inflateInternal(inflater, R.layout.fragment_continue_with, null, false, component);
  }

  public static FragmentContinueWithBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContinueWithBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from fragment_continue_with or the
    // cast fails.
    return (FragmentContinueWithBinding)bind(component, view, R.layout.fragment_continue_with);
  }
}
