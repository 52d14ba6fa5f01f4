/*
 * Connects fragment_onboarding_page_tag's views to an OnboardingPageTagViewModel. It observes
 * eight state flows on the model, copies their values into the five BasicView rows, the tag count
 * label, the continue button's enabled state and an add-tag chip, and routes eight click listeners
 * back to model methods. Changes are tracked in the mDirtyFlags bit set: a flow change, a new
 * model or invalidateAll sets bits under the object lock and requests a rebind, and
 * executeBindings later snapshots and clears the bits, re-reads only the affected flows and
 * updates only their views. Bit 8 (0x100) marks a new model and forces every flow to be re-read
 * and re-registered, while bit 9 (0x200), set by invalidateAll, additionally installs the
 * listeners.
 */
package co.tortano.langmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tortano.langmate.R;

/**
 * Implements the OnClickListener.Listener callback so each shared listener object reports a click
 * back here together with the source id it was built with.
 */
public class FragmentOnboardingPageTagBindingImpl extends FragmentOnboardingPageTagBinding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are mapped, so mapBindings resolves only this layout's own views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives array slots to views that have an id but no binding expression, while views with
     * binding expressions are found by their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 10 to 13 follow the tagged views at 0 to 9, which is why mapBindings is asked for
        // 14 slots.
        sViewsWithIds.put(R.id.indicatorContainerView, 10);
        sViewsWithIds.put(R.id.tagsTitleLabel, 11);
        sViewsWithIds.put(R.id.tagsGroup, 12);
        sViewsWithIds.put(R.id.basicTitleLabel, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The chip at slot 2 is kept privately here rather than exposed as a public field, and it
     * receives the add-tag click and enabled state.
     */
    @NonNull
    private final com.google.android.material.chip.Chip mboundView2;
    /**
     * Each listener is built once in the constructor with a source id that differs from the number
     * in its field name: for example, mCallback27 carries id 8 (back button) and mCallback20
     * carries id 1 (add-tag chip).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * Collects 14 view slots from root, tagged views by index and the rest through sViewsWithIds,
     * and hands the array to the private constructor.
     */
    public FragmentOnboardingPageTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * The 8 passed up is the number of observed fields, one per model flow, matching localFieldId
     * 0 to 7 in onFieldChange and in the updateStateFlowRegistration calls.
     */
    private FragmentOnboardingPageTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[8]
            , (co.tortano.langmate.utils.views.BasicView) bindings[4]
            , (co.tortano.langmate.utils.views.BasicView) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (co.tortano.langmate.utils.views.BasicView) bindings[3]
            , (co.tortano.langmate.utils.views.BasicView) bindings[6]
            , (co.tortano.langmate.utils.views.BasicView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.chip.ChipGroup) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        // Clearing the tags removes the binding markers on the tagged views after they have been
        // mapped. setRootTag then tags root with this binding so later lookups of the view find
        // this instance.
        this.backButton.setTag(null);
        this.continueButton.setTag(null);
        this.educationView.setTag(null);
        this.heightView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.chip.Chip) bindings[2];
        this.mboundView2.setTag(null);
        this.occupationView.setTag(null);
        this.signView.setTag(null);
        this.statusView.setTag(null);
        this.tagsCountLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new co.tortano.langmate.generated.callback.OnClickListener(this, 8);
        // Source ids 1 to 8 match the cases in _internalCallbackOnClick, and all listeners must
        // exist before invalidateAll so the first pass can attach them.
        mCallback25 = new co.tortano.langmate.generated.callback.OnClickListener(this, 6);
        mCallback23 = new co.tortano.langmate.generated.callback.OnClickListener(this, 4);
        mCallback21 = new co.tortano.langmate.generated.callback.OnClickListener(this, 2);
        mCallback20 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
        mCallback26 = new co.tortano.langmate.generated.callback.OnClickListener(this, 7);
        mCallback24 = new co.tortano.langmate.generated.callback.OnClickListener(this, 5);
        mCallback22 = new co.tortano.langmate.generated.callback.OnClickListener(this, 3);
        // Sets bit 9 and schedules the first pass, which attaches the listeners and reads every
        // flow, or pushes nulls and false into the views if no model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags. 0x200 alone is enough because every
                // per-flow mask in executeBindings includes it, so all views refresh, and it also
                // replaces the all-ones initial value.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the same id this class passes to notifyPropertyChanged for the model. Any other id
        // leaves state untouched and returns false so the caller knows the variable was not
        // accepted.
        if (2 == variableId) {
            // An object of another type throws ClassCastException here.
            setViewModel((co.tortano.langmate.onboarding.OnboardingPageTagViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPageTagViewModel ViewModel) {
        // The field is written before bit 8 is set, so the pass that consumes the bit reads this
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells property observers of this binding that id 2 changed. requestRebind then schedules
        // executeBindings instead of running it immediately.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateStateFlowRegistration: 0 occupation, 1 tags count
        // text, 2 add-tag enabled, 3 education, 4 continue enabled, 5 zodiac sign, 6 height, 7
        // status. Each handler sets bit 1 << localFieldId, so slot 3 sets 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOccupationSelected((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Occupation>) object, fieldId);
            case 1 :
                return onChangeViewModelTagsCountText((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsAddTagEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelEducationSelected((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Education>) object, fieldId);
            case 4 :
                return onChangeViewModelIsContinueEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelZodiacSignSelected((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.ZodiacSign>) object, fieldId);
            case 6 :
                return onChangeViewModelHeightSelected((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Height>) object, fieldId);
            case 7 :
                return onChangeViewModelStatusSelected((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Status>) object, fieldId);
        }
        // Unknown slots return false, telling the base class that no rebind is needed.
        return false;
    }
    private boolean onChangeViewModelOccupationSelected(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Occupation> ViewModelOccupationSelected, int fieldId) {
        // Only fieldId 0, a change of the whole observed value, marks the flag, and returning true
        // asks the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTagsCountText(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelTagsCountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAddTagEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsAddTagEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEducationSelected(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Education> ViewModelEducationSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsContinueEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsContinueEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelZodiacSignSelected(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.ZodiacSign> ViewModelZodiacSignSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeightSelected(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Height> ViewModelHeightSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusSelected(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Status> ViewModelStatusSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock, so changes arriving while views update set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsAddTagEnabledGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsContinueEnabledGet = false;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Occupation> viewModelOccupationSelected = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Status> viewModelStatusSelected = null;
        co.tortano.langmate.data.entities.ZodiacSign viewModelZodiacSignSelectedGet = null;
        // The model is read once so all eight flows in this pass come from the same instance.
        co.tortano.langmate.onboarding.OnboardingPageTagViewModel viewModel = mViewModel;
        co.tortano.langmate.data.entities.Occupation viewModelOccupationSelectedGet = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsContinueEnabled = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.ZodiacSign> viewModelZodiacSignSelected = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Education> viewModelEducationSelected = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsAddTagEnabled = null;
        java.lang.String viewModelTagsCountTextGet = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelTagsCountText = null;
        co.tortano.langmate.data.entities.Height viewModelHeightSelectedGet = null;
        java.lang.Boolean viewModelIsContinueEnabledGet = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Height> viewModelHeightSelected = null;
        co.tortano.langmate.data.entities.Status viewModelStatusSelectedGet = null;
        java.lang.Boolean viewModelIsAddTagEnabledGet = null;
        co.tortano.langmate.data.entities.Education viewModelEducationSelectedGet = null;

        // 0x3ff covers bits 0 to 9, and each inner mask is one flow bit plus 0x300. An occupation
        // change sets 0x1, and 0x1 & 0x301 is non-zero while every other mask gives zero, so only
        // that flow is re-read; a new model (0x100) matches all eight.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.occupationSelected
                        viewModelOccupationSelected = viewModel.getOccupationSelected();
                    }
                    // Registration runs even when the model or flow is null; passing null drops
                    // the previous flow at slot 0, so a replaced model's flow no longer triggers
                    // rebinds.
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelOccupationSelected);


                    // With no flow the value stays null, and setValueBasic receives that null.
                    if (viewModelOccupationSelected != null) {
                        // read viewModel.occupationSelected.getValue()
                        viewModelOccupationSelectedGet = viewModelOccupationSelected.getValue();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tagsCountText
                        viewModelTagsCountText = viewModel.getTagsCountText();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelTagsCountText);


                    if (viewModelTagsCountText != null) {
                        // read viewModel.tagsCountText.getValue()
                        viewModelTagsCountTextGet = viewModelTagsCountText.getValue();
                    }
            }
            // safeUnbox below turns a null Boolean into false, so bindIsAddTagEnabled receives
            // false when there is no model or the flow holds null.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isAddTagEnabled
                        viewModelIsAddTagEnabled = viewModel.isAddTagEnabled();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelIsAddTagEnabled);


                    if (viewModelIsAddTagEnabled != null) {
                        // read viewModel.isAddTagEnabled.getValue()
                        viewModelIsAddTagEnabledGet = viewModelIsAddTagEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isAddTagEnabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsAddTagEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAddTagEnabledGet);
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.educationSelected
                        viewModelEducationSelected = viewModel.getEducationSelected();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelEducationSelected);


                    if (viewModelEducationSelected != null) {
                        // read viewModel.educationSelected.getValue()
                        viewModelEducationSelectedGet = viewModelEducationSelected.getValue();
                    }
            }
            // The continue button's enabled state likewise becomes false whenever the model, the
            // flow or its value is null.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isContinueEnabled
                        viewModelIsContinueEnabled = viewModel.isContinueEnabled();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelIsContinueEnabled);


                    if (viewModelIsContinueEnabled != null) {
                        // read viewModel.isContinueEnabled.getValue()
                        viewModelIsContinueEnabledGet = viewModelIsContinueEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isContinueEnabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsContinueEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsContinueEnabledGet);
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.zodiacSignSelected
                        viewModelZodiacSignSelected = viewModel.getZodiacSignSelected();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelZodiacSignSelected);


                    if (viewModelZodiacSignSelected != null) {
                        // read viewModel.zodiacSignSelected.getValue()
                        viewModelZodiacSignSelectedGet = viewModelZodiacSignSelected.getValue();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.heightSelected
                        viewModelHeightSelected = viewModel.getHeightSelected();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 6, viewModelHeightSelected);


                    if (viewModelHeightSelected != null) {
                        // read viewModel.heightSelected.getValue()
                        viewModelHeightSelectedGet = viewModelHeightSelected.getValue();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusSelected
                        viewModelStatusSelected = viewModel.getStatusSelected();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 7, viewModelStatusSelected);


                    if (viewModelStatusSelected != null) {
                        // read viewModel.statusSelected.getValue()
                        viewModelStatusSelectedGet = viewModelStatusSelected.getValue();
                    }
            }
        }
        // Only bit 9 attaches listeners, so setViewModel alone never re-sets them. They call
        // whatever mViewModel holds at click time, not the model of this pass.
        if ((dirtyFlags & 0x200L) != 0) {

            this.backButton.setOnClickListener(mCallback27);
            this.continueButton.setOnClickListener(mCallback26);
            this.educationView.setOnClickListener(mCallback22);
            this.heightView.setOnClickListener(mCallback23);
            this.mboundView2.setOnClickListener(mCallback20);
            this.occupationView.setOnClickListener(mCallback21);
            this.signView.setOnClickListener(mCallback24);
            this.statusView.setOnClickListener(mCallback25);
        }
        // View writes reuse the read masks above, so each view is written only when its own value
        // was recomputed in this pass.
        if ((dirtyFlags & 0x310L) != 0) {

            this.continueButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsContinueEnabledGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.educationView, viewModelEducationSelectedGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.heightView, viewModelHeightSelectedGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // The chip's enabled handling is delegated to bindIsAddTagEnabled with the unboxed
            // flag.
            co.tortano.langmate.onboarding.OnboardingPageTagFragmentKt.bindIsAddTagEnabled(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxViewModelIsAddTagEnabledGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.occupationView, viewModelOccupationSelectedGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.signView, viewModelZodiacSignSelectedGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.statusView, viewModelStatusSelectedGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // TextViewBindingAdapter.setText returns early when the text is unchanged, avoiding a
            // needless TextView update.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagsCountLabel, viewModelTagsCountTextGet);
        }
    }
    /**
     * Every listener ends here. sourceId is the id each was built with, and the model is read
     * fresh on each click.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        co.tortano.langmate.onboarding.OnboardingPageTagViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Ids map to views as wired in executeBindings: 1 chip, 2 occupation, 3 education, 4
        // height, 5 zodiac sign, 6 status, 7 continue, 8 back. Each case checks for null, so a
        // click before a model is set does nothing, and an unknown id falls through silently.
        switch(sourceId) {
            case 1: {
                // viewModel.selectTagsPressed()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.selectTagsPressed();
                }
                break;
            }
            case 2: {
                // viewModel.onOccupationPressed()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onOccupationPressed();
                }
                break;
            }
            case 3: {
                // viewModel.onEducationPressed()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onEducationPressed();
                }
                break;
            }
            case 4: {
                // viewModel.onHeightPressed()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onHeightPressed();
                }
                break;
            }
            case 5: {
                // viewModel.onZodiacSignPressed()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onZodiacSignPressed();
                }
                break;
            }
            case 6: {
                // viewModel.onStatusPressed()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onStatusPressed();
                }
                break;
            }
            case 7: {
                // viewModel.continuePressed()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.continuePressed();
                }
                break;
            }
            case 8: {
                // viewModel.backPressed()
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
        flag 0 (0x1L): viewModel.occupationSelected
        flag 1 (0x2L): viewModel.tagsCountText
        flag 2 (0x4L): viewModel.isAddTagEnabled
        flag 3 (0x8L): viewModel.educationSelected
        flag 4 (0x10L): viewModel.isContinueEnabled
        flag 5 (0x20L): viewModel.zodiacSignSelected
        flag 6 (0x40L): viewModel.heightSelected
        flag 7 (0x80L): viewModel.statusSelected
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
