/*
 * Binds the six child views of the fragment_my_page_my_profile_change_text layout to final fields:
 * two text views, a Material TextInputEditText and TextInputLayout, a button and a toolbar. Either
 * inflate method creates the layout and passes its root to bind, which returns an instance only
 * when all six ids resolve and otherwise throws NullPointerException naming the missing view.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMyPageMyProfileChangeTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout editTextContainer;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMyPageMyProfileChangeTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionLabel, @NonNull TextInputEditText editText,
      @NonNull TextInputLayout editTextContainer, @NonNull Button saveButton,
      @NonNull TextView titleLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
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
  public static FragmentMyPageMyProfileChangeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FragmentMyPageMyProfileChangeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards means the view gets parent's layout parameters
    // either way and is attached only on request.
    View root = inflater.inflate(R.layout.fragment_my_page_my_profile_change_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPageMyProfileChangeTextBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The block label and the later String share the name missingId without conflict; only a break
    // from a failed lookup reaches that String.
    missingId: {
      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.editText;
      // The declared type checks the found view against TextInputEditText; a view of another class
      // under this id throws ClassCastException here, not the missing-view error.
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextContainer;
      TextInputLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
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

      // Argument order must match the constructor: descriptionLabel and titleLabel are both
      // TextViews, so swapping them would still compile but bind the wrong views.
      return new FragmentMyPageMyProfileChangeTextBinding((ConstraintLayout) rootView,
          descriptionLabel, editText, editTextContainer, saveButton, titleLabel, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
