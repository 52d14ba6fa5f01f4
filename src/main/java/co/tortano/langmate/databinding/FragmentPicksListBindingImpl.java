/*
 * Binds the picks-list screen's views to a PicksListViewModel and a PicksListAdapter. It keeps a
 * title label, a select button, a search container and a filter EditText in step with the view
 * model's StateFlows. Setters and flow-change callbacks only set bits in mDirtyFlags under the
 * object's lock and ask for a rebind; executeBindings later takes and clears those bits and
 * updates only the views whose inputs changed. The filter text runs both ways: typed text is
 * pushed into the filterText MutableStateFlow, and changes to that flow are written back into the
 * EditText. Select-button clicks reach the view model through mCallback1 and
 * _internalCallbackOnClick.
 */
package co.tortano.langmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;

import co.tortano.langmate.R;

public class FragmentPicksListBindingImpl extends FragmentPicksListBinding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =  null;
    /**
     * Maps the ids of views that have no bound expression to their slots in the bindings array:
     * toolbar to 6, searchImage to 7 and view to 8. The constructor casts these slots to their
     * view types.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.searchImage, 7);
        sViewsWithIds.put(R.id.view, 8);
    }
    // views
    @NonNull
    private final android.widget.EditText mboundView3;
    /**
     * Click listener tagged with source id 1; it forwards clicks to _internalCallbackOnClick on
     * this binding.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private androidx.databinding.InverseBindingListener filterTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the EditText's text changes. It copies the current text into
        // viewModel.getFilterText(). If the view model or its flow is null, the typed text is
        // dropped and nothing is stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.getFilterText().getValue()
            //         is viewModel.getFilterText().setValue((java.lang.String) callbackArg_0)

            // change StateFlow
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // viewModel
            co.tortano.langmate.utils.popup.picksList.PicksListViewModel viewModel = mViewModel;
            // viewModel.getFilterText()
            kotlinx.coroutines.flow.MutableStateFlow<java.lang.String> viewModelFilterText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getFilterText() != null
            boolean viewModelFilterTextJavaLangObjectNull = false;



            // The field is copied into a local first, so a concurrent setViewModel cannot swap it
            // between the null check and the use.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelFilterText = viewModel.getFilterText();

                viewModelFilterTextJavaLangObjectNull = (viewModelFilterText) != (null);
                if (viewModelFilterTextJavaLangObjectNull) {




                    viewModelFilterText.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };

    public FragmentPicksListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: indexes 0 to 5 hold views bound by expressions, and 6 to 8 hold the id-only
        // views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentPicksListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots this binding watches: the four view-model flows
        // numbered 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.view.View) bindings[8]
            );
        this.mboundView3 = (android.widget.EditText) bindings[3];
        // Views whose tags were used to locate them during mapping have those tags cleared, so the
        // views keep no leftover tag.
        this.mboundView3.setTag(null);
        this.pickListRoot.setTag(null);
        this.picksRecyclerView.setTag(null);
        this.searchContainerView.setTag(null);
        this.selectButton.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
        // The final call replaces the all-ones initial dirty value with flag 6 alone, which
        // schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask that executeBindings tests. After this call every
                // view is refreshed, and the text watcher and click listener are installed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any change bit is still waiting for executeBindings to consume it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the adapter and 2 is the view model. Any other id returns false and is
        // not stored. A value of the wrong type fails the cast with ClassCastException.
        if (1 == variableId) {
            setPicksListAdapter((co.tortano.langmate.utils.popup.picksList.PicksListAdapter) variable);
        }
        else if (2 == variableId) {
            setViewModel((co.tortano.langmate.utils.popup.picksList.PicksListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPicksListAdapter(@Nullable co.tortano.langmate.utils.popup.picksList.PicksListAdapter PicksListAdapter) {
        this.mPicksListAdapter = PicksListAdapter;
        synchronized(this) {
            // Flag 4 (0x10) is matched only by the 0x50 mask, so only the RecyclerView's adapter
            // is re-set.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable co.tortano.langmate.utils.popup.picksList.PicksListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Flag 5 (0x20) lies in every view-model mask (0x61, 0x60, 0x62, 0x64, 0x68). A new
            // view model therefore re-reads all four flows and both visibilities.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateStateFlowRegistration in executeBindings.
        // Unknown slots return false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsSelectEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelSubmitTitleText((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelFilterText((kotlinx.coroutines.flow.MutableStateFlow<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsSelectEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsSelectEnabled, int fieldId) {
        // Only field id 0, the flow's own value, counts. The true result marks the change as
        // needing a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubmitTitleText(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelSubmitTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFilterText(kotlinx.coroutines.flow.MutableStateFlow<java.lang.String> ViewModelFilterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed in one locked step. Changes arriving while the views
            // are updated set fresh bits, which trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsSelectEnabledGetValueBoolean = false;
        java.lang.String viewModelSubmitTitleTextGetValue = null;
        int searchContainerViewViewVISIBLESearchContainerViewViewGONE = 0;
        java.lang.String viewModelTitleGetValue = null;
        int selectButtonVISIBLESelectButtonGONE = 0;
        co.tortano.langmate.utils.popup.picksList.PicksListAdapter picksListAdapter = mPicksListAdapter;
        co.tortano.langmate.utils.popup.picksList.PicksListViewModel viewModel = mViewModel;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsSelectEnabled = null;
        java.lang.String viewModelFilterTextGetValue = null;
        kotlinx.coroutines.flow.MutableStateFlow<java.lang.String> viewModelFilterText = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelSubmitTitleText = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelTitle = null;
        java.lang.Boolean viewModelIsSelectEnabledGetValue = null;

        // 0x6f covers every flag except the adapter's 0x10. For example, a pass with only 0x10 set
        // skips all view-model reads.
        if ((dirtyFlags & 0x6fL) != 0) {



                if ((dirtyFlags & 0x61L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isSelectEnabled
                            viewModelIsSelectEnabled = viewModel.isSelectEnabled();
                        }
                        // Moves observation slot 0 onto the current flow. When the view model is
                        // null the flow is null, and the slot stops observing any earlier flow.
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelIsSelectEnabled);


                        if (viewModelIsSelectEnabled != null) {
                            // read viewModel.isSelectEnabled.getValue()
                            viewModelIsSelectEnabledGetValue = viewModelIsSelectEnabled.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSelectEnabled.getValue())
                        viewModelIsSelectEnabledGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSelectEnabledGetValue);
                }
                // These visibilities are plain values, not flows, so only a new view model or a
                // full invalidation re-reads them. With a null view model they stay 0, which is
                // View.VISIBLE.
                if (((dirtyFlags & 0x60L) != 0) && (viewModel != null)) {
                    // read viewModel.visibilityCancelButton
                    selectButtonVISIBLESelectButtonGONE = viewModel.getVisibilityCancelButton();
                    // read viewModel.searchVisibility
                    searchContainerViewViewVISIBLESearchContainerViewViewGONE = viewModel.getSearchVisibility();
                }
                if ((dirtyFlags & 0x62L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.submitTitleText
                            viewModelSubmitTitleText = viewModel.getSubmitTitleText();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelSubmitTitleText);


                        if (viewModelSubmitTitleText != null) {
                            // read viewModel.submitTitleText.getValue()
                            viewModelSubmitTitleTextGetValue = viewModelSubmitTitleText.getValue();
                        }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelTitle);


                        if (viewModelTitle != null) {
                            // read viewModel.title.getValue()
                            viewModelTitleGetValue = viewModelTitle.getValue();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.filterText
                            viewModelFilterText = viewModel.getFilterText();
                        }
                        // Slot 3 is the flow the filter EditText also writes into, so a user edit
                        // comes back here through onFieldChange as flag 3.
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelFilterText);


                        if (viewModelFilterText != null) {
                            // read viewModel.filterText.getValue()
                            viewModelFilterTextGetValue = viewModelFilterText.getValue();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x68L) != 0) {

            // The text adapter compares against the current text and skips equal values, so
            // echoing back what the user just typed does not reset the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelFilterTextGetValue);
        }
        // Only a full invalidation sets this bit, so the watcher and click listener are attached
        // once instead of on every pass.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, filterTextAttrChanged);
            this.selectButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // A null adapter is passed through as is and detaches any previous adapter.
            this.picksRecyclerView.setAdapter(picksListAdapter);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.searchContainerView.setVisibility(searchContainerViewViewVISIBLESearchContainerViewViewGONE);
            this.selectButton.setVisibility(selectButtonVISIBLESelectButtonGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.selectButton.setEnabled(viewModelIsSelectEnabledGetValueBoolean);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectButton, viewModelSubmitTitleTextGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, viewModelTitleGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewModel
        co.tortano.langmate.utils.popup.picksList.PicksListViewModel viewModel = mViewModel;



        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // sourceId is not checked, because this binding has only the one callback. With no view
        // model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.selectPressed();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isSelectEnabled
        flag 1 (0x2L): viewModel.submitTitleText
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.filterText
        flag 4 (0x10L): picksListAdapter
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
