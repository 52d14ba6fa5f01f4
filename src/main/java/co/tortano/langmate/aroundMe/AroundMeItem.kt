/*
 * Closed set of around-me row kinds: header, footer, or one user.
 */
package co.tortano.langmate.aroundMe

import co.tortano.langmate.data.entities.AroundMeUser

sealed class AroundMeItem {
    object Header : AroundMeItem()
    object Footer : AroundMeItem()
    class User(val user: AroundMeUser): AroundMeItem()
}
