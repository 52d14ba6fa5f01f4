/*
 * Wraps the indeterminate progress layout, a LinearLayout holding a message TextView and a
 * ProgressBar, so callers get typed references to its views. Either inflate overload creates the
 * views and hands the root to bind, which looks up both children and builds the instance. bind can
 * also be called directly on a view that is already inflated. The references are final and set
 * once, so the binding stays tied to the view tree it was made from.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class VideoEditorProgressLoadingIndeterminateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final ProgressBar progress;

  private VideoEditorProgressLoadingIndeterminateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageLabel, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.messageLabel = messageLabel;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditorProgressLoadingIndeterminateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditorProgressLoadingIndeterminateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params; attaching is
    // done by hand afterwards, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.video_editor_progress_loading_indeterminate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditorProgressLoadingIndeterminateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.messageLabel;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root view gives a
      // ClassCastException here.
      return new VideoEditorProgressLoadingIndeterminateBinding((LinearLayout) rootView,
          messageLabel, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
