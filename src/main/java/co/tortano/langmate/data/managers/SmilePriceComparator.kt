package co.tortano.langmate.data.managers

import co.tortano.langmate.data.entities.Product

class SmilePriceComparator<T> : Comparator<Product> {
    /**
     * Smile products sort by price ascending. Non-smile products compare as null and sort first.
     */
    override fun compare(o: Product?, o1: Product?): Int {
        return compareValues((o as? Product.Smile)?.priceInCents, (o1 as? Product.Smile)?.priceInCents)
    }
}
