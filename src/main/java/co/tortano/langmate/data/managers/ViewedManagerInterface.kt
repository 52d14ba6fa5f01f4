/*
 * Declares viewed-user tracking: cached viewed, unviewed and recent ids, a tri-state lookup,
 * initial loading, and cache reset.
 */
package co.tortano.langmate.data.managers

@Suppress("KDocMissingDocumentation")
interface ViewedManagerInterface {

    fun getViewed(): Set<String>

    fun getUnviewed(): Set<String>

    fun getRecentViewed(): List<String>

    fun setViewedUser(userId: String, myUserId: String, isViewed: Boolean)

    fun isViewedUser(userId: String, myUserId: String): Boolean?

    suspend fun loadInitViewedUser(myUserId: String)

    fun clearCaches()
}
