/*
 * Turns an enum-style name into title case, e.g. "WATER_LEVEL" becomes "Water Level".
 */
package au.com.valnetor.local.domain.text

fun String.humanize(): String =
    this.toLowerCase()
        .replace("_", " ")
        .trim()
        .split(" ")
        .joinToString(" ") {
            it.capitalize()
        }
