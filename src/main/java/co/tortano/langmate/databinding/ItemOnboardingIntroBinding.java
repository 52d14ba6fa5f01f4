/*
 * Gives typed access to the seven views of the item_onboarding_intro layout: the back row, three
 * text views, the next button and a TextureView. Inflation always goes through bind, which
 * resolves every child by ID against the inflated root. The holder is built only once all six
 * lookups succeed; otherwise a NullPointerException names the first absent ID. getRoot hands back
 * the LinearLayout root that the caller attaches or displays.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ItemOnboardingIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView subDescriptionTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * A TextureView rather than a VideoView, so whatever draws into it must supply frames to its
   * surface itself.
   */
  @NonNull
  public final TextureView videoView;

  private ItemOnboardingIntroBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout backButton, @NonNull TextView descriptionTextView,
      @NonNull Button nextButton, @NonNull TextView subDescriptionTextView,
      @NonNull TextView titleTextView, @NonNull TextureView videoView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.descriptionTextView = descriptionTextView;
    this.nextButton = nextButton;
    this.subDescriptionTextView = subDescriptionTextView;
    this.titleTextView = titleTextView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps a single code path into bind whether or
    // not the view is attached; attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_onboarding_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingIntroBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in field order. If nextButton is absent, for example, backButton and
    // descriptionTextView are found, id is left at R.id.nextButton, and the last three views are
    // never searched.
    missingId: {
      id = R.id.backButton;
      RelativeLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.subDescriptionTextView;
      TextView subDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (subDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.videoView;
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ItemOnboardingIntroBinding((LinearLayout) rootView, backButton, descriptionTextView,
          nextButton, subDescriptionTextView, titleTextView, videoView);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
