/*
 * Exposes the views of the fragment_onboarding_page_5_image layout as typed fields: a delete
 * badge, a card container, the image, a main badge and two labels. Every inflate and bind entry
 * point ends in ViewDataBinding's inflateInternal or bind, called with this layout's resource id.
 * The variants without a component argument pass DataBindingUtil's default component. The class is
 * abstract and declares no bindable variable, so the object callers receive is a concrete subclass
 * that the data binding library picks for this layout.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds only view references and no bindable variable, so nothing in this type schedules a rebind.
 */
public abstract class FragmentOnboardingPage5ImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView deleteBadgeImageView;

    @NonNull
    public final MaterialCardView imageContainerView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView mainBadgeImageView;

    @NonNull
    public final TextView mainImageText;

    @NonNull
    public final TextView plusText;

    /**
     * Receives views the subclass has already located in the inflated root and assigns each one
     * once. _localFieldCount goes to the base class so it can size its table of observed fields.
     */
    protected FragmentOnboardingPage5ImageBinding(@NonNull Object _bindingComponent,
            @NonNull View _root, int _localFieldCount, @NonNull ImageView deleteBadgeImageView,
            @NonNull MaterialCardView imageContainerView, @NonNull ImageView imageView,
            @NonNull ImageView mainBadgeImageView, @NonNull TextView mainImageText,
            @NonNull TextView plusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteBadgeImageView = deleteBadgeImageView;
        this.imageContainerView = imageContainerView;
        this.imageView = imageView;
        this.mainBadgeImageView = mainBadgeImageView;
        this.mainImageText = mainImageText;
        this.plusText = plusText;
    }

    @NonNull
    public static FragmentOnboardingPage5ImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Reads the default component at call time, so a component set later through
        // DataBindingUtil.setDefaultComponent applies to later inflations.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page_5_image, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static FragmentOnboardingPage5ImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, a non-null root supplies layout params for the inflated view
        // even when attachToRoot is false, and attachToRoot true adds the view to root.
        return ViewDataBinding.<FragmentOnboardingPage5ImageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_page_5_image, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentOnboardingPage5ImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page_5_image, null, false, component)
     */
    @NonNull
    @Deprecated
    public static FragmentOnboardingPage5ImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Uses a null parent and false, so the root view comes back detached and without parent
        // layout params, and the caller must add it to a hierarchy.
        return ViewDataBinding.<FragmentOnboardingPage5ImageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_page_5_image, null, false, component);
    }

    /**
     * The view must be the root of an already inflated fragment_onboarding_page_5_image layout,
     * since the lookup below is keyed by that layout id.
     */
    public static FragmentOnboardingPage5ImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static FragmentOnboardingPage5ImageBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast depends on the base bind returning the binding registered for this layout id.
        return (FragmentOnboardingPage5ImageBinding)bind(component, view, R.layout.fragment_onboarding_page_5_image);
    }
}
