/*
 * View model that opens the app database and builds a locale repository when it is created.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cylerex.AppDatabase
import repository.LocaleRepository

class DatabaseViewModel(application: Application) : AndroidViewModel(application) {
    init {
        val db = AppDatabase.getDatabase(application)
        LocaleRepository(db)
    }
}
