/*
 * Gives typed access to the views of the list_item_chat_message_feature_video layout. In place of
 * a quoted-text reply, it holds a block of views whose ids start with videoReply. inflate creates
 * the layout, attaches it if asked, and always passes the result to bind. bind looks up seventeen
 * required children by id in a fixed order and throws at the first one that is missing. When all
 * are found, the private constructor stores them in public final fields, and getRoot returns the
 * view that was bound.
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

public final class ListItemChatMessageFeatureVideoBinding implements ViewBinding {
  /**
   * This is the view passed to bind. rootMessageContent holds the same reference.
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
   * This is the root view itself, obtained by a cast. Because no id is looked up for it, it is
   * never named in the missing-view error.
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
  public final MaterialCardView videoReplyContainer;

  @NonNull
  public final LinearLayout videoReplyImageContainer;

  @NonNull
  public final ImageView videoReplyImageView;

  @NonNull
  public final TextView videoReplyLabel;

  /**
   * This has the same section type the text item calls replyMessageSection, but this layout looks
   * it up under its own id, videoReplyMessageSection.
   */
  @NonNull
  public final ChatReplyMessageSectionView videoReplyMessageSection;

  /**
   * Only assigns the nineteen references bind gathered: the root, seventeen found children, and
   * the root again as rootMessageContent. No checking is done here.
   */
  private ListItemChatMessageFeatureVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull ChatListenMessageSectionView listenMessageSection,
      @NonNull FrameLayout messageContainerWrapper, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer,
      @NonNull TextView otherUserTimeLabel, @NonNull ChatBubbleReactionView reactionView,
      @NonNull ChatRomanizeMessageSectionView romanizeMessageSection,
      @NonNull ConstraintLayout rootMessageContent,
      @NonNull ChatTranslateMessageSectionView translateMessageSection,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel, @NonNull MaterialCardView videoReplyContainer,
      @NonNull LinearLayout videoReplyImageContainer, @NonNull ImageView videoReplyImageView,
      @NonNull TextView videoReplyLabel,
      @NonNull ChatReplyMessageSectionView videoReplyMessageSection) {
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
    this.videoReplyContainer = videoReplyContainer;
    this.videoReplyImageContainer = videoReplyImageContainer;
    this.videoReplyImageView = videoReplyImageView;
    this.videoReplyLabel = videoReplyLabel;
    this.videoReplyMessageSection = videoReplyMessageSection;
  }

  /**
   * This returns the stored root, which is the same object the caller passed to bind or the view
   * inflate created.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatMessageFeatureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout parameters are generated for the root until it is
    // added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageFeatureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so this call returns the inflated root. The parent still supplies
    // the layout parameters the root will use.
    View root = inflater.inflate(R.layout.list_item_chat_message_feature_video, parent, false);
    // A true flag with a null parent makes this line throw NullPointerException, so attaching
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw after a successful inflation if the layout resource lacks one of the
    // required ids.
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageFeatureVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    // A null result from any lookup breaks out of this block with id left at the failing id. Only
    // when all seventeen lookups succeed does control reach the return at the end of the block.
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

      // The root is cast here, not found by id, so there is no null check for this step. A root of
      // any other class throws ClassCastException at this point.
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

      // The five videoReply lookups come last. A layout missing, say, both dateLabel and
      // videoReplyLabel is reported as missing dateLabel, because lookups stop at the first
      // failure.
      id = R.id.videoReplyContainer;
      MaterialCardView videoReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoReplyContainer == null) {
        break missingId;
      }

      id = R.id.videoReplyImageContainer;
      LinearLayout videoReplyImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoReplyImageContainer == null) {
        break missingId;
      }

      id = R.id.videoReplyImageView;
      ImageView videoReplyImageView = ViewBindings.findChildViewById(rootView, id);
      if (videoReplyImageView == null) {
        break missingId;
      }

      id = R.id.videoReplyLabel;
      TextView videoReplyLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoReplyLabel == null) {
        break missingId;
      }

      id = R.id.videoReplyMessageSection;
      ChatReplyMessageSectionView videoReplyMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (videoReplyMessageSection == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so the constructor receives the same
      // object twice, once as rootView and once as rootMessageContent.
      return new ListItemChatMessageFeatureVideoBinding((ConstraintLayout) rootView, dateLabel,
          listenMessageSection, messageContainerWrapper, otherUserImageView,
          otherUserImageViewContainer, otherUserTimeLabel, reactionView, romanizeMessageSection,
          rootMessageContent, translateMessageSection, userImageView, userImageViewContainer,
          userTimeLabel, videoReplyContainer, videoReplyImageContainer, videoReplyImageView,
          videoReplyLabel, videoReplyMessageSection);
    }
    // Turns the last recorded id into its full resource name, for example
    // "co.tortano.langmate:id/videoReplyLabel", so the exception names exactly the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries this layout error, so handlers for other exception types will
    // not catch a broken layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
