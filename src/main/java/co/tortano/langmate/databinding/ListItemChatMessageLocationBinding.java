/*
 * Binds the chat item layout list_item_chat_message_location, which holds a map view, to typed
 * public fields. Both inflate overloads build the tree and then defer to bind. bind looks up each
 * required child in a fixed order, throws on the first one absent, and otherwise passes all of
 * them plus the root to the private constructor. The binding stores references only; it runs no
 * lookups after construction and makes no calls on the map view.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.ChatBubbleReactionView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances are created only in bind, so every field refers to a view that was found in the tree.
 */
public final class ListItemChatMessageLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView contentContainer;

  /**
   * The binding only holds this reference and forwards none of the MapView lifecycle callbacks, so
   * whatever owns the binding has to do that.
   */
  @NonNull
  public final MapView contentMapView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageView lockImageView;

  /**
   * Typed as plain View, so any view class placed under this ID binds without a cast failure.
   */
  @NonNull
  public final View mapTouchInterceptor;

  @NonNull
  public final ImageView otherUserImageView;

  @NonNull
  public final MaterialCardView otherUserImageViewContainer;

  @NonNull
  public final TextView otherUserTimeLabel;

  @NonNull
  public final ChatBubbleReactionView reactionView;

  /**
   * Filled with the root view itself, so this and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout rootMessageContent;

  @NonNull
  public final ImageView userImageView;

  @NonNull
  public final MaterialCardView userImageViewContainer;

  @NonNull
  public final TextView userTimeLabel;

  /**
   * Takes the views bind resolved and stores them unchanged, with no validation.
   */
  private ListItemChatMessageLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView contentContainer, @NonNull MapView contentMapView,
      @NonNull TextView dateLabel, @NonNull ImageView lockImageView,
      @NonNull View mapTouchInterceptor, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull ChatBubbleReactionView reactionView, @NonNull ConstraintLayout rootMessageContent,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentMapView = contentMapView;
    this.dateLabel = dateLabel;
    this.lockImageView = lockImageView;
    this.mapTouchInterceptor = mapTouchInterceptor;
    this.otherUserImageView = otherUserImageView;
    this.otherUserImageViewContainer = otherUserImageViewContainer;
    this.otherUserTimeLabel = otherUserTimeLabel;
    this.reactionView = reactionView;
    this.rootMessageContent = rootMessageContent;
    this.userImageView = userImageView;
    this.userImageViewContainer = userImageViewContainer;
    this.userTimeLabel = userTimeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatMessageLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView is called on
   * it directly.
   */
  @NonNull
  public static ListItemChatMessageLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root, not the parent, which bind needs; attaching,
    // when asked for, happens by hand below.
    View root = inflater.inflate(R.layout.list_item_chat_message_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root, since the root is cast to that class for two fields.
   */
  @NonNull
  public static ListItemChatMessageLocationBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Any failed lookup leaves the block via break with id holding the ID searched last, and the
    // code after the block reports it.
    missingId: {
      id = R.id.contentContainer;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentMapView;
      // The result is cast to MapView on assignment, so another view class under this ID throws
      // ClassCastException rather than a missing-view error.
      MapView contentMapView = ViewBindings.findChildViewById(rootView, id);
      if (contentMapView == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.lockImageView;
      ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockImageView == null) {
        break missingId;
      }

      id = R.id.mapTouchInterceptor;
      View mapTouchInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (mapTouchInterceptor == null) {
        break missingId;
      }

      id = R.id.otherUserImageView;
      ImageView otherUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (otherUserImageView == null) {
        break missingId;
      }

      id = R.id.otherUserImageViewContainer;
      MaterialCardView otherUserImageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherUserImageViewContainer == null) {
        break missingId;
      }

      id = R.id.otherUserTimeLabel;
      TextView otherUserTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (otherUserTimeLabel == null) {
        break missingId;
      }

      id = R.id.reactionView;
      ChatBubbleReactionView reactionView = ViewBindings.findChildViewById(rootView, id);
      if (reactionView == null) {
        break missingId;
      }

      // No lookup here: the root serves as this field, so id keeps the previous value and this
      // step can never fail as missing.
      ConstraintLayout rootMessageContent = (ConstraintLayout) rootView;

      id = R.id.userImageView;
      ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.userImageViewContainer;
      MaterialCardView userImageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (userImageViewContainer == null) {
        break missingId;
      }

      id = R.id.userTimeLabel;
      TextView userTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (userTimeLabel == null) {
        break missingId;
      }

      // Runs only when every lookup above returned a view.
      return new ListItemChatMessageLocationBinding((ConstraintLayout) rootView, contentContainer,
          contentMapView, dateLabel, lockImageView, mapTouchInterceptor, otherUserImageView,
          otherUserImageViewContainer, otherUserTimeLabel, reactionView, rootMessageContent,
          userImageView, userImageViewContainer, userTimeLabel);
    }
    // Maps the numeric ID to its resource name, for example one ending in id/contentMapView, so
    // the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported: with lockImageView and
    // userTimeLabel both absent, the message names lockImageView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
