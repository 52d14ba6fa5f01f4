/*
 * Binds the general chat message row, whose single layout carries views for every content kind: a
 * text label, an image with a video overlay, a map, a notice with a label and button, and audio
 * controls. It also holds both sides' image views and time labels plus a date label. Either
 * inflate overload creates the root and passes it to bind, which resolves nineteen views by id and
 * the root by cast, then builds the binding through the private constructor. Every one of these
 * views must exist in the layout for bind to succeed, whichever kind a row later shows; the first
 * absent one aborts with an exception naming it.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.google.android.gms.maps.MapView;
import com.google.android.material.card.MaterialCardView;

/**
 * Twenty-one final fields: one per looked-up view, plus the root held twice. They never change
 * after construction, so each binding is tied to one inflated row.
 */
public final class ListItemChatMessageBinding implements ViewBinding {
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
  public final ImageView contentImageView;

  @NonNull
  public final MapView contentMapView;

  @NonNull
  public final ConstraintLayout contentNotice;

  @NonNull
  public final Button contentNoticeButton;

  @NonNull
  public final TextView contentNoticeLabel;

  @NonNull
  public final TextView contentTextLabel;

  @NonNull
  public final ImageView contentVideoOverlayView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageView otherUserImageView;

  @NonNull
  public final MaterialCardView otherUserImageViewContainer;

  @NonNull
  public final TextView otherUserTimeLabel;

  /**
   * Holds the root itself rather than a child found by id, so it is the same object getRoot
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
   * Only bind calls this, after checking all nineteen looked-up views; the first and
   * rootMessageContent arguments are the same view.
   */
  private ListItemChatMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentAudioContainer, @NonNull ImageButton contentAudioPlayButton,
      @NonNull ProgressBar contentAudioProgressBar, @NonNull TextView contentAudioTimeLabel,
      @NonNull MaterialCardView contentContainer, @NonNull ImageView contentImageView,
      @NonNull MapView contentMapView, @NonNull ConstraintLayout contentNotice,
      @NonNull Button contentNoticeButton, @NonNull TextView contentNoticeLabel,
      @NonNull TextView contentTextLabel, @NonNull ImageView contentVideoOverlayView,
      @NonNull TextView dateLabel, @NonNull ImageView otherUserImageView,
      @NonNull MaterialCardView otherUserImageViewContainer, @NonNull TextView otherUserTimeLabel,
      @NonNull ConstraintLayout rootMessageContent, @NonNull ImageView userImageView,
      @NonNull MaterialCardView userImageViewContainer, @NonNull TextView userTimeLabel) {
    this.rootView = rootView;
    this.contentAudioContainer = contentAudioContainer;
    this.contentAudioPlayButton = contentAudioPlayButton;
    this.contentAudioProgressBar = contentAudioProgressBar;
    this.contentAudioTimeLabel = contentAudioTimeLabel;
    this.contentContainer = contentContainer;
    this.contentImageView = contentImageView;
    this.contentMapView = contentMapView;
    this.contentNotice = contentNotice;
    this.contentNoticeButton = contentNoticeButton;
    this.contentNoticeLabel = contentNoticeLabel;
    this.contentTextLabel = contentTextLabel;
    this.contentVideoOverlayView = contentVideoOverlayView;
    this.dateLabel = dateLabel;
    this.otherUserImageView = otherUserImageView;
    this.otherUserImageViewContainer = otherUserImageViewContainer;
    this.otherUserTimeLabel = otherUserTimeLabel;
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
  public static ListItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the row root rather than the parent; the
    // parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.list_item_chat_message, parent, false);
    // When true, the root is added to parent here, so parent must not be null in that case or
    // addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any null lookup breaks out of this block to the throw below; only a full pass reaches the
    // return inside it.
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

      id = R.id.contentImageView;
      ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.contentMapView;
      MapView contentMapView = ViewBindings.findChildViewById(rootView, id);
      if (contentMapView == null) {
        break missingId;
      }

      id = R.id.contentNotice;
      // Like every lookup here, contentNotice and the notice button and label below are searched
      // from the row root, not from within contentNotice, so they are found wherever they sit in
      // the tree.
      ConstraintLayout contentNotice = ViewBindings.findChildViewById(rootView, id);
      if (contentNotice == null) {
        break missingId;
      }

      id = R.id.contentNoticeButton;
      Button contentNoticeButton = ViewBindings.findChildViewById(rootView, id);
      if (contentNoticeButton == null) {
        break missingId;
      }

      id = R.id.contentNoticeLabel;
      TextView contentNoticeLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentNoticeLabel == null) {
        break missingId;
      }

      id = R.id.contentTextLabel;
      TextView contentTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentTextLabel == null) {
        break missingId;
      }

      id = R.id.contentVideoOverlayView;
      ImageView contentVideoOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (contentVideoOverlayView == null) {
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

      // Cast instead of lookup. Sixteen lookups run before it, so an absent view among those is
      // reported before a wrong root type would raise ClassCastException.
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

      // Arguments follow field order; the first and the eighteenth both refer to the row root.
      return new ListItemChatMessageBinding((ConstraintLayout) rootView, contentAudioContainer,
          contentAudioPlayButton, contentAudioProgressBar, contentAudioTimeLabel, contentContainer,
          contentImageView, contentMapView, contentNotice, contentNoticeButton, contentNoticeLabel,
          contentTextLabel, contentVideoOverlayView, dateLabel, otherUserImageView,
          otherUserImageViewContainer, otherUserTimeLabel, rootMessageContent, userImageView,
          userImageViewContainer, userTimeLabel);
    }
    // Reached only through a break, so id names the view whose lookup failed. For example, if the
    // map view is absent, the message ends with the resource name of R.id.contentMapView.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with that name is the only failure bind reports for absent views;
    // nothing partial is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
