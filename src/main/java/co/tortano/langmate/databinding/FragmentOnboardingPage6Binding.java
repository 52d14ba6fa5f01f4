/*
 * Binds the onboarding page 6 layout to an OnboardingPage6ViewModel. The layout's views, among
 * them a tag-adding Chip, a ChipGroup of tags and a tag count label, are exposed as public final
 * fields next to the @Bindable mViewModel. setViewModel is abstract, so the concrete subclass
 * decides how a new view model reaches the views. The static inflate and bind overloads add the
 * default binding component when none is given and pass the layout id fragment_onboarding_page_6
 * to ViewDataBinding.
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
import co.tortano.langmate.onboarding.OnboardingPage6ViewModel;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public abstract class FragmentOnboardingPage6Binding extends ViewDataBinding {
  /**
   * Chip and ChipGroup come from the Material components library; addTagChip and tagsGroup are the
   * layout's chip views.
   */
  @NonNull
  public final Chip addTagChip;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView bottomIllustration;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final LinearLayout editTagsContainer;

  @NonNull
  public final LinearLayout indicatorContainerView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final TextView tagsCountLabel;

  @NonNull
  public final ChipGroup tagsGroup;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView titleLabel;

  @Bindable
  protected OnboardingPage6ViewModel mViewModel;

  /**
   * Stores views that the subclass has already located; _localFieldCount is the number of
   * observable slots the base class reserves for tracking changes.
   */
  protected FragmentOnboardingPage6Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Chip addTagChip, Button backButton, ImageView bottomIllustration,
      TextView descriptionLabel, LinearLayout editTagsContainer,
      LinearLayout indicatorContainerView, Button nextButton, LinearLayout tagsContainer,
      TextView tagsCountLabel, ChipGroup tagsGroup, LinearLayout titleContainer,
      TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTagChip = addTagChip;
    this.backButton = backButton;
    this.bottomIllustration = bottomIllustration;
    this.descriptionLabel = descriptionLabel;
    this.editTagsContainer = editTagsContainer;
    this.indicatorContainerView = indicatorContainerView;
    this.nextButton = nextButton;
    this.tagsContainer = tagsContainer;
    this.tagsCountLabel = tagsCountLabel;
    this.tagsGroup = tagsGroup;
    this.titleContainer = titleContainer;
    this.titleLabel = titleLabel;
  }

  public abstract void setViewModel(@Nullable OnboardingPage6ViewModel viewModel);

  @Nullable
  public OnboardingPage6ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOnboardingPage6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page_6, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentOnboardingPage6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_onboarding_page_6 and returns its binding; root is attached to only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentOnboardingPage6Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_6, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingPage6Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page_6, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentOnboardingPage6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach: the layout is inflated with no parent layout parameters.
    return ViewDataBinding.<FragmentOnboardingPage6Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_6, null, false, component);
  }

  public static FragmentOnboardingPage6Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentOnboardingPage6Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already-inflated view; the cast succeeds only for a view inflated from
    // fragment_onboarding_page_6.
    return (FragmentOnboardingPage6Binding)bind(component, view, R.layout.fragment_onboarding_page_6);
  }
}
