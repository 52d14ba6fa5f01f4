/*
 * Binds the video_editor_dialog_permissions layout, a LinearLayout root with four TextViews and
 * one ImageView, to public final fields. inflate builds the view tree and passes it to bind. bind
 * resolves the five ids in a fixed order and either builds the binding or throws, naming the first
 * id it could not find.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class VideoEditorDialogPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dismiss;

  @NonNull
  public final ImageView infoIv;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView permissionsTitle;

  @NonNull
  public final TextView settings;

  private VideoEditorDialogPermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dismiss, @NonNull ImageView infoIv, @NonNull TextView message,
      @NonNull TextView permissionsTitle, @NonNull TextView settings) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.infoIv = infoIv;
    this.message = message;
    this.permissionsTitle = permissionsTitle;
    this.settings = settings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditorDialogPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditorDialogPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here. The view is added to it below
    // only if attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.video_editor_dialog_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditorDialogPermissionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order is dismiss, infoIv, message, permissionsTitle, settings. If both message
    // and settings were absent, the error would name message, since it is checked first.
    missingId: {
      id = R.id.dismiss;
      TextView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.infoIv;
      ImageView infoIv = ViewBindings.findChildViewById(rootView, id);
      if (infoIv == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.permissionsTitle;
      TextView permissionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionsTitle == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeed. The cast then requires the
      // layout root to be a LinearLayout, or ClassCastException is thrown.
      return new VideoEditorDialogPermissionsBinding((LinearLayout) rootView, dismiss, infoIv,
          message, permissionsTitle, settings);
    }
    // This line is reached only through a break. id still holds the id that failed, and its
    // resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
