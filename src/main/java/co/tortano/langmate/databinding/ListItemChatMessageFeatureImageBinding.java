/*
 * Connects the image-reply variant of a chat-message row layout to typed fields, one for each
 * required child view. Callers either inflate the layout through one of the two inflate overloads
 * or pass an already inflated root to bind. Both paths end in bind, which looks up every child by
 * id and hands them all to the private constructor. Because bind throws on the first id it cannot
 * find, a built instance only ever holds non-null views.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.ChatBubbleReactionView;
import co.tortano.langmate.utils.views.ChatListenMessageSectionView;
import co.tortano.langmate.utils.views.ChatReplyMessageSectionView;
import co.tortano.langmate.utils.views.ChatRomanizeMessageSectionView;
import co.tortano.langmate.utils.views.ChatTranslateMessageSectionView;

import com.google.android.material.card.MaterialCardView;

/**
 * Each public field is final and set once in the constructor, so code holding this object reads
 * the views directly, with no further lookups or null checks.
 */
public final class ListItemChatMessageFeatureImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final MaterialCardView imageReplyContainer;

  @NonNull
  public final LinearLayout imageReplyImageContainer;

  @NonNull
  public final ImageView imageReplyImageView;

  @NonNull
  public final TextView imageReplyLabel;

  @NonNull
  public final ChatReplyMessageSectionView imageReplyMessageSection;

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
  public final ChatBubbleReactionView reactionView;

  @NonNull
  public final ChatRomanizeMessageSectionView romanizeMessageSection;

  /**
   * This is not a separate child: bind fills it with the root view cast to ConstraintLayout, so it
   * always equals rootView.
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
   * The constructor is private, so bind is the only way to build an instance, and every argument
   * has already passed a null check there.
   */
  private ListItemChatMessageFeatureImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull MaterialCardView imageReplyContainer,
      @NonNull LinearLayout imageReplyImageContainer, @NonNull ImageView imageReplyImageView,
      @NonNull TextView imageReplyLabel,
      @NonNull ChatReplyMessageSectionView imageReplyMessageSection,
      @NonNull ChatListenMessageSectionView listenMessageSection,
      @NonNull FrameLayout messageContainerWrapper, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull ChatRomanizeMessageSectionView romanizeMessageSection,
      @NonNull ConstraintLayout rootMessageContent,
      @NonNull ChatTranslateMessageSectionView translateMessageSection,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.imageReplyContainer = imageReplyContainer;
    this.imageReplyImageContainer = imageReplyImageContainer;
    this.imageReplyImageView = imageReplyImageView;
    this.imageReplyLabel = imageReplyLabel;
    this.imageReplyMessageSection = imageReplyMessageSection;
    this.listenMessageSection = listenMessageSection;
    this.messageContainerWrapper = messageContainerWrapper;
    this.otherUserImageView = otherUserImageView;
    this.otherUserImageViewContainer = otherUserImageViewContainer;
    this.otherUserTimeLabel = otherUserTimeLabel;
    this.reactionView = reactionView;
    this.romanizeMessageSection = romanizeMessageSection;
    this.rootMessageContent = rootMessageContent;
    this.translateMessageSection = translateMessageSection;
    this.userImageView = userImageView;
    this.userImageViewContainer = userImageViewContainer;
    this.userTimeLabel = userTimeLabel;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root's concrete
   * layout type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root into a
   * container itself.
   */
  @NonNull
  public static ListItemChatMessageFeatureImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageFeatureImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for that container type.
    // Attachment is always declined here and done, if asked, by the explicit addView below, so the
    // inflater returns the row itself rather than the parent.
    View root = inflater.inflate(R.layout.list_item_chat_message_feature_image, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing child id throws only once the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Looks up every required child of rootView in a fixed alphabetical order and fails on the first
   * one missing. A layout that lacks several ids therefore reports only the earliest of them in
   * that order.
   */
  @NonNull
  public static ListItemChatMessageFeatureImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id it was
    // looking for, which is what lets the code after the block name the missing view. Success
    // returns from inside the block, so the code below runs only on failure.
    missingId: {
      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      // For example, if dateLabel is found but no view carries the imageReplyContainer id, id
      // holds R.id.imageReplyContainer when the break runs, and the exception message ends with
      // that id's resource name.
      id = R.id.imageReplyContainer;
      MaterialCardView imageReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageReplyContainer == null) {
        break missingId;
      }

      id = R.id.imageReplyImageContainer;
      LinearLayout imageReplyImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageReplyImageContainer == null) {
        break missingId;
      }

      id = R.id.imageReplyImageView;
      ImageView imageReplyImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageReplyImageView == null) {
        break missingId;
      }

      id = R.id.imageReplyLabel;
      TextView imageReplyLabel = ViewBindings.findChildViewById(rootView, id);
      if (imageReplyLabel == null) {
        break missingId;
      }

      id = R.id.imageReplyMessageSection;
      ChatReplyMessageSectionView imageReplyMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (imageReplyMessageSection == null) {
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

      // The row's root doubles as rootMessageContent. This cast throws ClassCastException, before
      // the remaining lookups run, if the layout's root is anything other than a ConstraintLayout.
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

      // Reached only when all lookups succeed. The root is cast again for the rootView field, so
      // both fields refer to the same view.
      return new ListItemChatMessageFeatureImageBinding((ConstraintLayout) rootView, dateLabel,
          imageReplyContainer, imageReplyImageContainer, imageReplyImageView, imageReplyLabel,
          imageReplyMessageSection, listenMessageSection, messageContainerWrapper,
          otherUserImageView, otherUserImageViewContainer, otherUserTimeLabel, reactionView,
          romanizeMessageSection, rootMessageContent, translateMessageSection, userImageView,
          userImageViewContainer, userTimeLabel);
    }
    // id is the last value assigned before the break, which is the first missing view in lookup
    // order. getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a binding with a null field, keeps every public field of
    // a built instance non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
