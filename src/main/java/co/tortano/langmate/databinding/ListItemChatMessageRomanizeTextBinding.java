/*
 * Holds typed references to the views of one chat row that carries a romanized message section and
 * a quoted-message text view. inflate builds the row from its layout without attaching it and,
 * only when asked, adds it to the given parent; both paths end in bind. bind finds each required
 * child by id inside the root, uses the root itself as rootMessageContent, and either builds the
 * binding or throws naming the first id it could not find. No view state is changed here.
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
import co.tortano.langmate.utils.views.ChatRomanizeMessageSectionView;
import co.tortano.langmate.utils.views.CorrectContentTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * Only bind constructs this class, after every lookup succeeds, so no public field is ever null
 * and all of them belong to one row.
 */
public final class ListItemChatMessageRomanizeTextBinding implements ViewBinding {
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
   * The field's declared type drives the generic lookup in bind. If the layout held a different
   * view class under this id, the assignment there would throw ClassCastException instead of
   * returning null.
   */
  @NonNull
  public final CorrectContentTextView quotedMessageTextView;

  @NonNull
  public final ChatBubbleReactionView reactionView;

  @NonNull
  public final MaterialCardView romanizeContentContainer;

  /**
   * Like quotedMessageTextView, this is typed by the field, so the view under
   * romanizeMessageSection in the layout must be this class or a subclass of it.
   */
  @NonNull
  public final ChatRomanizeMessageSectionView romanizeMessageSection;

  /**
   * Set from the root cast in bind, not from an id, so it and getRoot() are always the same
   * ConstraintLayout.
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
   * Parameters are matched by position, and several have the same type, such as the
   * MaterialCardView containers or the TextView labels. A reordering that keeps the types would
   * still compile and silently swap views.
   */
  private ListItemChatMessageRomanizeTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull FrameLayout messageContainerWrapper,
      @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull CorrectContentTextView quotedMessageTextView,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull MaterialCardView romanizeContentContainer,
      @NonNull ChatRomanizeMessageSectionView romanizeMessageSection,
      @NonNull ConstraintLayout rootMessageContent, @NonNull ImageView userImageView,
      @NonNull MaterialCardView userImageViewContainer, @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.messageContainerWrapper = messageContainerWrapper;
    this.otherUserImageView = otherUserImageView;
    this.otherUserImageViewContainer = otherUserImageViewContainer;
    this.otherUserTimeLabel = otherUserTimeLabel;
    this.quotedMessageTextView = quotedMessageTextView;
    this.reactionView = reactionView;
    this.romanizeContentContainer = romanizeContentContainer;
    this.romanizeMessageSection = romanizeMessageSection;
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
  public static ListItemChatMessageRomanizeTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so the row's layout_ attributes get no layout params
    // until the row is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageRomanizeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. attachToRoot
    // stays false so that inflate returns the row root, which bind requires, rather than the
    // parent.
    View root = inflater.inflate(R.layout.list_item_chat_message_romanize_text, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageRomanizeTextBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Returning from inside the block is the only way to succeed, so falling out of it always
    // means some id is missing.
    missingId: {
      // Ids are checked alphabetically and the first one missing wins. With dateLabel present but
      // both messageContainerWrapper and romanizeMessageSection absent, the error names
      // messageContainerWrapper.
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
      // findChildViewById returns whatever type is assigned here, so a type mismatch in the layout
      // fails as a cast, not as a missing id.
      CorrectContentTextView quotedMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (quotedMessageTextView == null) {
        break missingId;
      }

      id = R.id.reactionView;
      ChatBubbleReactionView reactionView = ViewBindings.findChildViewById(rootView, id);
      if (reactionView == null) {
        break missingId;
      }

      id = R.id.romanizeContentContainer;
      MaterialCardView romanizeContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (romanizeContentContainer == null) {
        break missingId;
      }

      id = R.id.romanizeMessageSection;
      ChatRomanizeMessageSectionView romanizeMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (romanizeMessageSection == null) {
        break missingId;
      }

      // No lookup for the root: it is cast directly, so a root that is not a ConstraintLayout
      // throws ClassCastException before the user-side ids are checked.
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

      // rootView is cast again here for the private rootView field, so both root fields refer to
      // the same object.
      return new ListItemChatMessageRomanizeTextBinding((ConstraintLayout) rootView, dateLabel,
          messageContainerWrapper, otherUserImageView, otherUserImageViewContainer,
          otherUserTimeLabel, quotedMessageTextView, reactionView, romanizeContentContainer,
          romanizeMessageSection, rootMessageContent, userImageView, userImageViewContainer,
          userTimeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException whose message carries the full resource name that
    // getResourceName produced, never a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
