package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import app.errors.getExceptionMessage
import app.ui.util.ReloginInfo
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.channels.SendChannel

/**
 * The view, dialog and device helpers that screens, dialogs and the request builders share.
 */
object ActivityUtils {

    @JvmStatic
    fun getVersionCode(context: Context): String =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toString()

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkInfo(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(type).fromJson(json)

    @JvmStatic
    @JvmOverloads
    fun showToast(fragment: Fragment, message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(fragment.requireContext(), message, duration).show()
    }

    /**
     * The shared fallback for a screen's errors: the message for the error as a toast.
     */
    @JvmStatic
    fun handleError(fragment: Fragment, error: Throwable, reloginInfo: ReloginInfo?) {
        showToast(fragment, getExceptionMessage(fragment.requireContext(), error))
    }

    // Layouts that differ by orientation are measured again for the new configuration.
    @JvmStatic
    fun applyConfigurationChange(fragment: Fragment) {
        fragment.view?.requestLayout()
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean = getNetworkInfo(context)?.isConnected == true

    // Events are offered, not sent: a socket or ping callback must not block on a full or closed
    // channel, so an event that does not fit is dropped.
    @JvmStatic
    fun <E> offerEvent(channel: SendChannel<E>, event: E): Boolean = channel.trySend(event).isSuccess
}
