/*
 * Binds the views of the fragment_correct_it layout to typed fields, so callers need no id
 * lookups. Each inflate overload inflates the layout and hands the result to bind. bind looks up
 * each required child by id in a fixed order and passes them all to the private constructor. If
 * any child is missing, bind throws instead of returning, so every field of a returned instance
 * refers to a real view. The root must be a ConstraintLayout, since bind casts it to that type.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class FragmentCorrectItBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, reached only through getRoot; it is the same object that was
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is set once in the constructor and never reassigned, so a caller
   * holding the binding reaches the same views for its whole lifetime.
   */
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView correctedLabel;

  @NonNull
  public final FrameLayout correctedMessageContainer;

  @NonNull
  public final EditText correctedMessageEditText;

  @NonNull
  public final TextView originalLabel;

  @NonNull
  public final FrameLayout originalMessageContainer;

  @NonNull
  public final TextView originalMessageText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentCorrectItBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIcon, @NonNull LinearLayout contentContainer,
      @NonNull TextView correctedLabel, @NonNull FrameLayout correctedMessageContainer,
      @NonNull EditText correctedMessageEditText, @NonNull TextView originalLabel,
      @NonNull FrameLayout originalMessageContainer, @NonNull TextView originalMessageText,
      @NonNull Button saveButton, @NonNull TextView titleLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.contentContainer = contentContainer;
    this.correctedLabel = correctedLabel;
    this.correctedMessageContainer = correctedMessageContainer;
    this.correctedMessageEditText = correctedMessageEditText;
    this.originalLabel = originalLabel;
    this.originalMessageContainer = originalMessageContainer;
    this.originalMessageText = originalMessageText;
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
  public static FragmentCorrectItBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCorrectItBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from
    // parent without adding the view; adding happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_correct_it, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCorrectItBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Labeled block: each lookup breaks out on null, which skips the return and falls through to
    // the throw.
    missingId: {
      // id is set before each lookup so it still holds the failing id after a break; for example,
      // if checkIcon is found but contentContainer is not, the exception names contentContainer.
      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.correctedLabel;
      TextView correctedLabel = ViewBindings.findChildViewById(rootView, id);
      if (correctedLabel == null) {
        break missingId;
      }

      id = R.id.correctedMessageContainer;
      FrameLayout correctedMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (correctedMessageContainer == null) {
        break missingId;
      }

      id = R.id.correctedMessageEditText;
      EditText correctedMessageEditText = ViewBindings.findChildViewById(rootView, id);
      if (correctedMessageEditText == null) {
        break missingId;
      }

      id = R.id.originalLabel;
      TextView originalLabel = ViewBindings.findChildViewById(rootView, id);
      if (originalLabel == null) {
        break missingId;
      }

      id = R.id.originalMessageContainer;
      FrameLayout originalMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (originalMessageContainer == null) {
        break missingId;
      }

      id = R.id.originalMessageText;
      TextView originalMessageText = ViewBindings.findChildViewById(rootView, id);
      if (originalMessageText == null) {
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

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentCorrectItBinding((ConstraintLayout) rootView, checkIcon, contentContainer,
          correctedLabel, correctedMessageContainer, correctedMessageEditText, originalLabel,
          originalMessageContainer, originalMessageText, saveButton, titleLabel, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
