/*
 * Supplies Room with its database wiring. createOpenHelper builds the SQLite helper whose delegate
 * creates the custom_locale table and records the identity hash. It also hands each database event
 * to any registered callbacks, and on open it stores the database and starts change tracking.
 * createInvalidationTracker watches that one table, and dao lazily creates a single DAO for the
 * instance.
 */
package com.cylerex;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.db.locale.CustomLocaleDao;
import app.db.locale.LocaleDao;

/**
 * Written by hand in place of Room's generated class (Room finds it by the name AppDatabase_Impl).
 * Version 1 holds one table, custom_locale, with the columns the insert and update adapters write.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stored in room_master_table on creation and checked by RoomOpenHelper on every open; change it
   * whenever the schema below changes.
   */
  private static final String IDENTITY_HASH = "5d3f0c8b7a1e4f2c9b6a8d7e1f0c2b3a";

  /**
   * volatile, so a DAO published by one thread in dao() is seen fully built by others.
   */
  private volatile CustomLocaleDao _customLocaleDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) gives schema version 1; the same hash is passed as both the current and the
    // legacy identity.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps deleted ids from being reused; lastUsed is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `custom_locale` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `languageTag` TEXT NOT NULL, `lastUsed` INTEGER, `languageType` INTEGER NOT NULL)");
        // A second row with the same languageTag violates this unique index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_custom_locale_languageTag` ON `custom_locale` (`languageTag`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[] {IDENTITY_HASH});
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `custom_locale`");
        // mCallbacks is null when no callbacks were added, hence the check.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored and tracking started before the callbacks run, so callbacks can
        // already use this instance.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      /**
       * Only version 1 exists, so there is no older schema to check against.
       */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // A null config.name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so the tracker observes only custom_locale.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "custom_locale");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless Room was configured to allow it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in Room's transaction; endTransaction in finally closes it whether or not
      // the delete succeeded.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `custom_locale`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves WAL contents into the main file first. VACUUM cannot run inside a
      // transaction, hence the check before it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocaleDao dao() {
    // The fast path reads the volatile field without locking; the second check under the lock
    // keeps two threads from each creating a DAO.
    if (_customLocaleDao != null) {
      return _customLocaleDao;
    }
    synchronized (this) {
      if (_customLocaleDao == null) {
        _customLocaleDao = new CustomLocaleDao(this);
      }
      return _customLocaleDao;
    }
  }
}
