/*
 * Binds the views of the fragment_friend_requests layout to typed fields: a RecyclerView, header
 * views, a filter chip group and an upgrade container that is itself a ConstraintLayout. The
 * inflate overloads inflate the layout and delegate to bind. bind looks up twelve children by id
 * in declaration order and stops at the first one absent, throwing with its resource name.
 * Otherwise it passes them all to the private constructor, so a returned binding never holds a
 * null view reference.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class FragmentFriendRequestsBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; upgradePremiumContainerView, also a ConstraintLayout, is a
   * separate field that bind finds by id under this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All twelve public fields are final and set once in the constructor, so they keep pointing at
   * the same views for as long as the binding lives.
   */
  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final ImageView filterChipCloseButton;

  @NonNull
  public final LinearLayout filterChipContainer;

  @NonNull
  public final TextView filterChipLabel;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final TextView requestCountLabel;

  @NonNull
  public final Button upgradePremiumButton;

  @NonNull
  public final ConstraintLayout upgradePremiumContainerView;

  @NonNull
  public final RecyclerView usersList;

  /**
   * Private, so only bind can create an instance, and only after its null checks.
   */
  private FragmentFriendRequestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton filterButton, @NonNull ImageView filterChipCloseButton,
      @NonNull LinearLayout filterChipContainer, @NonNull TextView filterChipLabel,
      @NonNull RelativeLayout headerContainer, @NonNull TextView headerTitle,
      @NonNull ImageView logoImageView, @NonNull ImageView premiumIcon,
      @NonNull TextView requestCountLabel, @NonNull Button upgradePremiumButton,
      @NonNull ConstraintLayout upgradePremiumContainerView, @NonNull RecyclerView usersList) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.filterChipCloseButton = filterChipCloseButton;
    this.filterChipContainer = filterChipContainer;
    this.filterChipLabel = filterChipLabel;
    this.headerContainer = headerContainer;
    this.headerTitle = headerTitle;
    this.logoImageView = logoImageView;
    this.premiumIcon = premiumIcon;
    this.requestCountLabel = requestCountLabel;
    this.upgradePremiumButton = upgradePremiumButton;
    this.upgradePremiumContainerView = upgradePremiumContainerView;
    this.usersList = usersList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params;
    // the next step attaches the view when requested.
    View root = inflater.inflate(R.layout.fragment_friend_requests, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    // Any missing required child makes bind throw, so inflate either returns a complete binding or
    // throws.
    return bind(root);
  }

  @NonNull
  public static FragmentFriendRequestsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Each failed lookup breaks out of this block; the code after the block runs only on failure.
    missingId: {
      // Order matters for the error: id is updated before every lookup, so if the first nine views
      // exist but upgradePremiumButton does not, the message names upgradePremiumButton.
      id = R.id.filterButton;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filterChipCloseButton;
      ImageView filterChipCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (filterChipCloseButton == null) {
        break missingId;
      }

      id = R.id.filterChipContainer;
      LinearLayout filterChipContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterChipContainer == null) {
        break missingId;
      }

      id = R.id.filterChipLabel;
      TextView filterChipLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterChipLabel == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.premiumIcon;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.requestCountLabel;
      TextView requestCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (requestCountLabel == null) {
        break missingId;
      }

      id = R.id.upgradePremiumButton;
      Button upgradePremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradePremiumButton == null) {
        break missingId;
      }

      id = R.id.upgradePremiumContainerView;
      // Because the lookup type is inferred, a view with this id but of a class other than
      // ConstraintLayout causes ClassCastException rather than a null.
      ConstraintLayout upgradePremiumContainerView = ViewBindings.findChildViewById(rootView, id);
      if (upgradePremiumContainerView == null) {
        break missingId;
      }

      id = R.id.usersList;
      RecyclerView usersList = ViewBindings.findChildViewById(rootView, id);
      if (usersList == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass; casting the root requires it to be a
      // ConstraintLayout.
      return new FragmentFriendRequestsBinding((ConstraintLayout) rootView, filterButton,
          filterChipCloseButton, filterChipContainer, filterChipLabel, headerContainer, headerTitle,
          logoImageView, premiumIcon, requestCountLabel, upgradePremiumButton,
          upgradePremiumContainerView, usersList);
    }
    // Runs only after a break; id then names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException, with the resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
