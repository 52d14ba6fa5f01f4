/*
 * Gives typed access to the views of a plain text chat row, found by id once instead of on every
 * use. The two inflate overloads differ only in whether a parent supplies layout params and
 * receives the row. Both hand the row root to bind, which checks the required children in a fixed
 * order and either returns a complete binding or throws for the first one missing. The binding
 * only stores references, so filling in text and images is done elsewhere.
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

import com.google.android.material.card.MaterialCardView;

/**
 * The private constructor is reached only from bind after all lookups pass, so every field is
 * non-null and lives under getRoot().
 */
public final class ListItemChatMessageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView contentContainer;

  /**
   * This must be a TextView or a subclass of it in the layout, because the field type fixes the
   * cast bind applies to the found view.
   */
  @NonNull
  public final TextView contentTextLabel;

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

  @NonNull
  public final ChatBubbleReactionView reactionView;

  /**
   * Filled from the root itself rather than from a child id, so this field and getRoot() return
   * one object.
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
   * The arguments are positional, and several share a type, such as contentContainer and the two
   * image containers, so a misordered call still compiles and binds the wrong views.
   */
  private ListItemChatMessageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView contentContainer, @NonNull TextView contentTextLabel,
      @NonNull TextView dateLabel, @NonNull FrameLayout messageContainerWrapper,
      @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull ChatBubbleReactionView reactionView,
      @NonNull ConstraintLayout rootMessageContent, @NonNull ImageView userImageView,
      @NonNull MaterialCardView userImageViewContainer, @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentTextLabel = contentTextLabel;
    this.dateLabel = dateLabel;
    this.messageContainerWrapper = messageContainerWrapper;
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
  public static ListItemChatMessageTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the inflater creates no layout params for the root and the row's own
    // layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose. With true, inflate would return the parent, and bind needs
    // the row root; the parent is used only for layout params.
    View root = inflater.inflate(R.layout.list_item_chat_message_text, parent, false);
    if (attachToParent) {
      // A true attachToParent assumes a non-null parent, since addView is called on it unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageTextBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this block to the throw below, and the only way to finish
    // successfully is the return inside it.
    missingId: {
      // Lookups go in alphabetical order of id name, and the first absent view is the one
      // reported. If contentTextLabel and userTimeLabel were both missing, only contentTextLabel
      // would be named.
      id = R.id.contentContainer;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentTextLabel;
      TextView contentTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentTextLabel == null) {
        break missingId;
      }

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

      id = R.id.reactionView;
      ChatBubbleReactionView reactionView = ViewBindings.findChildViewById(rootView, id);
      if (reactionView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a ConstraintLayout; any other root type
      // throws ClassCastException here.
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

      return new ListItemChatMessageTextBinding((ConstraintLayout) rootView, contentContainer,
          contentTextLabel, dateLabel, messageContainerWrapper, otherUserImageView,
          otherUserImageViewContainer, otherUserTimeLabel, reactionView, rootMessageContent,
          userImageView, userImageViewContainer, userTimeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName above expands the id to its full resource name for this message. The caller
    // sees a NullPointerException rather than a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
