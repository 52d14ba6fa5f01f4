/*
 * Inflates the fragment_audio_recorder layout and looks up seven of its child views, exposing them
 * as final typed fields. inflate creates the tree and delegates to bind, and bind can also be
 * called directly on an existing tree. bind checks the views one at a time in a fixed order. It
 * builds the binding only if every view is found, and otherwise throws with the name of the first
 * missing one.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import com.google.android.material.card.MaterialCardView;

public final class FragmentAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final ImageButton contentAudioPlayButton;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final ImageButton resetButton;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * Only bind calls this constructor; the argument order must match the parameter list. The three
   * ImageButton parameters can be swapped without a compile error.
   */
  private FragmentAudioRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull MaterialCardView container,
      @NonNull ImageButton contentAudioPlayButton, @NonNull ImageButton recordButton,
      @NonNull ImageButton resetButton, @NonNull TextView timerLabel, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.contentAudioPlayButton = contentAudioPlayButton;
    this.recordButton = recordButton;
    this.resetButton = resetButton;
    this.timerLabel = timerLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the returned root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root is inflated detached and attached by hand below, so bind always receives
    // the layout's root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's top ConstraintLayout, because the constructor call casts it;
   * the seven views are looked up beneath it.
   */
  @NonNull
  public static FragmentAudioRecorderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.container;
      // Typed as MaterialCardView, so a plain view with this id would fail the implicit cast
      // rather than be reported as missing.
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentAudioPlayButton;
      ImageButton contentAudioPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (contentAudioPlayButton == null) {
        break missingId;
      }

      id = R.id.recordButton;
      ImageButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      ImageButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.timerLabel;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed.
      return new FragmentAudioRecorderBinding((ConstraintLayout) rootView, backButton, container,
          contentAudioPlayButton, recordButton, resetButton, timerLabel, titleLabel);
    }
    // The resource name, such as co.tortano.langmate:id/timerLabel, identifies the missing view.
    // The NullPointerException means bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
