/*
 * Orders products by monthly premium price, highest first.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.data.entities.Product

class PremiumPricePerMonthComparator<T> : Comparator<Product> {
    override fun compare(a: Product?, b: Product?): Int {
        // The arguments are swapped to sort in descending order, and a product that is not premium
        // gets a null price, so it sorts after every premium one.
        return compareValues((b as? Product.Premium)?.pricePerMonthInCents, (a as? Product.Premium)?.pricePerMonthInCents)
    }
}
