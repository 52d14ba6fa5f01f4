/*
 * Holds search criteria (gender, Japanese origin, nationality, age range, learn and speak
 * languages, tags) and converts them to and from a comma-separated text form and into search
 * filter expressions. The companion invoke parses the text that toString writes. The private age
 * clause is the base that each public filter-string getter extends. Equality goes through
 * toString, and the clone helpers replace or reset one criterion while keeping the rest.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Calendar
import java.util.Locale

@Parcelize
data class Filter(
  val gender: Gender,
  val japanese: Japanese,
  val nationality: Nationality,
  val minAge: Int, val maxAge: Int,
  val learn: Language, val speak: Language,
  val tags: List<Tag>
) : Parcelable {
  companion object {
    const val MIN_ALLOWED_AGE = 18
    const val MAX_ALLOWED_AGE = 100

    /**
     * Each comma-separated piece is matched by prefix after lowercasing and trimming; unrecognised
     * pieces are ignored, and any criterion not mentioned keeps its default (everyone, other,
     * 18-100, no tags).
     */
    operator fun invoke(string: String): Filter {
      var gender = Gender.Everyone
      var japanese = Japanese.Everyone
      var nat = Nationality.other
      var learn = Language.other
      var speak = Language.other
      val tags = mutableListOf<Tag>()
      var minAge = MIN_ALLOWED_AGE
      var maxAge = MAX_ALLOWED_AGE

      for (str in string.split(",")) {
        val trimmedToLowercase = str.lowercase(Locale.ROOT).trim()

        when {
          // "women" does not begin with "men", so these checks cannot collide; the "Both" and
          // "All" pieces written by toString fall through to the age branch and change nothing.
          trimmedToLowercase.startsWith("men") -> gender = Gender.Male
          trimmedToLowercase.startsWith("women") -> gender = Gender.Female
          // "japanese" is honoured only when Language.shouldUseJapanese is false and "non
          // japanese" only when it is true; otherwise the piece falls to the age branch and is
          // ignored.
          trimmedToLowercase.startsWith("japanese")
              && !Language.shouldUseJapanese -> japanese = Japanese.Yes

          trimmedToLowercase.startsWith("non japanese")
              && Language.shouldUseJapanese -> japanese = Japanese.No

          trimmedToLowercase.startsWith("nationality:") -> {
            // Splitting on the prefix yields an empty first element, so the last element is the
            // text after it; learn, speak and tags use the same pattern.
            val spl = trimmedToLowercase.split("nationality:")
            if (spl.isNotEmpty()) nat = Nationality(spl.last())
          }

          trimmedToLowercase.startsWith("learn:") -> {
            val spl = trimmedToLowercase.split("learn:")
            if (spl.isNotEmpty()) learn = Language(spl.last())
          }

          trimmedToLowercase.startsWith("speak:") -> {
            val spl = trimmedToLowercase.split("speak:")
            if (spl.isNotEmpty()) speak = Language(spl.last())
          }

          trimmedToLowercase.startsWith("tags:") -> {
            val spl = trimmedToLowercase.split("tags:")
            if (spl.isNotEmpty()) {
              // Codes are matched case-insensitively against Tag.allTags; unknown codes are
              // dropped and a code listed twice is added twice.
              val codes = spl.last().split("/")
              for (code in codes) {
                val t = Tag.allTags.firstOrNull {
                  it.code.lowercase(Locale.ROOT)
                    .contentEquals(code.lowercase(Locale.ROOT))
                }
                if (t != null) tags.add(t)
              }
            }
          }

          else -> {
            // Age range, e.g. "18-30"
            val split = str.split("-")
            // "25-40" gives 25 and 40, "10-200" is clamped to 18 and 100, and a non-numeric side
            // falls back to its default; each bound is clamped on its own.
            if (split.size == 2) {
              minAge = split[0].trim().toIntOrNull()?.coerceIn(
                MIN_ALLOWED_AGE,
                MAX_ALLOWED_AGE
              ) ?: MIN_ALLOWED_AGE
              maxAge = split[1].trim().toIntOrNull()?.coerceIn(
                MIN_ALLOWED_AGE,
                MAX_ALLOWED_AGE
              ) ?: MAX_ALLOWED_AGE
            }
          }
        }
      }
      return Filter(gender, japanese, nat, minAge, maxAge, learn, speak, tags)
    }
  }

  enum class Gender { Male, Female, Everyone }
  enum class Japanese { Yes, No, Everyone }

  /**
   * Nationality everyone or other, and learn or speak any or other, all count as no restriction.
   */
  val shouldApplyFilter: Boolean
    get() = (
        gender != Gender.Everyone ||
            japanese != Japanese.Everyone ||
            (nationality.code != Nationality.everyone.code && nationality.code != Nationality.other.code) ||
            minAge != MIN_ALLOWED_AGE ||
            maxAge != MAX_ALLOWED_AGE ||
            (learn.code != Language.any.code && learn.code != Language.other.code) ||
            (speak.code != Language.any.code && speak.code != Language.other.code) ||
            tags.isNotEmpty()
        )

  enum class FilterResultType {
    Tag, Age, Gender, Nationality, Other
  }

  /**
   * Priority order: more than one tag (a single tag does not count), then a non-default age range,
   * then gender, then nationality; two tags with age 25-40 gives Tag.
   */
  val resultType: FilterResultType
    get() = when {
      tags.size > 1 -> FilterResultType.Tag
      minAge != MIN_ALLOWED_AGE || maxAge != MAX_ALLOWED_AGE -> FilterResultType.Age
      gender != Gender.Everyone -> FilterResultType.Gender
      nationality != Nationality.everyone && nationality != Nationality.other -> FilterResultType.Nationality
      else -> FilterResultType.Other
    }

  /**
   * Birthdays in epoch milliseconds from now: maxAge 30 requires a birthday no earlier than now
   * minus 30 years, minAge 18 one no later than now minus 18 years.
   */
  private val algoliaFilterString: String
    get() {
      val res = mutableListOf<String>()

      val maxBirthday = Calendar.getInstance()
      maxBirthday.add(Calendar.YEAR, -maxAge)
      res.add("BirthdayS>=${maxBirthday.timeInMillis}")

      val minBirthday = Calendar.getInstance()
      minBirthday.add(Calendar.YEAR, -minAge)
      res.add("BirthdayS<=${minBirthday.timeInMillis}")

      return res.joinToString(" AND ")
    }

  val topPicksAlgoliaFilterString: String
    get() {
      val res = mutableListOf<String>()

      res.add(algoliaFilterString)

      // Everyone adds no gender clause.
      if (gender == Gender.Male) {
        res.add("Gender:\"male\"")
      } else if (gender == Gender.Female) {
        res.add("Gender:\"female\"")
      }

      return res.joinToString(" AND ")
    }

  val freeAlgoliaFilterString: String
    get() {
      val res = mutableListOf<String>()

      res.add(algoliaFilterString)

      // Accepts either stored form of the flag, "yes"/"true" or "no"/"false".
      if (japanese == Japanese.Yes) {
        res.add("isHeFromJapan:\"yes\" OR isHeFromJapan:\"true\"")
      } else if (japanese == Japanese.No) {
        res.add("isHeFromJapan:\"no\" OR isHeFromJapan:\"false\"")
      }

      return res.joinToString(" AND ")
    }

  val vipAlgoliaFilterString: String
    get() {
      val res = mutableListOf<String>()

      res.add(algoliaFilterString)

      if (gender == Gender.Male) {
        res.add("Gender:\"male\"")
      } else if (gender == Gender.Female) {
        res.add("Gender:\"female\"")
      }

      // A Japanese nationality is expressed through isHeFromJapan rather than Hometown.
      if (nationality.code != Nationality.everyone.code && nationality.code != Nationality.other.code) {
        if (nationality.isJapanese) {
          res.add("isHeFromJapan:\"yes\" OR isHeFromJapan:\"true\"")
        } else {
          res.add("Hometown:%s".format(nationality.code))
        }
      }

      if (learn.code != Language.any.code && learn.code != Language.other.code) {
        res.add("learningLanguages:%s".format(learn.code))
      }

      if (speak.code != Language.any.code && speak.code != Language.other.code) {
        res.add("teachingLanguages:%s".format(speak.code))
      }

      // Each tag becomes its own AND term, so a match must carry every selected tag.
      if (tags.isNotEmpty()) {
        res.addAll(tags.map { "myTags:${it.code}" })
      }

      return res.joinToString(" AND ")
    }

  /**
   * Produces the form invoke parses, e.g. "Women,18-30,All,nationality:X,learn:Y,speak:Z", with
   * ",tags:a/b" appended only when tags exist.
   */
  override fun toString(): String {
    var s = when (gender) {
      Gender.Male -> "Men,"
      Gender.Female -> "Women,"
      else -> "Both,"
    }
    s += "$minAge-$maxAge,"

    s += when (japanese) {
      Japanese.Yes -> "Japanese,"
      Japanese.No -> "Non Japanese,"
      else -> "All,"
    }

    s += "nationality:%s,".format(nationality.code)
    s += "learn:%s,".format(learn.code)
    s += "speak:%s".format(speak.code)

    if (tags.isNotEmpty()) {
      s += ",tags:%s".format(tags.joinToString("/") { it.code })
    }
    return s
  }

  fun cloneWithTags(newTags: List<Tag>): Filter = Filter(
    gender = this.gender,
    japanese = this.japanese,
    nationality = this.nationality,
    minAge = this.minAge, maxAge = this.maxAge,
    learn = this.learn, speak = this.speak,
    tags = newTags
  )

  fun cloneWithFullAgeRange(): Filter = Filter(
    gender = this.gender,
    japanese = this.japanese,
    nationality = this.nationality,
    minAge = MIN_ALLOWED_AGE, maxAge = MAX_ALLOWED_AGE,
    learn = this.learn, speak = this.speak,
    tags = this.tags
  )

  fun cloneWithNoGender(): Filter = Filter(
    gender = Gender.Everyone,
    japanese = this.japanese,
    nationality = this.nationality,
    minAge = this.minAge, maxAge = this.maxAge,
    learn = this.learn, speak = this.speak,
    tags = this.tags
  )

  /**
   * Everyone is treated by shouldApplyFilter and vipAlgoliaFilterString as no restriction.
   */
  fun cloneWithNoNationality(): Filter = Filter(
    gender = this.gender,
    japanese = this.japanese,
    nationality = Nationality.everyone,
    minAge = this.minAge, maxAge = this.maxAge,
    learn = this.learn, speak = this.speak,
    tags = this.tags
  )

  /**
   * Equal when the toString texts match, so tag order matters and nationality and languages
   * compare by code only.
   */
  override fun equals(other: Any?): Boolean {
    val o = other as? Filter
    return o?.toString() == this.toString()
  }
}
