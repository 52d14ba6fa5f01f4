/*
 * Binds the pick tags layout to a PickTagsViewModel. The title text and the back button's
 * visibility come from plain getters, and the select button's text follows the observed
 * tagsCountText StateFlow. Clicks go to selectPressed and closePressed through callbacks with ids
 * 1 and 2. mDirtyFlags uses 0x1 for a flow emission, 0x2 for a replaced view model and 0x4 for
 * full invalidation. executeBindings refreshes each group of views only when its bits are set.
 */
package co.tortano.langmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;

import co.tortano.langmate.R;

public class FragmentPickTagsBindingImpl extends FragmentPickTagsBinding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only toolbar and tagsGroup are found by id (slots 4 and 5); the root, title, select and
        // back views fill slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tagsGroup, 5);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;

    public FragmentPickTagsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPickTagsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0, which holds the tagsCountText flow.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[2]
            , (com.google.android.material.chip.ChipGroup) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.backButton.setTag(null);
        this.pickTagRoot.setTag(null);
        this.selectButton.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
        mCallback15 = new co.tortano.langmate.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x4 already falls inside every mask
                // executeBindings checks.
                mDirtyFlags = 0x4L;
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
        // Variable id 2 is the only one accepted; other ids return false, and a wrong type fails
        // the cast.
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.utils.popup.pickTags.PickTagsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable co.tortano.langmate.utils.popup.pickTags.PickTagsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes executeBindings read the new model's title and visibility and register
            // its flow.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot that updateStateFlowRegistration fills in executeBindings;
        // other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTagsCountText((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTagsCountText(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelTagsCountText, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the only change that marks 0x1, and returning true reports that the
            // change matters.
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
        synchronized(this) {
            // Copying and clearing under the lock keeps bits that arrive during binding for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTagsCountTextGetValue = null;
        co.tortano.langmate.utils.popup.pickTags.PickTagsViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleText = null;
        int viewModelGetVisibilityCancelButton = 0;
        int viewModelVisibilityCancelButton = 0;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelTagsCountText = null;

        // Runs on any bit; for example, a flow emission (0x1 only) passes this mask but fails the
        // 0x6 mask below, so only the select button's text is refreshed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.tagsCountText
                    viewModelTagsCountText = viewModel.getTagsCountText();
                }
                // Registers the flow in slot 0 and replaces any earlier registration, so emissions
                // from a replaced view model's flow no longer mark 0x1.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelTagsCountText);


                // With no view model or no flow, the select button's text is set to null.
                if (viewModelTagsCountText != null) {
                    // read viewModel.tagsCountText.getValue()
                    viewModelTagsCountTextGetValue = viewModelTagsCountText.getValue();
                }
        }

        // With no view model, the title stays null and the visibility stays 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModel.getTitleText();
                    // read viewModel.visibilityCancelButton
                    viewModelVisibilityCancelButton = viewModel.getVisibilityCancelButton();
                }


                // read viewModel.visibilityCancelButton
                viewModelGetVisibilityCancelButton = viewModelVisibilityCancelButton;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.backButton.setVisibility(viewModelGetVisibilityCancelButton);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, viewModelTitleText);
        }
        // Listeners are attached only on full invalidation, because clicks read mViewModel at
        // click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(mCallback15);
            this.selectButton.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectButton, viewModelTagsCountTextGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                co.tortano.langmate.utils.popup.pickTags.PickTagsViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.closePressed();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                co.tortano.langmate.utils.popup.pickTags.PickTagsViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.selectPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.tagsCountText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null (invalidate all)
    flag mapping end*/
}
