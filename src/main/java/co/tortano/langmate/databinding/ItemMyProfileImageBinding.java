/*
 * Exposes one photo cell's views, a card holding the image and two badge images, as typed final
 * fields over a FrameLayout root. inflate builds the tree and passes it to bind. bind resolves the
 * four children in order and exposes the root a second time under its own field, because a child
 * search cannot return the root. The first absent child aborts with a NullPointerException naming
 * its id, so callers never see a partly filled holder.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;

import co.tortano.langmate.R;

/**
 * Views of item_my_profile_image: one photo cell of my profile with its primary and delete badges.
 */
public final class ItemMyProfileImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteBadgeImageView;

  @NonNull
  public final MaterialCardView imageContainerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView primaryBadgeImageView;

  /**
   * The same instance as rootView, made available to callers under the layout's id for the root.
   */
  @NonNull
  public final FrameLayout rootItemImage;

  private ItemMyProfileImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView deleteBadgeImageView,
      @NonNull MaterialCardView imageContainerView,
      @NonNull ImageView imageView,
      @NonNull ImageView primaryBadgeImageView,
      @NonNull FrameLayout rootItemImage) {
    this.rootView = rootView;
    this.deleteBadgeImageView = deleteBadgeImageView;
    this.imageContainerView = imageContainerView;
    this.imageView = imageView;
    this.primaryBadgeImageView = primaryBadgeImageView;
    this.rootItemImage = rootItemImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to the parent only when attachToParent is true, in which
    // case the parent must be non-null.
    View root = inflater.inflate(R.layout.item_my_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyProfileImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.deleteBadgeImageView;
      ImageView deleteBadgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteBadgeImageView == null) {
        break missingId;
      }

      id = R.id.imageContainerView;
      MaterialCardView imageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.primaryBadgeImageView;
      ImageView primaryBadgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (primaryBadgeImageView == null) {
        break missingId;
      }

      // The root's own view is taken by casting rather than by a lookup, since findChildViewById
      // searches only below it. A root that is not a FrameLayout fails here with
      // ClassCastException, after all four children were found.
      FrameLayout rootItemImage = (FrameLayout) rootView;

      // The root goes in twice: as rootView for getRoot and as rootItemImage.
      return new ItemMyProfileImageBinding((FrameLayout) rootView, deleteBadgeImageView, imageContainerView, imageView, primaryBadgeImageView, rootItemImage);
    }
    // If only primaryBadgeImageView is absent, the three earlier lookups succeed and the message
    // ends in "co.tortano.langmate:id/primaryBadgeImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
