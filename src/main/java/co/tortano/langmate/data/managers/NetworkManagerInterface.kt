/*
 * Declares the single suspending reachability check that NetworkManager implements.
 */
package co.tortano.langmate.data.managers

interface NetworkManagerInterface {

    suspend fun checkNetwork(): Boolean
}
