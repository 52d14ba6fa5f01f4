/*
 * Wraps the views of the profile-screen layout so callers get typed references instead of repeated
 * id lookups. inflate builds the layout from R.layout.fragment_profile and hands its root to bind.
 * bind looks up every required child by id and builds the binding only when all of them exist.
 * Otherwise it throws with the resource name of the first id not found. All fields are final, so
 * the references stay fixed once bind returns.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.AgeAndGenderView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding for @layout/fragment_profile
 *
 * Provides strongly-typed access to view objects as declared in the layout
 * file, plus convenience methods such as inflate(...).
 */
@SuppressWarnings("unused")
public final class FragmentProfileBinding implements ViewBinding {
    /**
     * The layout's root, reachable only through getRoot; bind casts the view it is given to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public view field can be marked non-null because bind returns a binding only after
     * each lookup has succeeded.
     */
    @NonNull
    public final AgeAndGenderView ageAndGenderView;

    @NonNull
    public final View bottomOverlaySpacerView;

    @NonNull
    public final View bottomSpacerView;

    @NonNull
    public final LinearLayout buttonAreaLinearLayout;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final TextView descriptionNameLabel;

    @NonNull
    public final Button dislikeButton;

    @NonNull
    public final View gradientView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ViewPager2 imagesViewPager;

    @NonNull
    public final TabLayout indicatorTabLayout;

    @NonNull
    public final ChipGroup labelGroup;

    @NonNull
    public final ImageView learningImage;

    @NonNull
    public final TextView learningLabel;

    @NonNull
    public final Button likeButton;

    @NonNull
    public final ImageView menuImageView;

    @NonNull
    public final ImageView menuLightImageView;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final Button previewBackButton;

    @NonNull
    public final LinearLayout previewOverlayContainer;

    @NonNull
    public final Button previewSaveButton;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final TextView ratingsCountLabel;

    @NonNull
    public final LinearLayout reportLinearLayout;

    @NonNull
    public final TextView reportTextView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ImageView statusImageView;

    @NonNull
    public final TextView statusTextView;

    @NonNull
    public final ChipGroup tagsGroup;

    @NonNull
    public final ImageView teachingImage;

    @NonNull
    public final TextView teachingLabel;

    /**
     * Two separate Toolbar instances are held; each is found by its own id and neither stands in
     * for the other.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final Toolbar toolbarTransparent;

    /**
     * Private, so bind is the only way to build one, and it passes only views it has found.
     */
    private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
        @NonNull AgeAndGenderView ageAndGenderView, @NonNull View bottomOverlaySpacerView,
        @NonNull View bottomSpacerView, @NonNull LinearLayout buttonAreaLinearLayout,
        @NonNull TextView descriptionLabel, @NonNull TextView descriptionNameLabel,
        @NonNull Button dislikeButton, @NonNull View gradientView, @NonNull ImageView imageView,
        @NonNull ViewPager2 imagesViewPager, @NonNull TabLayout indicatorTabLayout,
        @NonNull ChipGroup labelGroup, @NonNull ImageView learningImage,
        @NonNull TextView learningLabel, @NonNull Button likeButton,
        @NonNull ImageView menuImageView, @NonNull ImageView menuLightImageView,
        @NonNull TextView nameLabel, @NonNull Button previewBackButton,
        @NonNull LinearLayout previewOverlayContainer, @NonNull Button previewSaveButton,
        @NonNull RatingBar ratingBar, @NonNull TextView ratingsCountLabel,
        @NonNull LinearLayout reportLinearLayout, @NonNull TextView reportTextView,
        @NonNull ScrollView scrollView, @NonNull ImageView statusImageView,
        @NonNull TextView statusTextView, @NonNull ChipGroup tagsGroup,
        @NonNull ImageView teachingImage, @NonNull TextView teachingLabel, @NonNull Toolbar toolbar,
        @NonNull Toolbar toolbarTransparent) {
        this.rootView = rootView;
        this.ageAndGenderView = ageAndGenderView;
        this.bottomOverlaySpacerView = bottomOverlaySpacerView;
        this.bottomSpacerView = bottomSpacerView;
        this.buttonAreaLinearLayout = buttonAreaLinearLayout;
        this.descriptionLabel = descriptionLabel;
        this.descriptionNameLabel = descriptionNameLabel;
        this.dislikeButton = dislikeButton;
        this.gradientView = gradientView;
        this.imageView = imageView;
        this.imagesViewPager = imagesViewPager;
        this.indicatorTabLayout = indicatorTabLayout;
        this.labelGroup = labelGroup;
        this.learningImage = learningImage;
        this.learningLabel = learningLabel;
        this.likeButton = likeButton;
        this.menuImageView = menuImageView;
        this.menuLightImageView = menuLightImageView;
        this.nameLabel = nameLabel;
        this.previewBackButton = previewBackButton;
        this.previewOverlayContainer = previewOverlayContainer;
        this.previewSaveButton = previewSaveButton;
        this.ratingBar = ratingBar;
        this.ratingsCountLabel = ratingsCountLabel;
        this.reportLinearLayout = reportLinearLayout;
        this.reportTextView = reportTextView;
        this.scrollView = scrollView;
        this.statusImageView = statusImageView;
        this.statusTextView = statusTextView;
        this.tagsGroup = tagsGroup;
        this.teachingImage = teachingImage;
        this.teachingLabel = teachingLabel;
        this.toolbar = toolbar;
        this.toolbarTransparent = toolbarTransparent;
    }

    /**
     * Returns the same ConstraintLayout on every call; callers typically hand it to the host as
     * the content view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not resolved against a container, and
        // it is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachment forced off, so the root view, not the parent, is returned and
        // can be passed to bind.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        // Attachment is done here by hand instead. If attachToParent is true while parent is null,
        // addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Fails with bind's NullPointerException if the inflated layout lacks any required id.
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a failed lookup it still names the view that was
        // missing.
        int id;
        // Labelled block: any failed lookup breaks out to the error path after the block, skipping
        // the construction at its end.
        missingId: {
            // The id is stored before each lookup; the error message depends on this order.
            id = R.id.ageAndGenderView;
            AgeAndGenderView ageAndGenderView = ViewBindings.findChildViewById(rootView, id);
            // Returning null here means no descendant of rootView carries this id, or it carries
            // another view type.
            if (ageAndGenderView == null) {
                break missingId;
            }

            id = R.id.bottomOverlaySpacerView;
            View bottomOverlaySpacerView = ViewBindings.findChildViewById(rootView, id);
            if (bottomOverlaySpacerView == null) {
                break missingId;
            }

            id = R.id.bottomSpacerView;
            View bottomSpacerView = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpacerView == null) {
                break missingId;
            }

            id = R.id.buttonAreaLinearLayout;
            LinearLayout buttonAreaLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonAreaLinearLayout == null) {
                break missingId;
            }

            id = R.id.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel == null) {
                break missingId;
            }

            id = R.id.descriptionNameLabel;
            TextView descriptionNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionNameLabel == null) {
                break missingId;
            }

            id = R.id.dislikeButton;
            Button dislikeButton = ViewBindings.findChildViewById(rootView, id);
            if (dislikeButton == null) {
                break missingId;
            }

            id = R.id.gradientView;
            View gradientView = ViewBindings.findChildViewById(rootView, id);
            if (gradientView == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Lookups run in a fixed order and stop at the first miss. If several views are
            // absent, only the earliest one in this sequence is reported.
            id = R.id.imagesViewPager;
            ViewPager2 imagesViewPager = ViewBindings.findChildViewById(rootView, id);
            if (imagesViewPager == null) {
                break missingId;
            }

            id = R.id.indicatorTabLayout;
            TabLayout indicatorTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (indicatorTabLayout == null) {
                break missingId;
            }

            id = R.id.labelGroup;
            ChipGroup labelGroup = ViewBindings.findChildViewById(rootView, id);
            if (labelGroup == null) {
                break missingId;
            }

            id = R.id.learningImage;
            ImageView learningImage = ViewBindings.findChildViewById(rootView, id);
            if (learningImage == null) {
                break missingId;
            }

            id = R.id.learningLabel;
            TextView learningLabel = ViewBindings.findChildViewById(rootView, id);
            if (learningLabel == null) {
                break missingId;
            }

            id = R.id.likeButton;
            Button likeButton = ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }

            id = R.id.menuImageView;
            ImageView menuImageView = ViewBindings.findChildViewById(rootView, id);
            if (menuImageView == null) {
                break missingId;
            }

            id = R.id.menuLightImageView;
            ImageView menuLightImageView = ViewBindings.findChildViewById(rootView, id);
            if (menuLightImageView == null) {
                break missingId;
            }

            id = R.id.nameLabel;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            id = R.id.previewBackButton;
            Button previewBackButton = ViewBindings.findChildViewById(rootView, id);
            if (previewBackButton == null) {
                break missingId;
            }

            id = R.id.previewOverlayContainer;
            LinearLayout previewOverlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (previewOverlayContainer == null) {
                break missingId;
            }

            id = R.id.previewSaveButton;
            Button previewSaveButton = ViewBindings.findChildViewById(rootView, id);
            if (previewSaveButton == null) {
                break missingId;
            }

            id = R.id.ratingBar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.ratingsCountLabel;
            TextView ratingsCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (ratingsCountLabel == null) {
                break missingId;
            }

            id = R.id.reportLinearLayout;
            LinearLayout reportLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (reportLinearLayout == null) {
                break missingId;
            }

            id = R.id.reportTextView;
            TextView reportTextView = ViewBindings.findChildViewById(rootView, id);
            if (reportTextView == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.statusImageView;
            ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
            if (statusImageView == null) {
                break missingId;
            }

            id = R.id.statusTextView;
            TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
            if (statusTextView == null) {
                break missingId;
            }

            id = R.id.tagsGroup;
            ChipGroup tagsGroup = ViewBindings.findChildViewById(rootView, id);
            if (tagsGroup == null) {
                break missingId;
            }

            id = R.id.teachingImage;
            ImageView teachingImage = ViewBindings.findChildViewById(rootView, id);
            if (teachingImage == null) {
                break missingId;
            }

            id = R.id.teachingLabel;
            TextView teachingLabel = ViewBindings.findChildViewById(rootView, id);
            if (teachingLabel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The last check; reaching past it proves all of the required views were found.
            id = R.id.toolbarTransparent;
            Toolbar toolbarTransparent = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTransparent == null) {
                break missingId;
            }

            // The cast of rootView fails with ClassCastException if bind is given a root that is
            // not a ConstraintLayout.
            return new FragmentProfileBinding((ConstraintLayout) rootView, ageAndGenderView,
                bottomOverlaySpacerView, bottomSpacerView, buttonAreaLinearLayout,
                descriptionLabel, descriptionNameLabel, dislikeButton, gradientView, imageView,
                imagesViewPager, indicatorTabLayout, labelGroup, learningImage, learningLabel,
                likeButton, menuImageView, menuLightImageView, nameLabel, previewBackButton,
                previewOverlayContainer, previewSaveButton, ratingBar, ratingsCountLabel,
                reportLinearLayout, reportTextView, scrollView, statusImageView, statusTextView,
                tagsGroup, teachingImage, teachingLabel, toolbar, toolbarTransparent);
        }
        // Resolves the numeric id to its full resource name so the message is readable. For
        // example, a missing ratingBar is reported by name, not as a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown NullPointerException tells the caller the layout does not match this binding.
        // No partially filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
