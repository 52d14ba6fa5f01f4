/*
 * Binds one translated-text chat row, holding references to its translate section, quoted-message
 * view, avatars, time labels and reaction view. inflate creates the row from its layout, adds it
 * to a parent only on request, and passes the row root to bind. bind resolves each required child
 * by id within that root, fills rootMessageContent from the root itself, and calls the private
 * constructor only when nothing is missing; otherwise it throws and names the id. The object keeps
 * references and never updates view contents.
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
import co.tortano.langmate.utils.views.ChatTranslateMessageSectionView;
import co.tortano.langmate.utils.views.CorrectContentTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * Because only bind creates instances, and only after all lookups succeed, no field of a live
 * binding is null.
 */
public final class ListItemChatMessageTranslateTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final FrameLayout messageContainerWrapper;

  @NonNull
  public final ImageView otherUserImageView;

  @NonNull
  public final MaterialCardView otherUserImageViewContainer;

  @NonNull
  public final TextView otherUserTimeLabel;

  /**
   * The declared type decides the cast in bind's generic lookup. If a view of another class had
   * this id, the assignment there would throw ClassCastException instead of breaking out as
   * missing.
   */
  @NonNull
  public final CorrectContentTextView quotedMessageTextView;

  @NonNull
  public final ChatBubbleReactionView reactionView;

  /**
   * Taken from the root cast in bind rather than an id, so it is always the object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootMessageContent;

  @NonNull
  public final MaterialCardView translateContentContainer;

  /**
   * Typed like quotedMessageTextView, so the layout must place this class, or a subclass, under
   * translateMessageSection.
   */
  @NonNull
  public final ChatTranslateMessageSectionView translateMessageSection;

  @NonNull
  public final ImageView userImageView;

  @NonNull
  public final MaterialCardView userImageViewContainer;

  @NonNull
  public final TextView userTimeLabel;

  /**
   * Parameter order matters, and rootMessageContent sits before the translate fields here.
   * Swapping two arguments of the same type, such as two MaterialCardView containers, would
   * compile and bind the wrong views.
   */
  private ListItemChatMessageTranslateTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull FrameLayout messageContainerWrapper,
      @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull CorrectContentTextView quotedMessageTextView,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull ConstraintLayout rootMessageContent,
      @NonNull MaterialCardView translateContentContainer,
      @NonNull ChatTranslateMessageSectionView translateMessageSection,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.messageContainerWrapper = messageContainerWrapper;
    this.otherUserImageView = otherUserImageView;
    this.otherUserImageViewContainer = otherUserImageViewContainer;
    this.otherUserTimeLabel = otherUserTimeLabel;
    this.quotedMessageTextView = quotedMessageTextView;
    this.reactionView = reactionView;
    this.rootMessageContent = rootMessageContent;
    this.translateContentContainer = translateContentContainer;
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
  public static ListItemChatMessageTranslateTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from the inflater, so the row's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageTranslateTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the row root for bind; passing true would
    // return the parent. The parent serves only to build layout params.
    View root = inflater.inflate(R.layout.list_item_chat_message_translate_text, parent, false);
    if (attachToParent) {
      // parent is assumed non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageTranslateTextBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Falling out of this labeled block happens only through a break, so the two lines after it
    // handle the missing-view case alone.
    missingId: {
      // Ids are checked alphabetically and the first gap is the one reported. With reactionView
      // and translateMessageSection both absent, the error names reactionView.
      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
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

      // The root is cast rather than looked up, in alphabetical position between reactionView and
      // translateContentContainer. A root of another type throws ClassCastException here, before
      // the translate ids are checked.
      ConstraintLayout rootMessageContent = (ConstraintLayout) rootView;

      id = R.id.translateContentContainer;
      MaterialCardView translateContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (translateContentContainer == null) {
        break missingId;
      }

      id = R.id.translateMessageSection;
      // The lookup is generic, so a view of the wrong class under this id fails on assignment
      // rather than through the null check.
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

      // rootView is cast once more for the private root field, so it and rootMessageContent are
      // the same object.
      return new ListItemChatMessageTranslateTextBinding((ConstraintLayout) rootView, dateLabel,
          messageContainerWrapper, otherUserImageView, otherUserImageViewContainer,
          otherUserTimeLabel, quotedMessageTextView, reactionView, rootMessageContent,
          translateContentContainer, translateMessageSection, userImageView,
          userImageViewContainer, userTimeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets a NullPointerException whose message carries the full name from
    // getResourceName, never a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
