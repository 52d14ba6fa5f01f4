/*
 * Gives typed access to a toolbar and a video view inside one inflated ConstraintLayout. inflate
 * creates the tree unattached, adds it to the parent only on request, and passes it to bind. bind
 * finds the two children in order and throws on the first one absent, so a returned holder always
 * has both fields set.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.tortano.langmate.R;

/**
 * Holds the views of fragment_video: a toolbar with a back button and the video.
 */
public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final VideoView videoView;

  private FragmentVideoBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating; the parent is used here only for the root's
    // layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so a break out of the labelled block leaves the
    // failing id for the error message below.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The passed view must be this layout's ConstraintLayout root, or the cast throws
      // ClassCastException.
      return new FragmentVideoBinding((ConstraintLayout) rootView, toolbar, videoView);
    }
    // If the toolbar was found but the video view was not, the message ends in
    // "co.tortano.langmate:id/videoView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
