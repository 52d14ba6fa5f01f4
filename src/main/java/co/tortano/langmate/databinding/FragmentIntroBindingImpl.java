/*
 * Connects the intro layout to an IntroViewModel. mapBindings collects the root and five views
 * into a six-slot array, and the private constructor hands the typed views to the base class.
 * invalidateAll then schedules a first pass in which executeBindings attaches two click listeners.
 * Each listener forwards to _internalCallbackOnClick with its id, which calls whichever view model
 * is set at that moment. mDirtyFlags is read and written only under synchronized(this).
 */
package co.tortano.langmate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tortano.langmate.R;

/**
 * Binds IntroViewModel to the intro screen: Create account and Log in clicks go to
 * createAccountPressed and loginPressed.
 */
public class FragmentIntroBindingImpl extends FragmentIntroBinding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Views with an id, mapped to slots 1 to 5 of the bindings array. Slot 0 is the root, tagged
   * "layout/fragment_intro_0".
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    // The slot numbers must agree with the casts in the private constructor. For example, slot 1
    // must hold a Button, because createAccountButton is read from it.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.createAccountButton, 1);
    sViewsWithIds.put(R.id.loginButton, 2);
    sViewsWithIds.put(R.id.logoImageView, 3);
    sViewsWithIds.put(R.id.introPromoViewPager, 4);
    sViewsWithIds.put(R.id.introPromoIndicatorTabLayout, 5);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // variables
  @Nullable
  private final android.view.View.OnClickListener mCallback1;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  /**
   * Bit 0x1 means viewModel was replaced, and 0x2 means a full rebind that attaches the click
   * listeners.
   */
  private long mDirtyFlags = -1L;
  public FragmentIntroBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 is the slot count: the root plus the five views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentIntroBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed fields. There are none, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (com.google.android.material.tabs.TabLayout) bindings[5]
        , (androidx.viewpager2.widget.ViewPager2) bindings[4]
        , (android.widget.Button) bindings[2]
        , (android.widget.ImageView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's layout tag is cleared once mapped, and setRootTag ties the root view back to this
    // binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
    mCallback2 = new co.tortano.langmate.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing drops a pending 0x1. No work is lost, since executeBindings
        // acts only on 0x2.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for any id other than viewModel, so the caller knows the variable was not
    // taken.
    boolean variableSet = true;
    // 2 is the binding id of viewModel
    if (2 == variableId) {
      setViewModel((co.tortano.langmate.startup.IntroViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable co.tortano.langmate.startup.IntroViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of this binding that property 2 changed, then schedules a pass. With only
    // 0x1 set, that pass changes no view.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so a change made during the pass is kept for
      // the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The handlers read mViewModel at click time, so a new viewModel needs no rebinding here.
    if ((dirtyFlags & 0x2L) != 0) {

      this.createAccountButton.setOnClickListener(mCallback1);
      this.loginButton.setOnClickListener(mCallback2);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.startup.IntroViewModel viewModel = mViewModel;
        if ((viewModel) != (null)) {
          viewModel.createAccountPressed();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.startup.IntroViewModel viewModel = mViewModel;
        if ((viewModel) != (null)) {
          viewModel.loginPressed();
        }
        break;
      }
    }
  }
}
