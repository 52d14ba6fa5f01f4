/*
 * Builds an immutable offer-wall record from an untyped key-value map, substituting defaults for
 * missing or mistyped entries.
 */
package co.tortano.langmate.data.entities

import java.util.Date

data class OfferWall(
    val id: String,
    val smilesReward: Int,
    val isCompleted: Boolean,
    val createdAt: Date
) {
    companion object {
        /**
         * Any numeric type is accepted for the reward and truncated to Int; absent values yield an
         * empty id, zero reward, not completed, and the current time.
         */
        operator fun invoke(data: Map<String, Any>): OfferWall = OfferWall(
            id = data["id"] as? String ?: "",
            smilesReward = (data[Field.SMILES_REWARD] as? Number)?.toInt() ?: 0,
            isCompleted = data[Field.IS_COMPLETED] as? Boolean ?: false,
            createdAt = data[Field.DATE] as? Date ?: Date()
        )
    }

    object Field {
        const val SMILES_REWARD = "smilesReward"
        const val IS_COMPLETED = "isCompleted"
        const val DATE = "date"
    }
}
