/*
 * Inflates the fragment_around_me layout and resolves 20 of its child views by id, so callers get
 * typed, final fields instead of repeated findViewById calls. A binding comes either from inflate,
 * which builds the view tree and then hands its root to bind, or from bind alone on a tree that
 * already exists. bind looks up every view in a fixed order and stops at the first one it cannot
 * find. It passes the results to the private constructor only when all 20 are present. Nothing is
 * mutable after construction, so a binding holds the same view references for its whole life.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import com.airbnb.lottie.LottieAnimationView;

public final class FragmentAroundMeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is assigned once from a lookup that bind has already
   * checked for null, so it is never null on a binding that exists.
   */
  @NonNull
  public final ConstraintLayout changeMyLocationContainerView;

  @NonNull
  public final TextView changeMyLocationLabel;

  @NonNull
  public final ConstraintLayout changeMyLocationView;

  @NonNull
  public final Button completeProfileButton;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final LinearLayout ghostLinearLayout;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final ImageView lockedImageView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final ImageView noMoreUserImageView;

  @NonNull
  public final ImageView premiumIconEn;

  @NonNull
  public final ImageView premiumIconJp;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Button upgradePremiumButton;

  @NonNull
  public final ConstraintLayout upgradePremiumContainerView;

  @NonNull
  public final RecyclerView usersList;

  /**
   * Private, so bind is the only way to create an instance. The arguments are positional, and five
   * of them are ConstraintLayout, so swapping two of those would still compile but put the wrong
   * view in a field.
   */
  private FragmentAroundMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout changeMyLocationContainerView,
      @NonNull TextView changeMyLocationLabel, @NonNull ConstraintLayout changeMyLocationView,
      @NonNull Button completeProfileButton, @NonNull ConstraintLayout emptyView,
      @NonNull ImageButton filterButton, @NonNull LinearLayout ghostLinearLayout,
      @NonNull ConstraintLayout loadingView, @NonNull LinearLayout locationContainer,
      @NonNull ImageView locationImageView, @NonNull TextView locationLabel,
      @NonNull ImageView lockedImageView, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull ImageView noMoreUserImageView, @NonNull ImageView premiumIconEn,
      @NonNull ImageView premiumIconJp, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Button upgradePremiumButton,
      @NonNull ConstraintLayout upgradePremiumContainerView, @NonNull RecyclerView usersList) {
    this.rootView = rootView;
    this.changeMyLocationContainerView = changeMyLocationContainerView;
    this.changeMyLocationLabel = changeMyLocationLabel;
    this.changeMyLocationView = changeMyLocationView;
    this.completeProfileButton = completeProfileButton;
    this.emptyView = emptyView;
    this.filterButton = filterButton;
    this.ghostLinearLayout = ghostLinearLayout;
    this.loadingView = loadingView;
    this.locationContainer = locationContainer;
    this.locationImageView = locationImageView;
    this.locationLabel = locationLabel;
    this.lockedImageView = lockedImageView;
    this.lottieAnimationView = lottieAnimationView;
    this.noMoreUserImageView = noMoreUserImageView;
    this.premiumIconEn = premiumIconEn;
    this.premiumIconJp = premiumIconJp;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.upgradePremiumButton = upgradePremiumButton;
    this.upgradePremiumContainerView = upgradePremiumContainerView;
    this.usersList = usersList;
  }

  /**
   * Returns the same view that bind received, already narrowed to ConstraintLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root gets no layout params from a container and is not attached to
   * anything; the caller must add it somewhere itself.
   */
  @NonNull
  public static FragmentAroundMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAroundMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // and bind gets the view it expects. A non-null parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_around_me, parent, false);
    // Adding the view afterwards gives the same tree as inflating with attachToRoot true. Passing
    // true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as rootView is this layout's top
   * ConstraintLayout; any other view type fails at the cast in the return statement.
   */
  @NonNull
  public static FragmentAroundMeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the throw. The return inside the block is the only path that produces a binding.
    missingId: {
      id = R.id.changeMyLocationContainerView;
      // findChildViewById searches beneath rootView, and its result is cast to the declared type.
      // A view that has this id but a different class therefore throws ClassCastException instead
      // of yielding null.
      ConstraintLayout changeMyLocationContainerView = ViewBindings.findChildViewById(rootView, id);
      if (changeMyLocationContainerView == null) {
        break missingId;
      }

      id = R.id.changeMyLocationLabel;
      TextView changeMyLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (changeMyLocationLabel == null) {
        break missingId;
      }

      id = R.id.changeMyLocationView;
      ConstraintLayout changeMyLocationView = ViewBindings.findChildViewById(rootView, id);
      if (changeMyLocationView == null) {
        break missingId;
      }

      id = R.id.completeProfileButton;
      Button completeProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (completeProfileButton == null) {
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

      id = R.id.ghostLinearLayout;
      LinearLayout ghostLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ghostLinearLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.locationImageView;
      ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.locationLabel;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.lockedImageView;
      ImageView lockedImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockedImageView == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.noMoreUserImageView;
      ImageView noMoreUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (noMoreUserImageView == null) {
        break missingId;
      }

      id = R.id.premiumIconEn;
      ImageView premiumIconEn = ViewBindings.findChildViewById(rootView, id);
      if (premiumIconEn == null) {
        break missingId;
      }

      id = R.id.premiumIconJp;
      ImageView premiumIconJp = ViewBindings.findChildViewById(rootView, id);
      if (premiumIconJp == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.upgradePremiumButton;
      Button upgradePremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradePremiumButton == null) {
        break missingId;
      }

      id = R.id.upgradePremiumContainerView;
      ConstraintLayout upgradePremiumContainerView = ViewBindings.findChildViewById(rootView, id);
      if (upgradePremiumContainerView == null) {
        break missingId;
      }

      // Last of the 20 lookups. If both emptyView and usersList were absent, id would still hold
      // R.id.emptyView, the fifth lookup, because the first null ends the search.
      id = R.id.usersList;
      RecyclerView usersList = ViewBindings.findChildViewById(rootView, id);
      if (usersList == null) {
        break missingId;
      }

      // Reached only when all 20 lookups have found a view, so each constructor argument is
      // non-null.
      return new FragmentAroundMeBinding((ConstraintLayout) rootView,
          changeMyLocationContainerView, changeMyLocationLabel, changeMyLocationView,
          completeProfileButton, emptyView, filterButton, ghostLinearLayout, loadingView,
          locationContainer, locationImageView, locationLabel, lockedImageView, lottieAnimationView,
          noMoreUserImageView, premiumIconEn, premiumIconJp, swipeRefreshLayout,
          upgradePremiumButton, upgradePremiumContainerView, usersList);
    }
    // Turns the numeric id into its resource name, such as co.tortano.langmate:id/usersList, so the
    // error says which view is missing. Throwing instead of returning null keeps the @NonNull
    // contract of bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
