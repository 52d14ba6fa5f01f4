/*
 * Binds the view_popup_pick_media_from_camera layout, a ConstraintLayout root with cancel, image
 * and video Buttons plus a notice TextView. inflate creates the tree and passes it to bind, which
 * resolves the four ids one by one and stops at the first that is absent by throwing a
 * NullPointerException with its resource name. Only when all are found does the private
 * constructor store them. It uses the same ids as the album popup binding but reads them from its
 * own layout, so each binding checks its layout separately.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupPickMediaFromCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Button, as are the next two fields; the views with these ids must be Buttons or
   * subclasses, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button imageButton;

  @NonNull
  public final Button videoButton;

  @NonNull
  public final TextView videoNoticeText;

  private ViewPopupPickMediaFromCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button imageButton, @NonNull Button videoButton,
      @NonNull TextView videoNoticeText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.imageButton = imageButton;
    this.videoButton = videoButton;
    this.videoNoticeText = videoNoticeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupPickMediaFromCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent and without attaching; the caller places getRoot
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupPickMediaFromCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_popup_pick_media_from_camera, parent, false);
    // When attaching, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupPickMediaFromCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.imageButton;
      Button imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.videoButton;
      Button videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      // Last lookup: it is reached only once all three buttons have been found.
      id = R.id.videoNoticeText;
      TextView videoNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (videoNoticeText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; bind on any other root type throws a
      // ClassCastException.
      return new ViewPopupPickMediaFromCameraBinding((ConstraintLayout) rootView, cancelButton,
          imageButton, videoButton, videoNoticeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
