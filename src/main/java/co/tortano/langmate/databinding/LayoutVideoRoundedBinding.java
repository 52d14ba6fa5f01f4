/*
 * Wraps a view tree inflated from layout_video_rounded: the root RelativeLayout and the
 * TextureView under it. Both inflate overloads end in bind, which looks up the TextureView by id
 * and builds the binding only if that view is present.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class LayoutVideoRoundedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout videoRelativeLayout;

  @NonNull
  public final TextureView videoView;

  /**
   * Private, so bind is the only way to get an instance. The videoRelativeLayout argument is the
   * same object as rootView.
   */
  private LayoutVideoRoundedBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout videoRelativeLayout, @NonNull TextureView videoView) {
    this.rootView = rootView;
    this.videoRelativeLayout = videoRelativeLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoRoundedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoRoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so it only supplies layout params.
    // The addView below does the attaching, and it throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.layout_video_rounded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoRoundedBinding bind(@NonNull View rootView) {
    // The root itself serves as videoRelativeLayout, so this cast throws ClassCastException if the
    // inflated root is not a RelativeLayout.
    RelativeLayout videoRelativeLayout = (RelativeLayout) rootView;
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.videoView;
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new LayoutVideoRoundedBinding((RelativeLayout) rootView, videoRelativeLayout,
          videoView);
    }
    // Reached only through the break, so id still holds the id that was not found. It is turned
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
