/*
 * Shows a flag drawable named after a country code, hiding the view when the code is null or no
 * drawable matches.
 */
package co.tortano.langmate.utils.extensions

import android.view.View
import android.widget.ImageView
import java.util.Locale

fun ImageView.setFlagByCountryCode(code: String?) {
    if (code == null) {
        visibility = View.GONE
        return
    }

    // For example, "pt-BR" becomes "pt_br", giving the resource "flag_pt_br".
    val flag_name = code
        .toLowerCase(Locale.ROOT)
        .replace(Regex("\\d+"), "")
        .replace("-", "_")

    val flag = context.resources.getIdentifier("flag_$flag_name", "drawable", context.packageName)

    // getIdentifier returns 0 when no resource has that name.
    if (flag == 0) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setImageResource(flag)
    }
}
