/*
 * Declares the contract for a chat screen's view model: the state and signals the screen observes,
 * and the actions the screen calls back into. Read-only state such as the other user's name,
 * languages and message list is exposed as LiveData, while popups, navigation, scrolling and
 * redraw requests are exposed as LiveDataEvent values typed by their payload. User actions come in
 * through plain methods. Nothing here is implemented, so a concrete subclass supplies every
 * member, including the order in which the calls take effect.
 */
package co.tortano.langmate.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserFreeChat
import co.tortano.langmate.data.entities.UserReport

import java.net.URI

import kotlin.Pair
import kotlin.Unit

/**
 * Extending androidx ViewModel ties each instance to a lifecycle owner's ViewModelStore, so it
 * outlives configuration changes of the screen that holds it.
 */
abstract class ChatViewModel : ViewModel() {

    /**
     * Read-only from outside and wrapped in Result, unlike isUpdating below, which callers may
     * also assign.
     */
    abstract val isStarted: Result<Boolean>
    abstract var isUpdating: Boolean
    abstract val freeChat: Result<UserFreeChat>
    /**
     * Public var, so it can be set directly as well as through newTimeStartRequestPermission.
     */
    abstract var timeStartRequestPermission: Long


    /**
     * A separate abstract method from ViewModel.onCleared, so the framework does not invoke it; a
     * caller has to call it explicitly.
     */
    abstract fun deinit()
    abstract fun startChat()
    abstract fun newTimeStartRequestPermission()


    abstract fun onDiscussionPopupClose()
    /**
     * Carries Unit, so observers get only the signal and no data.
     */
    abstract val resetEvent: LiveDataEvent<Unit>



    // UI
    abstract val otherUserName: LiveData<String>
    /**
     * Exposes the whole User next to otherUserName's plain String.
     */
    abstract val otherUser: LiveData<User>
    abstract val showProfilePopupEvent: LiveDataEvent<User>
    abstract val showReportUserPopupEvent: LiveDataEvent<User>
    abstract val showReportSuccessfulPopupEvent: LiveDataEvent<User>
    abstract val showImagePopupEvent: LiveDataEvent<URI>
    abstract val showVideoPopupEvent: LiveDataEvent<URI>
    abstract val showImagePreviewPopupEvent: LiveDataEvent<URI>
    abstract val showBlockUserPopupEvent: LiveDataEvent<User>
    abstract val scrollToMessageEvent: LiveDataEvent<Int>
    abstract val showCannotRateYetPopupEvent: LiveDataEvent<Unit>
    abstract val showAlreadyRatedPopupEvent: LiveDataEvent<Unit>
    abstract val showDiscussionClosedPopupEvent: LiveDataEvent<Boolean>
    abstract val showShareLocationPopupEvent: LiveDataEvent<Unit>
    abstract val showTextCensoredPopupEvent: LiveDataEvent<Unit>
    abstract val showImageBlockedPopupEvent: LiveDataEvent<Unit>
    abstract val showVideoTooLongPopupEvent: LiveDataEvent<Unit>
    abstract val showUnfriendPopupEvent: LiveDataEvent<User>
    abstract val showErrorPopupEvent: LiveDataEvent<String>
    abstract val checkLayoutEvent: LiveDataEvent<Unit>
    abstract val drawEvent: LiveDataEvent<Unit>
    abstract val popBackEvent: LiveDataEvent<Unit>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val isVipToolButtonsVisible: LiveData<Boolean>
    abstract val messagesListData: LiveData<MessageList>
    abstract val showRateUserPopupEvent: LiveDataEvent<User>
    abstract val otherUserTeachingLanguages: LiveData<String>
    abstract val otherUserLearningLanguages: LiveData<String>
    abstract val unlockChatEvent: LiveDataEvent<Unit>
    abstract val showBuyVipPopupEvent: LiveDataEvent<Unit>
    /**
     * Pairs the affected user with a String, unlike the other user-carrying events that send only
     * a User.
     */
    abstract val showAccountBannedPopupEvent: LiveDataEvent<Pair<User, String>>
    abstract val showOutOfCoinPopupEvent: LiveDataEvent<Unit>
    abstract val showPromotionEvent: LiveDataEvent<Unit>
    abstract val pickFromAlbumPopupEvent: LiveDataEvent<Unit>
    abstract val pickFromCameraPopupEvent: LiveDataEvent<Unit>
    abstract val updateFriendListEvent: LiveDataEvent<Unit>
    abstract val showAudioRecorderPopupEvent: LiveDataEvent<Unit>
    abstract val requestLocationPermissionEvent: LiveDataEvent<Unit>

    abstract fun backPressed()
    abstract fun viewProfileSelected()
    /**
     * Both extras default to null, so sendText(text) alone is valid; correction holds two strings
     * as a Pair.
     */
    abstract fun sendText(text: String, replyTo: Message? = null, correction: Pair<String, String>? = null)
    abstract fun sendCameraImageUri(uri: URI)
    abstract fun sendCameraVideoUri(uri: URI)
    abstract fun sendDrawImageUri(uri: URI)
    abstract fun sendAlbumImageUri(uri: URI)
    abstract fun sendAlbumVideoUri(uri: URI)
    abstract fun sendUserReport(userReport: UserReport, user: User)
    abstract fun showPreviewImage(uri: URI)
    abstract fun fetchMessages()
    abstract fun messageSelected(message: Message)
    abstract fun blockUserMenuPressed()
    abstract fun reportMenuPressed()
    abstract fun blockUser(user: User)
    abstract fun unfriend()
    abstract fun usingSmile()
    abstract fun rateMenuPressed()
    abstract fun rateOtherUser(rating: Int)
    abstract fun unfriendMenuPressed()
    abstract fun shareLocationPressed()
    abstract fun shareLocation()
    abstract fun audioPressed()
    abstract fun drawPressed()
    abstract fun cameraPressed()
    abstract fun albumPressed()
    /**
     * Unlike the other send methods, this takes a Result wrapping the URI rather than a bare URI,
     * so the caller passes the outcome itself.
     */
    abstract fun sendAudioUriResult(uriResult: Result<URI>)
    abstract fun locationPermissionUpdated()
    abstract fun markChatAsInteracted()
    /**
     * Identifies the message by its String id, while messageSelected takes the whole Message.
     */
    abstract fun reactMessage(messageId: String, icon: String)
    abstract fun checkPromotion()
    abstract fun checkBadUser()
    /**
     * Takes a String message id, whereas scrollToMessageEvent emits an Int.
     */
    abstract fun scrollToRepliedMessage(targetMessageId: String)
}
