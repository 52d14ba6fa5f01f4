/*
 * Single suspend entry point for counting and restoring user-started chats.
 */
package co.tortano.langmate.data.providers

interface LandingProvidersInterface {
    suspend fun retrieveAndCountUserStartedChats()
}
