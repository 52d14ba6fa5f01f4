/*
 * Binds list_item_cards_card: a ConstraintLayout root with nineteen child views found by id. These
 * are one AgeAndGenderView, six ImageViews, seven TextViews, two MaterialCardViews, two
 * LinearLayouts and one RatingBar. inflate creates the tree and hands it to bind, which looks up
 * the nineteen children in a fixed order. The binding is built only when every lookup succeeds;
 * otherwise bind throws a NullPointerException naming the first absent id. Fields are final and
 * public, set once by the private constructor.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.AgeAndGenderView;

import com.google.android.material.card.MaterialCardView;

public final class ListItemCardsCardBinding implements ViewBinding {
  /**
   * The outermost view of the inflated layout, returned by getRoot. It is not looked up by id, and
   * its type is fixed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AgeAndGenderView ageAndGenderView;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView learningImage;

  @NonNull
  public final TextView learningLabel;

  /**
   * Bound from the id left_overlay, not a camel-case id. The field name and the layout id are
   * linked only by the lookup in bind, so renaming one does not rename the other.
   */
  @NonNull
  public final MaterialCardView leftOverlay;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final LinearLayout locationLinearLayout;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ImageView newUserImageView;

  @NonNull
  public final TextView picsCounterLabel;

  @NonNull
  public final LinearLayout picsCounterLayout;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingsCountLabel;

  /**
   * Bound from the id right_overlay. Like leftOverlay, its name and its layout id are linked only
   * inside bind.
   */
  @NonNull
  public final MaterialCardView rightOverlay;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final ImageView teachingImage;

  @NonNull
  public final TextView teachingLabel;

  /**
   * Private, and called only from bind after all nineteen lookups succeed. Parameter order must
   * match the argument order in bind. Several neighbours share a type (six ImageViews, seven
   * TextViews, two MaterialCardViews, two LinearLayouts), so a swapped pair would still compile
   * but silently bind the wrong views.
   */
  private ListItemCardsCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgeAndGenderView ageAndGenderView, @NonNull ImageView flagImageView,
      @NonNull ImageView imageView, @NonNull ImageView learningImage,
      @NonNull TextView learningLabel, @NonNull MaterialCardView leftOverlay,
      @NonNull TextView locationLabel, @NonNull LinearLayout locationLinearLayout,
      @NonNull TextView nameLabel, @NonNull ImageView newUserImageView,
      @NonNull TextView picsCounterLabel, @NonNull LinearLayout picsCounterLayout,
      @NonNull RatingBar ratingBar, @NonNull TextView ratingsCountLabel,
      @NonNull MaterialCardView rightOverlay, @NonNull ImageView statusImageView,
      @NonNull TextView statusTextView, @NonNull ImageView teachingImage,
      @NonNull TextView teachingLabel) {
    this.rootView = rootView;
    this.ageAndGenderView = ageAndGenderView;
    this.flagImageView = flagImageView;
    this.imageView = imageView;
    this.learningImage = learningImage;
    this.learningLabel = learningLabel;
    this.leftOverlay = leftOverlay;
    this.locationLabel = locationLabel;
    this.locationLinearLayout = locationLinearLayout;
    this.nameLabel = nameLabel;
    this.newUserImageView = newUserImageView;
    this.picsCounterLabel = picsCounterLabel;
    this.picsCounterLayout = picsCounterLayout;
    this.ratingBar = ratingBar;
    this.ratingsCountLabel = ratingsCountLabel;
    this.rightOverlay = rightOverlay;
    this.statusImageView = statusImageView;
    this.statusTextView = statusTextView;
    this.teachingImage = teachingImage;
    this.teachingLabel = teachingLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCardsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCardsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the parent, if given, only supplies layout params.
    // addView below attaches when attachToParent is true, and it throws NullPointerException if
    // parent is null then.
    View root = inflater.inflate(R.layout.list_item_cards_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCardsCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups follow the field order, and id is set before each one. If, say, leftOverlay and
    // ratingBar are both absent, the break happens at leftOverlay and the message names
    // left_overlay; ratingBar is never checked.
    missingId: {
      id = R.id.ageAndGenderView;
      // The result is cast to the variable's type on assignment. A view that has this id but a
      // different class fails with ClassCastException instead of the missing-view message.
      AgeAndGenderView ageAndGenderView = ViewBindings.findChildViewById(rootView, id);
      if (ageAndGenderView == null) {
        break missingId;
      }

      id = R.id.flagImageView;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.learningImage;
      ImageView learningImage = ViewBindings.findChildViewById(rootView, id);
      if (learningImage == null) {
        break missingId;
      }

      id = R.id.learningLabel;
      TextView learningLabel = ViewBindings.findChildViewById(rootView, id);
      if (learningLabel == null) {
        break missingId;
      }

      // The only lookup apart from right_overlay whose id differs from its variable name. The
      // message for a missing view uses this id's resource name.
      id = R.id.left_overlay;
      MaterialCardView leftOverlay = ViewBindings.findChildViewById(rootView, id);
      if (leftOverlay == null) {
        break missingId;
      }

      id = R.id.locationLabel;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.locationLinearLayout;
      LinearLayout locationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLinearLayout == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.newUserImageView;
      ImageView newUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (newUserImageView == null) {
        break missingId;
      }

      id = R.id.picsCounterLabel;
      TextView picsCounterLabel = ViewBindings.findChildViewById(rootView, id);
      if (picsCounterLabel == null) {
        break missingId;
      }

      id = R.id.picsCounterLayout;
      LinearLayout picsCounterLayout = ViewBindings.findChildViewById(rootView, id);
      if (picsCounterLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingsCountLabel;
      TextView ratingsCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCountLabel == null) {
        break missingId;
      }

      // Uses the id right_overlay, matching left_overlay above.
      id = R.id.right_overlay;
      MaterialCardView rightOverlay = ViewBindings.findChildViewById(rootView, id);
      if (rightOverlay == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.teachingImage;
      ImageView teachingImage = ViewBindings.findChildViewById(rootView, id);
      if (teachingImage == null) {
        break missingId;
      }

      id = R.id.teachingLabel;
      TextView teachingLabel = ViewBindings.findChildViewById(rootView, id);
      if (teachingLabel == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root is cast to
      // ConstraintLayout only here, after all children have been found, so a wrong root type fails
      // with ClassCastException.
      return new ListItemCardsCardBinding((ConstraintLayout) rootView, ageAndGenderView,
          flagImageView, imageView, learningImage, learningLabel, leftOverlay, locationLabel,
          locationLinearLayout, nameLabel, newUserImageView, picsCounterLabel, picsCounterLayout,
          ratingBar, ratingsCountLabel, rightOverlay, statusImageView, statusTextView, teachingImage,
          teachingLabel);
    }
    // Reached only through a break, with id holding the first id not found. getResourceName turns
    // it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
