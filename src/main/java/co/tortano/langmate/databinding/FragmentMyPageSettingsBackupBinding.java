/*
 * Binds the thirteen child views of the fragment_my_page_settings_backup layout to final fields:
 * five text views, three buttons, an image, two nested ConstraintLayout containers, a plain View
 * and a toolbar. Instances come only from bind, reached directly or through either inflate method,
 * and bind returns one only after every id has been found. The first id that resolves to null ends
 * the lookup and is reported by resource name in a NullPointerException.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class FragmentMyPageSettingsBackupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountNameText;

  @NonNull
  public final Button backupButton;

  @NonNull
  public final ImageView backupImageView;

  @NonNull
  public final TextView dateText;

  /**
   * Declared as ConstraintLayout like the root, but it is a child found by id in bind, not the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout lastBackupContainer;

  @NonNull
  public final TextView loggedInAccountTitleText;

  @NonNull
  public final ConstraintLayout loggedInContainer;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final Button restoreButton;

  /**
   * Typed as a plain View, so any view class under this id satisfies bind; only a missing id
   * fails.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Several parameters share a type (five TextViews, three Buttons, two ConstraintLayouts), so the
   * compiler does not catch a swapped argument; the call in bind must follow this order.
   */
  private FragmentMyPageSettingsBackupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountNameText, @NonNull Button backupButton,
      @NonNull ImageView backupImageView, @NonNull TextView dateText,
      @NonNull ConstraintLayout lastBackupContainer, @NonNull TextView loggedInAccountTitleText,
      @NonNull ConstraintLayout loggedInContainer, @NonNull Button loginButton,
      @NonNull TextView noticeText, @NonNull Button restoreButton, @NonNull View separatorLine,
      @NonNull TextView sizeText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accountNameText = accountNameText;
    this.backupButton = backupButton;
    this.backupImageView = backupImageView;
    this.dateText = dateText;
    this.lastBackupContainer = lastBackupContainer;
    this.loggedInAccountTitleText = loggedInAccountTitleText;
    this.loggedInContainer = loggedInContainer;
    this.loginButton = loginButton;
    this.noticeText = noticeText;
    this.restoreButton = restoreButton;
    this.separatorLine = separatorLine;
    this.sizeText = sizeText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPageSettingsBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPageSettingsBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters at this point; attachment happens on the
    // next lines.
    View root = inflater.inflate(R.layout.fragment_my_page_settings_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called after addView, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMyPageSettingsBackupBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Lookups follow field order; stopping at the first failure means later ids are never checked,
    // so fixing one missing view can reveal the next on the following run.
    missingId: {
      id = R.id.accountNameText;
      TextView accountNameText = ViewBindings.findChildViewById(rootView, id);
      if (accountNameText == null) {
        break missingId;
      }

      id = R.id.backupButton;
      Button backupButton = ViewBindings.findChildViewById(rootView, id);
      if (backupButton == null) {
        break missingId;
      }

      id = R.id.backupImageView;
      ImageView backupImageView = ViewBindings.findChildViewById(rootView, id);
      if (backupImageView == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.lastBackupContainer;
      ConstraintLayout lastBackupContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastBackupContainer == null) {
        break missingId;
      }

      id = R.id.loggedInAccountTitleText;
      TextView loggedInAccountTitleText = ViewBindings.findChildViewById(rootView, id);
      if (loggedInAccountTitleText == null) {
        break missingId;
      }

      id = R.id.loggedInContainer;
      ConstraintLayout loggedInContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedInContainer == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.noticeText;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.restoreButton;
      Button restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.separatorLine;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, and a root that is not a ConstraintLayout
      // throws ClassCastException even after all thirteen lookups pass.
      return new FragmentMyPageSettingsBackupBinding((ConstraintLayout) rootView, accountNameText,
          backupButton, backupImageView, dateText, lastBackupContainer, loggedInAccountTitleText,
          loggedInContainer, loginButton, noticeText, restoreButton, separatorLine, sizeText,
          toolbar);
    }
    // Example: with loginButton missing, the first seven lookups succeed, the eighth breaks with
    // id equal to R.id.loginButton, and the message ends with that id's resource name; the
    // remaining five are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
