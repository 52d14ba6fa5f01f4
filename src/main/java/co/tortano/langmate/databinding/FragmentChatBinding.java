/*
 * Gathers typed references to the views of the fragment_chat layout so callers can use them
 * without their own id lookups. A binding comes either from inflate, which inflates the layout and
 * hands the new tree to bind, or from bind called directly on a tree that already exists. bind
 * looks up sixty ids in a fixed order and calls the private constructor only when every lookup has
 * found a view, and that constructor stores each one in a final field. The first id with no view
 * stops the process with a NullPointerException that names it. getRoot returns the root view that
 * the lookups searched, cast to ConstraintLayout.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.AgeAndGenderView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * The tree's top view is private and exposed only through getRoot, which the ViewBinding
   * interface requires. It is typed ConstraintLayout because bind casts the view it receives to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind builds a binding only after every lookup has returned a view, so each public field is
   * non-null. All fields are final and set once. The binding holds strong references to these
   * views, so keeping it after the views are discarded keeps the whole tree reachable.
   */
  @NonNull
  public final AgeAndGenderView ageAndGenderView;

  @NonNull
  public final ImageButton albumButton;

  @NonNull
  public final ImageView albumImageView;

  @NonNull
  public final ConstraintLayout albumToolButton;

  @NonNull
  public final ImageButton audioButton;

  @NonNull
  public final ImageView audioImageView;

  @NonNull
  public final ConstraintLayout audioToolButton;

  @NonNull
  public final TextView backLimitTextView;

  @NonNull
  public final RelativeLayout backRelativeLayout;

  @NonNull
  public final TextView backUnlockTextView;

  /**
   * Typed with the blur library's BlurTarget class. bind fails with a ClassCastException if the
   * view under this id is of any other class.
   */
  @NonNull
  public final BlurTarget blurTarget;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ImageView cameraImageView;

  @NonNull
  public final ConstraintLayout cameraToolButton;

  @NonNull
  public final ImageView drawImageView;

  @NonNull
  public final ConstraintLayout drawToolButton;

  @NonNull
  public final ImageView enUnlockImageView;

  @NonNull
  public final ImageButton expandButton;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final ConstraintLayout inputContainer;

  @NonNull
  public final ImageView jpUnlockImageView;

  @NonNull
  public final ImageView learningImage;

  @NonNull
  public final TextView learningLabel;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final Button limitButton;

  @NonNull
  public final LinearLayout limitLinearLayout;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final ConstraintLayout locationToolButton;

  /**
   * Declared as a plain View, so the lookup accepts a view of any class under this id, and callers
   * get only View methods through this field.
   */
  @NonNull
  public final View lockView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final ImageView menuImageView;

  @NonNull
  public final ConstraintLayout messageRowContainer;

  @NonNull
  public final RecyclerView messagesListView;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ConstraintLayout otherUserButton;

  @NonNull
  public final RelativeLayout renderRelativeLayout;

  @NonNull
  public final ImageView replyCloseIcon;

  @NonNull
  public final TextView replyContentLabel;

  @NonNull
  public final MaterialCardView replyImageContainer;

  @NonNull
  public final ImageView replyImageView;

  @NonNull
  public final RelativeLayout replyLayout;

  @NonNull
  public final TextView replyingToLabel;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ImageView teachingImage;

  @NonNull
  public final TextView teachingLabel;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final MaterialCardView textInputContainerView;

  @NonNull
  public final ConstraintLayout toolButtonsContainer;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Typed with the blur library's BlurView class, and checked for that class when bind assigns it.
   */
  @NonNull
  public final BlurView toolbarBlurView;

  /**
   * Also declared as a plain View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View touchInterceptorView;

  @NonNull
  public final LinearLayout unlockNowLinearLayout;

  @NonNull
  public final RelativeLayout unlockRelativeLayout;

  @NonNull
  public final TextView unlockRemainingTextView;

  @NonNull
  public final TextView unlockTextView1;

  @NonNull
  public final TextView unlockTextView2;

  @NonNull
  public final MaterialCardView userImageContainer;

  @NonNull
  public final ImageView userImageView;

  /**
   * Private, so bind is the only path that creates an instance. The parameter order must match the
   * argument list in bind. Many parameters share a type, such as the TextViews and ImageViews, so
   * swapping two of them would still compile and would silently attach a field to the wrong view.
   * Adding a view means adding a field, a parameter, a lookup and an argument.
   */
  private FragmentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgeAndGenderView ageAndGenderView, @NonNull ImageButton albumButton,
      @NonNull ImageView albumImageView, @NonNull ConstraintLayout albumToolButton,
      @NonNull ImageButton audioButton, @NonNull ImageView audioImageView,
      @NonNull ConstraintLayout audioToolButton, @NonNull TextView backLimitTextView,
      @NonNull RelativeLayout backRelativeLayout, @NonNull TextView backUnlockTextView,
      @NonNull BlurTarget blurTarget, @NonNull ImageButton cameraButton,
      @NonNull ImageView cameraImageView, @NonNull ConstraintLayout cameraToolButton,
      @NonNull ImageView drawImageView, @NonNull ConstraintLayout drawToolButton,
      @NonNull ImageView enUnlockImageView, @NonNull ImageButton expandButton,
      @NonNull ImageView flagImageView, @NonNull ConstraintLayout inputContainer,
      @NonNull ImageView jpUnlockImageView, @NonNull ImageView learningImage,
      @NonNull TextView learningLabel, @NonNull LinearLayout leftContainer,
      @NonNull Button limitButton, @NonNull LinearLayout limitLinearLayout,
      @NonNull ImageView locationImageView, @NonNull ConstraintLayout locationToolButton,
      @NonNull View lockView, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull ImageView menuImageView, @NonNull ConstraintLayout messageRowContainer,
      @NonNull RecyclerView messagesListView, @NonNull TextView nameLabel,
      @NonNull ConstraintLayout otherUserButton, @NonNull RelativeLayout renderRelativeLayout,
      @NonNull ImageView replyCloseIcon, @NonNull TextView replyContentLabel,
      @NonNull MaterialCardView replyImageContainer, @NonNull ImageView replyImageView,
      @NonNull RelativeLayout replyLayout, @NonNull TextView replyingToLabel,
      @NonNull LinearLayout rightContainer, @NonNull ImageButton sendButton,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ImageView teachingImage,
      @NonNull TextView teachingLabel, @NonNull EditText textInput,
      @NonNull MaterialCardView textInputContainerView,
      @NonNull ConstraintLayout toolButtonsContainer, @NonNull RelativeLayout toolbar,
      @NonNull BlurView toolbarBlurView, @NonNull View touchInterceptorView,
      @NonNull LinearLayout unlockNowLinearLayout, @NonNull RelativeLayout unlockRelativeLayout,
      @NonNull TextView unlockRemainingTextView, @NonNull TextView unlockTextView1,
      @NonNull TextView unlockTextView2, @NonNull MaterialCardView userImageContainer,
      @NonNull ImageView userImageView) {
    // No null checks happen here because bind has already rejected any missing view.
    this.rootView = rootView;
    this.ageAndGenderView = ageAndGenderView;
    this.albumButton = albumButton;
    this.albumImageView = albumImageView;
    this.albumToolButton = albumToolButton;
    this.audioButton = audioButton;
    this.audioImageView = audioImageView;
    this.audioToolButton = audioToolButton;
    this.backLimitTextView = backLimitTextView;
    this.backRelativeLayout = backRelativeLayout;
    this.backUnlockTextView = backUnlockTextView;
    this.blurTarget = blurTarget;
    this.cameraButton = cameraButton;
    this.cameraImageView = cameraImageView;
    this.cameraToolButton = cameraToolButton;
    this.drawImageView = drawImageView;
    this.drawToolButton = drawToolButton;
    this.enUnlockImageView = enUnlockImageView;
    this.expandButton = expandButton;
    this.flagImageView = flagImageView;
    this.inputContainer = inputContainer;
    this.jpUnlockImageView = jpUnlockImageView;
    this.learningImage = learningImage;
    this.learningLabel = learningLabel;
    this.leftContainer = leftContainer;
    this.limitButton = limitButton;
    this.limitLinearLayout = limitLinearLayout;
    this.locationImageView = locationImageView;
    this.locationToolButton = locationToolButton;
    this.lockView = lockView;
    this.lottieAnimationView = lottieAnimationView;
    this.menuImageView = menuImageView;
    this.messageRowContainer = messageRowContainer;
    this.messagesListView = messagesListView;
    this.nameLabel = nameLabel;
    this.otherUserButton = otherUserButton;
    this.renderRelativeLayout = renderRelativeLayout;
    this.replyCloseIcon = replyCloseIcon;
    this.replyContentLabel = replyContentLabel;
    this.replyImageContainer = replyImageContainer;
    this.replyImageView = replyImageView;
    this.replyLayout = replyLayout;
    this.replyingToLabel = replyingToLabel;
    this.rightContainer = rightContainer;
    this.sendButton = sendButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.teachingImage = teachingImage;
    this.teachingLabel = teachingLabel;
    this.textInput = textInput;
    this.textInputContainerView = textInputContainerView;
    this.toolButtonsContainer = toolButtonsContainer;
    this.toolbar = toolbar;
    this.toolbarBlurView = toolbarBlurView;
    this.touchInterceptorView = touchInterceptorView;
    this.unlockNowLinearLayout = unlockNowLinearLayout;
    this.unlockRelativeLayout = unlockRelativeLayout;
    this.unlockRemainingTextView = unlockRemainingTextView;
    this.unlockTextView1 = unlockTextView1;
    this.unlockTextView2 = unlockTextView2;
    this.userImageContainer = userImageContainer;
    this.userImageView = userImageView;
  }

  /**
   * Returns the same object that bind received, cast to ConstraintLayout, so callers can treat it
   * as the top of the tree that every field belongs to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. LayoutInflater then has no parent to build layout
   * params from, so the root's layout_ attributes from the XML are not applied until the caller
   * adds the view to a container.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view. When attachToParent is false, parent may be null or a container used only for its layout
   * params.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate would return the parent
    // rather than the inflated view, and bind needs the inflated view itself. The parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation appends the root as the parent's last child. This gives
      // the same placement that attachToRoot true would have given, while the new view is kept in
      // hand.
      parent.addView(root);
    }
    // bind runs after the view is attached. If a required id is missing, the exception is thrown
    // while the inflated tree stays added to the parent.
    return bind(root);
  }

  /**
   * Can wrap a tree inflated by other code, such as a view a fragment already owns. That tree must
   * come from a layout whose root is a ConstraintLayout and that holds a view for every id below,
   * each of the declared class.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Every lookup that succeeds falls through to the return inside the block. The statements
    // after the block therefore run only on a break, and at that point id holds the id of the view
    // that was not found.
    missingId: {
      // id is reassigned before each lookup, so at any break it names the lookup that just failed
      // and not an earlier one.
      id = R.id.ageAndGenderView;
      // ViewBindings.findChildViewById searches the views under rootView. Its generic return type
      // makes the assignment an unchecked cast, so a view of the wrong class under this id throws
      // ClassCastException here instead of producing null.
      AgeAndGenderView ageAndGenderView = ViewBindings.findChildViewById(rootView, id);
      if (ageAndGenderView == null) {
        break missingId;
      }

      id = R.id.albumButton;
      ImageButton albumButton = ViewBindings.findChildViewById(rootView, id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.albumImageView;
      ImageView albumImageView = ViewBindings.findChildViewById(rootView, id);
      if (albumImageView == null) {
        break missingId;
      }

      id = R.id.albumToolButton;
      ConstraintLayout albumToolButton = ViewBindings.findChildViewById(rootView, id);
      if (albumToolButton == null) {
        break missingId;
      }

      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.audioImageView;
      ImageView audioImageView = ViewBindings.findChildViewById(rootView, id);
      if (audioImageView == null) {
        break missingId;
      }

      id = R.id.audioToolButton;
      ConstraintLayout audioToolButton = ViewBindings.findChildViewById(rootView, id);
      if (audioToolButton == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of field name, which also fixes which id is reported
      // when several are missing.
      id = R.id.backLimitTextView;
      TextView backLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (backLimitTextView == null) {
        break missingId;
      }

      id = R.id.backRelativeLayout;
      RelativeLayout backRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (backRelativeLayout == null) {
        break missingId;
      }

      id = R.id.backUnlockTextView;
      TextView backUnlockTextView = ViewBindings.findChildViewById(rootView, id);
      if (backUnlockTextView == null) {
        break missingId;
      }

      id = R.id.blurTarget;
      BlurTarget blurTarget = ViewBindings.findChildViewById(rootView, id);
      if (blurTarget == null) {
        break missingId;
      }

      id = R.id.cameraButton;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.cameraImageView;
      ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageView == null) {
        break missingId;
      }

      id = R.id.cameraToolButton;
      ConstraintLayout cameraToolButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraToolButton == null) {
        break missingId;
      }

      id = R.id.drawImageView;
      ImageView drawImageView = ViewBindings.findChildViewById(rootView, id);
      if (drawImageView == null) {
        break missingId;
      }

      id = R.id.drawToolButton;
      ConstraintLayout drawToolButton = ViewBindings.findChildViewById(rootView, id);
      if (drawToolButton == null) {
        break missingId;
      }

      id = R.id.enUnlockImageView;
      ImageView enUnlockImageView = ViewBindings.findChildViewById(rootView, id);
      if (enUnlockImageView == null) {
        break missingId;
      }

      id = R.id.expandButton;
      ImageButton expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.flagImageView;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      ConstraintLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.jpUnlockImageView;
      ImageView jpUnlockImageView = ViewBindings.findChildViewById(rootView, id);
      if (jpUnlockImageView == null) {
        break missingId;
      }

      id = R.id.learningImage;
      ImageView learningImage = ViewBindings.findChildViewById(rootView, id);
      if (learningImage == null) {
        break missingId;
      }

      id = R.id.learningLabel;
      TextView learningLabel = ViewBindings.findChildViewById(rootView, id);
      if (learningLabel == null) {
        break missingId;
      }

      id = R.id.leftContainer;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.limitButton;
      Button limitButton = ViewBindings.findChildViewById(rootView, id);
      if (limitButton == null) {
        break missingId;
      }

      id = R.id.limitLinearLayout;
      LinearLayout limitLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitLinearLayout == null) {
        break missingId;
      }

      id = R.id.locationImageView;
      ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.locationToolButton;
      ConstraintLayout locationToolButton = ViewBindings.findChildViewById(rootView, id);
      if (locationToolButton == null) {
        break missingId;
      }

      // A plain View local accepts any class, so this lookup can fail only when the id is absent,
      // never because of the view's class.
      id = R.id.lockView;
      View lockView = ViewBindings.findChildViewById(rootView, id);
      if (lockView == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.menuImageView;
      ImageView menuImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuImageView == null) {
        break missingId;
      }

      id = R.id.messageRowContainer;
      ConstraintLayout messageRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageRowContainer == null) {
        break missingId;
      }

      id = R.id.messagesListView;
      RecyclerView messagesListView = ViewBindings.findChildViewById(rootView, id);
      if (messagesListView == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.otherUserButton;
      ConstraintLayout otherUserButton = ViewBindings.findChildViewById(rootView, id);
      if (otherUserButton == null) {
        break missingId;
      }

      id = R.id.renderRelativeLayout;
      RelativeLayout renderRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (renderRelativeLayout == null) {
        break missingId;
      }

      id = R.id.replyCloseIcon;
      ImageView replyCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyCloseIcon == null) {
        break missingId;
      }

      id = R.id.replyContentLabel;
      TextView replyContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (replyContentLabel == null) {
        break missingId;
      }

      id = R.id.replyImageContainer;
      MaterialCardView replyImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyImageContainer == null) {
        break missingId;
      }

      id = R.id.replyImageView;
      ImageView replyImageView = ViewBindings.findChildViewById(rootView, id);
      if (replyImageView == null) {
        break missingId;
      }

      id = R.id.replyLayout;
      RelativeLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.replyingToLabel;
      TextView replyingToLabel = ViewBindings.findChildViewById(rootView, id);
      if (replyingToLabel == null) {
        break missingId;
      }

      id = R.id.rightContainer;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // Worked case: if the layout lacks both sendButton and toolbar, the break happens at
      // sendButton. The toolbar lookup never runs, and the message names only sendButton. Fixing
      // that id and binding again would then report toolbar.
      id = R.id.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // A missing id in a layout variant fails here only after every earlier lookup has already
      // succeeded. The error therefore shows one missing id per run, not a full list.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.teachingImage;
      ImageView teachingImage = ViewBindings.findChildViewById(rootView, id);
      if (teachingImage == null) {
        break missingId;
      }

      id = R.id.teachingLabel;
      TextView teachingLabel = ViewBindings.findChildViewById(rootView, id);
      if (teachingLabel == null) {
        break missingId;
      }

      id = R.id.textInput;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.textInputContainerView;
      MaterialCardView textInputContainerView = ViewBindings.findChildViewById(rootView, id);
      if (textInputContainerView == null) {
        break missingId;
      }

      id = R.id.toolButtonsContainer;
      ConstraintLayout toolButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolButtonsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBlurView;
      BlurView toolbarBlurView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBlurView == null) {
        break missingId;
      }

      id = R.id.touchInterceptorView;
      View touchInterceptorView = ViewBindings.findChildViewById(rootView, id);
      if (touchInterceptorView == null) {
        break missingId;
      }

      id = R.id.unlockNowLinearLayout;
      LinearLayout unlockNowLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockNowLinearLayout == null) {
        break missingId;
      }

      id = R.id.unlockRelativeLayout;
      RelativeLayout unlockRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockRelativeLayout == null) {
        break missingId;
      }

      id = R.id.unlockRemainingTextView;
      TextView unlockRemainingTextView = ViewBindings.findChildViewById(rootView, id);
      if (unlockRemainingTextView == null) {
        break missingId;
      }

      id = R.id.unlockTextView1;
      TextView unlockTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (unlockTextView1 == null) {
        break missingId;
      }

      id = R.id.unlockTextView2;
      TextView unlockTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (unlockTextView2 == null) {
        break missingId;
      }

      id = R.id.userImageContainer;
      MaterialCardView userImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (userImageContainer == null) {
        break missingId;
      }

      // This is the last required view, and only after it is found can construction proceed.
      id = R.id.userImageView;
      ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout. Any other root class
      // throws ClassCastException here, after all sixty lookups have succeeded.
      return new FragmentChatBinding((ConstraintLayout) rootView, ageAndGenderView, albumButton,
          albumImageView, albumToolButton, audioButton, audioImageView, audioToolButton,
          backLimitTextView, backRelativeLayout, backUnlockTextView, blurTarget, cameraButton,
          cameraImageView, cameraToolButton, drawImageView, drawToolButton, enUnlockImageView,
          expandButton, flagImageView, inputContainer, jpUnlockImageView, learningImage,
          learningLabel, leftContainer, limitButton, limitLinearLayout, locationImageView,
          locationToolButton, lockView, lottieAnimationView, menuImageView, messageRowContainer,
          messagesListView, nameLabel, otherUserButton, renderRelativeLayout, replyCloseIcon,
          replyContentLabel, replyImageContainer, replyImageView, replyLayout, replyingToLabel,
          rightContainer, sendButton, swipeRefreshLayout, teachingImage, teachingLabel, textInput,
          textInputContainerView, toolButtonsContainer, toolbar, toolbarBlurView, touchInterceptorView,
          unlockNowLinearLayout, unlockRelativeLayout, unlockRemainingTextView, unlockTextView1,
          unlockTextView2, userImageContainer, userImageView);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "co.tortano.langmate:id/sendButton". A resources object that does not know the id throws
    // Resources.NotFoundException here instead of reaching the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised instead of returning null, so every caller of bind or
    // inflate either gets a complete binding or an exception. The concatenated text ends with the
    // resolved resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
