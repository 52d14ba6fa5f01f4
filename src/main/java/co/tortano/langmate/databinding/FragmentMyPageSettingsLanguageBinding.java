/*
 * Gives typed access to the fragment_my_page_settings_language tree: a LinearLayout root with a
 * toolbar, a description text view and a LinearLayout list that holds the language choices. Both
 * inflate overloads lead into bind, which resolves descriptionLabel, listView and toolbar in that
 * order and builds the binding only when all three are found. Filling the list is left to the
 * caller.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

/**
 * Views of fragment_my_page_settings_language: the toolbar, the description and the list of languages.
 */
public final class FragmentMyPageSettingsLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final LinearLayout listView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMyPageSettingsLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionLabel,
      @NonNull LinearLayout listView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.descriptionLabel = descriptionLabel;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPageSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPageSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params because attach is false; the addView below attaches
    // when attachToParent is true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_page_settings_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPageSettingsLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The first missing child in the order descriptionLabel, listView, toolbar is the one
    // reported. For example, if only listView and toolbar are missing, the message names listView.
    missingId: {
      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.listView;
      LinearLayout listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new FragmentMyPageSettingsLanguageBinding((LinearLayout) rootView, descriptionLabel, listView, toolbar);
    }
    // getResourceName turns the failing id into package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
