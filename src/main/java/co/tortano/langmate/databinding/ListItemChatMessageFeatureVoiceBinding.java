/*
 * Wraps the chat item layout list_item_chat_message_feature_voice so callers reach its child views
 * through typed final fields instead of repeated ID lookups. Either inflate overload builds the
 * view tree and hands it to bind. bind resolves every required child in a fixed order and passes
 * them all to the private constructor, and it can also be called directly on a tree inflated
 * elsewhere. Once built, the binding keeps fixed references and never searches again, so a view
 * swapped into the tree later is not seen through these fields. A missing child makes bind throw
 * before any binding object exists.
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
 * Instances come only from bind, since the constructor is private, so every field holds a view
 * that bind confirmed present.
 */
public final class ListItemChatMessageFeatureVoiceBinding implements ViewBinding {
  /**
   * Top of the bound tree and returned by getRoot; the same object is also exposed as
   * rootMessageContent.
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
  public final ChatBubbleReactionView reactionView;

  @NonNull
  public final ChatRomanizeMessageSectionView romanizeMessageSection;

  /**
   * Not found by ID lookup: bind puts the root view itself here, so this is always the same object
   * getRoot returns.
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

  @NonNull
  public final TextView voiceDurationTextView;

  @NonNull
  public final ImageView voicePlayIconImageView;

  @NonNull
  public final LinearLayout voicePlayerContainer;

  @NonNull
  public final View voiceProgressView;

  @NonNull
  public final MaterialCardView voiceReplyContainer;

  @NonNull
  public final ChatReplyMessageSectionView voiceReplyMessageSection;

  /**
   * Stores the views as given with no checks of its own, relying on bind to have rejected any null
   * before calling.
   */
  private ListItemChatMessageFeatureVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull ChatListenMessageSectionView listenMessageSection,
      @NonNull FrameLayout messageContainerWrapper, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull ChatRomanizeMessageSectionView romanizeMessageSection,
      @NonNull ConstraintLayout rootMessageContent,
      @NonNull ChatTranslateMessageSectionView translateMessageSection,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel, @NonNull TextView voiceDurationTextView,
      @NonNull ImageView voicePlayIconImageView, @NonNull LinearLayout voicePlayerContainer,
      @NonNull View voiceProgressView, @NonNull MaterialCardView voiceReplyContainer,
      @NonNull ChatReplyMessageSectionView voiceReplyMessageSection) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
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
    this.voiceDurationTextView = voiceDurationTextView;
    this.voicePlayIconImageView = voicePlayIconImageView;
    this.voicePlayerContainer = voicePlayerContainer;
    this.voiceProgressView = voiceProgressView;
    this.voiceReplyContainer = voiceReplyContainer;
    this.voiceReplyMessageSection = voiceReplyMessageSection;
  }

  /**
   * Declared as ConstraintLayout rather than View, so callers can use constraint-layout methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not turned into layout params;
   * use the three-argument form when a container is available.
   */
  @NonNull
  public static ListItemChatMessageFeatureVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params for the root, and attachToParent then decides whether
   * the root is also added to it. When attachToParent is true the parent must be non-null, because
   * it is dereferenced directly.
   */
  @NonNull
  public static ListItemChatMessageFeatureVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so the returned View is the
    // item's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.list_item_chat_message_feature_voice, parent, false);
    // The add happens before bind, so if bind throws, the root stays attached to the parent
    // anyway.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches this layout; the root must be a ConstraintLayout, or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static ListItemChatMessageFeatureVoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Labeled block used as a single failure exit: each failed lookup breaks out with id still
    // holding the ID it searched for, and only a full pass reaches the return inside.
    missingId: {
      // Each step writes id before its lookup, which lets the code after the block name the
      // failing view; swapping the two lines would report the previous view instead.
      id = R.id.dateLabel;
      // findChildViewById searches below rootView rather than rootView itself and yields null when
      // nothing matches.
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

      // No lookup and no id update here, because the root itself fills this field; a root of
      // another class fails at this cast.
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

      id = R.id.voiceDurationTextView;
      TextView voiceDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceDurationTextView == null) {
        break missingId;
      }

      id = R.id.voicePlayIconImageView;
      ImageView voicePlayIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayIconImageView == null) {
        break missingId;
      }

      id = R.id.voicePlayerContainer;
      LinearLayout voicePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayerContainer == null) {
        break missingId;
      }

      id = R.id.voiceProgressView;
      View voiceProgressView = ViewBindings.findChildViewById(rootView, id);
      if (voiceProgressView == null) {
        break missingId;
      }

      id = R.id.voiceReplyContainer;
      MaterialCardView voiceReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceReplyContainer == null) {
        break missingId;
      }

      id = R.id.voiceReplyMessageSection;
      ChatReplyMessageSectionView voiceReplyMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (voiceReplyMessageSection == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field,
      // giving the same object held in rootMessageContent.
      return new ListItemChatMessageFeatureVoiceBinding((ConstraintLayout) rootView, dateLabel,
          listenMessageSection, messageContainerWrapper, otherUserImageView,
          otherUserImageViewContainer, otherUserTimeLabel, reactionView,
          romanizeMessageSection, rootMessageContent, translateMessageSection, userImageView,
          userImageViewContainer, userTimeLabel, voiceDurationTextView, voicePlayIconImageView,
          voicePlayerContainer, voiceProgressView, voiceReplyContainer,
          voiceReplyMessageSection);
    }
    // Turns the numeric ID back into its resource name in package:type/entry form, so a missing
    // voiceProgressView yields a name ending in id/voiceProgressView.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in the order above, so with both dateLabel and voiceReplyContainer absent the
    // message names dateLabel alone; only after that is fixed does a second bind report
    // voiceReplyContainer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
