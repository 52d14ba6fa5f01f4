/*
 * Connects the second onboarding page's view model to four clickable views: the back button, the
 * next button and two birthday containers. Each forwards a click to a view-model action. No view
 * content follows model state here. The only binding work is attaching the listeners on a full
 * rebind, and each listener reads the current model when it fires. mDirtyFlags, guarded by the
 * instance lock, records a model change as 0x1 or a full rebind as 0x2. It starts with every bit
 * set, and the constructor's invalidateAll replaces that with 0x2.
 */
package co.tortano.langmate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.generated.callback.OnClickListener;

public class FragmentOnboardingPage2BindingImpl extends FragmentOnboardingPage2Binding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 25 hold views found by id. Slots 0 to 4 are the root, the unset and set
        // birthday containers, and the back and next buttons.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.indicatorContainerView, 5);
        sViewsWithIds.put(R.id.titleLabel, 6);
        sViewsWithIds.put(R.id.subtitleLabel, 7);
        sViewsWithIds.put(R.id.genderContainer, 8);
        sViewsWithIds.put(R.id.genderFemaleItem, 9);
        sViewsWithIds.put(R.id.genderFemaleIcon, 10);
        sViewsWithIds.put(R.id.genderFemaleText, 11);
        sViewsWithIds.put(R.id.genderMaleItem, 12);
        sViewsWithIds.put(R.id.genderMaleIcon, 13);
        sViewsWithIds.put(R.id.genderMaleText, 14);
        sViewsWithIds.put(R.id.topBannerContainer, 15);
        sViewsWithIds.put(R.id.handUpIcon, 16);
        sViewsWithIds.put(R.id.handDownIcon, 17);
        sViewsWithIds.put(R.id.ageBadgeTilted, 18);
        sViewsWithIds.put(R.id.topBannerBot, 19);
        sViewsWithIds.put(R.id.botIcon, 20);
        sViewsWithIds.put(R.id.birthdayDisplayText, 21);
        sViewsWithIds.put(R.id.heightHeaderContainer, 22);
        sViewsWithIds.put(R.id.heightEditRow, 23);
        sViewsWithIds.put(R.id.heightSeekBar, 24);
        sViewsWithIds.put(R.id.datePickerView, 25);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    public FragmentOnboardingPage2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots: the root, four clickable views and twenty-one views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPage2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields, so no flow is registered and onFieldChange has nothing to
        // track.
        super(bindingComponent, root, 0
            , (co.tortano.langmate.utils.views.AgeView) bindings[18]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[20]
            , (co.tortano.langmate.utils.views.DatePickerView) bindings[25]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[22]
            , (rangeslider.custom.VerticalSlider) bindings[24]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[15]
            );
        // Clearing these tags removes the markers mapBindings used to find the views. setRootTag
        // then ties this binding to the root.
        this.backButton.setTag(null);
        this.birthdaySetContainer.setTag(null);
        this.birthdayUnsetContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback29 = new OnClickListener(this, 2);
        // Source ids: 1 is the unset birthday container, 2 the set container, 3 the back button
        // and 4 the next button.
        mCallback30 = new OnClickListener(this, 3);
        mCallback28 = new OnClickListener(this, 1);
        mCallback31 = new OnClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings acts on, so this is what gets the click
                // listeners attached.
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
        boolean variableSet = true;
        // 2: id of the viewModel variable
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.onboarding.OnboardingPage2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPage2ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets bit 0x1 and requests a rebind, but executeBindings acts only on 0x2, so that
            // pass changes no view. Clicks still reach the new model because each listener reads
            // mViewModel when it fires.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks work.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means bits set during this pass start another
            // pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.tortano.langmate.onboarding.OnboardingPage2ViewModel viewModel = mViewModel;

        // For example, after setViewModel alone dirtyFlags is 0x1, and 0x1 & 0x2 = 0, so no
        // listener is reattached.
        if ((dirtyFlags & 0x2L) != 0) {

            this.backButton.setOnClickListener(mCallback30);
            this.birthdaySetContainer.setOnClickListener(mCallback29);
            this.birthdayUnsetContainer.setOnClickListener(mCallback28);
            this.nextButton.setOnClickListener(mCallback31);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 and 2 both call birthdayPressed, so a tap on either birthday container, set or
        // unset, starts the same action. Id 3 is back and 4 is next. With no model set, any click
        // is ignored.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage2ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.birthdayPressed();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage2ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.backPressed();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage2ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.birthdayPressed();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage2ViewModel viewModel = mViewModel;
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
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
