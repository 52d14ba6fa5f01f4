/*
 * Orders products by smile price, lowest first, and a product that is not a smile product gets a
 * null price and sorts first.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.data.entities.Product

class SmilePriceComparator<T> : Comparator<Product> {
    override fun compare(a: Product?, b: Product?): Int {
        return compareValues((a as? Product.Smile)?.priceInCents, (b as? Product.Smile)?.priceInCents)
    }
}
