/*
 * Device and locale helpers: a flag and string values in the "prefer_camera" preferences, network
 * and free-storage checks, screen width, clipboard copy, a system-property check, and language
 * lists ordered around the device language. The functions share no state beyond that preferences
 * file. The two extension functions are members of the object, so callers need DeviceUtils in
 * scope as a receiver to use them. The language helpers join their arguments with trailing commas
 * and pass that string, with the system language code, to getOrderedLanguageList.
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.os.LocaleListCompat
import com.cylerex.translate.photo.utils.getOrderedLanguageList
import com.cylerex.lib.language.bean.LanguageInfo
import java.util.Locale

object DeviceUtils {

/**
 * Returns false until setTipLongPressed has run once; nothing in this object clears the flag.
 */
fun Context.isTipLongPressed(): Boolean {
    val sharedPreferences =
        getSharedPreferences("prefer_camera", Context.MODE_PRIVATE)
    return sharedPreferences.getBoolean("KEY_TIP_LONG_PRESSED", false)
}

/**
 * apply writes to disk asynchronously, but a following isTipLongPressed call already sees true
 * from the in-memory preferences.
 */
fun Context.setTipLongPressed() {
    val sharedPreferences =
        getSharedPreferences("prefer_camera", Context.MODE_PRIVATE)
    sharedPreferences.edit().putBoolean("KEY_TIP_LONG_PRESSED", true).apply()
}

/**
 * Stores a string under a caller-chosen key in the same file as the tip flag, written
 * asynchronously through apply.
 */
fun putCameraPreference(context: Context, preferKey: String, value: String) {

    context.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE)
        .edit()
        .putString(preferKey, value)
        .apply()
}

/**
 * Before API 23 it only checks the legacy connected flag. From API 23 on it needs an active
 * network with Wi-Fi, cellular, Ethernet or Bluetooth transport, so any other transport on its own
 * yields false; having a transport does not prove the internet is reachable.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return connectivityManager.activeNetworkInfo?.isConnected ?: false
    } else {
        // A null active network or null capabilities counts as no usable connection.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    }
}

/**
 * Returns free space on primary external storage in KiB, or -1 when it is not mounted; for
 * example, 1,000,000 available blocks of 4096 bytes give 4,000,000.
 */
fun getAvailableStorageKb(): Long {
    val storageState = Environment.getExternalStorageState()
    return if (Environment.MEDIA_MOUNTED == storageState) {
        val path = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlock = stat.availableBlocksLong
        // Multiplying before dividing keeps the sub-KiB remainder until one final truncation.
        availableBlock * blockSize / 1024
    } else -1
}

/**
 * Each code gets a trailing comma, so "en","fr" becomes "en,fr,". The tag list that
 * getOrderedLanguageList returns for the system language is then parsed into a LocaleListCompat.
 */
fun getPreferredLocaleList(vararg languages: String): LocaleListCompat {
    val langStringSb = StringBuilder()
    for (lang in languages) {
        langStringSb.append(lang).append(",")
    }
    val langString = langStringSb.toString()
    val systemLang = Locale.getDefault().language

    return LocaleListCompat.forLanguageTags(
        getOrderedLanguageList(systemLang, langString)
    )
}

/**
 * Joins the codes the same way as getPreferredLocaleList, then splits the ordered result on
 * commas; a trailing comma in that result would add an empty last element.
 */
fun getOrderedLanguages(vararg languages: String): ArrayList<String> {
    val langStringSb = StringBuilder()
    for (lang in languages) {
        langStringSb.append(lang).append(",")
    }
    val langString = langStringSb.toString()
    val langArray = ArrayList<String>()
    val systemLang = Locale.getDefault().language
    getOrderedLanguageList(systemLang, langString).apply {
        split(",").forEach {
            langArray.add(it)
        }
    }
    return langArray
}

/**
 * The label gets the package name as a prefix, so "result" becomes packageName_result; any
 * exception is printed and swallowed, and the caller gets no signal.
 */
fun copyToClipboard(context: Context, label: String, text: CharSequence) {
    try {
        val labelString = "${context.packageName}_$label"

        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = android.content.ClipData.newPlainText(labelString, text)
        clipboard.setPrimaryClip(clip)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Reads the system property ro.tranos.type by reflection on SystemProperties. On any failure the
 * value stays null, and null.equals("hios") is false, so only an exact, case-sensitive "hios"
 * returns true.
 */
fun isHiOsDevice(): Boolean {
    var hiOsVer: String? = null
    try {
        val cls = Class.forName("android.os.SystemProperties")
        val method = cls.getMethod("get", String::class.java)
        val result = method.invoke(cls, "ro.tranos.type")
        hiOsVer = result as String
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return hiOsVer.equals("hios")
}

/**
 * From API 30 it subtracts the left and right system-bar insets from the window bounds, even while
 * the bars are hidden; for example, bounds 1080 wide with a 48 px left bar give 1032. Older
 * versions return widthPixels from the default display's metrics.
 */
fun getScreenWidth(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val width: Int
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = wm.currentWindowMetrics
        // Gets all excluding insets
        val windowInsets = metrics.windowInsets
        val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val insetsWidth = insets.right + insets.left

        val bounds = metrics.bounds
        width = bounds.width() - insetsWidth
    } else {
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        width = metrics.widthPixels
    }
    return width
}

/**
 * Each argument is a comma list of language codes; every code becomes one entry named in the
 * device language, e.g. "en,fr," gives English and French.
 */
fun toLanguageList(vararg languages: String): List<LanguageInfo> =
    languages.flatMap { it.split(",") }.filter { it.isNotEmpty() }
        .map { LanguageInfo(it, Locale.forLanguageTag(it).displayLanguage) }
}
