package environment
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The installed package's version, as the package manager reports it.
 */
object AppInfo {

    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun versionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
