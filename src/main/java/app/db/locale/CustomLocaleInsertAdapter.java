/*
 * Tells Room how to write one CustomLocale into custom_locale. createQuery gives the INSERT OR
 * REPLACE text, and bind fills its four placeholders from the entity's getters in column order.
 */
package app.db.locale;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylerex.AppDatabase;

import util.CustomLocale;

public final class CustomLocaleInsertAdapter extends EntityInsertionAdapter<CustomLocale> {
  public CustomLocaleInsertAdapter(AppDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `custom_locale` (`id`,`languageTag`,`lastUsed`,`languageType`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, CustomLocale value) {
    // nullif(?, 0) turns an id of 0 into NULL, so a new entity with localeId 0 does not write 0
    // into the id column.
    stmt.bindLong(1, value.getLocaleId());
    if (value.getLanguageTag() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getLanguageTag());
    }
    // A null lastUsed is stored as NULL, while languageType is always bound.
    if (value.getLastUsed() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getLastUsed());
    }
    stmt.bindLong(4, value.getLanguageType());
  }
}
