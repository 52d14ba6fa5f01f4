/*
 * Promo image choices, each with a fixed integer index from 0 to 5.
 */
package co.tortano.langmate.utils.popup

enum class BuyVipPromoImage(val index: Int) {
    UnlimitedFriend(0),
    AdvanceFilter(1),
    MeetLocal(2),
    FriendRequest(3),
    Rewind(4),
    UnlockChatFeature(5),
}
