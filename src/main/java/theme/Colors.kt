package theme

import androidx.annotation.ColorInt

/**
 * The station's primary colour, handed to view models for their layouts.
 */
class PrimaryColor(@ColorInt val color: Int)

/**
 * The colour of the icons on a hero slide.
 */
class HeroIconColor(@ColorInt val color: Int)
