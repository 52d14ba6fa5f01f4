package co.tortano.langmate.myPage.myProfile

/**
 * Holds the title, optional description, starting text and length limits for a text edit.
 */
data class ChangeTextData(
    val title : String,
    val description : String?,
    val defaultValue : String,
    val minLength : Int,
    val maxLength : Int
)
