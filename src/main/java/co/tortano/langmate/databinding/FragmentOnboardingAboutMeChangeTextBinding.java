/*
 * Gives typed access to seven child views of the fragment_onboarding_about_me_change_text layout.
 * inflate creates the layout and passes its root to bind. bind finds counterLabel through toolbar
 * in that order and builds the binding only when all seven are present. Otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a ConstraintLayout, because
 * bind casts it after the lookups.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class FragmentOnboardingAboutMeChangeTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView counterLabel;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * editText and editTextContainer are separate ids, so the container must be present in the
   * layout as well as the field itself.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final FrameLayout editTextContainer;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView titleLabel;

  /**
   * Typed as the androidx.appcompat Toolbar, so a platform android.widget.Toolbar under this id
   * fails the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentOnboardingAboutMeChangeTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView counterLabel, @NonNull TextView descriptionLabel,
      @NonNull EditText editText, @NonNull FrameLayout editTextContainer,
      @NonNull Button saveButton, @NonNull TextView titleLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.counterLabel = counterLabel;
    this.descriptionLabel = descriptionLabel;
    this.editText = editText;
    this.editTextContainer = editTextContainer;
    this.saveButton = saveButton;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingAboutMeChangeTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws when addView is reached; the one-argument
   * overload avoids this by always passing false.
   */
  @NonNull
  public static FragmentOnboardingAboutMeChangeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, so bind searches and
    // casts this layout rather than parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_about_me_change_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingAboutMeChangeTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A missing view stops the walk at its id: if saveButton is absent, titleLabel and toolbar are
    // never looked up and the message names saveButton.
    missingId: {
      id = R.id.counterLabel;
      TextView counterLabel = ViewBindings.findChildViewById(rootView, id);
      if (counterLabel == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextContainer;
      FrameLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast last, so a root that is not a ConstraintLayout throws ClassCastException only after
      // every child was found.
      return new FragmentOnboardingAboutMeChangeTextBinding((ConstraintLayout) rootView,
          counterLabel, descriptionLabel, editText, editTextContainer, saveButton, titleLabel,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
