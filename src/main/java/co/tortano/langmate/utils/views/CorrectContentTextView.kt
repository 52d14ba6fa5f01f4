package co.tortano.langmate.utils.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import co.tortano.langmate.R

/**
 * Shows one side of a token diff between an original and a corrected text. isOriginalText picks
 * the side, and isCurrentUser only picks the highlight colours.
 */
class CorrectContentTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Read on every setDiffText call, so changing it afterwards takes effect only when setDiffText
     * is called again.
     */
    var isOriginalText: Boolean = true

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, R.styleable.CorrectContentTextView, defStyleAttr, 0
            )
            isOriginalText = typedArray.getBoolean(
                R.styleable.CorrectContentTextView_isOriginalText,
                true
            )
            typedArray.recycle()
        }
    }

    /**
     * Set text using token-based diff:
     * - Original:
     *   + Replaced → underline + colored bold
     *   + Deleted → strikethrough + colored bold (blank tokens kept plain)
     *   + Inserted → ignored
     * - Corrected:
     *   + Inserted → underline + colored bold
     *   + Replaced → colored bold
     *   + Deleted → ignored
     */
    fun setDiffText(originalText: String, correctedText: String, isCurrentUser: Boolean) {
        val oldTokens = tokenize(originalText)
        val newTokens = tokenize(correctedText)

        // The LCS table holds (old tokens + 1) × (new tokens + 1) ints, so memory grows with the
        // product of both lengths.
        val ops = computeDiff(oldTokens, newTokens)

        if (isOriginalText) {
            // Original: underline for replaced, strikethrough for deleted
            val assembled = SpannableStringBuilder()

            ops.forEach { entry ->
                when (entry) {
                    is DiffOp.Equal -> {
                        assembled.append(entry.text)
                    }

                    is DiffOp.Replace -> {
                        appendStyled(
                            assembled,
                            entry.oldText,
                            if (isCurrentUser) 0xFFE3857A.toInt() else 0xFFFF2D55.toInt(),
                            underline = true,
                            strikethrough = false
                        )
                    }

                    is DiffOp.Insert -> {
                        // Original: inserted text not supposed to be included in the original text
                        // Do nothing
                    }

                    is DiffOp.Delete -> {
                        // Deleted → strikethrough if the text is meaningful
                        if (entry.text.isBlank()) {
                            // Removed whitespace stays unstyled so neighbouring words stay apart
                            // without a struck-out gap.
                            assembled.append(entry.text)
                        } else {
                            appendStyled(
                                assembled,
                                entry.text,
                                if (isCurrentUser) 0xFFE3857A.toInt() else 0xFFFF2D55.toInt(),
                                underline = false,
                                strikethrough = true
                            )
                        }
                    }
                }
            }

            // SPANNABLE keeps getText() a Spannable, which setTextColorWithAlpha needs to rewrite
            // the span colours.
            super.setText(assembled, BufferType.SPANNABLE)
            return
        }

        // Corrected: underline for inserted, color only for replaced
        val assembled = SpannableStringBuilder()

        ops.forEach { entry ->
            when (entry) {
                is DiffOp.Equal -> {
                    assembled.append(entry.text)
                }

                is DiffOp.Replace -> {
                    appendStyled(
                        assembled,
                        entry.newText,
                        if (isCurrentUser) 0xFF2FD5AD.toInt() else 0xFF13C89D.toInt(),
                        underline = false,
                        strikethrough = false
                    )
                }

                is DiffOp.Insert -> {
                    // Insert → underline (non-breaking spaces for all-space tokens)
                    val ins = if (entry.text.isBlank()) {
                        // Only ' ' becomes a no-break space, which is not a line-break point, so
                        // the underlined gap stays visible. Tabs and newlines are kept as they
                        // are.
                        entry.text.replace(' ', '\u00A0') // nbsp for all spaces
                    } else entry.text
                    appendStyled(
                        assembled,
                        ins,
                        if (isCurrentUser) 0xFF2FD5AD.toInt() else 0xFF13C89D.toInt(),
                        underline = true,
                        strikethrough = false
                    )
                }

                is DiffOp.Delete -> {
                    // Deleted tokens are not shown in the corrected version
                    // Do nothing
                }
            }
        }

        super.setText(assembled, BufferType.SPANNABLE)
    }

    /**
     * Set the text color with alpha and apply the same alpha to all ForegroundColorSpans in the text.
     * @param color The desired color (ARGB)
     * @param alpha 0-255
     */
    fun setTextColorWithAlpha(color: Int, alpha: Int) {
        // Set TextView color with alpha
        val colorWithAlpha = ColorUtils.setAlphaComponent(color, alpha)
        // The alpha replaces each colour's alpha rather than scaling it. Spans added by a later
        // setDiffText are opaque again.
        super.setTextColor(colorWithAlpha)
        // Update all ForegroundColorSpans
        val spannable = text as? Spannable ?: return
        val spans = spannable.getSpans(0, spannable.length, android.text.style.ForegroundColorSpan::class.java)
        for (span in spans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            // Remove old span and add new one with alpha
            spannable.removeSpan(span)
            val newColor = ColorUtils.setAlphaComponent(span.foregroundColor, alpha)
            spannable.setSpan(android.text.style.ForegroundColorSpan(newColor), start, end, flags)
        }
    }

    // ---- helpers ----

    private fun appendStyled(
        sb: SpannableStringBuilder,
        text: String,
        color: Int,
        underline: Boolean,
        strikethrough: Boolean
    ) {
        // Spans cover exactly the text just appended. Empty text gives zero-length spans.
        val start = sb.length
        sb.append(text)
        val end = sb.length

        // Text color
        sb.setSpan(
            ForegroundColorSpan(color),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Bold
        sb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Underline if requested
        if (underline) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting these styles.
            sb.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Strikethrough if requested
        if (strikethrough) {
            sb.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    /**
     * Split input into tokens:
     * 1. Non-spaced scripts (CJK, Thai, etc.) → one char = one token
     * 2. Contiguous letters/digits/underscore → word token
     * 3. Whitespace runs → whitespace token
     * 4. Punctuation → single char token
     */
    private fun tokenize(input: String): List<String> {
        val tokens = mutableListOf<String>()
        var i = 0

        fun isNonSpacedChar(c: Char): Boolean {
            val code = c.code
            // Ranges are checked per UTF-16 unit.
            return (code in 0x3000..0x303F) ||  // CJK punctuation
                    (code in 0x3040..0x309F) ||     // Hiragana
                    (code in 0x30A0..0x30FF) ||     // Katakana
                    (code in 0x3400..0x4DBF) ||     // CJK Ext A
                    (code in 0x4E00..0x9FFF) ||     // CJK Unified Ideographs
                    (code in 0xF900..0xFAFF) ||     // CJK Compatibility
                    (code in 0xFF00..0xFFEF) ||     // Halfwidth and fullwidth forms
                    (code in 0xAC00..0xD7AF) ||     // Hangul Syllables
                    (code in 0x1100..0x11FF) ||     // Hangul Jamo
                    (code in 0x31F0..0x31FF) ||     // Katakana Phonetic Extensions
                    (code in 0x0E00..0x0E7F)        // Thai
        }

        while (i < input.length) {
            val c = input[i]
            when {
                // Each non-spaced character becomes its own token
                isNonSpacedChar(c) -> {
                    tokens.add(c.toString())
                    i += 1
                }
                // Whitespace run
                c.isWhitespace() -> {
                    val start = i
                    // Runs are kept whole, e.g. "a  b" gives ["a", "  ", "b"], so changes in
                    // spacing show up as their own tokens.
                    while (i < input.length && input[i].isWhitespace()) i++
                    tokens.add(input.substring(start, i))
                }
                // Word run (letters, digits, underscore)
                c.isLetterOrDigit() || c == '_' -> {
                    val start = i
                    // A word stops at any non-spaced character, e.g. "Hi,你好" gives ["Hi", ",",
                    // "你", "好"].
                    while (i < input.length &&
                        !isNonSpacedChar(input[i]) &&
                        !input[i].isWhitespace() &&
                        (input[i].isLetterOrDigit() || input[i] == '_')
                    ) i++
                    tokens.add(input.substring(start, i))
                }
                // Other single characters
                else -> {
                    tokens.add(c.toString())
                    i += 1
                }
            }
        }
        return tokens
    }


    private sealed class DiffOp {
        class Equal(val text: String) : DiffOp()
        class Replace(val oldText: String, val newText: String) : DiffOp()
        class Insert(val text: String) : DiffOp()
        class Delete(val text: String) : DiffOp()
    }

    /**
     * Token-level diff that pairs deletes/inserts into replaces when possible.
     * This yields a sequence of Equal / Replace / Insert / Delete ops.
     */
    private fun computeDiff(oldTokens: List<String>, newTokens: List<String>): List<DiffOp> {
        val n = oldTokens.size
        val m = newTokens.size

        // LCS table
        val dp = Array(n + 1) { IntArray(m + 1) }
        for (i in 1..n) {
            for (j in 1..m) {
                // dp[i][j] is the LCS length of the first i old and the first j new tokens,
                // compared by string content.
                dp[i][j] = if (oldTokens[i - 1] == newTokens[j - 1]) dp[i - 1][j - 1] + 1
                else maxOf(dp[i - 1][j], dp[i][j - 1])
            }
        }

        // Backtrack to get raw ops
        var i = n
        var j = m
        val raw = mutableListOf<Pair<String, String>>() // (type, tokenText)

        while (i > 0 || j > 0) {
            when {
                // Matching tokens are taken first, so shared tokens always come out as Equal.
                i > 0 && j > 0 && oldTokens[i - 1] == newTokens[j - 1] -> {
                    raw.add("equal" to oldTokens[i - 1]); i--; j--
                }

                // On a tie, insert is taken while walking backwards. After the reverse below, a
                // gap's deletes therefore come before its inserts. For old "x", new "y" this gives
                // [delete x, insert y].
                j > 0 && (i == 0 || dp[i][j - 1] >= dp[i - 1][j]) -> {
                    raw.add("insert" to newTokens[j - 1]); j--
                }

                else -> {
                    raw.add("delete" to oldTokens[i - 1]); i--
                }
            }
        }
        // Backtracking collects ops from the end, so they are reversed into reading order.
        raw.reverse()

        // Pair up: runs of delete+insert => replace; then leftover deletes/inserts remain.
        val ops = mutableListOf<DiffOp>()
        var idx = 0

        // Consumes consecutive entries of one type and moves the shared idx past them.
        fun takeRun(type: String): List<String> {
            val buf = mutableListOf<String>()
            while (idx < raw.size && raw[idx].first == type) {
                buf.add(raw[idx].second); idx++
            }
            return buf
        }

        while (idx < raw.size) {
            val (t, payload) = raw[idx]
            when (t) {
                "equal" -> {
                    ops.add(DiffOp.Equal(payload)); idx++
                }

                "delete" -> {
                    // Pairing is by position, not similarity. For deletes [a, b] and inserts [c]
                    // this gives Replace(a, c) and Delete(b). A whitespace token can be paired
                    // with a word token.
                    val dels = takeRun("delete")
                    val ins = takeRun("insert")
                    val pairs = minOf(dels.size, ins.size)
                    // Pair first pairs into Replaces
                    for (k in 0 until pairs) {
                        ops.add(DiffOp.Replace(dels[k], ins[k]))
                    }
                    // Remaining deletes / inserts
                    for (k in pairs until dels.size) ops.add(DiffOp.Delete(dels[k]))
                    for (k in pairs until ins.size) ops.add(DiffOp.Insert(ins[k]))
                }

                "insert" -> {
                    val ins = takeRun("insert")
                    // Same pairing when inserts come first. Leftover inserts are emitted before
                    // leftover deletes here.
                    val dels = takeRun("delete")
                    val pairs = minOf(dels.size, ins.size)
                    for (k in 0 until pairs) {
                        ops.add(DiffOp.Replace(dels[k], ins[k]))
                    }
                    for (k in pairs until ins.size) ops.add(DiffOp.Insert(ins[k]))
                    for (k in pairs until dels.size) ops.add(DiffOp.Delete(dels[k]))
                }
            }
        }

        // Both inputs empty give no ops and an empty text. One side empty gives only inserts or
        // only deletes.
        return ops
    }
}
