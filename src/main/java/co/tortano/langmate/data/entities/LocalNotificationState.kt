package co.tortano.langmate.data.entities

/**
 * Local notification subscription: not subscribed, subscribed, or unsubscribed.
 */
enum class LocalNotificationState {
    NotSubscribe,
    Subscribed,
    Unsubscribed,
}
