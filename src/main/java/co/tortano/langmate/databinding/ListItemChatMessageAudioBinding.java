/*
 * Turns the audio chat message row layout into an object that holds every view the row needs, so
 * row code reads fields instead of searching the view tree. Control runs from either inflate
 * overload into bind. bind looks up the play button, progress bar, audio time label, lock image,
 * reaction view, and both image views and time labels by id, then hands them to the private
 * constructor. bind stops at the first view it cannot find and throws, so a returned binding
 * always has every field set. The root layout is reachable both through getRoot and through
 * rootMessageContent.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * Instances come only from bind, because the constructor is private. All fields are final and set
 * once, so a binding keeps pointing at the same view tree for its whole life.
 */
public final class ListItemChatMessageAudioBinding implements ViewBinding {
  /**
   * Same object as rootMessageContent; it is kept private and returned through getRoot, which
   * gives the root a typed accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentAudioContainer;

  @NonNull
  public final ImageButton contentAudioPlayButton;

  @NonNull
  public final ProgressBar contentAudioProgressBar;

  @NonNull
  public final TextView contentAudioTimeLabel;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageView lockImageView;

  @NonNull
  public final ImageView otherUserImageView;

  @NonNull
  public final MaterialCardView otherUserImageViewContainer;

  @NonNull
  public final TextView otherUserTimeLabel;

  @NonNull
  public final ChatBubbleReactionView reactionView;

  /**
   * Not found by id: bind stores the root view itself here, so it is identical to what getRoot
   * returns.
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
   * Assigns fields in the same order as the parameters; bind has already checked every argument
   * for null, so no check is repeated here.
   */
  private ListItemChatMessageAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentAudioContainer, @NonNull ImageButton contentAudioPlayButton,
      @NonNull ProgressBar contentAudioProgressBar, @NonNull TextView contentAudioTimeLabel,
      @NonNull MaterialCardView contentContainer, @NonNull TextView dateLabel,
      @NonNull ImageView lockImageView, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull ChatBubbleReactionView reactionView, @NonNull ConstraintLayout rootMessageContent,
      @NonNull ImageView userImageView, @NonNull MaterialCardView userImageViewContainer,
      @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.contentAudioContainer = contentAudioContainer;
    this.contentAudioPlayButton = contentAudioPlayButton;
    this.contentAudioProgressBar = contentAudioProgressBar;
    this.contentAudioTimeLabel = contentAudioTimeLabel;
    this.contentContainer = contentContainer;
    this.dateLabel = dateLabel;
    this.lockImageView = lockImageView;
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
  public static ListItemChatMessageAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is always
    // false here because inflating with attach true would return the parent, and bind would then
    // be given the wrong view.
    View root = inflater.inflate(R.layout.list_item_chat_message_audio, parent, false);
    // Attaching is done by hand after inflating; calling with attachToParent true requires a
    // non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block has two exits. The return at its end runs when all fourteen lookups
    // succeed; otherwise a break falls through to the exception below, with id still set to the
    // failed lookup.
    missingId: {
      id = R.id.contentAudioContainer;
      ConstraintLayout contentAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentAudioContainer == null) {
        break missingId;
      }

      id = R.id.contentAudioPlayButton;
      ImageButton contentAudioPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (contentAudioPlayButton == null) {
        break missingId;
      }

      id = R.id.contentAudioProgressBar;
      ProgressBar contentAudioProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentAudioProgressBar == null) {
        break missingId;
      }

      id = R.id.contentAudioTimeLabel;
      TextView contentAudioTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentAudioTimeLabel == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.lockImageView;
      ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockImageView == null) {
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

      // The root is not searched for by id but taken directly. The cast throws ClassCastException
      // for a different root type, and because it comes after eleven lookups, a missing view among
      // those is reported first.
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

      // Reached only when every lookup returned a view; rootView is passed both as the private
      // root and, through rootMessageContent, as the public field.
      return new ListItemChatMessageAudioBinding((ConstraintLayout) rootView,
          contentAudioContainer, contentAudioPlayButton, contentAudioProgressBar,
          contentAudioTimeLabel, contentContainer, dateLabel, lockImageView, otherUserImageView,
          otherUserImageViewContainer, otherUserTimeLabel, reactionView, rootMessageContent,
          userImageView, userImageViewContainer, userTimeLabel);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into
    // package:type/entry form, so if userTimeLabel is absent the message names its id entry rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field; the exception names
    // only the first absent view in lookup order, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
