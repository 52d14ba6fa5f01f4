/*
 * Binds a custom popup button layout: a ConstraintLayout root holding a Button, an image at the
 * top and a plain View named middleOfImageView. inflate returns a detached or attached root as
 * requested and passes it to bind. bind resolves button, middleOfImageView and topImageView in
 * that order and throws on the first one missing.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupButtonCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * This field is held only as View, so any view type with this ID satisfies bind, and only View
   * methods are available through it.
   */
  @NonNull
  public final View middleOfImageView;

  @NonNull
  public final ImageView topImageView;

  private ViewPopupButtonCustomBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull View middleOfImageView, @NonNull ImageView topImageView) {
    this.rootView = rootView;
    this.button = button;
    this.middleOfImageView = middleOfImageView;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupButtonCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupButtonCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below handles attachToParent instead of the inflater, so the root is added at
    // most once.
    View root = inflater.inflate(R.layout.view_popup_button_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupButtonCustomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.middleOfImageView;
      View middleOfImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleOfImageView == null) {
        break missingId;
      }

      id = R.id.topImageView;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      return new ViewPopupButtonCustomBinding((ConstraintLayout) rootView, button,
          middleOfImageView, topImageView);
    }
    // This is reached only through a break, so id names exactly the lookup that returned null, for
    // example middleOfImageView when the button was found but that view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
