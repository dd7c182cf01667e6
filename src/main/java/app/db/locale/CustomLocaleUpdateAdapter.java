/*
 * Tells Room how to update a stored CustomLocale. bind sets all four columns from the entity and
 * keys the WHERE clause on its id, and OR REPLACE resolves any constraint clash by replacing the
 * conflicting row.
 */
package app.db.locale;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylerex.AppDatabase;

import util.CustomLocale;

public final class CustomLocaleUpdateAdapter extends EntityDeletionOrUpdateAdapter<CustomLocale> {
  public CustomLocaleUpdateAdapter(AppDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR REPLACE `custom_locale` SET `id` = ?,`languageTag` = ?,`lastUsed` = ?,`languageType` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, CustomLocale value) {
    stmt.bindLong(1, value.getLocaleId());
    if (value.getLanguageTag() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getLanguageTag());
    }
    if (value.getLastUsed() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getLastUsed());
    }
    stmt.bindLong(4, value.getLanguageType());
    // Slot 5 is the WHERE key. Since slot 1 writes the same id, the matched row keeps its id.
    stmt.bindLong(5, value.getLocaleId());
  }
}
