/*
 * Binds the match popup layout. It gives typed access to two bordered card containers and the two
 * image views, a Lottie animation view, a matched image, a title label, cancel and send-message
 * buttons, and a container view. inflate creates the view tree and hands it to bind, and bind can
 * also wrap a tree inflated elsewhere. bind looks up ten children in a fixed order and returns an
 * immutable binding only when all of them are present. Otherwise it throws, naming the first one
 * that is absent.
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
import co.tortano.langmate.utils.popup.PopupButton;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class ViewPopupGotMatchBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; the ten public fields are final and set only by the
   * private constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialCardView, so callers can use the card's own border and stroke setters on it
   * without a cast.
   */
  @NonNull
  public final MaterialCardView borderedOtherUserImageContainer;

  @NonNull
  public final MaterialCardView borderedUserImageContainer;

  @NonNull
  public final PopupButton cancelButton;

  /**
   * Typed as Lottie's LottieAnimationView, so callers can control playback directly through this
   * field.
   */
  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final ImageView matchedImage;

  @NonNull
  public final ImageView otherUserImageView;

  @NonNull
  public final PopupButton sendMessageButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ImageView userImageView;

  @NonNull
  public final ConstraintLayout userMatchedContainerView;

  private ViewPopupGotMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView borderedOtherUserImageContainer,
      @NonNull MaterialCardView borderedUserImageContainer, @NonNull PopupButton cancelButton,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull ImageView matchedImage,
      @NonNull ImageView otherUserImageView, @NonNull PopupButton sendMessageButton,
      @NonNull TextView titleLabel, @NonNull ImageView userImageView,
      @NonNull ConstraintLayout userMatchedContainerView) {
    this.rootView = rootView;
    this.borderedOtherUserImageContainer = borderedOtherUserImageContainer;
    this.borderedUserImageContainer = borderedUserImageContainer;
    this.cancelButton = cancelButton;
    this.lottieAnimationView = lottieAnimationView;
    this.matchedImage = matchedImage;
    this.otherUserImageView = otherUserImageView;
    this.sendMessageButton = sendMessageButton;
    this.titleLabel = titleLabel;
    this.userImageView = userImageView;
    this.userMatchedContainerView = userMatchedContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupGotMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller receives a detached root and must
    // place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupGotMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot stays false so that inflation never attaches. The parent, when given, only
    // provides layout parameters for the root.
    View root = inflater.inflate(R.layout.view_popup_got_match, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent. Attaching here happens before bind, so
      // bind sees the same tree either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupGotMatchBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each block sets id before searching, which is what lets the shared throw below report the
      // right view. For example, a missing cancelButton leaves id at R.id.cancelButton, and the
      // later lookups never run.
      id = R.id.borderedOtherUserImageContainer;
      MaterialCardView borderedOtherUserImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (borderedOtherUserImageContainer == null) {
        break missingId;
      }

      id = R.id.borderedUserImageContainer;
      MaterialCardView borderedUserImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (borderedUserImageContainer == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      PopupButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.matchedImage;
      ImageView matchedImage = ViewBindings.findChildViewById(rootView, id);
      if (matchedImage == null) {
        break missingId;
      }

      id = R.id.otherUserImageView;
      ImageView otherUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (otherUserImageView == null) {
        break missingId;
      }

      id = R.id.sendMessageButton;
      PopupButton sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.userImageView;
      ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.userMatchedContainerView;
      ConstraintLayout userMatchedContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userMatchedContainerView == null) {
        break missingId;
      }

      // The cast requires the top element of the layout to be a ConstraintLayout; any other root
      // type fails with ClassCastException.
      return new ViewPopupGotMatchBinding((ConstraintLayout) rootView,
          borderedOtherUserImageContainer, borderedUserImageContainer, cancelButton,
          lottieAnimationView, matchedImage, otherUserImageView, sendMessageButton, titleLabel,
          userImageView, userMatchedContainerView);
    }
    // Only reached via break. getResourceName turns the numeric ID left in id into a readable
    // package:type/entry name that is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
