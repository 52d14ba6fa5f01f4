/*
 * Exposes the views of the second onboarding page layout, including two buttons, two clickable
 * containers, a custom date picker, a custom age view, a vertical slider, several icons and
 * labels, and the page's view model. Every static inflate and bind method passes the layout
 * resource fragment_onboarding_page_2 to ViewDataBinding. When the caller gives no binding
 * component, the default one is used. A subclass hands in the view references through the
 * protected constructor and implements setViewModel. Callers reach each view through the public
 * final fields without looking anything up by id.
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
import co.tortano.langmate.onboarding.OnboardingPage2ViewModel;
import co.tortano.langmate.utils.views.AgeView;
import co.tortano.langmate.utils.views.DatePickerView;

import rangeslider.custom.VerticalSlider;

public abstract class FragmentOnboardingPage2Binding extends ViewDataBinding {
  @NonNull
  public final AgeView ageBadgeTilted;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView birthdayDisplayText;

  /**
   * Both this container and birthdayUnsetContainer send their clicks to the same view-model action
   * in the subclass.
   */
  @NonNull
  public final LinearLayout birthdaySetContainer;

  @NonNull
  public final LinearLayout birthdayUnsetContainer;

  @NonNull
  public final ImageView botIcon;

  @NonNull
  public final DatePickerView datePickerView;

  @NonNull
  public final LinearLayout genderContainer;

  @NonNull
  public final ImageView genderFemaleIcon;

  @NonNull
  public final LinearLayout genderFemaleItem;

  @NonNull
  public final TextView genderFemaleText;

  @NonNull
  public final ImageView genderMaleIcon;

  @NonNull
  public final LinearLayout genderMaleItem;

  @NonNull
  public final TextView genderMaleText;

  @NonNull
  public final ImageView handDownIcon;

  @NonNull
  public final ImageView handUpIcon;

  @NonNull
  public final LinearLayout heightEditRow;

  @NonNull
  public final RelativeLayout heightHeaderContainer;

  /**
   * Typed as VerticalSlider from the rangeslider package, so callers must use that type's methods
   * to read or set the slider.
   */
  @NonNull
  public final VerticalSlider heightSeekBar;

  @NonNull
  public final LinearLayout indicatorContainerView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RelativeLayout topBannerBot;

  @NonNull
  public final LinearLayout topBannerContainer;

  /**
   * Set only through the subclass's setViewModel and null before the first call. The subclass's
   * click listeners read this field at click time.
   */
  @Bindable
  protected OnboardingPage2ViewModel mViewModel;

  /**
   * All 25 views are stored exactly as passed, so callers must keep this parameter order.
   * _localFieldCount is the number of observable fields the subclass watches.
   */
  protected FragmentOnboardingPage2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AgeView ageBadgeTilted, Button backButton, TextView birthdayDisplayText,
      LinearLayout birthdaySetContainer, LinearLayout birthdayUnsetContainer, ImageView botIcon,
      DatePickerView datePickerView, LinearLayout genderContainer, ImageView genderFemaleIcon,
      LinearLayout genderFemaleItem, TextView genderFemaleText, ImageView genderMaleIcon,
      LinearLayout genderMaleItem, TextView genderMaleText, ImageView handDownIcon,
      ImageView handUpIcon, LinearLayout heightEditRow, RelativeLayout heightHeaderContainer,
      VerticalSlider heightSeekBar, LinearLayout indicatorContainerView, Button nextButton,
      TextView subtitleLabel, TextView titleLabel, RelativeLayout topBannerBot,
      LinearLayout topBannerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageBadgeTilted = ageBadgeTilted;
    this.backButton = backButton;
    this.birthdayDisplayText = birthdayDisplayText;
    this.birthdaySetContainer = birthdaySetContainer;
    this.birthdayUnsetContainer = birthdayUnsetContainer;
    this.botIcon = botIcon;
    this.datePickerView = datePickerView;
    this.genderContainer = genderContainer;
    this.genderFemaleIcon = genderFemaleIcon;
    this.genderFemaleItem = genderFemaleItem;
    this.genderFemaleText = genderFemaleText;
    this.genderMaleIcon = genderMaleIcon;
    this.genderMaleItem = genderMaleItem;
    this.genderMaleText = genderMaleText;
    this.handDownIcon = handDownIcon;
    this.handUpIcon = handUpIcon;
    this.heightEditRow = heightEditRow;
    this.heightHeaderContainer = heightHeaderContainer;
    this.heightSeekBar = heightSeekBar;
    this.indicatorContainerView = indicatorContainerView;
    this.nextButton = nextButton;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
    this.topBannerBot = topBannerBot;
    this.topBannerContainer = topBannerContainer;
  }

  /**
   * The implementation stores the model and requests a rebind rather than updating views on the
   * spot.
   */
  public abstract void setViewModel(@Nullable OnboardingPage2ViewModel viewModel);

  @Nullable
  public OnboardingPage2ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOnboardingPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPage2Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingPage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no parent layout parameters and is returned unattached.
    return ViewDataBinding.<FragmentOnboardingPage2Binding>inflateInternal(inflater, R.layout.fragment_onboarding_page_2, null, false, component);
  }

  @NonNull
  public static FragmentOnboardingPage2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPage2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_onboarding_page_2 layout, since the lookup is keyed
    // by that layout id.
    return (FragmentOnboardingPage2Binding)bind(component, view, R.layout.fragment_onboarding_page_2);
  }
}
