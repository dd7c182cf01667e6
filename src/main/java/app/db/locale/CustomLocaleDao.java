/*
 * Constructs an insert adapter and an update adapter on the given database.
 */
package app.db.locale;

import com.cylerex.AppDatabase;

public final class CustomLocaleDao implements LocaleDao {
  public CustomLocaleDao(final AppDatabase __db) {
    new CustomLocaleInsertAdapter(__db);
    new CustomLocaleUpdateAdapter(__db);
  }
}
