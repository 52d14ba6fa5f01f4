/*
 * Inflates the fragment_cards layout and resolves 18 of its child views by id into final typed
 * fields, including a CardStackView, a LottieAnimationView and an EmptyFilterView from the app's
 * own package. The path runs from inflate to bind to the private constructor, and bind can also be
 * used alone on an already inflated tree. bind fetches the views in a fixed order and stops at the
 * first missing one, reporting it by resource name. A binding therefore exists only when all 18
 * views were found, and its references never change afterwards.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.EmptyFilterView;

import com.airbnb.lottie.LottieAnimationView;
import com.yuyakaido.android.cardstackview.CardStackView;

/**
 * Immutable: every field is final and set only by the constructor, so one instance can be read
 * from anywhere that holds it.
 */
public final class FragmentCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton boostButton;

  @NonNull
  public final LinearLayout cardButtonsLayout;

  @NonNull
  public final CardStackView cardsView;

  @NonNull
  public final ImageView coinImageView;

  @NonNull
  public final TextView coinsAmountLabel;

  @NonNull
  public final ConstraintLayout coinsButton;

  @NonNull
  public final ImageButton dislikeButton;

  /**
   * Declared with the app's own view class; the layout element with this id must be that class or
   * a subclass, or the cast in bind fails.
   */
  @NonNull
  public final EmptyFilterView emptyFilterView;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final TextView getMoreCoinsLabel;

  @NonNull
  public final ImageButton likeButton;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView noMorCardsDescriptionLabel;

  @NonNull
  public final ImageButton rewindButton;

  /**
   * Reached only from bind. The arguments are positional, and the six ImageButton parameters can
   * be reordered by mistake without a compile error, wiring the wrong button to a field.
   */
  private FragmentCardsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton boostButton,
      @NonNull LinearLayout cardButtonsLayout, @NonNull CardStackView cardsView,
      @NonNull ImageView coinImageView, @NonNull TextView coinsAmountLabel,
      @NonNull ConstraintLayout coinsButton, @NonNull ImageButton dislikeButton,
      @NonNull EmptyFilterView emptyFilterView, @NonNull ImageView emptyImageView,
      @NonNull ConstraintLayout emptyView, @NonNull ImageButton filterButton,
      @NonNull TextView getMoreCoinsLabel, @NonNull ImageButton likeButton,
      @NonNull ConstraintLayout loadingView, @NonNull ImageView logoImageView,
      @NonNull LottieAnimationView lottieAnimationView,
      @NonNull TextView noMorCardsDescriptionLabel, @NonNull ImageButton rewindButton) {
    this.rootView = rootView;
    this.boostButton = boostButton;
    this.cardButtonsLayout = cardButtonsLayout;
    this.cardsView = cardsView;
    this.coinImageView = coinImageView;
    this.coinsAmountLabel = coinsAmountLabel;
    this.coinsButton = coinsButton;
    this.dislikeButton = dislikeButton;
    this.emptyFilterView = emptyFilterView;
    this.emptyImageView = emptyImageView;
    this.emptyView = emptyView;
    this.filterButton = filterButton;
    this.getMoreCoinsLabel = getMoreCoinsLabel;
    this.likeButton = likeButton;
    this.loadingView = loadingView;
    this.logoImageView = logoImageView;
    this.lottieAnimationView = lottieAnimationView;
    this.noMorCardsDescriptionLabel = noMorCardsDescriptionLabel;
    this.rewindButton = rewindButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's root, which bind
    // requires; parent, when present, only supplies layout params at this step.
    View root = inflater.inflate(R.layout.fragment_cards, parent, false);
    // Attaching afterwards matches inflating with attachToRoot true; passing true needs a non-null
    // parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the layout's top ConstraintLayout; any other root type throws ClassCastException when
   * the binding is built.
   */
  @NonNull
  public static FragmentCardsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be named in the error.
    int id;
    // A break from any lookup skips the return, so the code after this block runs only on failure,
    // with id naming that lookup.
    missingId: {
      id = R.id.boostButton;
      ImageButton boostButton = ViewBindings.findChildViewById(rootView, id);
      if (boostButton == null) {
        break missingId;
      }

      id = R.id.cardButtonsLayout;
      LinearLayout cardButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cardsView;
      // The result is cast to CardStackView; a view of another class under this id throws
      // ClassCastException rather than being treated as missing.
      CardStackView cardsView = ViewBindings.findChildViewById(rootView, id);
      if (cardsView == null) {
        break missingId;
      }

      id = R.id.coinImageView;
      ImageView coinImageView = ViewBindings.findChildViewById(rootView, id);
      if (coinImageView == null) {
        break missingId;
      }

      id = R.id.coinsAmountLabel;
      TextView coinsAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (coinsAmountLabel == null) {
        break missingId;
      }

      id = R.id.coinsButton;
      ConstraintLayout coinsButton = ViewBindings.findChildViewById(rootView, id);
      if (coinsButton == null) {
        break missingId;
      }

      id = R.id.dislikeButton;
      ImageButton dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.emptyFilterView;
      EmptyFilterView emptyFilterView = ViewBindings.findChildViewById(rootView, id);
      if (emptyFilterView == null) {
        break missingId;
      }

      id = R.id.emptyImageView;
      ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.getMoreCoinsLabel;
      TextView getMoreCoinsLabel = ViewBindings.findChildViewById(rootView, id);
      if (getMoreCoinsLabel == null) {
        break missingId;
      }

      id = R.id.likeButton;
      ImageButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      // The id and field name are used exactly as spelled in the layout; changing one without the
      // other makes this lookup return null and bind throw.
      id = R.id.noMorCardsDescriptionLabel;
      TextView noMorCardsDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (noMorCardsDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.rewindButton;
      ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      // All 18 lookups have passed here, so each argument is non-null.
      return new FragmentCardsBinding((ConstraintLayout) rootView, boostButton, cardButtonsLayout,
          cardsView, coinImageView, coinsAmountLabel, coinsButton, dislikeButton, emptyFilterView,
          emptyImageView, emptyView, filterButton, getMoreCoinsLabel, likeButton, loadingView,
          logoImageView, lottieAnimationView, noMorCardsDescriptionLabel, rewindButton);
    }
    // getResourceName gives a name such as co.tortano.langmate:id/rewindButton for the message.
    // Throwing keeps the @NonNull return of bind.
    String missingId = rootView.getResources().getResourceName(id);
    // With rewindButton absent but the other 17 present, id is R.id.rewindButton and the message
    // ends with its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
