/*
 * Binds the location-reply variant of a chat-message row layout to typed fields, one per required
 * child view, and exposes the row's ConstraintLayout root through both getRoot and
 * rootMessageContent. Both inflate overloads funnel into bind, which can also be called directly
 * on a root inflated elsewhere. bind resolves each child id in turn and throws on the first id
 * absent from the tree, so any instance that exists has every field filled. The constructor
 * parameters and the lookups in bind follow the same alphabetical order of field names, which a
 * new view must also follow.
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
 * The object holds no state beyond the view references, each assigned once in the private
 * constructor and never reassigned.
 */
public final class ListItemChatMessageFeatureLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ChatListenMessageSectionView listenMessageSection;

  @NonNull
  public final MaterialCardView locationReplyContainer;

  @NonNull
  public final ImageView locationReplyIconImageView;

  @NonNull
  public final LinearLayout locationReplyLabelContainer;

  @NonNull
  public final TextView locationReplyLabelTextView;

  @NonNull
  public final ChatReplyMessageSectionView locationReplyMessageSection;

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
   * This field has no child id of its own: it is the root view itself, taken in bind after the
   * romanize lookup.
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
   * Only bind calls this constructor, after checking each child, so the parameters arrive non-null
   * and in the same order bind found them.
   */
  private ListItemChatMessageFeatureLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull ChatListenMessageSectionView listenMessageSection,
      @NonNull MaterialCardView locationReplyContainer,
      @NonNull ImageView locationReplyIconImageView,
      @NonNull LinearLayout locationReplyLabelContainer,
      @NonNull TextView locationReplyLabelTextView,
      @NonNull ChatReplyMessageSectionView locationReplyMessageSection,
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
    this.listenMessageSection = listenMessageSection;
    this.locationReplyContainer = locationReplyContainer;
    this.locationReplyIconImageView = locationReplyIconImageView;
    this.locationReplyLabelContainer = locationReplyLabelContainer;
    this.locationReplyLabelTextView = locationReplyLabelTextView;
    this.locationReplyMessageSection = locationReplyMessageSection;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatMessageFeatureLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageFeatureLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is hard-wired to false. If it were true, the inflater would return the parent
    // instead of the row, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.list_item_chat_message_feature_location, parent, false);
    // This requires a non-null parent whenever attachToParent is true, since addView is called
    // without a null check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is added before binding, so a layout missing an id leaves the row attached when
    // bind throws.
    return bind(root);
  }

  /**
   * Resolves the required children in a fixed order and throws naming the first missing one. This
   * means at most one id is reported per failure, even if several are absent.
   */
  @NonNull
  public static ListItemChatMessageFeatureLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id first and breaks out of this block on a null result. The only
    // normal exit is the return at its end, so the statements after the block handle failure
    // alone.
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

      // For example, with dateLabel and listenMessageSection present but no locationReplyContainer
      // id in the tree, the break fires here with id equal to R.id.locationReplyContainer, and
      // later ids such as userTimeLabel are never checked.
      id = R.id.locationReplyContainer;
      MaterialCardView locationReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationReplyContainer == null) {
        break missingId;
      }

      id = R.id.locationReplyIconImageView;
      ImageView locationReplyIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationReplyIconImageView == null) {
        break missingId;
      }

      id = R.id.locationReplyLabelContainer;
      LinearLayout locationReplyLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationReplyLabelContainer == null) {
        break missingId;
      }

      id = R.id.locationReplyLabelTextView;
      TextView locationReplyLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationReplyLabelTextView == null) {
        break missingId;
      }

      // The declared type here must match the view class the layout uses for this id. A mismatch
      // fails with a cast error rather than the missing-view exception below.
      id = R.id.locationReplyMessageSection;
      ChatReplyMessageSectionView locationReplyMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (locationReplyMessageSection == null) {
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

      // The root stands in for rootMessageContent. If the layout's root is not a ConstraintLayout,
      // this cast throws before the translate, user image and time label lookups run.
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

      // All eighteen children were found. The root cast is repeated for the rootView parameter,
      // giving the same object as rootMessageContent.
      return new ListItemChatMessageFeatureLocationBinding((ConstraintLayout) rootView, dateLabel,
          listenMessageSection, locationReplyContainer, locationReplyIconImageView,
          locationReplyLabelContainer, locationReplyLabelTextView, locationReplyMessageSection,
          messageContainerWrapper, otherUserImageView, otherUserImageViewContainer,
          otherUserTimeLabel, reactionView, romanizeMessageSection, rootMessageContent,
          translateMessageSection, userImageView, userImageViewContainer, userTimeLabel);
    }
    // id still holds the value from the lookup that broke out, which getResourceName expands into
    // a full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing id surfaces as an exception from bind, and so from either inflate overload,
    // rather than as a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
