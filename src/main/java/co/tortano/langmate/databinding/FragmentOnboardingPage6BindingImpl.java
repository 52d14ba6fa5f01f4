/*
 * Binds the sixth onboarding screen's layout to an OnboardingPage6ViewModel. It keeps the next
 * button's enabled state and the tag-count label in step with two StateFlows of the view model,
 * and it forwards taps on the add-tag chip, back button and next button to view-model methods.
 * setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind, and the flow-change
 * handlers set bits and return true. executeBindings then reads and clears those bits under a lock
 * and touches only the views whose bits are set. Click handlers look up the view model when the
 * tap happens, so taps before setViewModel do nothing.
 */
package co.tortano.langmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tortano.langmate.R;

public class FragmentOnboardingPage6BindingImpl extends FragmentOnboardingPage6Binding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the views found by ID rather than by binding index, and gives each one a slot from
        // 5 to 12 in the 13-entry array from mapBindings. Slots 0 to 4 hold the root and the four
        // views this binding writes to or listens on.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.indicatorContainerView, 5);
        sViewsWithIds.put(R.id.titleContainer, 6);
        sViewsWithIds.put(R.id.titleLabel, 7);
        sViewsWithIds.put(R.id.descriptionLabel, 8);
        sViewsWithIds.put(R.id.editTagsContainer, 9);
        sViewsWithIds.put(R.id.tagsContainer, 10);
        sViewsWithIds.put(R.id.tagsGroup, 11);
        sViewsWithIds.put(R.id.bottomIllustration, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * These are the click listeners for next (34), the add-tag chip (32) and back (33). They are
     * built once in the constructor and are attached in executeBindings only when the full-rebind
     * bit 0x8 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;

    public FragmentOnboardingPage6BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 is the highest slot, 12, plus one, so it must grow if another view gets a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPage6BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for isContinueEnabled and slot 1
        // for tagsCountText, the same numbers used by onFieldChange and
        // updateStateFlowRegistration. Each array entry is cast to its view type, so a slot that
        // holds a different view type throws ClassCastException here.
        super(bindingComponent, root, 2
            , (com.google.android.material.chip.Chip) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.chip.ChipGroup) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag on each view that is bound by index and on the root layout once mapping
        // is done.
        this.addTagChip.setTag(null);
        this.backButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton.setTag(null);
        this.tagsCountLabel.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback34 = new co.tortano.langmate.generated.callback.OnClickListener(this, 3);
        mCallback32 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
        mCallback33 = new co.tortano.langmate.generated.callback.OnClickListener(this, 2);
        // This call must come after the listeners are built, because the 0x8 bit it sets makes
        // executeBindings attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags starts with all bits set, and this replaces it with 0x8 alone. Both
                // update masks, 0xd and 0xe, contain 0x8, so the next pass still recomputes the
                // button state and the label as well as attaching the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a flow change, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the view model. Any other id is ignored and reported as false, so the
        // caller knows nothing was applied.
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.onboarding.OnboardingPage6ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPage6ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside both 0xd and 0xe, so a new view model rereads both flows and
            // moves both flow listeners. Because 0x4 & 0x8 is 0, the click listeners are not
            // reattached.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that property 2, the view model, changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a flow was registered under in executeBindings, and an unknown
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsContinueEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelTagsCountText((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsContinueEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsContinueEnabled, int fieldId) {
        // Only a BR._all notification marks bit 0x1; any other field id returns false and leaves
        // the flags alone.
        if (fieldId == co.tortano.langmate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTagsCountText(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelTagsCountText, int fieldId) {
        // Follows the same rule for the label's flow, using bit 0x2.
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
            // Copying and zeroing the flags in one locked step means a change that lands while the
            // views are being set raises fresh bits and leads to another pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTagsCountTextGetValue = null;
        boolean viewModelIsContinueEnabledGetValueJavaLangBooleanFalse = false;
        co.tortano.langmate.onboarding.OnboardingPage6ViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsContinueEnabledGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsContinueEnabled = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelTagsCountText = null;

        // 0xf covers all four bits, and when none is set the view-model reads are skipped.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8|0x4|0x1, meaning a full rebind, a new view model or a change to
            // isContinueEnabled. For example, a tags-count change alone sets 0x2, and 0x2 & 0xd is
            // 0, so this branch and the button update are both skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isContinueEnabled
                        viewModelIsContinueEnabled = viewModel.isContinueEnabled();
                    }
                    // Points slot 0's listener at the current flow so that later emissions reach
                    // onChangeViewModelIsContinueEnabled. This runs even when the flow is null.
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelIsContinueEnabled);


                    // A null view model, flow or value leaves the Boolean null, which safeUnbox
                    // turns into false, so the next button ends up disabled.
                    if (viewModelIsContinueEnabled != null) {
                        // read viewModel.isContinueEnabled.getValue()
                        viewModelIsContinueEnabledGetValue = viewModelIsContinueEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isContinueEnabled.getValue())
                    viewModelIsContinueEnabledGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsContinueEnabledGetValue);
            }
            // 0xe is 0x8|0x4|0x2, so a change to isContinueEnabled alone (0x1) leaves the label
            // untouched.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tagsCountText
                        viewModelTagsCountText = viewModel.getTagsCountText();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelTagsCountText);


                    // When the view model or flow is null, the text stays null and the label is
                    // set to null text.
                    if (viewModelTagsCountText != null) {
                        // read viewModel.tagsCountText.getValue()
                        viewModelTagsCountTextGetValue = viewModelTagsCountText.getValue();
                    }
            }
        }
        // The listeners read mViewModel when a tap happens, so a later change of view model needs
        // no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.addTagChip.setOnClickListener(mCallback32);
            this.backButton.setOnClickListener(mCallback33);
            this.nextButton.setOnClickListener(mCallback34);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.nextButton.setEnabled(viewModelIsContinueEnabledGetValueJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text has not changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagsCountLabel, viewModelTagsCountTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Each case copies mViewModel to a local before the null check, so the method is
            // called on the same object that was checked. With no view model, the tap does
            // nothing.
            case 3: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage6ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.nextPressed();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage6ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.selectTagsPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage6ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.backPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isContinueEnabled
        flag 1 (0x2L): viewModel.tagsCountText
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
