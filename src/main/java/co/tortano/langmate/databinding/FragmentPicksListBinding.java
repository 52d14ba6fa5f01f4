/*
 * Abstract base for the fragment_picks_list layout. It exposes eight views as final fields and
 * holds two bindable variables, a PicksListViewModel and a PicksListAdapter. Subclasses implement
 * both setters, and each getter returns the value last stored. The static inflate and bind
 * overloads all resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_picks_list. They use DataBindingUtil.getDefaultComponent() when no component
 * is passed.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.popup.picksList.PicksListAdapter;
import co.tortano.langmate.utils.popup.picksList.PicksListViewModel;

import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("unused")
public abstract class FragmentPicksListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout pickListRoot;

  @NonNull
  public final RecyclerView picksRecyclerView;

  @NonNull
  public final MaterialCardView searchContainerView;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  /**
   * Set only through the subclass setViewModel; it stays null until then.
   */
  @Bindable
  protected PicksListViewModel mViewModel;

  /**
   * Stored separately from the view model, so either can be set or replaced without the other; it
   * is null until setPicksListAdapter runs.
   */
  @Bindable
  protected PicksListAdapter mPicksListAdapter;

  protected FragmentPicksListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout pickListRoot, RecyclerView picksRecyclerView,
      MaterialCardView searchContainerView, ImageView searchImage, Button selectButton,
      TextView titleLabel, Toolbar toolbar, View view) {
    // The subclass passes views it has already resolved and cast; the base class only stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.pickListRoot = pickListRoot;
    this.picksRecyclerView = picksRecyclerView;
    this.searchContainerView = searchContainerView;
    this.searchImage = searchImage;
    this.selectButton = selectButton;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
    this.view = view;
  }

  public abstract void setViewModel(@Nullable PicksListViewModel viewModel);

  @Nullable
  public PicksListViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPicksListAdapter(@Nullable PicksListAdapter picksListAdapter);

  @Nullable
  public PicksListAdapter getPicksListAdapter() {
    return mPicksListAdapter;
  }

  @NonNull
  public static FragmentPicksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPicksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated layout is added to root only when attachToRoot is true; root may be null.
    return ViewDataBinding.<FragmentPicksListBinding>inflateInternal(inflater, R.layout.fragment_picks_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPicksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPicksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the result is detached and gets no layout params from a parent.
    return ViewDataBinding.<FragmentPicksListBinding>inflateInternal(inflater, R.layout.fragment_picks_list, null, false, component);
  }

  @NonNull
  public static FragmentPicksListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPicksListBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from fragment_picks_list and casts the binding returned for
    // it.
    return (FragmentPicksListBinding)bind(component, view, R.layout.fragment_picks_list);
  }
}
