/*
 * Binds a user tile of the chats-and-friends list: a ConstraintLayout with an avatar card, images,
 * a status icon, a name label, a RelativeLayout container and two plain views. The inflate
 * overloads create it from list_item_chats_and_friends_user and pass its root to bind. bind
 * requires all eight children and returns a holder with every field non-null, or throws naming the
 * first id it could not find.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ListItemChatsAndFriendsUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView avatarCardView;

  @NonNull
  public final RelativeLayout cardsView;

  /**
   * Typed as plain View, so any kind of view carrying this id satisfies the lookup and the holder
   * offers only View methods on it.
   */
  @NonNull
  public final View emptyCardsView;

  /**
   * Also a plain View, despite the label-like name; callers cannot set text through this field
   * without a cast.
   */
  @NonNull
  public final View emptyNameLabel;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewLock;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ImageView statusIconImageView;

  private ListItemChatsAndFriendsUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView avatarCardView, @NonNull RelativeLayout cardsView,
      @NonNull View emptyCardsView, @NonNull View emptyNameLabel, @NonNull ImageView imageView,
      @NonNull ImageView imageViewLock, @NonNull TextView nameLabel,
      @NonNull ImageView statusIconImageView) {
    this.rootView = rootView;
    this.avatarCardView = avatarCardView;
    this.cardsView = cardsView;
    this.emptyCardsView = emptyCardsView;
    this.emptyNameLabel = emptyNameLabel;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
    this.nameLabel = nameLabel;
    this.statusIconImageView = statusIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatsAndFriendsUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tile detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatsAndFriendsUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the tile itself. A true attachToParent adds
    // it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chats_and_friends_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child throws NullPointerException. A root that is not a ConstraintLayout throws
   * ClassCastException, but only after every lookup has passed.
   */
  @NonNull
  public static ListItemChatsAndFriendsUserBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // avatarCardView is checked first, so it is named whenever it is missing, regardless of
      // other gaps.
      id = R.id.avatarCardView;
      CardView avatarCardView = ViewBindings.findChildViewById(rootView, id);
      if (avatarCardView == null) {
        break missingId;
      }

      id = R.id.cardsView;
      RelativeLayout cardsView = ViewBindings.findChildViewById(rootView, id);
      if (cardsView == null) {
        break missingId;
      }

      id = R.id.emptyCardsView;
      View emptyCardsView = ViewBindings.findChildViewById(rootView, id);
      if (emptyCardsView == null) {
        break missingId;
      }

      id = R.id.emptyNameLabel;
      View emptyNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyNameLabel == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      ImageView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.statusIconImageView;
      ImageView statusIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusIconImageView == null) {
        break missingId;
      }

      // All eight lookups returned views, which makes the non-null field declarations hold.
      return new ListItemChatsAndFriendsUserBinding((ConstraintLayout) rootView, avatarCardView,
          cardsView, emptyCardsView, emptyNameLabel, imageView, imageViewLock, nameLabel,
          statusIconImageView);
    }
    // id is the value that failed, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
