/*
 * Binds the fragment_my_page_announcements layout, a LinearLayout root holding a toolbar and a
 * SwipeRefreshLayout that wraps the announcements RecyclerView. The inflate overloads create the
 * tree and hand it to bind, which resolves the three children in turn and throws on the first one
 * missing. Setting up the adapter and the refresh listener is left to the code that holds this
 * binding.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

/**
 * Views of fragment_my_page_announcements: the toolbar and the pull-to-refresh list of announcements.
 */
public final class FragmentMyPageAnnouncementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView announcementsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, so the three views passed in have already been checked for null.
   */
  private FragmentMyPageAnnouncementsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView announcementsRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.announcementsRecyclerView = announcementsRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPageAnnouncementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPageAnnouncementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives layout params sized for that parent without
    // attaching; the addView below attaches only when asked, and it throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_my_page_announcements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPageAnnouncementsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Because the lookups run in order, a layout missing both the list and the toolbar reports
    // announcementsRecyclerView. Each assignment also casts the found view, so a view of the wrong
    // class under a matching id throws ClassCastException.
    missingId: {
      id = R.id.announcementsRecyclerView;
      RecyclerView announcementsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (announcementsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException when the inflated root is some
      // other type.
      return new FragmentMyPageAnnouncementsBinding((LinearLayout) rootView, announcementsRecyclerView, swipeRefreshLayout, toolbar);
    }
    // Turns the stored id into its package:id/name text so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
