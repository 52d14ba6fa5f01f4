/*
 * Binds the view_popup_myid_copy_result layout: inflate builds the tree, bind looks up its image
 * and text children under the root, and the private constructor stores them with the
 * ConstraintLayout root. A missing child stops bind with a NullPointerException naming that
 * child's id.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupMyidCopyResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icGreenTickMark;

  /**
   * Holds a TextView: bind assigns the view with id imageView22 to a TextView variable, so that
   * view must be a TextView or the assignment throws a ClassCastException.
   */
  @NonNull
  public final TextView imageView22;

  private ViewPopupMyidCopyResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icGreenTickMark, @NonNull TextView imageView22) {
    this.rootView = rootView;
    this.icGreenTickMark = icGreenTickMark;
    this.imageView22 = imageView22;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupMyidCopyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupMyidCopyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_popup_myid_copy_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupMyidCopyResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The resource id is spelled with underscores while the field uses camel case; the lookup
      // goes by the resource id alone, so both must be changed together.
      id = R.id.ic_green_tick_mark;
      ImageView icGreenTickMark = ViewBindings.findChildViewById(rootView, id);
      if (icGreenTickMark == null) {
        break missingId;
      }

      id = R.id.imageView22;
      TextView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type fails here with a
      // ClassCastException.
      return new ViewPopupMyidCopyResultBinding((ConstraintLayout) rootView, icGreenTickMark,
          imageView22);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
