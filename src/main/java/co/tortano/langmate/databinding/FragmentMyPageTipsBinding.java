/*
 * Binds the fragment_my_page_tips layout: a LinearLayout root holding a toolbar and five TipView
 * entries, TipView being the app's own view class. inflate creates the tree and bind resolves the
 * five tips in alphabetical field order, then the toolbar, creating the binding only when all six
 * are present. Content for each tip is set by whoever holds the binding.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.TipView;

/**
 * Views of fragment_my_page_tips: the toolbar and the five tip entries.
 */
public final class FragmentMyPageTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TipView connectTipView;

  @NonNull
  public final TipView moreFriendTipView;

  @NonNull
  public final TipView profileTipView;

  @NonNull
  public final TipView ratingTipView;

  @NonNull
  public final TipView safetyTipView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so it is called only from bind, after all six views have been found.
   */
  private FragmentMyPageTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TipView connectTipView,
      @NonNull TipView moreFriendTipView,
      @NonNull TipView profileTipView,
      @NonNull TipView ratingTipView,
      @NonNull TipView safetyTipView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.connectTipView = connectTipView;
    this.moreFriendTipView = moreFriendTipView;
    this.profileTipView = profileTipView;
    this.ratingTipView = ratingTipView;
    this.safetyTipView = safetyTipView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPageTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPageTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params because attach is false; the root is attached only by the
    // addView below, which throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.fragment_my_page_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPageTipsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Six lookups run in order and stop at the first gap. For example, with profileTipView and
    // toolbar both missing, the message names profileTipView, because connectTipView and
    // moreFriendTipView pass first. A view under a tip id that is not a TipView throws
    // ClassCastException at its assignment.
    missingId: {
      id = R.id.connectTipView;
      TipView connectTipView = ViewBindings.findChildViewById(rootView, id);
      if (connectTipView == null) {
        break missingId;
      }

      id = R.id.moreFriendTipView;
      TipView moreFriendTipView = ViewBindings.findChildViewById(rootView, id);
      if (moreFriendTipView == null) {
        break missingId;
      }

      id = R.id.profileTipView;
      TipView profileTipView = ViewBindings.findChildViewById(rootView, id);
      if (profileTipView == null) {
        break missingId;
      }

      id = R.id.ratingTipView;
      TipView ratingTipView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTipView == null) {
        break missingId;
      }

      id = R.id.safetyTipView;
      TipView safetyTipView = ViewBindings.findChildViewById(rootView, id);
      if (safetyTipView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException when the inflated root is another type.
      return new FragmentMyPageTipsBinding((LinearLayout) rootView, connectTipView, moreFriendTipView, profileTipView, ratingTipView, safetyTipView, toolbar);
    }
    // id holds the first missing view, which getResourceName spells as package:id/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
