/*
 * Binds the fragment_my_page_my_profile_language layout, whose ConstraintLayout root holds two
 * CardViews and a TextView, to final fields. The inflate methods create the layout and pass its
 * root to bind, which resolves the three ids in order and throws, naming the first one that is
 * missing.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class FragmentMyPageMyProfileLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView languageAdd;

  @NonNull
  public final CardView languageRemove;

  @NonNull
  public final TextView textLabel;

  /**
   * Called only from bind, after all three lookups returned non-null values.
   */
  private FragmentMyPageMyProfileLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView languageAdd, @NonNull CardView languageRemove,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.languageAdd = languageAdd;
    this.languageRemove = languageRemove;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPageMyProfileLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters from the layout are not applied and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPageMyProfileLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_page_my_profile_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPageMyProfileLanguageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The three checks mirror the three fields; if languageRemove is absent, for instance, the
    // second break fires, id stays R.id.languageRemove, and textLabel is never looked up.
    missingId: {
      id = R.id.languageAdd;
      CardView languageAdd = ViewBindings.findChildViewById(rootView, id);
      if (languageAdd == null) {
        break missingId;
      }

      id = R.id.languageRemove;
      CardView languageRemove = ViewBindings.findChildViewById(rootView, id);
      if (languageRemove == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      return new FragmentMyPageMyProfileLanguageBinding((ConstraintLayout) rootView, languageAdd,
          languageRemove, textLabel);
    }
    // getResourceName turns the numeric id into a readable name; an id unknown to the resources
    // throws Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
