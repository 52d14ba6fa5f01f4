/*
 * Connects the views of the my-page fragment layout to typed fields, so fragment code can reach
 * each view by a field name instead of looking it up by id. The usual path is inflate, then bind,
 * then the private constructor. inflate builds the view tree from R.layout.fragment_my_page and
 * can add it to a parent. bind looks up every required child under the root in a fixed order and
 * stops at the first id it cannot find. A binding object is only built when every lookup
 * succeeded, and all of its fields are final and set once.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.AgeAndGenderView;

public final class FragmentMyPageBinding implements ViewBinding {
  /**
   * Root of the inflated tree, stored as a LinearLayout because bind casts the view it receives to
   * that type; it is reached from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adsMissionImageView;

  @NonNull
  public final AgeAndGenderView ageAndGenderView;

  @NonNull
  public final LinearLayout bannerLinearLayout;

  @NonNull
  public final HorizontalScrollView bannersContainerView;

  @NonNull
  public final TableLayout bottomPartContainer;

  @NonNull
  public final ImageView checkoutImageView;

  @NonNull
  public final ConstraintLayout coinsButtonContainerView;

  @NonNull
  public final TextView coinsCountLabel;

  @NonNull
  public final TextView coinsLabel;

  @NonNull
  public final ConstraintLayout friendsButtonContainerView;

  @NonNull
  public final TextView friendsCountLabel;

  @NonNull
  public final TextView friendsLabel;

  /**
   * Declared as a plain View rather than a subclass, so callers get only the View API for it
   * unless they cast it themselves.
   */
  @NonNull
  public final View imageContainerCenterView;

  @NonNull
  public final CardView imageContainerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView keepSmileImageView;

  @NonNull
  public final RelativeLayout myProfileButton;

  @NonNull
  public final ImageView myProfileImageView;

  @NonNull
  public final TextView myProfileText;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ImageView newLangmateImageView;

  @NonNull
  public final RelativeLayout newsButton;

  @NonNull
  public final TextView newsText;

  @NonNull
  public final ImageView plusImageView;

  @NonNull
  public final ImageView premiumImageView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayout ratingContainerView;

  @NonNull
  public final TextView ratingsCountLabel;

  @NonNull
  public final RelativeLayout settingsButton;

  @NonNull
  public final TextView settingsText;

  @NonNull
  public final RelativeLayout supportButton;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final RelativeLayout tipButton;

  @NonNull
  public final ImageView tipImageView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final ConstraintLayout userTypeButtonContainerView;

  @NonNull
  public final ImageView userTypeImageView;

  @NonNull
  public final TextView userTypeLabel;

  @NonNull
  public final TableRow vipCoinsAndFriendsContainerView;

  /**
   * Private, so bind is the only way to create a binding. It stores the given references without
   * checking them and relies on bind having already rejected nulls.
   */
  private FragmentMyPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adsMissionImageView, @NonNull AgeAndGenderView ageAndGenderView,
      @NonNull LinearLayout bannerLinearLayout, @NonNull HorizontalScrollView bannersContainerView,
      @NonNull TableLayout bottomPartContainer, @NonNull ImageView checkoutImageView,
      @NonNull ConstraintLayout coinsButtonContainerView, @NonNull TextView coinsCountLabel,
      @NonNull TextView coinsLabel, @NonNull ConstraintLayout friendsButtonContainerView,
      @NonNull TextView friendsCountLabel, @NonNull TextView friendsLabel,
      @NonNull View imageContainerCenterView, @NonNull CardView imageContainerView,
      @NonNull ImageView imageView, @NonNull ImageView keepSmileImageView,
      @NonNull RelativeLayout myProfileButton, @NonNull ImageView myProfileImageView,
      @NonNull TextView myProfileText, @NonNull TextView nameLabel,
      @NonNull ImageView newLangmateImageView, @NonNull RelativeLayout newsButton,
      @NonNull TextView newsText, @NonNull ImageView plusImageView,
      @NonNull ImageView premiumImageView, @NonNull RatingBar ratingBar,
      @NonNull LinearLayout ratingContainerView, @NonNull TextView ratingsCountLabel,
      @NonNull RelativeLayout settingsButton, @NonNull TextView settingsText,
      @NonNull RelativeLayout supportButton, @NonNull TextView supportText,
      @NonNull RelativeLayout tipButton, @NonNull ImageView tipImageView,
      @NonNull TextView tipText, @NonNull ConstraintLayout userTypeButtonContainerView,
      @NonNull ImageView userTypeImageView, @NonNull TextView userTypeLabel,
      @NonNull TableRow vipCoinsAndFriendsContainerView) {
    this.rootView = rootView;
    this.adsMissionImageView = adsMissionImageView;
    this.ageAndGenderView = ageAndGenderView;
    this.bannerLinearLayout = bannerLinearLayout;
    this.bannersContainerView = bannersContainerView;
    this.bottomPartContainer = bottomPartContainer;
    this.checkoutImageView = checkoutImageView;
    this.coinsButtonContainerView = coinsButtonContainerView;
    this.coinsCountLabel = coinsCountLabel;
    this.coinsLabel = coinsLabel;
    this.friendsButtonContainerView = friendsButtonContainerView;
    this.friendsCountLabel = friendsCountLabel;
    this.friendsLabel = friendsLabel;
    this.imageContainerCenterView = imageContainerCenterView;
    this.imageContainerView = imageContainerView;
    this.imageView = imageView;
    this.keepSmileImageView = keepSmileImageView;
    this.myProfileButton = myProfileButton;
    this.myProfileImageView = myProfileImageView;
    this.myProfileText = myProfileText;
    this.nameLabel = nameLabel;
    this.newLangmateImageView = newLangmateImageView;
    this.newsButton = newsButton;
    this.newsText = newsText;
    this.plusImageView = plusImageView;
    this.premiumImageView = premiumImageView;
    this.ratingBar = ratingBar;
    this.ratingContainerView = ratingContainerView;
    this.ratingsCountLabel = ratingsCountLabel;
    this.settingsButton = settingsButton;
    this.settingsText = settingsText;
    this.supportButton = supportButton;
    this.supportText = supportText;
    this.tipButton = tipButton;
    this.tipImageView = tipImageView;
    this.tipText = tipText;
    this.userTypeButtonContainerView = userTypeButtonContainerView;
    this.userTypeImageView = userTypeImageView;
    this.userTypeLabel = userTypeLabel;
    this.vipCoinsAndFriendsContainerView = vipCoinsAndFriendsContainerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind cast and stored. This is narrower than the View type
    // that ViewBinding declares, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentMyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from any container and
    // the caller must attach it. An example is a fragment that returns getRoot() from its
    // view-creation callback.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, which is the view bind expects. A non-null parent is still passed so the
    // inflater can build layout parameters for the root that suit that container.
    View root = inflater.inflate(R.layout.fragment_my_page, parent, false);
    // Attaching is done by hand here. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required view is missing, the exception is thrown
    // while the root is already a child of parent.
    return bind(root);
  }

  /**
   * Builds a binding from a tree that has already been inflated. rootView must be a LinearLayout,
   * or the cast before construction throws a ClassCastException, and only its descendants are
   * searched for the ids. On success it returns a new binding; otherwise it throws a
   * NullPointerException that names the first missing id.
   */
  @NonNull
  public static FragmentMyPageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labelled block: each failed lookup uses break to jump past the return straight to the code
    // that builds the error message. This needs no nested ifs and no flag, and id still holds the
    // id that failed.
    missingId: {
      id = R.id.adsMissionImageView;
      // findChildViewById is generic, so the assignment checks the view's class at run time. If
      // the layout gives this id to a view that is not an ImageView, a ClassCastException is
      // thrown here rather than the missing-view error.
      ImageView adsMissionImageView = ViewBindings.findChildViewById(rootView, id);
      if (adsMissionImageView == null) {
        break missingId;
      }

      // AgeAndGenderView is a view class from this app. The layout's element for this id must
      // create that class or a subclass of it for the assignment to succeed.
      id = R.id.ageAndGenderView;
      AgeAndGenderView ageAndGenderView = ViewBindings.findChildViewById(rootView, id);
      if (ageAndGenderView == null) {
        break missingId;
      }

      id = R.id.bannerLinearLayout;
      LinearLayout bannerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLinearLayout == null) {
        break missingId;
      }

      // The banner container is a HorizontalScrollView, and bannerLinearLayout, found just before
      // it, is looked up by id under the same root. The binding does not check whether one is
      // nested inside the other.
      id = R.id.bannersContainerView;
      HorizontalScrollView bannersContainerView = ViewBindings.findChildViewById(rootView, id);
      if (bannersContainerView == null) {
        break missingId;
      }

      id = R.id.bottomPartContainer;
      // A TableLayout found here and the TableRow found last are separate lookups, each made from
      // the root, so either can be renamed without affecting the other's lookup.
      TableLayout bottomPartContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomPartContainer == null) {
        break missingId;
      }

      id = R.id.checkoutImageView;
      ImageView checkoutImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutImageView == null) {
        break missingId;
      }

      id = R.id.coinsButtonContainerView;
      ConstraintLayout coinsButtonContainerView = ViewBindings.findChildViewById(rootView, id);
      if (coinsButtonContainerView == null) {
        break missingId;
      }

      id = R.id.coinsCountLabel;
      TextView coinsCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (coinsCountLabel == null) {
        break missingId;
      }

      id = R.id.coinsLabel;
      TextView coinsLabel = ViewBindings.findChildViewById(rootView, id);
      if (coinsLabel == null) {
        break missingId;
      }

      id = R.id.friendsButtonContainerView;
      ConstraintLayout friendsButtonContainerView = ViewBindings.findChildViewById(rootView, id);
      if (friendsButtonContainerView == null) {
        break missingId;
      }

      id = R.id.friendsCountLabel;
      TextView friendsCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (friendsCountLabel == null) {
        break missingId;
      }

      id = R.id.friendsLabel;
      TextView friendsLabel = ViewBindings.findChildViewById(rootView, id);
      if (friendsLabel == null) {
        break missingId;
      }

      id = R.id.imageContainerCenterView;
      // Looked up as a plain View, so any view class with this id in the layout passes the type
      // check. Only a missing id makes this step break out.
      View imageContainerCenterView = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerCenterView == null) {
        break missingId;
      }

      id = R.id.imageContainerView;
      CardView imageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.keepSmileImageView;
      ImageView keepSmileImageView = ViewBindings.findChildViewById(rootView, id);
      if (keepSmileImageView == null) {
        break missingId;
      }

      id = R.id.myProfileButton;
      // The five RelativeLayout rows (my profile, news, settings, support, tip) are each looked up
      // together with their text or image views. A missing label fails the whole bind even when
      // its row is present.
      RelativeLayout myProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (myProfileButton == null) {
        break missingId;
      }

      id = R.id.myProfileImageView;
      ImageView myProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (myProfileImageView == null) {
        break missingId;
      }

      id = R.id.myProfileText;
      TextView myProfileText = ViewBindings.findChildViewById(rootView, id);
      if (myProfileText == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.newLangmateImageView;
      ImageView newLangmateImageView = ViewBindings.findChildViewById(rootView, id);
      if (newLangmateImageView == null) {
        break missingId;
      }

      id = R.id.newsButton;
      RelativeLayout newsButton = ViewBindings.findChildViewById(rootView, id);
      if (newsButton == null) {
        break missingId;
      }

      id = R.id.newsText;
      TextView newsText = ViewBindings.findChildViewById(rootView, id);
      if (newsText == null) {
        break missingId;
      }

      id = R.id.plusImageView;
      ImageView plusImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusImageView == null) {
        break missingId;
      }

      id = R.id.premiumImageView;
      ImageView premiumImageView = ViewBindings.findChildViewById(rootView, id);
      if (premiumImageView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // RatingBar comes from the platform widget package. A layout element of a library subclass
      // would still pass, as long as it extends android.widget.RatingBar.
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingContainerView;
      LinearLayout ratingContainerView = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainerView == null) {
        break missingId;
      }

      id = R.id.ratingsCountLabel;
      TextView ratingsCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCountLabel == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      RelativeLayout settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settingsText;
      TextView settingsText = ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      id = R.id.supportButton;
      RelativeLayout supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.supportText;
      TextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.tipButton;
      RelativeLayout tipButton = ViewBindings.findChildViewById(rootView, id);
      if (tipButton == null) {
        break missingId;
      }

      id = R.id.tipImageView;
      ImageView tipImageView = ViewBindings.findChildViewById(rootView, id);
      if (tipImageView == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The three ConstraintLayout containers for user type, coins and friends come from the
      // AndroidX constraintlayout library, not the platform, so the layout must use that class or
      // a subclass of it.
      id = R.id.userTypeButtonContainerView;
      ConstraintLayout userTypeButtonContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userTypeButtonContainerView == null) {
        break missingId;
      }

      id = R.id.userTypeImageView;
      ImageView userTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (userTypeImageView == null) {
        break missingId;
      }

      id = R.id.userTypeLabel;
      TextView userTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (userTypeLabel == null) {
        break missingId;
      }

      id = R.id.vipCoinsAndFriendsContainerView;
      // Last lookup. The checks run in the alphabetical order of the field names, so when several
      // views are missing, the error names the first one in that order, not the first one in the
      // layout.
      TableRow vipCoinsAndFriendsContainerView = ViewBindings.findChildViewById(rootView, id);
      if (vipCoinsAndFriendsContainerView == null) {
        break missingId;
      }

      // Reached only when all 40 lookups returned a view. The cast to LinearLayout is the only
      // check on the root's own type, and the arguments must follow the constructor's parameter
      // order because many of them share a type.
      return new FragmentMyPageBinding((LinearLayout) rootView, adsMissionImageView,
          ageAndGenderView, bannerLinearLayout, bannersContainerView, bottomPartContainer,
          checkoutImageView, coinsButtonContainerView, coinsCountLabel, coinsLabel,
          friendsButtonContainerView, friendsCountLabel, friendsLabel, imageContainerCenterView,
          imageContainerView, imageView, keepSmileImageView, myProfileButton, myProfileImageView,
          myProfileText, nameLabel, newLangmateImageView, newsButton, newsText, plusImageView,
          premiumImageView, ratingBar, ratingContainerView, ratingsCountLabel, settingsButton,
          settingsText, supportButton, supportText, tipButton, tipImageView, tipText,
          userTypeButtonContainerView, userTypeImageView, userTypeLabel,
          vipCoinsAndFriendsContainerView);
    }
    // Runs only after a break, with id holding the lookup that failed. getResourceName turns the
    // number into the readable resource name, so the message shows a name rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The name has the form package:type/entry, as in "Missing required view with ID:
    // co.tortano.langmate:id/tipText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
