/*
 * Shortcut that parses a colour string through ColorParser.
 */
package colors

fun String.toParsedColor(): Int = ColorParser.parse(this)
