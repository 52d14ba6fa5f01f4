/*
 * Binds the chat row that shows a text correction. It holds a quoted message view, four section
 * views for correct, listen, romanize and translate, a frame wrapper, a reaction view, a date
 * label, and both sides' image views and time labels. inflate creates the root and hands it to
 * bind, which resolves fifteen children by id, takes the root itself for rootMessageContent, and
 * passes everything to the private constructor. A lookup that comes back null stops bind with an
 * exception naming that id, so a returned binding has every field set. Callers then reach the
 * views only through these final fields and getRoot.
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
import co.tortano.langmate.utils.views.ChatCorrectMessageSectionView;
import co.tortano.langmate.utils.views.ChatListenMessageSectionView;
import co.tortano.langmate.utils.views.ChatRomanizeMessageSectionView;
import co.tortano.langmate.utils.views.ChatTranslateMessageSectionView;
import co.tortano.langmate.utils.views.CorrectContentTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * Seventeen final fields, fixed at construction; the custom section and reaction views are stored
 * by their own types, so callers can use their methods without casting.
 */
public final class ListItemChatMessageCorrectTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView correctContentContainer;

  @NonNull
  public final ChatCorrectMessageSectionView correctMessageSection;

  @NonNull
  public final TextView dateLabel;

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

  /**
   * Stored as a CorrectContentTextView, so a view of another class under this id fails at the
   * assignment in bind with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final CorrectContentTextView quotedMessageTextView;

  @NonNull
  public final ChatBubbleReactionView reactionView;

  @NonNull
  public final ChatRomanizeMessageSectionView romanizeMessageSection;

  /**
   * The root itself, stored under a second name; identical to the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootMessageContent;

  @NonNull
  public final ChatTranslateMessageSectionView translateMessageSection;

  @NonNull
  public final ImageView userImageView;

  @NonNull
  public final MaterialCardView userImageViewContainer;

  @NonNull
  public final TextView userTimeLabel;

  /**
   * Private, so that bind, which has null-checked all fifteen looked-up views, is the only way to
   * build one.
   */
  private ListItemChatMessageCorrectTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView correctContentContainer,
      @NonNull ChatCorrectMessageSectionView correctMessageSection, @NonNull TextView dateLabel,
      @NonNull ChatListenMessageSectionView listenMessageSection,
      @NonNull FrameLayout messageContainerWrapper, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull CorrectContentTextView quotedMessageTextView,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull ChatRomanizeMessageSectionView romanizeMessageSection,
      @NonNull ConstraintLayout rootMessageContent,
      @NonNull ChatTranslateMessageSectionView translateMessageSection,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.correctContentContainer = correctContentContainer;
    this.correctMessageSection = correctMessageSection;
    this.dateLabel = dateLabel;
    this.listenMessageSection = listenMessageSection;
    this.messageContainerWrapper = messageContainerWrapper;
    this.otherUserImageView = otherUserImageView;
    this.otherUserImageViewContainer = otherUserImageViewContainer;
    this.otherUserTimeLabel = otherUserTimeLabel;
    this.quotedMessageTextView = quotedMessageTextView;
    this.reactionView = reactionView;
    this.romanizeMessageSection = romanizeMessageSection;
    this.rootMessageContent = rootMessageContent;
    this.translateMessageSection = translateMessageSection;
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
  public static ListItemChatMessageCorrectTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageCorrectTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the row root, which bind needs; the
    // parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.list_item_chat_message_correct_text, parent, false);
    // Attaching is done by hand after inflating; passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageCorrectTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Success returns from inside this block; every break skips to the resource-name lookup and
    // throw after it.
    missingId: {
      id = R.id.correctContentContainer;
      MaterialCardView correctContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (correctContentContainer == null) {
        break missingId;
      }

      id = R.id.correctMessageSection;
      ChatCorrectMessageSectionView correctMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (correctMessageSection == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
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
      CorrectContentTextView quotedMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (quotedMessageTextView == null) {
        break missingId;
      }

      id = R.id.reactionView;
      ChatBubbleReactionView reactionView = ViewBindings.findChildViewById(rootView, id);
      if (reactionView == null) {
        break missingId;
      }

      id = R.id.romanizeMessageSection;
      ChatRomanizeMessageSectionView romanizeMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (romanizeMessageSection == null) {
        break missingId;
      }

      // The eleven lookups above run first, so an absent view among them is reported before a
      // non-ConstraintLayout root causes ClassCastException here.
      ConstraintLayout rootMessageContent = (ConstraintLayout) rootView;

      id = R.id.translateMessageSection;
      ChatTranslateMessageSectionView translateMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (translateMessageSection == null) {
        break missingId;
      }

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

      // Only reached with all fifteen views found; rootView is passed again as rootMessageContent,
      // the thirteenth argument.
      return new ListItemChatMessageCorrectTextBinding((ConstraintLayout) rootView,
          correctContentContainer, correctMessageSection, dateLabel, listenMessageSection,
          messageContainerWrapper, otherUserImageView, otherUserImageViewContainer,
          otherUserTimeLabel, quotedMessageTextView, reactionView, romanizeMessageSection,
          rootMessageContent, translateMessageSection, userImageView, userImageViewContainer,
          userTimeLabel);
    }
    // id is whatever was assigned last before the break. For example, with translateMessageSection
    // absent but all earlier views present, it is R.id.translateMessageSection, and the message
    // carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names one id only, the first absent in lookup order, so adding that view to the
    // layout may reveal another absent view on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
