package co.tortano.langmate.data.managers

import co.tortano.langmate.data.entities.Product

class PremiumPricePerMonthComparator<T> : Comparator<Product> {
    /**
     * Arguments are swapped, so premium products sort by monthly price descending. Non-premium
     * products compare as null and sort last.
     */
    override fun compare(o: Product?, o1: Product?): Int {
        return compareValues((o1 as? Product.Premium)?.pricePerMonthInCents, (o as? Product.Premium)?.pricePerMonthInCents)
    }
}
