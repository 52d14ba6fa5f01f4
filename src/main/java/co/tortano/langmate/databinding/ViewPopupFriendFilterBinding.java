/*
 * Binds the friend-filter popup layout. It gives access to its toolbar, title and info text, the
 * friends RecyclerView, and the learn and speak rows, each made of a container, a label and a
 * value label. Both inflate overloads inflate the layout and then call bind, which is also the
 * entry point for a view tree inflated elsewhere. bind checks eleven child IDs in a fixed order.
 * It either builds the immutable binding through the private constructor or throws for the first
 * ID it cannot find.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupFriendFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; every other view is a public final field
   * assigned once in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout filterConstraintLayout;

  @NonNull
  public final TextView friendsInfoTextView;

  @NonNull
  public final RecyclerView friendsRecyclerView;

  /**
   * The learn row is three fields, this container plus learnLabel and learnValueLabel. The speak
   * row repeats the same three-view pattern, so code that updates one row can mirror the other.
   */
  @NonNull
  public final LinearLayout learnContainerView;

  @NonNull
  public final TextView learnLabel;

  @NonNull
  public final TextView learnValueLabel;

  @NonNull
  public final LinearLayout speakContainerView;

  @NonNull
  public final TextView speakLabel;

  @NonNull
  public final TextView speakValueLabel;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private ViewPopupFriendFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout filterConstraintLayout, @NonNull TextView friendsInfoTextView,
      @NonNull RecyclerView friendsRecyclerView, @NonNull LinearLayout learnContainerView,
      @NonNull TextView learnLabel, @NonNull TextView learnValueLabel,
      @NonNull LinearLayout speakContainerView, @NonNull TextView speakLabel,
      @NonNull TextView speakValueLabel, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.filterConstraintLayout = filterConstraintLayout;
    this.friendsInfoTextView = friendsInfoTextView;
    this.friendsRecyclerView = friendsRecyclerView;
    this.learnContainerView = learnContainerView;
    this.learnLabel = learnLabel;
    this.learnValueLabel = learnValueLabel;
    this.speakContainerView = speakContainerView;
    this.speakLabel = speakLabel;
    this.speakValueLabel = speakValueLabel;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupFriendFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached and its layout
    // parameters come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupFriendFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot is always false here. A given parent only shapes the root's layout parameters,
    // and attachment happens separately below.
    View root = inflater.inflate(R.layout.view_popup_friend_filter, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. bind still runs afterwards on the
      // root, which is now attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupFriendFilterBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in the order written, which is alphabetical by ID name. If both
      // filterConstraintLayout and toolbar were absent, the error names filterConstraintLayout,
      // because the first break ends the search.
      id = R.id.filterConstraintLayout;
      ConstraintLayout filterConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterConstraintLayout == null) {
        break missingId;
      }

      id = R.id.friendsInfoTextView;
      TextView friendsInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (friendsInfoTextView == null) {
        break missingId;
      }

      id = R.id.friendsRecyclerView;
      RecyclerView friendsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (friendsRecyclerView == null) {
        break missingId;
      }

      id = R.id.learnContainerView;
      LinearLayout learnContainerView = ViewBindings.findChildViewById(rootView, id);
      if (learnContainerView == null) {
        break missingId;
      }

      id = R.id.learnLabel;
      TextView learnLabel = ViewBindings.findChildViewById(rootView, id);
      if (learnLabel == null) {
        break missingId;
      }

      id = R.id.learnValueLabel;
      TextView learnValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (learnValueLabel == null) {
        break missingId;
      }

      id = R.id.speakContainerView;
      LinearLayout speakContainerView = ViewBindings.findChildViewById(rootView, id);
      if (speakContainerView == null) {
        break missingId;
      }

      id = R.id.speakLabel;
      TextView speakLabel = ViewBindings.findChildViewById(rootView, id);
      if (speakLabel == null) {
        break missingId;
      }

      id = R.id.speakValueLabel;
      TextView speakValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (speakValueLabel == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; a different root
      // type throws ClassCastException rather than the missing-view error.
      return new ViewPopupFriendFilterBinding((ConstraintLayout) rootView, filterConstraintLayout,
          friendsInfoTextView, friendsRecyclerView, learnContainerView, learnLabel, learnValueLabel,
          speakContainerView, speakLabel, speakValueLabel, titleTextView, toolbar);
    }
    // Runs only after a break, when id holds the ID of the failed lookup. For example, it holds
    // R.id.speakLabel when that label is absent, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
