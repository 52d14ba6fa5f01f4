/*
 * Watches the current user's friend list through the data provider and calls the observer's show
 * once for each friend id not seen before, storing a last-match timestamp map in the default
 * shared preferences. observeAndShow saves the observer and registers a change listener from a
 * coroutine on an IO scope. Each successful change batch goes to setupData in its own coroutine,
 * and a mutex serialises its cache work. removeObserver clears the observer and runs every stop
 * callback collected so far. forceMatch shows a given user directly and marks it in the same
 * cache.
 */
package co.tortano.langmate.utils.popup.gotMatch

import androidx.preference.PreferenceManager

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Observes the friend users of the current user and shows the popup for each new match.
 *
 */
internal class GotMatchPresenterImpl(

    private val dataProvider: DataProviderInterface

    ): GotMatchPresenter() {

    private var observer: GotMatchPresenterObserverInterface? = null

    /**
     * Ids already handled. Only key presence matters, since the value is always true. Removed ids
     * are dropped, so a friend who is removed and later added again is shown again.
     */
    private val friendIdsCache: MutableMap<String, Boolean> = mutableMapOf()

    private val cacheMutex = Mutex()
    /**
     * Registration and batch processing run on IO threads, so setupData calls observer.show off
     * the main thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Gets one entry per observeAndShow registration, and removeObserver runs and then empties the
     * list.
     */
    private val stopObservingCallbacks = mutableListOf<() -> Unit>()

    /**
     * Reads the JSON map under "last_match_time" (the "{}" default parses to an empty map) and
     * sets this id to the current epoch millis. For example, {"a":5} with id "b" becomes
     * {"a":5,"b":now}. The map is written back asynchronously through apply.
     */
    private fun updateLastMatchTime(userId: String) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val userIdsMapJson = sharedPreferences.getString("last_match_time", "{}")
        val mapType: Type = object : TypeToken<HashMap<String, Long>>() {}.type
        val userIdsMap = Gson().fromJson<HashMap<String, Long>>(userIdsMapJson, mapType)
        userIdsMap!![userId] = System.currentTimeMillis()
        sharedPreferences.edit().putString("last_match_time", Gson().toJson(userIdsMap)).apply()
    }
    /**
     * Removals are applied before additions, so an id that is both removed and added in one batch
     * is shown again. With a cache of {a} and new entries [a, b], only b is shown, but
     * isSomethingNew becomes true for both. Entries without a String UserId are skipped.
     */
    private suspend fun setupData(user: User, newFriendsData: List<Map<String, Any?>>, removedFriendIds: List<String>) {
        var isSomethingNew = false

        cacheMutex.withLock {
            if (newFriendsData.isEmpty() && removedFriendIds.isEmpty())
                return

            for (id in removedFriendIds) {
                friendIdsCache.remove(id)
            }

            for (newFriendData in newFriendsData) {
                val friendId = newFriendData["UserId"] as? String ?: continue
                if (friendIdsCache[friendId] == null) {
                    friendIdsCache[friendId] = true // each matched user is shown only once

                    // If this gives null, the id stays cached and is never shown, and this entry
                    // leaves isSomethingNew unset.
                    val matchedUser = User(newFriendData) ?: continue

                    observer?.show(matchedUser)
                }
                isSomethingNew = true
            }

            if (isSomethingNew)
                // Here the timestamp is keyed by the current user's id.
                updateLastMatchTime(user.id)
        }
    }

    override fun observeAndShow(user: User, observer: GotMatchPresenterObserverInterface) {
        this.observer = observer

        scope.launch {
            val stopObserving = dataProvider.observeFriendUsersDataChanges(user.id) { result ->
                scope.launch {
                    if (result is Result.Success) {
                        val newFriendsData = result.valueData.first
                        val removedFriendIds = result.valueData.second

                        setupData(user, newFriendsData, removedFriendIds)
                    }
                }
            }

            // we will stop to observe only when the method removeObserver will be called
            stopObservingCallbacks.add(stopObserving)
        }
    }

    override fun removeObserver() {
        observer = null

        // stops observing the friend users data
        for (stopObserving in stopObservingCallbacks)
            stopObserving()
        stopObservingCallbacks.clear()
    }

    /**
     * Runs on the caller's thread. Marking the id means a later provider batch containing this
     * user does not show it again. Here the timestamp is keyed by the matched user's id.
     */
    override fun forceMatch(user: User) {
        if (friendIdsCache[user.id] == null) {
            friendIdsCache[user.id] = true
            updateLastMatchTime(user.id)
            observer?.show(user)
        }
    }

}
