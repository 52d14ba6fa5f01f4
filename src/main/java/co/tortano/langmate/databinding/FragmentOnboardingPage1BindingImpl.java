/*
 * Keeps the first onboarding page's views in step with its view model. The name text box is bound
 * both ways to the model's name flow, the next button's enabled state follows the isNextEnabled
 * flow, and the back and next buttons forward clicks to the model. No change touches a view
 * directly: setViewModel, flow updates and invalidateAll only set bits in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings later takes and clears those bits and
 * updates only the views tied to them. mDirtyFlags starts with every bit set, but the constructor
 * narrows it to 0x8 through invalidateAll.
 */
package co.tortano.langmate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.BR;
import co.tortano.langmate.R;
import co.tortano.langmate.generated.callback.OnClickListener;
import co.tortano.langmate.onboarding.OnboardingPage1ViewModel;

public class FragmentOnboardingPage1BindingImpl extends FragmentOnboardingPage1Binding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression are found by id and put at these fixed slots
        // of the bindings array. Slots 0 to 3 hold the root, the name box, the back button and the
        // next button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.indicatorContainerView, 4);
        sViewsWithIds.put(R.id.titleLabel, 5);
        sViewsWithIds.put(R.id.subtitleLabel, 6);
        sViewsWithIds.put(R.id.nameInputContainer, 7);
        sViewsWithIds.put(R.id.charCounter, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Click listeners made once in the constructor and attached on a full rebind; each carries the
     * source id that _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    // listeners
    private InverseBindingListener nameInputandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the text box content changes and writes the current text into viewModel.name.
        // If either the model or its name flow is null, the typed text is dropped.
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameInput);
            // localize variables for thread safety
            // viewModel
            OnboardingPage1ViewModel viewModel = mViewModel;
            // viewModel.name
            kotlinx.coroutines.flow.MutableStateFlow<java.lang.String> viewModelName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelName = viewModel.getName();
                // viewModel.name != null
                boolean viewModelNameJavaLangObjectNull = false;
                viewModelNameJavaLangObjectNull = (viewModelName) != (null);
                if (viewModelNameJavaLangObjectNull) {
                    // viewModel.name.setValue(callbackArg_0)
                    viewModelName.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public FragmentOnboardingPage1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root, three views with expressions and five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPage1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields. Slot 0 is the name flow and slot 1 is the
        // isNextEnabled flow, the same ids passed to updateStateFlowRegistration and switched on
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing these tags removes the markers mapBindings used to find the views. setRootTag
        // then ties this binding to the root view.
        this.backButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameInput.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback36 = new OnClickListener(this, 2);
        // Source id 2 marks the next button and 1 the back button.
        mCallback35 = new OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first binding pass attaches the listeners and reads
        // both flows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because both the 0xd and 0xe masks include 0x8. A full rebind
                // therefore rereads name and isNextEnabled as well as wiring listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, whether it came from the model, a flow or
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 2, the viewModel variable, is accepted; any other id returns false and changes
        // nothing.
        boolean variableSet = true;
        // 2: id of the viewModel variable
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.onboarding.OnboardingPage1ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPage1ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both the 0xd and 0xe masks. Swapping the model therefore rereads both
            // flows and moves observation to the new model's flows.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the name flow and 1 is the isNextEnabled flow, matching the
                // slots registered in executeBindings.
                return onChangeViewModelName((kotlinx.coroutines.flow.MutableStateFlow<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsNextEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(kotlinx.coroutines.flow.MutableStateFlow<java.lang.String> ViewModelName, int fieldId) {
        // Only a whole-object change (BR._all) sets the name bit; returning true tells the base
        // class a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNextEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsNextEnabled, int fieldId) {
        if (fieldId == BR._all) {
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
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and triggers another pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNameGetValue = null;
        boolean viewModelIsNextEnabledGetValue = false;
        co.tortano.langmate.onboarding.OnboardingPage1ViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsNextEnabledGetValueJavaLangObjectNull = null;
        kotlinx.coroutines.flow.MutableStateFlow<java.lang.String> viewModelName = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsNextEnabled = null;

        if ((dirtyFlags & 0xfL) != 0) {



                // Entered for a name change, a new model or a full rebind. For example, a name
                // change alone gives 0x1 & 0xd = 0x1, so this block runs, while 0x1 & 0xe = 0, so
                // the next-button block is skipped.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.name
                            viewModelName = viewModel.getName();
                        }
                        // Called even when viewModelName is null, so the flow watched in slot 0
                        // for an earlier model is replaced. With null, no flow is watched.
                        androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelName);


                        if (viewModelName != null) {
                            // read viewModel.name.getValue()
                            viewModelNameGetValue = viewModelName.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isNextEnabled
                            viewModelIsNextEnabled = viewModel.isNextEnabled();
                        }
                        androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelIsNextEnabled);


                        // A null flow or a null value leaves the Boolean null, and safeUnbox turns
                        // null into false. With no model, the next button is therefore disabled.
                        if (viewModelIsNextEnabled != null) {
                            // read viewModel.isNextEnabled.getValue()
                            viewModelIsNextEnabledGetValueJavaLangObjectNull = viewModelIsNextEnabled.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNextEnabled.getValue())
                        viewModelIsNextEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnabledGetValueJavaLangObjectNull);
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners and the text watcher are attached only on a full rebind, not on every
            // model or flow change.
            this.backButton.setOnClickListener(mCallback35);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameInputandroidTextAttrChanged);
            this.nextButton.setOnClickListener(mCallback36);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.nextButton.setEnabled(viewModelIsNextEnabledGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // With no model set, the click is ignored. Case 2 comes from the next button and case 1
        // from the back button.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage1ViewModel viewModel = mViewModel;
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
                co.tortano.langmate.onboarding.OnboardingPage1ViewModel viewModel = mViewModel;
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
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel.isNextEnabled
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
