/*
 * Creates a new AppInit for the given application on each call.
 */
package provider

import android.app.Application
import app.AppInit

object TranslatorProvider {

    fun createTranslator(context: Application): AppInit {
        return AppInit(context)
    }
}
