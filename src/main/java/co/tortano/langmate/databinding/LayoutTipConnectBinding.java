/*
 * Binds a scrolling tip page whose only bound child is an included rounded-video layout, exposed
 * as its own nested binding. bind finds the include's root view, hands it to
 * LayoutVideoRoundedBinding.bind, then wraps the ScrollView root.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class LayoutTipConnectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding object rather than a view; the included layout's views are reached through
   * its own fields.
   */
  @NonNull
  public final LayoutVideoRoundedBinding layoutVideoRounded;

  @NonNull
  public final ScrollView rootScrollView;

  private LayoutTipConnectBinding(@NonNull ScrollView rootView,
      @NonNull LayoutVideoRoundedBinding layoutVideoRounded, @NonNull ScrollView rootScrollView) {
    this.rootView = rootView;
    this.layoutVideoRounded = layoutVideoRounded;
    this.rootScrollView = rootScrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tip_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipConnectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.layoutVideoRounded;
      View layoutVideoRounded = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoRounded == null) {
        break missingId;
      }
      // Runs outside the missingId handling, so anything thrown by the nested bind leaves this
      // method directly. A missing view inside the included layout is therefore never reported
      // through this method's message.
      LayoutVideoRoundedBinding binding_layoutVideoRounded = LayoutVideoRoundedBinding.bind(layoutVideoRounded);

      // Same object as rootView, so rootScrollView and getRoot are interchangeable.
      ScrollView rootScrollView = (ScrollView) rootView;

      return new LayoutTipConnectBinding((ScrollView) rootView, binding_layoutVideoRounded,
          rootScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
