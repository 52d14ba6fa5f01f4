/*
 * Connects the eighth onboarding page's layout to an OnboardingPage8ViewModel so that the back and
 * next buttons call backPressed and createAccountPressed. The constructor maps the view tree into
 * a 14-slot array and hands the typed views to the superclass. It then builds two click callbacks
 * with source ids 1 and 2 and calls invalidateAll. mDirtyFlags uses bit 0x1 for a new view model
 * and 0x2 for full invalidation, and executeBindings takes and clears those bits under the object
 * lock. Listeners are attached only on full invalidation. Each click reads mViewModel at click
 * time, so a swapped view model takes effect without re-attaching listeners.
 */
package co.tortano.langmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tortano.langmate.R;

public class FragmentOnboardingPage8BindingImpl extends FragmentOnboardingPage8Binding implements co.tortano.langmate.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots 3 to 13 in the bindings array; slots 0 to 2 (root, back
        // button, next button) have no entry here and get their tags cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.indicatorContainerView, 3);
        sViewsWithIds.put(R.id.titleContainer, 4);
        sViewsWithIds.put(R.id.titleLabel8, 5);
        sViewsWithIds.put(R.id.descriptionLabel8, 6);
        sViewsWithIds.put(R.id.imagesContainer8, 7);
        sViewsWithIds.put(R.id.previewContainer8, 8);
        sViewsWithIds.put(R.id.previewIcon, 9);
        sViewsWithIds.put(R.id.previewLabel, 10);
        sViewsWithIds.put(R.id.infoRow8, 11);
        sViewsWithIds.put(R.id.rightAsset8, 12);
        sViewsWithIds.put(R.id.infoText8, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Forwards back button clicks to _internalCallbackOnClick with source id 1; mCallback17 does
     * the same for the next button with id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    public FragmentOnboardingPage8BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size, one above the highest slot index 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPage8BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.backButton8.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton8.setTag(null);
        // Links the root view to this binding so later bind calls on it can find the binding.
        setRootTag(root);
        // listeners
        mCallback16 = new co.tortano.langmate.generated.callback.OnClickListener(this, 1);
        mCallback17 = new co.tortano.langmate.generated.callback.OnClickListener(this, 2);
        // Runs last so both callbacks exist before the first executeBindings attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, since 0x2 alone decides everything executeBindings
                // does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts; after setViewModel, 0x1 keeps this true until executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false, and a value of the wrong
        // type fails the cast.
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.onboarding.OnboardingPage8ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPage8ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means bits set during binding survive for the
            // next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.tortano.langmate.onboarding.OnboardingPage8ViewModel viewModel = mViewModel;
        // A view model change alone (0x1) changes no view here, because clicks read mViewModel
        // when they happen.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton8.setOnClickListener(mCallback16);
            this.nextButton8.setOnClickListener(mCallback17);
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
                co.tortano.langmate.onboarding.OnboardingPage8ViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.createAccountPressed();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage8ViewModel viewModel = mViewModel;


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
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null (invalidate all)
    flag mapping end*/
}
