/*
 * Abstract base for the fragment_pick_tags layout. It exposes the layout's six views as final
 * fields and holds the bindable PickTagsViewModel, whose setter subclasses supply. Every static
 * inflate or bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_pick_tags. When no component is given, the overloads pass
 * DataBindingUtil.getDefaultComponent().
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.popup.pickTags.PickTagsViewModel;

import com.google.android.material.chip.ChipGroup;

@SuppressWarnings("unused")
public abstract class FragmentPickTagsBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final ConstraintLayout pickTagRoot;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final ChipGroup tagsGroup;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the view model last passed to the subclass setViewModel; it is null until one is set,
   * and getViewModel returns it as is.
   */
  @Bindable
  protected PickTagsViewModel mViewModel;

  protected FragmentPickTagsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, ConstraintLayout pickTagRoot, Button selectButton, ChipGroup tagsGroup,
      TextView titleLabel, Toolbar toolbar) {
    // _localFieldCount tells the base class how many observable slots the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.pickTagRoot = pickTagRoot;
    this.selectButton = selectButton;
    this.tagsGroup = tagsGroup;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PickTagsViewModel viewModel);

  @Nullable
  public PickTagsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPickTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPickTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated layout is added to root; root may be null.
    return ViewDataBinding.<FragmentPickTagsBinding>inflateInternal(inflater, R.layout.fragment_pick_tags, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPickTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPickTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the layout is neither attached nor given layout params from a parent.
    return ViewDataBinding.<FragmentPickTagsBinding>inflateInternal(inflater, R.layout.fragment_pick_tags, null, false, component);
  }

  @NonNull
  public static FragmentPickTagsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPickTagsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from fragment_pick_tags, then casts the result to
    // this type.
    return (FragmentPickTagsBinding)bind(component, view, R.layout.fragment_pick_tags);
  }
}
