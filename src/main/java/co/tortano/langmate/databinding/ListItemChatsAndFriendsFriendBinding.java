/*
 * Binds a friend row of the chats-and-friends list to its child views, including a RelativeLayout
 * container, a lock image, learning and teaching labels and a Button. The inflate overloads create
 * the row from list_item_chats_and_friends_friend and pass its root to bind. bind requires every
 * listed child and returns a holder with all fields non-null, or throws naming the first id it
 * could not find. getRoot returns the row's LinearLayout.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.AgeAndGenderView;

public final class ListItemChatsAndFriendsFriendBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the cast in bind makes it the exact view that was passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AgeAndGenderView ageAndGenderView;

  @NonNull
  public final RelativeLayout cardsView;

  @NonNull
  public final ImageView favSmileButton;

  @NonNull
  public final FrameLayout favSmileWrapper;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewLock;

  @NonNull
  public final TextView learningLabel;

  @NonNull
  public final Button menuButton;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView teachingLabel;

  /**
   * Private, so the only way to obtain a holder is through bind or the inflate overloads that call
   * it.
   */
  private ListItemChatsAndFriendsFriendBinding(@NonNull LinearLayout rootView,
      @NonNull AgeAndGenderView ageAndGenderView, @NonNull RelativeLayout cardsView,
      @NonNull ImageView favSmileButton, @NonNull FrameLayout favSmileWrapper,
      @NonNull ImageView imageView, @NonNull ImageView imageViewLock,
      @NonNull TextView learningLabel, @NonNull Button menuButton, @NonNull TextView nameLabel,
      @NonNull TextView teachingLabel) {
    this.rootView = rootView;
    this.ageAndGenderView = ageAndGenderView;
    this.cardsView = cardsView;
    this.favSmileButton = favSmileButton;
    this.favSmileWrapper = favSmileWrapper;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
    this.learningLabel = learningLabel;
    this.menuButton = menuButton;
    this.nameLabel = nameLabel;
    this.teachingLabel = teachingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatsAndFriendsFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is created detached and without container layout parameters, so adding it somewhere
    // is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatsAndFriendsFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the row and not the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.list_item_chats_and_friends_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The check order decides which id a failure names. For example, if both menuButton and
   * teachingLabel are missing, only menuButton is reported, because it is checked first.
   */
  @NonNull
  public static ListItemChatsAndFriendsFriendBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView. A null result breaks out of the labeled
      // block, leaving id set to the id that failed.
      id = R.id.ageAndGenderView;
      AgeAndGenderView ageAndGenderView = ViewBindings.findChildViewById(rootView, id);
      if (ageAndGenderView == null) {
        break missingId;
      }

      id = R.id.cardsView;
      RelativeLayout cardsView = ViewBindings.findChildViewById(rootView, id);
      if (cardsView == null) {
        break missingId;
      }

      id = R.id.favSmileButton;
      ImageView favSmileButton = ViewBindings.findChildViewById(rootView, id);
      if (favSmileButton == null) {
        break missingId;
      }

      id = R.id.favSmileWrapper;
      FrameLayout favSmileWrapper = ViewBindings.findChildViewById(rootView, id);
      if (favSmileWrapper == null) {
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

      id = R.id.learningLabel;
      TextView learningLabel = ViewBindings.findChildViewById(rootView, id);
      if (learningLabel == null) {
        break missingId;
      }

      id = R.id.menuButton;
      // The lookup result is typed only by the local variable, so a view with this id that is not
      // a Button fails with ClassCastException rather than returning null.
      Button menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.teachingLabel;
      TextView teachingLabel = ViewBindings.findChildViewById(rootView, id);
      if (teachingLabel == null) {
        break missingId;
      }

      // Every one of the ten children was found, so the constructor can take them all as non-null.
      return new ListItemChatsAndFriendsFriendBinding((LinearLayout) rootView, ageAndGenderView,
          cardsView, favSmileButton, favSmileWrapper, imageView, imageViewLock, learningLabel,
          menuButton, nameLabel, teachingLabel);
    }
    // getResourceName turns the failed integer id into its full resource name, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
