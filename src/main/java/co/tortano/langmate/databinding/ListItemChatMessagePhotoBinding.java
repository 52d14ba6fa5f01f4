/*
 * Wraps one inflated photo chat row and gives callers typed references to its views, so they don't
 * have to search by id. A row comes either from an inflate overload, which builds it from its
 * layout and passes the root to bind, or from a direct call to bind on a row the caller already
 * holds. bind looks up each required child, throws at the first one that is absent, and otherwise
 * hands all references to the private constructor. The object only holds references and sets no
 * text, image or visibility itself.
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

/**
 * Instances come only from bind, so every field of a constructed binding is non-null and points
 * into the same row.
 */
public final class ListItemChatMessagePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final ImageView contentImageView;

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
   * Not found by id: bind casts the row root into this field, so it is the same object getRoot
   * returns and no lookup can fail for it.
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
   * Arguments are positional and several share a type, such as the three MaterialCardView
   * containers, so swapping two of them here or in bind would compile and bind views to the wrong
   * fields.
   */
  private ListItemChatMessagePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView contentContainer, @NonNull ImageView contentImageView,
      @NonNull TextView dateLabel, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull ConstraintLayout rootMessageContent, @NonNull ImageView userImageView,
      @NonNull MaterialCardView userImageViewContainer, @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentImageView = contentImageView;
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
  public static ListItemChatMessagePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, so the row's own layout_
    // attributes are dropped until some parent assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessagePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and attaching by
    // hand below keeps the inflater from returning the parent instead of the row root that bind
    // needs.
    View root = inflater.inflate(R.layout.list_item_chat_message_photo, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it with no
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessagePhotoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Control reaches the code after this labeled block only through a break, so those lines run
    // only on failure; success returns from inside.
    missingId: {
      // Lookups run in alphabetical order of id name, and only the first absent view is reported.
      // If contentContainer and dateLabel were both missing, the message would name only
      // contentContainer.
      id = R.id.contentContainer;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentImageView;
      ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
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

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException before
      // the remaining ids are checked.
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

      return new ListItemChatMessagePhotoBinding((ConstraintLayout) rootView, contentContainer,
          contentImageView, dateLabel, otherUserImageView, otherUserImageViewContainer,
          otherUserTimeLabel, reactionView, rootMessageContent, userImageView,
          userImageViewContainer, userTimeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up as a NullPointerException carrying the full resource name from
    // getResourceName, never as a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
