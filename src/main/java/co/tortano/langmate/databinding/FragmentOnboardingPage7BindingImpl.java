/*
 * Connects the seventh onboarding screen's layout to an OnboardingPage7ViewModel. The counter
 * label shows the view model's counterText flow, and the next button's enabled state follows its
 * isContinueEnabled flow. Taps on the back and next buttons call backPressed and nextPressed.
 * Changes are recorded as bits in mDirtyFlags: 0x1 and 0x2 from the flows, 0x4 from setViewModel
 * and 0x8 from invalidateAll. executeBindings applies them after copying and clearing the bits
 * under a lock. Taps look up the view model when they happen, so they are dropped while none is
 * set.
 */
package co.tortano.langmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tortano.langmate.R;

public class FragmentOnboardingPage7BindingImpl extends FragmentOnboardingPage7Binding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by ID take slots 4 to 11 of the 12-entry array. Slots 0 to 3 hold the root,
        // the counter label and the two buttons.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.indicatorContainerView, 4);
        sViewsWithIds.put(R.id.titleContainer, 5);
        sViewsWithIds.put(R.id.titleLabel7, 6);
        sViewsWithIds.put(R.id.descriptionLabel7, 7);
        sViewsWithIds.put(R.id.inputContainer, 8);
        sViewsWithIds.put(R.id.aboutMeInput, 9);
        sViewsWithIds.put(R.id.aboutMeHintLabel, 10);
        sViewsWithIds.put(R.id.bottomIllustration7, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * These are the back (41) and next (42) click listeners. They are built once and are attached
     * only when bit 0x8 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;

    public FragmentOnboardingPage7BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 is the highest slot, 11, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPage7BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed slots: 0 for isContinueEnabled and 1 for counterText. The array
        // is read in the order of the parent constructor's parameters, so bindings[10] becomes
        // aboutMeHintLabel and bindings[9] becomes aboutMeInput.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Tags are cleared only on the views bound by index: both buttons, the counter label and
        // the root.
        this.backButton7.setTag(null);
        this.counterLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback41 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
        mCallback42 = new co.tortano.langmate.generated.callback.OnClickListener(this, 2);
        // This comes after the listeners exist, because the 0x8 bit it sets makes executeBindings
        // attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any earlier bits, including the all-ones start value of mDirtyFlags, are
                // replaced by 0x8 alone. 0x8 is in both 0xd and 0xe, so a full pass still
                // refreshes the button and the counter.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any change is recorded but not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2, the view model, is accepted. Passing an object of a different type for it
        // throws ClassCastException at the cast.
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.onboarding.OnboardingPage7ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPage7ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 selects both flow branches in executeBindings, so swapping view models moves
            // both flow listeners to the new flows. It misses the 0x8 bit, so the click listeners
            // stay as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the isContinueEnabled flow and slot 1 is the counterText flow; any other slot
        // is not handled and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsContinueEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCounterText((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsContinueEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsContinueEnabled, int fieldId) {
        // Marks bit 0x1 only for a BR._all notification, and returns true to report that the
        // change was recorded.
        if (fieldId == co.tortano.langmate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCounterText(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelCounterText, int fieldId) {
        if (fieldId == co.tortano.langmate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together means an update that arrives during the pass
            // sets new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsContinueEnabledGetValueJavaLangBooleanFalse = false;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelCounterText = null;
        java.lang.String viewModelCounterTextGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsContinueEnabled = null;
        java.lang.Boolean viewModelIsContinueEnabledGetValue = null;
        co.tortano.langmate.onboarding.OnboardingPage7ViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // This branch is taken for 0x8, 0x4 or 0x1. For example, when counterText emits, only
            // bit 0x2 is set; 0x2 & 0xd is 0, so the button's state is neither read nor set again
            // in this pass.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isContinueEnabled
                        viewModelIsContinueEnabled = viewModel.isContinueEnabled();
                    }
                    // Keeps slot 0 listening to whichever flow the current view model exposes.
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelIsContinueEnabled);


                    // Without a flow nothing is read, and the null Boolean then unboxes to false
                    // through safeUnbox, which disables the next button.
                    if (viewModelIsContinueEnabled != null) {
                        // read viewModel.isContinueEnabled.getValue()
                        viewModelIsContinueEnabledGetValue = viewModelIsContinueEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isContinueEnabled.getValue())
                    viewModelIsContinueEnabledGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsContinueEnabledGetValue);
            }
            // This branch is taken for 0x8, 0x4 or 0x2, so a change in isContinueEnabled alone
            // leaves the counter label untouched.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.counterText
                        viewModelCounterText = viewModel.getCounterText();
                    }
                    // Keeps slot 1 listening to the current counterText flow so that its emissions
                    // set bit 0x2.
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelCounterText);


                    if (viewModelCounterText != null) {
                        // read viewModel.counterText.getValue()
                        viewModelCounterTextGetValue = viewModelCounterText.getValue();
                    }
            }
        }
        // The listeners are attached once per full pass. Because they look up mViewModel on each
        // tap, they need no reattaching when the view model changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.backButton7.setOnClickListener(mCallback41);
            this.nextButton7.setOnClickListener(mCallback42);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.counterLabel, viewModelCounterTextGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.nextButton7.setEnabled(viewModelIsContinueEnabledGetValueJavaLangBooleanFalse);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each listener was built with. The view model is copied to a local
        // once, so the null check and the call use the same object.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage7ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.backPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage7ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.nextPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isContinueEnabled
        flag 1 (0x2L): viewModel.counterText
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
