/*
 * Binds the chat item layout list_item_chat_message_listen_text to typed fields, one per required
 * child plus the root. The inflate overloads create the tree and always finish in bind. bind
 * checks each child in turn and builds the binding only when all are present; otherwise it throws
 * naming the first absent one. The result holds plain references and performs no further lookups.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.ChatBubbleReactionView;
import co.tortano.langmate.utils.views.ChatListenMessageSectionView;
import co.tortano.langmate.utils.views.CorrectContentTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * Built only through bind, because the constructor is private; callers read the public final
 * fields directly.
 */
public final class ListItemChatMessageListenTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final MaterialCardView listenContentContainer;

  @NonNull
  public final ChatListenMessageSectionView listenMessageSection;

  @NonNull
  public final FrameLayout messageContainerWrapper;

  @NonNull
  public final ImageView otherUserImageView;

  @NonNull
  public final MaterialCardView otherUserImageViewContainer;

  @NonNull
  public final TextView otherUserTimeLabel;

  @NonNull
  public final CorrectContentTextView quotedMessageTextView;

  @NonNull
  public final ChatBubbleReactionView reactionView;

  /**
   * Set from the root view itself rather than found by ID, so it and getRoot return one object.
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
   * Assigns the views exactly as bind resolved them; nothing here validates them.
   */
  private ListItemChatMessageListenTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull MaterialCardView listenContentContainer,
      @NonNull ChatListenMessageSectionView listenMessageSection,
      @NonNull FrameLayout messageContainerWrapper, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull CorrectContentTextView quotedMessageTextView,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull ConstraintLayout rootMessageContent, @NonNull ImageView userImageView,
      @NonNull MaterialCardView userImageViewContainer, @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.listenContentContainer = listenContentContainer;
    this.listenMessageSection = listenMessageSection;
    this.messageContainerWrapper = messageContainerWrapper;
    this.otherUserImageView = otherUserImageView;
    this.otherUserImageViewContainer = otherUserImageViewContainer;
    this.otherUserTimeLabel = otherUserTimeLabel;
    this.quotedMessageTextView = quotedMessageTextView;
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
  public static ListItemChatMessageListenTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since parent.addView is called without a
   * check; with false, parent only contributes layout params.
   */
  @NonNull
  public static ListItemChatMessageListenTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from returning the parent, so bind always receives the
    // item root.
    View root = inflater.inflate(R.layout.list_item_chat_message_listen_text, parent, false);
    // Attaching happens before binding, so a bind failure still leaves the root inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, or the casts below throw ClassCastException
   * before any binding is made.
   */
  @NonNull
  public static ListItemChatMessageListenTextBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A lookup that returns null breaks out of this block with id still set to the ID just
    // searched, which is the value reported below.
    missingId: {
      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.listenContentContainer;
      MaterialCardView listenContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (listenContentContainer == null) {
        break missingId;
      }

      id = R.id.listenMessageSection;
      ChatListenMessageSectionView listenMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (listenMessageSection == null) {
        break missingId;
      }

      id = R.id.messageContainerWrapper;
      FrameLayout messageContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (messageContainerWrapper == null) {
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

      id = R.id.quotedMessageTextView;
      // The lookup result is cast to CorrectContentTextView on assignment, so a view of another
      // class under this ID throws ClassCastException instead of breaking out.
      CorrectContentTextView quotedMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (quotedMessageTextView == null) {
        break missingId;
      }

      id = R.id.reactionView;
      ChatBubbleReactionView reactionView = ViewBindings.findChildViewById(rootView, id);
      if (reactionView == null) {
        break missingId;
      }

      // The root fills this field directly, so id is not updated and no missing-view report can
      // name it.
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

      // Only reached after every lookup above found a view.
      return new ListItemChatMessageListenTextBinding((ConstraintLayout) rootView, dateLabel,
          listenContentContainer, listenMessageSection, messageContainerWrapper,
          otherUserImageView, otherUserImageViewContainer, otherUserTimeLabel, quotedMessageTextView,
          reactionView, rootMessageContent, userImageView, userImageViewContainer, userTimeLabel);
    }
    // Converts the saved ID into its full resource name so the message says which view is absent,
    // for example a name ending in id/quotedMessageTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the order is fixed, if userImageView and userTimeLabel are both absent, only
    // userImageView is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
