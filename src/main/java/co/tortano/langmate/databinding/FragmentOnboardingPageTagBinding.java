/*
 * Exposes the views of fragment_onboarding_page_tag as typed fields: back and continue buttons,
 * the tag chip group with its title and count labels, an indicator container and five BasicView
 * rows. It also carries one bindable variable, an OnboardingPageTagViewModel. Every factory method
 * reaches inflateInternal or bind with this layout id, and the methods without a component
 * argument use DataBindingUtil's default component. setViewModel is abstract, so the subclass
 * decides how the change is recorded and when views refresh, while getViewModel only returns the
 * stored field.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;
import co.tortano.langmate.onboarding.OnboardingPageTagViewModel;
import co.tortano.langmate.utils.views.BasicView;

import com.google.android.material.chip.ChipGroup;

/**
 * Views are public final fields assigned once in the constructor, so they stay valid for the
 * binding's whole life.
 */
public abstract class FragmentOnboardingPageTagBinding extends ViewDataBinding {

    @NonNull
    public final Button backButton;

    @NonNull
    public final TextView basicTitleLabel;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final BasicView educationView;

    @NonNull
    public final BasicView heightView;

    @NonNull
    public final LinearLayout indicatorContainerView;

    @NonNull
    public final BasicView occupationView;

    @NonNull
    public final BasicView signView;

    @NonNull
    public final BasicView statusView;

    @NonNull
    public final TextView tagsCountLabel;

    @NonNull
    public final ChipGroup tagsGroup;

    @NonNull
    public final TextView tagsTitleLabel;

    /**
     * Written by the subclass's setViewModel and read there both when rebinding and when a click
     * arrives, so it may be null until a model is set.
     */
    @Bindable
    protected OnboardingPageTagViewModel mViewModel;

    /**
     * Takes twelve required views; the subclass must pass them in exactly this order, each cast
     * from its slot in the bindings array.
     */
    protected FragmentOnboardingPageTagBinding(@NonNull Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, @NonNull Button backButton, @NonNull TextView basicTitleLabel,
            @NonNull Button continueButton, @NonNull BasicView educationView,
            @NonNull BasicView heightView, @NonNull LinearLayout indicatorContainerView,
            @NonNull BasicView occupationView, @NonNull BasicView signView,
            @NonNull BasicView statusView, @NonNull TextView tagsCountLabel,
            @NonNull ChipGroup tagsGroup, @NonNull TextView tagsTitleLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.basicTitleLabel = basicTitleLabel;
        this.continueButton = continueButton;
        this.educationView = educationView;
        this.heightView = heightView;
        this.indicatorContainerView = indicatorContainerView;
        this.occupationView = occupationView;
        this.signView = signView;
        this.statusView = statusView;
        this.tagsCountLabel = tagsCountLabel;
        this.tagsGroup = tagsGroup;
        this.tagsTitleLabel = tagsTitleLabel;
    }

    /**
     * Implementations store the model and schedule a rebind. Null is accepted, and bound values
     * then fall back to null or false.
     */
    public abstract void setViewModel(@Nullable OnboardingPageTagViewModel viewModel);

    @Nullable
    public OnboardingPageTagViewModel getViewModel() {
        // Returns whatever was last set, or null before any call to setViewModel.
        return mViewModel;
    }

    @NonNull
    public static FragmentOnboardingPageTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Reads the default component at call time, so a component installed later through
        // DataBindingUtil applies to later inflations.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page_tag, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static FragmentOnboardingPageTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root supplies layout params even when attachToRoot is false, and attachToRoot
        // true also adds the inflated view to root, as with LayoutInflater.
        return ViewDataBinding.<FragmentOnboardingPageTagBinding>inflateInternal(inflater, R.layout.fragment_onboarding_page_tag, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentOnboardingPageTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page_tag, null, false, component)
     */
    @NonNull
    @Deprecated
    public static FragmentOnboardingPageTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The null parent means the root's layout params from the XML are not resolved against any
        // container.
        return ViewDataBinding.<FragmentOnboardingPageTagBinding>inflateInternal(inflater, R.layout.fragment_onboarding_page_tag, null, false, component);
    }

    /**
     * The view must be the root of an already inflated fragment_onboarding_page_tag layout.
     */
    public static FragmentOnboardingPageTagBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static FragmentOnboardingPageTagBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on the base bind returning the binding registered for this layout id.
        return (FragmentOnboardingPageTagBinding)bind(component, view, R.layout.fragment_onboarding_page_tag);
    }
}
