package ui

import belt.BeltItemType

/**
 * The option buttons of a hero slide: those on screen, and those behind MORE.
 */
data class HeroOptionsState(val primary: List<BeltItemType>, val more: List<BeltItemType>)
