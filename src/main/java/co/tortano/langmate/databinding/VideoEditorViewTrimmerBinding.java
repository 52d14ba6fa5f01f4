/*
 * Gives typed access to the video trimmer layout: a RelativeLayout root holding a VideoView, a
 * play icon, a seek bar handle, a time-selection label and the timeline views RangeSeekBarView and
 * TimeLineView. inflate builds the tree and passes it to bind. bind finds ten required child views
 * in a fixed order and stops at the first absent one with a NullPointerException naming its id. A
 * successful bind returns a holder of final fields that point into that tree, and getRoot returns
 * the same root the views were found under.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.VideoEditor.view.RangeSeekBarView;
import co.tortano.langmate.utils.VideoEditor.view.TimeLineView;

public final class VideoEditorViewTrimmerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar handlerTop;

  @NonNull
  public final ImageView iconVideoPlay;

  /**
   * Holds the view with id R.id.layout; the field name differs from the id, so look it up in the
   * layout by that id, not by the field name.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final RelativeLayout layoutSurfaceView;

  @NonNull
  public final TextView textTimeSelection;

  @NonNull
  public final LinearLayout timeFrame;

  @NonNull
  public final RangeSeekBarView timeLineBar;

  @NonNull
  public final RelativeLayout timeLineFrame;

  @NonNull
  public final TimeLineView timeLineView;

  @NonNull
  public final VideoView videoLoader;

  private VideoEditorViewTrimmerBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar handlerTop, @NonNull ImageView iconVideoPlay,
      @NonNull RelativeLayout layout2, @NonNull RelativeLayout layoutSurfaceView,
      @NonNull TextView textTimeSelection, @NonNull LinearLayout timeFrame,
      @NonNull RangeSeekBarView timeLineBar, @NonNull RelativeLayout timeLineFrame,
      @NonNull TimeLineView timeLineView, @NonNull VideoView videoLoader) {
    this.rootView = rootView;
    this.handlerTop = handlerTop;
    this.iconVideoPlay = iconVideoPlay;
    // Parameter layout2 feeds field layout_2; the constructor is private, so only bind creates
    // instances, and bind passes it only views it has already checked for null.
    this.layout_2 = layout2;
    this.layoutSurfaceView = layoutSurfaceView;
    this.textTimeSelection = textTimeSelection;
    this.timeFrame = timeFrame;
    this.timeLineBar = timeLineBar;
    this.timeLineFrame = timeLineFrame;
    this.timeLineView = timeLineView;
    this.videoLoader = videoLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditorViewTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditorViewTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attachToParent false
    // keeps the root detached; addView below attaches it only when asked and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.video_editor_view_trimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditorViewTrimmerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ids are checked in alphabetical order and only the first absent one is reported; if
    // handlerTop and video_loader were both missing, the message names handlerTop, and the other
    // shows only after that is fixed.
    missingId: {
      id = R.id.handlerTop;
      SeekBar handlerTop = ViewBindings.findChildViewById(rootView, id);
      if (handlerTop == null) {
        break missingId;
      }

      id = R.id.icon_video_play;
      ImageView iconVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconVideoPlay == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_surface_view;
      RelativeLayout layoutSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurfaceView == null) {
        break missingId;
      }

      id = R.id.textTimeSelection;
      TextView textTimeSelection = ViewBindings.findChildViewById(rootView, id);
      if (textTimeSelection == null) {
        break missingId;
      }

      id = R.id.timeFrame;
      LinearLayout timeFrame = ViewBindings.findChildViewById(rootView, id);
      if (timeFrame == null) {
        break missingId;
      }

      id = R.id.timeLineBar;
      // findChildViewById is generic, so the result is cast to the variable's type; a view with
      // this id that is not a RangeSeekBarView would throw ClassCastException rather than take the
      // missing-view path.
      RangeSeekBarView timeLineBar = ViewBindings.findChildViewById(rootView, id);
      if (timeLineBar == null) {
        break missingId;
      }

      id = R.id.timeLineFrame;
      RelativeLayout timeLineFrame = ViewBindings.findChildViewById(rootView, id);
      if (timeLineFrame == null) {
        break missingId;
      }

      id = R.id.timeLineView;
      TimeLineView timeLineView = ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.video_loader;
      VideoView videoLoader = ViewBindings.findChildViewById(rootView, id);
      if (videoLoader == null) {
        break missingId;
      }

      return new VideoEditorViewTrimmerBinding((RelativeLayout) rootView, handlerTop, iconVideoPlay,
          layout2, layoutSurfaceView, textTimeSelection, timeFrame, timeLineBar, timeLineFrame,
          timeLineView, videoLoader);
    }
    // This is reached only through a break, so id still holds the id of the lookup that failed;
    // getResourceName turns it into a readable name such as package:id/timeLineView for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
