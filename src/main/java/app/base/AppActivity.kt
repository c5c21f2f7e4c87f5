package app.base
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.framework.fragments.FragmentNavigator
import navigation.Navigator

/**
 * An app screen: its content and cast button are set up in onCreate, then its navigator shows the
 * first page into the content's container.
 */
abstract class AppActivity : AppCompatActivity() {

    /** True when the activity is already finishing, so its view model is left alone. */
    fun shouldSkipCreate(): Boolean = isFinishing

    abstract fun getNavigator(): FragmentNavigator

    /** How the screen's pages navigate. */
    abstract fun getPageConfig(): Navigator

    /** Inflates the content and registers its cast button. */
    abstract fun setupMediaRouter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupMediaRouter()
        getNavigator()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppLifecycleManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
