package social
import com.renvolia.templateapp.R

/**
 * The network icons of social posts.
 */
object SocialIcons {
    val FACEBOOK = R.drawable.ic_social_facebook
    val TWITTER = R.drawable.ic_social_twitter
    val INSTAGRAM = R.drawable.ic_social_instagram
}
