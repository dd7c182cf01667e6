/*
 * Wraps the app database and exposes its DAO, fetched once when the repository is constructed.
 */
package repository

import app.db.locale.LocaleDao
import com.cylerex.AppDatabase

class LocaleRepository(database: AppDatabase) {
    val localeDao: LocaleDao = database.dao()

}
