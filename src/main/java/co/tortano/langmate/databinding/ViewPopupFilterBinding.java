/*
 * Wraps the inflated filter popup layout and holds typed, final references to its toolbar, apply
 * and cancel buttons, inner constraint layout and a nested binding for the advanced-filter block.
 * Callers either inflate the layout through one of the two inflate overloads or pass an existing
 * view to bind. Both routes end in bind, which finds every child and builds the object through the
 * private constructor. The fields are final, so getRoot and the public fields keep pointing at the
 * views found during bind.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.popup.PopupButton;

public final class ViewPopupFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding object rather than a plain view; bind builds it by passing the found
   * container to ViewAdvancedFiltersBinding.bind.
   */
  @NonNull
  public final ViewAdvancedFiltersBinding advancedFilterContainerView;

  @NonNull
  public final PopupButton applyButton;

  @NonNull
  public final PopupButton cancelButton;

  @NonNull
  public final ConstraintLayout filterConstraintLayout;

  @NonNull
  public final Toolbar toolbar;

  private ViewPopupFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewAdvancedFiltersBinding advancedFilterContainerView,
      @NonNull PopupButton applyButton, @NonNull PopupButton cancelButton,
      @NonNull ConstraintLayout filterConstraintLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.advancedFilterContainerView = advancedFilterContainerView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.filterConstraintLayout = filterConstraintLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is inflated on its own, and the caller must
    // add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot is passed as false even when attaching, so a given parent only supplies layout
    // parameters. The addView below attaches the root instead, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_popup_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupFilterBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.advancedFilterContainerView;
      View advancedFilterContainerView = ViewBindings.findChildViewById(rootView, id);
      if (advancedFilterContainerView == null) {
        break missingId;
      }
      // The nested bind runs as soon as the container is found, before applyButton is looked up.
      ViewAdvancedFiltersBinding binding_advancedFilterContainerView = ViewAdvancedFiltersBinding.bind(advancedFilterContainerView);

      id = R.id.applyButton;
      PopupButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      PopupButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.filterConstraintLayout;
      ConstraintLayout filterConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterConstraintLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout; any other root type
      // fails with ClassCastException instead of the missing-view message.
      return new ViewPopupFilterBinding((ConstraintLayout) rootView,
          binding_advancedFilterContainerView, applyButton, cancelButton, filterConstraintLayout,
          toolbar);
    }
    // Reached only through a break, so id still holds the ID of the lookup that failed. For
    // example, if the toolbar is absent, id is R.id.toolbar and the message ends with its resource
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
