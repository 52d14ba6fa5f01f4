/*
 * Gives typed access to the views of the list_item_chat_message_feature_text layout, so callers
 * never look up ids themselves. A caller either inflates the layout through inflate, which always
 * ends in bind, or passes an already inflated view to bind directly. bind looks up fifteen
 * required children by id in a fixed order and stops at the first one that is absent, throwing an
 * exception. When all are found, it passes them to the private constructor, which only stores
 * them. getRoot hands back the same view that bind received.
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
import co.tortano.langmate.utils.views.ChatReplyMessageSectionView;
import co.tortano.langmate.utils.views.ChatRomanizeMessageSectionView;
import co.tortano.langmate.utils.views.ChatTranslateMessageSectionView;
import co.tortano.langmate.utils.views.CorrectContentTextView;

import com.google.android.material.card.MaterialCardView;

public final class ListItemChatMessageFeatureTextBinding implements ViewBinding {
  /**
   * This is the view given to bind. getRoot returns it, and rootMessageContent refers to this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final CorrectContentTextView quotedMessageTextView;

  @NonNull
  public final ChatBubbleReactionView reactionView;

  @NonNull
  public final MaterialCardView replyContentContainer;

  @NonNull
  public final ChatReplyMessageSectionView replyMessageSection;

  @NonNull
  public final ChatRomanizeMessageSectionView romanizeMessageSection;

  /**
   * This is not a separate child but the root itself. bind casts rootView rather than searching
   * for an id, so this field can never cause the missing-view error.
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
   * Only stores what bind found and does no lookups or checks. Outside code can get an instance
   * only through bind or inflate.
   */
  private ListItemChatMessageFeatureTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull ChatListenMessageSectionView listenMessageSection,
      @NonNull FrameLayout messageContainerWrapper, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer,
      @NonNull TextView otherUserTimeLabel, @NonNull CorrectContentTextView quotedMessageTextView,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull MaterialCardView replyContentContainer,
      @NonNull ChatReplyMessageSectionView replyMessageSection,
      @NonNull ChatRomanizeMessageSectionView romanizeMessageSection,
      @NonNull ConstraintLayout rootMessageContent,
      @NonNull ChatTranslateMessageSectionView translateMessageSection,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.listenMessageSection = listenMessageSection;
    this.messageContainerWrapper = messageContainerWrapper;
    this.otherUserImageView = otherUserImageView;
    this.otherUserImageViewContainer = otherUserImageViewContainer;
    this.otherUserTimeLabel = otherUserTimeLabel;
    this.quotedMessageTextView = quotedMessageTextView;
    this.reactionView = reactionView;
    this.replyContentContainer = replyContentContainer;
    this.replyMessageSection = replyMessageSection;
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

  /**
   * With no parent, the inflater has no container to build layout parameters from, so the root's
   * layout_ attributes take effect only once some ViewGroup adds it.
   */
  @NonNull
  public static ListItemChatMessageFeatureTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageFeatureTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so fitting layout parameters are created, but attach is always false,
    // so inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_chat_message_feature_text, parent, false);
    // Attaching by hand keeps root pointing at the inflated view. If parent is null and
    // attachToParent is true, this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // This can still throw if the inflated layout lacks any required id.
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageFeatureTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    // Every failed lookup breaks to the code after this labeled block, where id still holds the id
    // that was not found. The return inside the block runs only when all lookups have succeeded.
    missingId: {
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

      // The generic lookup takes its target type from the variable it is assigned to. A view with
      // the right id but a different class therefore fails with ClassCastException, not with the
      // missing-view error.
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

      id = R.id.replyContentContainer;
      MaterialCardView replyContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContentContainer == null) {
        break missingId;
      }

      id = R.id.replyMessageSection;
      ChatReplyMessageSectionView replyMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageSection == null) {
        break missingId;
      }

      id = R.id.romanizeMessageSection;
      ChatRomanizeMessageSectionView romanizeMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (romanizeMessageSection == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step has no null check. A root that
      // isn't a ConstraintLayout throws ClassCastException here, after the earlier lookups have
      // passed.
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

      // The root is cast a second time for the rootView field, so rootView and rootMessageContent
      // end up as the same object.
      return new ListItemChatMessageFeatureTextBinding((ConstraintLayout) rootView, dateLabel,
          listenMessageSection, messageContainerWrapper, otherUserImageView,
          otherUserImageViewContainer, otherUserTimeLabel, quotedMessageTextView, reactionView,
          replyContentContainer, replyMessageSection, romanizeMessageSection, rootMessageContent,
          translateMessageSection, userImageView, userImageViewContainer, userTimeLabel);
    }
    // getResourceName returns the package-qualified name, for example
    // "co.tortano.langmate:id/dateLabel". Only the first missing view in lookup order is reported,
    // even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException even though it reports a layout problem, so a caller
    // catching only other exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
