/*
 * Binds the fragment_continue_with views to a ContinueWithViewModel: it wires five click listeners
 * to view-model actions and ties the Facebook and Twitter rows to the view model's
 * isWelcomeBackVisible StateFlow. Changes are recorded as bits in mDirtyFlags under the object's
 * lock, and each requestRebind leads to executeBindings, which takes and clears the bits and
 * updates only what they cover. Clicks arrive in _internalCallbackOnClick with a source number
 * that picks the view-model method, and a click while no view model is set does nothing.
 */
package co.tortano.langmate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tortano.langmate.R;

/**
 * An implementation of FragmentContinueWithBinding to support data binding.
 */
public class FragmentContinueWithBindingImpl extends FragmentContinueWithBinding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

  /**
   * No layouts are included into this one, so mapBindings receives null for includes.
   */
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to fixed slots 6 to 11 of the bindings array; slots 0 to 5 hold the views whose
   * tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linearLayout, 6);
    sViewsWithIds.put(R.id.fbButton, 7);
    sViewsWithIds.put(R.id.logoImageView, 8);
    sViewsWithIds.put(R.id.welcomeBackTextView, 9);
    sViewsWithIds.put(R.id.googleLoginButtonContainer, 10);
    sViewsWithIds.put(R.id.termsAndConditionsTextView, 11);
  }
  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  /**
   * The slot-2 row has no public field but needs a reference because it receives click listener
   * number 2.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView2;
  // variables
  @Nullable
  private final android.view.View.OnClickListener mCallback5;
  /**
   * Each callback is created once in the constructor and never replaced; the number it carries
   * selects the case in _internalCallbackOnClick.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback3;
  @Nullable
  private final android.view.View.OnClickListener mCallback4;
  @Nullable
  private final android.view.View.OnClickListener mCallback1;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  /**
   * Bit 0x1 is set when the welcome-back flow emits, 0x2 by setViewModel and 0x4 by invalidateAll;
   * every read and write happens inside synchronized(this).
   */
  private long mDirtyFlags = -1L;
  public FragmentContinueWithBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings returns a 12-slot array, matching the highest slot index 11 used by the casts
    // below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private FragmentContinueWithBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed values, the single StateFlow tracked as local field 0; the
    // casts fix which slot feeds each public field.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.Button) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (com.facebook.login.widget.LoginButton) bindings[7]
        , (com.google.android.material.card.MaterialCardView) bindings[10]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[9]
        );
    this.appleLoginButton.setTag(null);
    this.backButton.setTag(null);
    this.facebookLoginButton.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.twitterLoginButton.setTag(null);
    // setRootTag stores this binding on the root view so ViewDataBinding can find the existing
    // binding for that view later.
    setRootTag(root);
    // listeners
    mCallback5 = new co.tortano.langmate.generated.callback.OnClickListener(this, 5);
    // Numbers match the click cases: 1 Apple, 2 the slot-2 row, which calls googleLoginPressed, 3
    // Facebook, 4 Twitter, 5 back.
    mCallback3 = new co.tortano.langmate.generated.callback.OnClickListener(this, 3);
    mCallback4 = new co.tortano.langmate.generated.callback.OnClickListener(this, 4);
    mCallback1 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
    mCallback2 = new co.tortano.langmate.generated.callback.OnClickListener(this, 2);
    // Forces a first full pass, so listeners are attached and visibility is set even before a view
    // model exists.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR; 0x4 alone still enters both blocks of executeBindings because
        // it lies inside the 0x7 mask.
        mDirtyFlags = 4L;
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
    boolean variableSet = true;
    // 2 is the binding id of viewModel
    if (2 == variableId) {
      // The cast throws ClassCastException for an object of another type; other variable ids
      // return false so callers learn the variable is not part of this layout.
      setViewModel((co.tortano.langmate.startup.ContinueWithViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable co.tortano.langmate.startup.ContinueWithViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // The field is written before the bit is set, so the pass scheduled below reads the new view
      // model.
      mDirtyFlags |= 0x2L;
    }
    // Notifies observers of this binding's viewModel property, id 2, before scheduling the rebind.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the StateFlow registered in executeBindings; no other id is observed,
        // so any other returns false.
        return onChangeViewModelIsWelcomeBackVisible((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsWelcomeBackVisible(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsWelcomeBackVisible, int fieldId) {
    // Marks the visibility bit and returns true so the base class treats the change as needing a
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags in one locked step means a change arriving mid-pass sets
      // fresh bits for a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The default false stands when there is no view model, no flow or a null value.
    java.lang.Boolean viewModelIsWelcomeBackVisibleGetValue = false;
    kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsWelcomeBackVisible = null;
    java.lang.Boolean viewModelIsWelcomeBackVisibleGetValueViewModelsAndContractsFacebookIntegrationIsLoginVisibleIntegerGetValue = null;
    co.tortano.langmate.startup.ContinueWithViewModel viewModel = mViewModel;

    // Any dirty bit rereads the flow, since a new view model (0x2) or invalidateAll (0x4) can
    // change which flow is observed, not only its value (0x1).
    if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isWelcomeBackVisible()
                    viewModelIsWelcomeBackVisible = viewModel.isWelcomeBackVisible();
                }
        // Called even with null, so observed field 0 follows the current view model's flow; later
        // emissions return through onFieldChange.
        androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelIsWelcomeBackVisible);


                // Example: a value of true is negated to false and passed to both rows below,
                // while a false or null value, or no view model at all, passes true.
                if (viewModelIsWelcomeBackVisible != null) {
                    // read viewModel.isWelcomeBackVisible().getValue()
                    viewModelIsWelcomeBackVisibleGetValue = viewModelIsWelcomeBackVisible.getValue();
                }


        // read !viewModel.isWelcomeBackVisible().getValue()
        viewModelIsWelcomeBackVisibleGetValueViewModelsAndContractsFacebookIntegrationIsLoginVisibleIntegerGetValue = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsWelcomeBackVisibleGetValue));
    }
    // Listeners are set only on a full pass; the callbacks never change and read mViewModel when
    // clicked, so a new view model needs no rewiring.
    if ((dirtyFlags & 0x4L) != 0) {

      this.appleLoginButton.setOnClickListener(mCallback1);
      this.backButton.setOnClickListener(mCallback5);
      this.facebookLoginButton.setOnClickListener(mCallback3);
      this.mboundView2.setOnClickListener(mCallback2);
      this.twitterLoginButton.setOnClickListener(mCallback4);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // bindIsVisible receives the same negated welcome-back value for both the Facebook and the
      // Twitter row.
      co.tortano.langmate.startup.ContinueWithFragmentKt.bindIsVisible(this.facebookLoginButton, viewModelIsWelcomeBackVisibleGetValueViewModelsAndContractsFacebookIntegrationIsLoginVisibleIntegerGetValue);
      co.tortano.langmate.startup.ContinueWithFragmentKt.bindIsVisible(this.twitterLoginButton, viewModelIsWelcomeBackVisibleGetValueViewModelsAndContractsFacebookIntegrationIsLoginVisibleIntegerGetValue);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // sourceId is the number given to the callback that fired; numbers other than 1 to 5 match no
    // case and do nothing.
    switch(sourceId) {
      case 5: {
        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.startup.ContinueWithViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // When no view model is set, the click is dropped without calling anything.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.backPressed();
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.startup.ContinueWithViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.facebookLoginPressed();
        }
        break;
      }
      case 4: {
        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.startup.ContinueWithViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // Reached only from twitterLoginButton, which holds callback number 4.
          viewModel.twitterLoginPressed();
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.startup.ContinueWithViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.appleLoginPressed();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.startup.ContinueWithViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // Source 2 comes from the slot-2 row, not from googleLoginButtonContainer, which gets no
          // listener here.
          viewModel.googleLoginPressed();
        }
        break;
      }
    }
  }
}
