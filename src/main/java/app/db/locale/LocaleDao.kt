/*
 * Declares a Room DAO interface that has no query methods of its own.
 */
package app.db.locale

import androidx.room.Dao

@Dao interface LocaleDao {



}
