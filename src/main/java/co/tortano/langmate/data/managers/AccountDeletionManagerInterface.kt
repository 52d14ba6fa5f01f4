/*
 * Contract for deleting an account with a reason and handling deletion updates.
 */
package co.tortano.langmate.data.managers

interface AccountDeletionManagerInterface {
    suspend fun deleteAccount(reason: String, reasonCode: String)
    suspend fun handleUpdateAccountDeletion()
}
