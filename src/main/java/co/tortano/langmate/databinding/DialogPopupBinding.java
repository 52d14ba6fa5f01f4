/*
 * Binds the dialog_popup layout, a ConstraintLayout root with twenty-one required child views, to
 * typed public fields. Both inflate overloads build the view tree and call bind. bind looks each
 * child up by id in a fixed order and stops at the first one it cannot find. Only when every
 * lookup succeeds does it call the private constructor, so every field of a returned binding is
 * set. Otherwise bind throws a NullPointerException naming the first missing id.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import com.google.android.material.card.MaterialCardView;

public final class DialogPopupBinding implements ViewBinding {
  /**
   * This is the view that bind was given, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final MaterialCardView borderedImageContainer;

  @NonNull
  public final View borderedImageSpacerView;

  @NonNull
  public final ImageView borderedImageView;

  @NonNull
  public final View bottomSpacerView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ScrollView containerScroll;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final ConstraintLayout customFragmentContainerView;

  @NonNull
  public final ConstraintLayout customNotFullFragmentContainerView;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final LinearLayout defaultViewContainer;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final ConstraintLayout imageContainerView;

  @NonNull
  public final View imageMiddleView;

  @NonNull
  public final ImageView imgPreTitle;

  @NonNull
  public final View offsetBackgroundView;

  @NonNull
  public final ImageView offsetImageView;

  @NonNull
  public final ConstraintLayout outerContainerView;

  @NonNull
  public final TextView titleLabel;

  /**
   * Private, so instances only come from bind, which has already found every argument. The
   * parameter order must match the call at the end of bind, because many parameters share a type
   * and a swap would still compile.
   */
  private DialogPopupBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull MaterialCardView borderedImageContainer, @NonNull View borderedImageSpacerView,
      @NonNull ImageView borderedImageView, @NonNull View bottomSpacerView,
      @NonNull ImageView btnBack, @NonNull LinearLayout buttonsLayout,
      @NonNull ScrollView containerScroll, @NonNull ConstraintLayout containerView,
      @NonNull ConstraintLayout customFragmentContainerView,
      @NonNull ConstraintLayout customNotFullFragmentContainerView,
      @NonNull FrameLayout customViewContainer, @NonNull LinearLayout defaultViewContainer,
      @NonNull TextView descriptionLabel, @NonNull ConstraintLayout imageContainerView,
      @NonNull View imageMiddleView, @NonNull ImageView imgPreTitle,
      @NonNull View offsetBackgroundView, @NonNull ImageView offsetImageView,
      @NonNull ConstraintLayout outerContainerView, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.borderedImageContainer = borderedImageContainer;
    this.borderedImageSpacerView = borderedImageSpacerView;
    this.borderedImageView = borderedImageView;
    this.bottomSpacerView = bottomSpacerView;
    this.btnBack = btnBack;
    this.buttonsLayout = buttonsLayout;
    this.containerScroll = containerScroll;
    this.containerView = containerView;
    this.customFragmentContainerView = customFragmentContainerView;
    this.customNotFullFragmentContainerView = customNotFullFragmentContainerView;
    this.customViewContainer = customViewContainer;
    this.defaultViewContainer = defaultViewContainer;
    this.descriptionLabel = descriptionLabel;
    this.imageContainerView = imageContainerView;
    this.imageMiddleView = imageMiddleView;
    this.imgPreTitle = imgPreTitle;
    this.offsetBackgroundView = offsetBackgroundView;
    this.offsetImageView = offsetImageView;
    this.outerContainerView = outerContainerView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the view to parent only when attachToParent is true,
   * so parent must be non-null in that case.
   */
  @NonNull
  public static DialogPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPopupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so at any break it holds the id just searched. For
    // example, if backgroundView is found but borderedImageContainer is not, id is
    // R.id.borderedImageContainer when the break happens. The error then names that view, and no
    // later lookup runs.
    missingId: {
      id = R.id.backgroundView;
      // The found view is assigned to the declared field type, so a view of an unrelated class
      // under this id throws ClassCastException rather than being skipped.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.borderedImageContainer;
      // The view under this id must be a MaterialCardView or a subclass of it. A plain view with
      // the same id fails the assignment.
      MaterialCardView borderedImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (borderedImageContainer == null) {
        break missingId;
      }

      id = R.id.borderedImageSpacerView;
      View borderedImageSpacerView = ViewBindings.findChildViewById(rootView, id);
      if (borderedImageSpacerView == null) {
        break missingId;
      }

      id = R.id.borderedImageView;
      ImageView borderedImageView = ViewBindings.findChildViewById(rootView, id);
      if (borderedImageView == null) {
        break missingId;
      }

      id = R.id.bottomSpacerView;
      View bottomSpacerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacerView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.containerScroll;
      // The view under this id must be a ScrollView, since the binding exposes it with that type.
      ScrollView containerScroll = ViewBindings.findChildViewById(rootView, id);
      if (containerScroll == null) {
        break missingId;
      }

      id = R.id.containerView;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.customFragmentContainerView;
      // The two ConstraintLayout containers here are bound to separate ids, and each must be found
      // on its own for bind to succeed.
      ConstraintLayout customFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (customFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.customNotFullFragmentContainerView;
      ConstraintLayout customNotFullFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (customNotFullFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.customViewContainer;
      // customViewContainer is typed as a FrameLayout while defaultViewContainer below is a
      // LinearLayout, so each id must point to a view of its own declared class.
      FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.defaultViewContainer;
      LinearLayout defaultViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultViewContainer == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.imageContainerView;
      ConstraintLayout imageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerView == null) {
        break missingId;
      }

      id = R.id.imageMiddleView;
      View imageMiddleView = ViewBindings.findChildViewById(rootView, id);
      if (imageMiddleView == null) {
        break missingId;
      }

      id = R.id.imgPreTitle;
      ImageView imgPreTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgPreTitle == null) {
        break missingId;
      }

      id = R.id.offsetBackgroundView;
      View offsetBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (offsetBackgroundView == null) {
        break missingId;
      }

      id = R.id.offsetImageView;
      ImageView offsetImageView = ViewBindings.findChildViewById(rootView, id);
      if (offsetImageView == null) {
        break missingId;
      }

      id = R.id.outerContainerView;
      ConstraintLayout outerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (outerContainerView == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null views. The arguments follow the
      // constructor's parameter order exactly, and the root is cast to ConstraintLayout here.
      return new DialogPopupBinding((ConstraintLayout) rootView, backgroundView,
          borderedImageContainer, borderedImageSpacerView, borderedImageView, bottomSpacerView,
          btnBack, buttonsLayout, containerScroll, containerView, customFragmentContainerView,
          customNotFullFragmentContainerView, customViewContainer, defaultViewContainer,
          descriptionLabel, imageContainerView, imageMiddleView, imgPreTitle, offsetBackgroundView,
          offsetImageView, outerContainerView, titleLabel);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/name
    // form, so the message names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
