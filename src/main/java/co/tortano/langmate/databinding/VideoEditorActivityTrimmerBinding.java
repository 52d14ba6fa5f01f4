/*
 * Binds the video_editor_activity_trimmer layout, a RelativeLayout root that holds a header, a
 * back FrameLayout, a save TextView and a VideoTrimmer view, to public final fields. inflate
 * builds the tree and hands it to bind. bind finds each required child in order and fails, naming
 * the first missing id, before any binding is made.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.VideoEditor.view.VideoTrimmer;

public final class VideoEditorActivityTrimmerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView save;

  @NonNull
  public final VideoTrimmer videoTrimmer;

  private VideoEditorActivityTrimmerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout back, @NonNull RelativeLayout header, @NonNull TextView save,
      @NonNull VideoTrimmer videoTrimmer) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.save = save;
    this.videoTrimmer = videoTrimmer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditorActivityTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditorActivityTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Adding the view to parent
    // happens below only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.video_editor_activity_trimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditorActivityTrimmerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order is back, header, save, videoTrimmer. id is set before each lookup, so after
    // a break it identifies the view that came back null.
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.videoTrimmer;
      VideoTrimmer videoTrimmer = ViewBindings.findChildViewById(rootView, id);
      if (videoTrimmer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching getRoot's return type.
      // Another root type throws ClassCastException even when all four children were found.
      return new VideoEditorActivityTrimmerBinding((RelativeLayout) rootView, back, header, save,
          videoTrimmer);
    }
    // This line is reached only by a break. getResourceName gives the missing view's
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
