/*
 * Fixed integer ids for bindable properties, matching InnerBrLookup's names.
 */
package co.tortano.langmate;

public class BR {
    public static final int _all = 0;
    public static final int picksListAdapter = 1;
    public static final int viewModel = 2;
}
