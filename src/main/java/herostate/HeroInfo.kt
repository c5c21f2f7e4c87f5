package herostate
/**
 * What a hero slide shows when another screen takes its place: images and two lines of text.
 */
class HeroInfo(
    val imageUrl: String?,
    val backgroundImageUrl: String?,
    val backgroundFallbackImageUrl: String?,
    val primaryString: String,
    val secondaryString: String
)
