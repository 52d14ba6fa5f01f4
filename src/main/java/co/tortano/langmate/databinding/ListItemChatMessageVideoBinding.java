/*
 * Holds direct references to the views of the video chat-message list item, so callers look each
 * view up only once. Both inflate overloads build the layout and pass its root to bind, and bind
 * can also be called on a view inflated elsewhere. bind resolves every required child by id in a
 * fixed order. It then either returns a holder whose fields are all non-null or throws, naming the
 * first id it could not find. The root is a ConstraintLayout that getRoot returns and that the
 * rootMessageContent field also holds, so both refer to the same object.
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

import com.google.android.material.card.MaterialCardView;

public final class ListItemChatMessageVideoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind stores the same view here as in
   * rootMessageContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final ImageView contentVideoOverlayView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageView otherUserImageView;

  @NonNull
  public final MaterialCardView otherUserImageViewContainer;

  @NonNull
  public final TextView otherUserTimeLabel;

  @NonNull
  public final ChatBubbleReactionView reactionView;

  /**
   * Not found by id lookup: bind casts the root view itself into this field, so it is identical to
   * getRoot().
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
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ListItemChatMessageVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView contentContainer, @NonNull ImageView contentImageView,
      @NonNull ImageView contentVideoOverlayView, @NonNull TextView dateLabel,
      @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull ChatBubbleReactionView reactionView, @NonNull ConstraintLayout rootMessageContent,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentImageView = contentImageView;
    this.contentVideoOverlayView = contentVideoOverlayView;
    this.dateLabel = dateLabel;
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
  public static ListItemChatMessageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout parameters, so the caller
    // has to supply them when it adds the view to a container.
    return inflate(inflater, null, false);
  }

  /**
   * A parent, when given, supplies the layout parameters for the inflated root even when it is not
   * attached. attachToParent true requires a non-null parent, because the root is then added to it
   * with addView.
   */
  @NonNull
  public static ListItemChatMessageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater so that it returns the layout's own root rather than the
    // parent, which is the view bind has to receive.
    View root = inflater.inflate(R.layout.list_item_chat_message_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root from any other layout fails with an exception for the first missing id, or with a
   * ClassCastException if the root is not a ConstraintLayout.
   */
  @NonNull
  public static ListItemChatMessageVideoBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      // Lookups run in a fixed order, so when several views are absent only the first in this
      // order is reported.
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentImageView;
      ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.contentVideoOverlayView;
      ImageView contentVideoOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (contentVideoOverlayView == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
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

      // The root doubles as rootMessageContent, so there is no lookup and id stays unchanged. A
      // root of another type fails here with ClassCastException rather than with the missing-view
      // exception.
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

      // Reached only when every lookup above returned a view, which is what allows every field to
      // be declared non-null.
      return new ListItemChatMessageVideoBinding((ConstraintLayout) rootView, contentContainer,
          contentImageView, contentVideoOverlayView, dateLabel, otherUserImageView,
          otherUserImageViewContainer, otherUserTimeLabel, reactionView, rootMessageContent,
          userImageView, userImageViewContainer, userTimeLabel);
    }
    // id still holds the value that failed. getResourceName turns it into the full
    // package:type/entry name, for example one ending in id/dateLabel when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout mismatch must catch NullPointerException; the message
    // carries the missing resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
