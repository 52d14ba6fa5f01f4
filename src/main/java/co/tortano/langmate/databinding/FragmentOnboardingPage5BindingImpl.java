/*
 * Connects the page 5 layout to OnboardingPage5ViewModel in both directions. Six state flows on
 * the view model (education, heightCm, status, occupation, zodiacSign and heightVisibility) feed
 * five BasicView rows and the visibility of the height row. Seven click listeners send taps back
 * to view model methods. Shared state is the bitmask mDirtyFlags, guarded by synchronized(this):
 * flow emissions, setViewModel and invalidateAll set bits, requestRebind schedules
 * executeBindings, and that pass snapshots and clears the mask and refreshes only the views whose
 * bits are set. Bits 0x1 to 0x20 stand for the six flows, 0x40 for the view model itself and 0x80
 * for the one-time listener setup.
 */
package co.tortano.langmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import co.tortano.langmate.R;

/**
 * Implements the callback Listener so that every click listener built in the constructor reports
 * back through _internalCallbackOnClick with its own source id.
 */
public class FragmentOnboardingPage5BindingImpl extends FragmentOnboardingPage5Binding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

    /**
     * Null tells mapBindings that this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no expressions to slots 8 to 12 of the bindings array;
        // slots 0 to 7 hold the root and the seven views that do carry expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.indicatorContainerView, 8);
        sViewsWithIds.put(R.id.titleContainer, 9);
        sViewsWithIds.put(R.id.titleLabel, 10);
        sViewsWithIds.put(R.id.descriptionLabel, 11);
        sViewsWithIds.put(R.id.basicsContainer, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    /**
     * Each callback field is created once in the constructor with a fixed source id (mCallback20
     * gets 1 through mCallback26 gets 7) and is installed on its view during the first
     * executeBindings pass.
     */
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

    public FragmentOnboardingPage5BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 13-slot array, one slot for each view
        // index used below (0 to 12).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPage5BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the local field count and matches the six flow slots registered in
        // executeBindings; the views come out of the array by index, for example bindings[6] is
        // backButton and bindings[7] is nextButton.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (co.tortano.langmate.utils.views.BasicView) bindings[2]
            , (co.tortano.langmate.utils.views.BasicView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Button) bindings[7]
            , (co.tortano.langmate.utils.views.BasicView) bindings[1]
            , (co.tortano.langmate.utils.views.BasicView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (co.tortano.langmate.utils.views.BasicView) bindings[3]
            );
        // Clears the tags on the expression-bearing views and on the root layout, so that none of
        // them keeps a leftover tag value.
        this.backButton.setTag(null);
        this.educationView.setTag(null);
        this.heightView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton.setTag(null);
        this.occupationView.setTag(null);
        this.statusView.setTag(null);
        this.zodiacSignView.setTag(null);
        // Ties the root view to this binding so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback25 = new co.tortano.langmate.generated.callback.OnClickListener(this, 6);
        // Source ids: 1 occupation, 2 education, 3 zodiac sign, 4 status, 5 height, 6 back, 7
        // next; they must match the cases in _internalCallbackOnClick or taps reach the wrong view
        // model method.
        mCallback23 = new co.tortano.langmate.generated.callback.OnClickListener(this, 4);
        mCallback21 = new co.tortano.langmate.generated.callback.OnClickListener(this, 2);
        mCallback20 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
        mCallback26 = new co.tortano.langmate.generated.callback.OnClickListener(this, 7);
        mCallback24 = new co.tortano.langmate.generated.callback.OnClickListener(this, 5);
        mCallback22 = new co.tortano.langmate.generated.callback.OnClickListener(this, 3);
        // Must run after the listeners exist, because the first pass it schedules installs them on
        // the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only 0x80, but every mask tested in executeBindings contains 0x80. For
                // example, 0x80 & 0xc1 = 0x80, which is not zero, so the next pass re-reads all
                // six flows and also reinstalls the listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a flow, a new view model or a full invalidation, means a
            // pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2, the viewModel variable, is accepted; any other id leaves state
        // untouched and returns false. A value of the wrong type under id 2 fails the cast with
        // ClassCastException.
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.onboarding.OnboardingPage5ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPage5ViewModel ViewModel) {
        // Assigned before the flag is set so that the scheduled pass reads the new model. Bit 0x40
        // is part of all six flow masks, so every flow is fetched again from the new model and its
        // slot is re-registered.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies property observers of the binding that viewModel changed, then schedules
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed flow in slot localFieldId emits; the slot numbers match those
        // passed to updateStateFlowRegistration. An unknown slot returns false and no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEducation((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Education>) object, fieldId);
            case 1 :
                return onChangeViewModelHeightCm((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Height>) object, fieldId);
            case 2 :
                return onChangeViewModelStatus((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Status>) object, fieldId);
            case 3 :
                return onChangeViewModelOccupation((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Occupation>) object, fieldId);
            case 4 :
                return onChangeViewModelZodiacSign((kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.ZodiacSign>) object, fieldId);
            case 5 :
                return onChangeViewModelHeightVisibility((kotlinx.coroutines.flow.StateFlow<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEducation(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Education> ViewModelEducation, int fieldId) {
        // Only fieldId 0 counts as a change; returning true makes the base class schedule a
        // rebind. For example, an education emission arrives in slot 0 and sets 0x1, so the next
        // pass runs only the 0xc1 blocks and updates educationView alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeightCm(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Height> ViewModelHeightCm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Status> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOccupation(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Occupation> ViewModelOccupation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelZodiacSign(kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.ZodiacSign> ViewModelZodiacSign, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeightVisibility(kotlinx.coroutines.flow.StateFlow<java.lang.Integer> ViewModelHeightVisibility, int fieldId) {
        // Bit 0x20 is tested through the mask 0xe0, which drives both the re-read of the flow and
        // heightView.setVisibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock. A flow that emits while the views are
        // being updated sets a new bit and triggers another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every block in this pass works against the same view model even if
        // setViewModel runs meanwhile.
        co.tortano.langmate.onboarding.OnboardingPage5ViewModel viewModel = mViewModel;
        co.tortano.langmate.data.entities.Education viewModelEducationGetValue = null;
        co.tortano.langmate.data.entities.Occupation viewModelOccupationGetValue = null;
        co.tortano.langmate.data.entities.Height viewModelHeightCmGetValue = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Height> viewModelHeightCm = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Education> viewModelEducation = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Status> viewModelStatus = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Integer> viewModelHeightVisibility = null;
        co.tortano.langmate.data.entities.Status viewModelStatusGetValue = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.ZodiacSign> viewModelZodiacSign = null;
        co.tortano.langmate.data.entities.ZodiacSign viewModelZodiacSignGetValue = null;
        kotlinx.coroutines.flow.MutableStateFlow<co.tortano.langmate.data.entities.Occupation> viewModelOccupation = null;
        java.lang.Integer viewModelHeightVisibilityGetValue = null;

        // 0xff covers all eight bits; with none set, no flow is read and no view is touched.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is the education bit 0x1, plus the view model bit 0x40, plus the setup bit
            // 0x80, so education is re-read when it emitted, when the model changed or after
            // invalidateAll.
            if ((dirtyFlags & 0xc1L) != 0) {

                    // With a null view model the flow stays null and the value passed on to
                    // educationView is null.
                    if (viewModel != null) {
                        // read viewModel.education
                        viewModelEducation = viewModel.getEducation();
                    }
                    // Puts this flow in slot 0, replacing whatever flow was there before (or
                    // dropping it when null), so that later emissions arrive in onFieldChange as
                    // localFieldId 0.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelEducation);

                    if (viewModelEducation != null) {
                        // read viewModel.education.getValue()
                        viewModelEducationGetValue = viewModelEducation.getValue();
                    }
            }
            // The same pattern as education, with slot 1 and mask 0xc2; the other flows follow it
            // with slots 2 to 5 and masks 0xc4, 0xc8, 0xd0 and 0xe0.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.heightCm
                        viewModelHeightCm = viewModel.getHeightCm();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelHeightCm);

                    if (viewModelHeightCm != null) {
                        // read viewModel.heightCm.getValue()
                        viewModelHeightCmGetValue = viewModelHeightCm.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.getStatus();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelStatus);

                    if (viewModelStatus != null) {
                        // read viewModel.status.getValue()
                        viewModelStatusGetValue = viewModelStatus.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.occupation
                        viewModelOccupation = viewModel.getOccupation();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelOccupation);

                    if (viewModelOccupation != null) {
                        // read viewModel.occupation.getValue()
                        viewModelOccupationGetValue = viewModelOccupation.getValue();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.zodiacSign
                        viewModelZodiacSign = viewModel.getZodiacSign();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelZodiacSign);

                    if (viewModelZodiacSign != null) {
                        // read viewModel.zodiacSign.getValue()
                        viewModelZodiacSignGetValue = viewModelZodiacSign.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.heightVisibility
                        viewModelHeightVisibility = viewModel.getHeightVisibility();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelHeightVisibility);

                    if (viewModelHeightVisibility != null) {
                        // read viewModel.heightVisibility.getValue()
                        viewModelHeightVisibilityGetValue = viewModelHeightVisibility.getValue();
                    }
            }
        }
        // Listeners are installed only under 0x80. Each one reads mViewModel at click time, so
        // swapping the view model later does not require reinstalling them.
        if ((dirtyFlags & 0x80L) != 0) {

            this.backButton.setOnClickListener(mCallback25);
            this.educationView.setOnClickListener(mCallback21);
            this.heightView.setOnClickListener(mCallback24);
            this.nextButton.setOnClickListener(mCallback26);
            this.occupationView.setOnClickListener(mCallback20);
            this.statusView.setOnClickListener(mCallback23);
            this.zodiacSignView.setOnClickListener(mCallback22);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // setValueBasic receives the raw entity value, which is null whenever the view model
            // or its flow is null.
            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.educationView, viewModelEducationGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // safeUnbox turns a null Integer into 0, which is View.VISIBLE, so the height row
            // stays shown until the flow supplies another value.
            this.heightView.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelHeightVisibilityGetValue));
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.heightView, viewModelHeightCmGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.occupationView, viewModelOccupationGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.statusView, viewModelStatusGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            co.tortano.langmate.utils.views.BasicViewKt.setValueBasic(this.zodiacSignView, viewModelZodiacSignGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches a tap by source id. Each case copies mViewModel into a local, so a concurrent
        // setViewModel(null) cannot slip in between the null check and the call, and a tap that
        // arrives while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                co.tortano.langmate.onboarding.OnboardingPage5ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onOccupationPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                co.tortano.langmate.onboarding.OnboardingPage5ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onEducationPressed();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                co.tortano.langmate.onboarding.OnboardingPage5ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onZodiacSignPressed();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                co.tortano.langmate.onboarding.OnboardingPage5ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onStatusPressed();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                co.tortano.langmate.onboarding.OnboardingPage5ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onHeightPressed();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                co.tortano.langmate.onboarding.OnboardingPage5ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Source id 6 is wired to backButton in executeBindings.
                    viewModel.backPressed();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                co.tortano.langmate.onboarding.OnboardingPage5ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Source id 7 is wired to nextButton in executeBindings.
                    viewModel.nextPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.education
        flag 1 (0x2L): viewModel.heightCm
        flag 2 (0x4L): viewModel.status
        flag 3 (0x8L): viewModel.occupation
        flag 4 (0x10L): viewModel.zodiacSign
        flag 5 (0x20L): viewModel.heightVisibility
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
