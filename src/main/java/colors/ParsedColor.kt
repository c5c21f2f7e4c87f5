package colors

import ps.ColorParser

fun String.toParsedColor(): Int = ColorParser.parse(this)
