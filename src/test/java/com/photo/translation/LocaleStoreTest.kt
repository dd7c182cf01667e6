/*
 * Writes custom_locale rows through the Room insert and update adapters off the main thread, then
 * reads the table back with raw SQL to check every column.
 */
package com.photo.translation

import app.db.locale.CustomLocaleInsertAdapter
import app.db.locale.CustomLocaleUpdateAdapter
import com.cylerex.AppDatabase
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.*
import util.CustomLocale
import java.util.concurrent.CompletableFuture

/** The locale store writes custom_locale rows. */
@RunWith(RobolectricTestRunner::class)
class LocaleStoreTest {
    @Test
    fun adaptersInsertAndUpdateRows() {
        val db = AppDatabase.getDatabase(app)
        assertEquals("camera_database", db.openHelper.databaseName)
        CompletableFuture.runAsync { // Room refuses the main thread
            CustomLocaleInsertAdapter(db).insert(CustomLocale(languageTag = "de", lastUsed = 5, languageType = 2))
            CustomLocaleInsertAdapter(db).insert(CustomLocale(languageTag = "fr", languageType = 1))
            // The inserts got ids 1 and 2 in order, so this update with id 1 replaces the de row
            // with it, 9 and 3, while the fr row stays.
            CustomLocaleUpdateAdapter(db).handle(CustomLocale(1, "it", lastUsed = 9, languageType = 3))
        }.get()

        val rows = db.openHelper.readableDatabase.query("SELECT id, languageTag, lastUsed, languageType FROM custom_locale ORDER BY id").use { c ->
            List(c.count) { c.moveToNext(); listOf(c.getLong(0), c.getString(1), if (c.isNull(2)) null else c.getLong(2), c.getLong(3)) }
        }
        assertEquals(listOf(listOf(1L, "it", 9L, 3L), listOf(2L, "fr", null, 1L)), rows)
    }
}
