package locale

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Follows the given context's configuration, which may differ from the device's.
 */
object LocaleUtils {
    /**
     * The first locale of the context's configuration, or the JVM default when it has none.
     */
    fun getSystemLocale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration).get(0) ?: Locale.getDefault()
}
