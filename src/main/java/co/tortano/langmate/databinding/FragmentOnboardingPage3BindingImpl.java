/*
 * Connects the onboarding page-3 views to an OnboardingPage3ViewModel by turning four clicks into
 * view-model calls. The public constructor has mapBindings collect the layout's views into a
 * 22-slot array and hands them to the superclass. It then creates one click listener per source id
 * and calls invalidateAll, which sets the invalidate-all bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the bits under the object lock and attaches the listeners when
 * invalidate-all is set. Each click reaches _internalCallbackOnClick, which reads mViewModel at
 * that moment, so swapping the model changes where clicks go without rewiring any view.
 */
package co.tortano.langmate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener; the listener objects built in the constructor receive this
 * binding and a source id, and _internalCallbackOnClick switches on that id.
 */
@SuppressWarnings("unchecked")
public class FragmentOnboardingPage3BindingImpl extends FragmentOnboardingPage3Binding implements OnClickListener.Listener {

    /**
     * Null: no included layouts are registered for mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 5 to 21 are filled by id
        // lookup, while slots 0 to 4 (the root, the two containers and the two buttons) come from
        // the tags on those bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lottieAnimationView, 5);
        sViewsWithIds.put(R.id.indicatorContainerView, 6);
        sViewsWithIds.put(R.id.titleLabel, 7);
        sViewsWithIds.put(R.id.nationalityImageView, 8);
        sViewsWithIds.put(R.id.nationalityRightColumn, 9);
        sViewsWithIds.put(R.id.nationalityLabel, 10);
        sViewsWithIds.put(R.id.nationalityEditIcon, 11);
        sViewsWithIds.put(R.id.nationalityPill, 12);
        sViewsWithIds.put(R.id.nationalityFlag, 13);
        sViewsWithIds.put(R.id.nationalityPillText, 14);
        sViewsWithIds.put(R.id.residenceImageView, 15);
        sViewsWithIds.put(R.id.residenceRightColumn, 16);
        sViewsWithIds.put(R.id.residenceLabel, 17);
        sViewsWithIds.put(R.id.residenceEditIcon, 18);
        sViewsWithIds.put(R.id.residencePill, 19);
        sViewsWithIds.put(R.id.residenceFlag, 20);
        sViewsWithIds.put(R.id.residencePillText, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    /**
     * One listener per clickable view, kept for the binding's whole life so that each attach
     * reuses the same instance.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;

    /**
     * 22 is the slot count: five tagged views plus the 17 id entries in sViewsWithIds, so the
     * highest index, 21, fits.
     */
    public FragmentOnboardingPage3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPage3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields because nothing here watches a view-model property, which is
        // why onFieldChange always returns false. Each argument takes the slot that sViewsWithIds
        // or the tag assigned, e.g. backButton from slot 3 and titleLabel from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[7]
            );
        // With the tagged views located, their lookup tags are cleared, including the root's just
        // below.
        this.backButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nationalityContainer.setTag(null);
        this.nextButton.setTag(null);
        this.residenceContainer.setTag(null);
        // Records this binding on the root view so that a later lookup from that view finds this
        // instance.
        setRootTag(root);
        // listeners
        mCallback39 = new OnClickListener(this, 3);
        // The number given to each listener is the sourceId matched in _internalCallbackOnClick: 1
        // nationality container, 2 residence container, 3 back button, 4 next button;
        // executeBindings attaches each to exactly that view.
        mCallback37 = new OnClickListener(this, 1);
        mCallback40 = new OnClickListener(this, 4);
        mCallback38 = new OnClickListener(this, 2);
        // Marks everything dirty once, so the first rebind attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: it replaces the all-ones starting value and any pending
                // view-model bit with invalidate-all alone, the only bit executeBindings acts on
                // here.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the view-model bit that executeBindings
            // ignores, until the next pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, and the value is cast to OnboardingPage3ViewModel, so a
        // value of another type throws ClassCastException; any other id returns false and changes
        // nothing.
        if (2 == variableId) {
            setViewModel((co.tortano.langmate.onboarding.OnboardingPage3ViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted and makes every click a no-op. Bit 0x1 is set and a rebind requested, but
     * executeBindings reacts only to invalidate-all, so a model change touches no view.
     */
    public void setViewModel(@Nullable co.tortano.langmate.onboarding.OnboardingPage3ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of the @Bindable viewModel property learn of the new value.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (count 0), so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a bit set by another thread during the pass
        // for the next pass, rather than losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.tortano.langmate.onboarding.OnboardingPage3ViewModel viewModel = mViewModel;
        // Listeners are attached only on invalidate-all, that is after construction or an explicit
        // invalidateAll; a pass caused only by setViewModel (flags 0x1) does nothing, because the
        // listeners read mViewModel when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(mCallback39);
            this.nationalityContainer.setOnClickListener(mCallback37);
            this.nextButton.setOnClickListener(mCallback40);
            this.residenceContainer.setOnClickListener(mCallback38);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches on the source id held by the listener; an id not listed falls through with no
        // effect.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage3ViewModel viewModel = mViewModel;



                // mViewModel is read once into a local, so the null test and the call use the same
                // object even if setViewModel runs in between; with no model the back click is
                // dropped.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.backPressed();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage3ViewModel viewModel = mViewModel;


                // The nationality container (id 1) reaches editNationalityPressed only while a
                // model is set.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.editNationalityPressed();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage3ViewModel viewModel = mViewModel;



                // The next button (id 4) calls nextPressed only while a model is set.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.nextPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                co.tortano.langmate.onboarding.OnboardingPage3ViewModel viewModel = mViewModel;


                // The residence container (id 2) calls editResidencePressed only while a model is
                // set.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.editResidencePressed();
                }
                break;
            }
        }
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
