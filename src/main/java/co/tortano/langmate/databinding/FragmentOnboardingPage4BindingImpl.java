/*
 * Connects the onboarding page-4 views to an OnboardingPage4ViewModel: eight clickable views call
 * into the model, and the next button's enabled state follows the model's isNextEnabled StateFlow.
 * The constructor has mapBindings fill an 18-slot array, passes the views and one observed-field
 * slot to the superclass, builds eight click listeners and calls invalidateAll. mDirtyFlags holds
 * three bits, which executeBindings reads and clears under the object lock. Any bit makes it
 * reread the flow and reapply the enabled state, and only invalidate-all attaches listeners. A new
 * model sets bit 0x2, and an emission from the registered flow comes in through onFieldChange and
 * sets bit 0x1; each leads to a rebind.
 */
package co.tortano.langmate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import co.tortano.langmate.R;
import co.tortano.langmate.generated.callback.OnClickListener;

@SuppressWarnings("unchecked")
public class FragmentOnboardingPage4BindingImpl extends FragmentOnboardingPage4Binding implements OnClickListener.Listener {

    /**
     * Null: no included layouts are registered for mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 9 to 17 are found by view id; slots 0 to 8 (the root, the two containers, the two
        // chip groups, the two plus chips and the two buttons) come from the tags on those bound
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.indicatorContainerView, 9);
        sViewsWithIds.put(R.id.titleLabel, 10);
        sViewsWithIds.put(R.id.languagesImageView, 11);
        sViewsWithIds.put(R.id.languagesContainer, 12);
        sViewsWithIds.put(R.id.speakingLabel, 13);
        sViewsWithIds.put(R.id.speakingEditIcon, 14);
        sViewsWithIds.put(R.id.learningLabel, 15);
        sViewsWithIds.put(R.id.learningEditIcon, 16);
        sViewsWithIds.put(R.id.languagesHintContainer, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public FragmentOnboardingPage4BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: nine tagged views plus nine id entries, so 17 is the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPage4BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observed-field slot 0 for the isNextEnabled flow. Each view argument
        // takes the slot set by sViewsWithIds or by tag, e.g. nextButton from slot 8.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[11]
            , (com.google.android.material.chip.ChipGroup) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (com.google.android.material.chip.Chip) bindings[6]
            , (android.widget.Button) bindings[8]
            , (com.google.android.material.chip.ChipGroup) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.chip.Chip) bindings[3]
            , (android.widget.TextView) bindings[10]
            );
        // Lookup tags are cleared on the nine tagged views, the root included; setRootTag then
        // records this binding on the root view.
        this.backButton.setTag(null);
        this.learningChipsGroup.setTag(null);
        this.learningContainer.setTag(null);
        this.learningPlusIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton.setTag(null);
        this.speakingChipsGroup.setTag(null);
        this.speakingContainer.setTag(null);
        this.speakingPlusIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new OnClickListener(this, 8);
        mCallback11 = new OnClickListener(this, 6);
        mCallback8 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 1);
        mCallback12 = new OnClickListener(this, 7);
        mCallback10 = new OnClickListener(this, 5);
        mCallback9 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 2);
        // Starts the first pass, which attaches the listeners and registers the flow.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with invalidate-all, 0x4, which both executeBindings masks
                // cover, so the listeners and the enabled state are both applied.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any of the three bits still set counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is handled, cast to OnboardingPage4ViewModel; any other id returns false.
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.onboarding.OnboardingPage4ViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted: the next pass finds no flow and disables the next button, and clicks do
     * nothing. Bit 0x2 makes that pass reread isNextEnabled from the new model.
     */
    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPage4ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of the @Bindable viewModel property.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, by updateStateFlowRegistration in
        // executeBindings; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsNextEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 sets the flow bit 0x1 and returns true, telling the base class a rebind is needed;
     * any other fieldId is ignored.
     */
    private boolean onChangeViewModelIsNextEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsNextEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set during the pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults cover a missing model: flow and value stay null and the flag stays false.
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsNextEnabled = null;
        java.lang.Boolean viewModelIsNextEnabledGetValue = null;
        boolean viewModelIsNextEnabledGetValueBoolean0 = false;
        co.tortano.langmate.onboarding.OnboardingPage4ViewModel viewModel = mViewModel;

        // Mask 0x7 covers all three bits, so a flow emission, a new model or invalidate-all each
        // trigger a reread. For example, after setViewModel the flags are 0x2, and 0x2 & 0x7 is
        // nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isNextEnabled()
                    viewModelIsNextEnabled = viewModel.isNextEnabled();
                }
                // Registering again on each pass points observed slot 0 at the current model's
                // flow, so its later emissions reach onFieldChange with local field id 0; with no
                // model, null leaves nothing observed.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelIsNextEnabled);


                // A null flow leaves the value null, and safeUnbox turns a null Boolean into
                // false, so the next button stays disabled until a model supplies true.
                if (viewModelIsNextEnabled != null) {
                    // read viewModel.isNextEnabled().getValue()
                    viewModelIsNextEnabledGetValue = viewModelIsNextEnabled.getValue();
                }


                // read safeUnbox(viewModel.isNextEnabled().getValue())
                viewModelIsNextEnabledGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnabledGetValue);
        }
        // Listeners are attached only on invalidate-all; with the example flags 0x2, 0x2 & 0x4 is
        // zero and the listeners stay as they are.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(mCallback12);
            this.learningChipsGroup.setOnClickListener(mCallback10);
            this.learningContainer.setOnClickListener(mCallback9);
            this.learningPlusIcon.setOnClickListener(mCallback11);
            this.nextButton.setOnClickListener(mCallback13);
            this.speakingChipsGroup.setOnClickListener(mCallback7);
            this.speakingContainer.setOnClickListener(mCallback6);
            this.speakingPlusIcon.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Applied under the same mask as the read, so the button always gets the value just
            // computed.
            this.nextButton.setEnabled(viewModelIsNextEnabledGetValueBoolean0);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.onboarding.OnboardingPage4ViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once before the switch, so the null test and the call in each case
        // see the same object; a source id not listed does nothing.
        switch(sourceId) {
            // Sources 1, 2 and 3 (the speaking row's container, chip group and plus chip) all call
            // editSpeakingPressed while a model is set.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.editSpeakingPressed();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.editSpeakingPressed();
                }
                break;
            }
            // Sources 4, 5 and 6 (the learning row's container, chip group and plus chip) all call
            // editLearningPressed while a model is set.
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.editLearningPressed();
                }
                break;
            }
            // The back button (id 7) calls backPressed while a model is set.
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.backPressed();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.editLearningPressed();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.editSpeakingPressed();
                }
                break;
            }
            // The next button (id 8) calls nextPressed while a model is set; a disabled button
            // receives no taps, so in practice this needs isNextEnabled to be true.
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.nextPressed();
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.editLearningPressed();
                }
                break;
            }
        }
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isNextEnabled
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
