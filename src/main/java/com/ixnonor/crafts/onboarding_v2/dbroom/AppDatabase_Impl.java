/*
 * Builds the SQLite open helper for version 1 of AppDatabase. On a new file it creates both tables
 * and a master row that holds the identity hash. On every open it compares each table's live
 * schema with the expected columns and fails if they differ. The invalidation tracker watches the
 * same two tables. Each DAO accessor creates one DAO per database instance on first use and passes
 * it this object for queries and transactions. clearAllTables empties both tables in one
 * transaction and then compacts the file; no migrations or auto-migrations are declared.
 */
package com.ixnonor.crafts.onboarding_v2.dbroom;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixnonor.crafts.onboarding_v2.dbroom.dao.ApiDataRepoDao;
import com.ixnonor.crafts.onboarding_v2.dbroom.dao.ApiDataRepoDao_Impl;
import com.ixnonor.crafts.onboarding_v2.dbroom.dao.PremiumPackageDao;
import com.ixnonor.crafts.onboarding_v2.dbroom.dao.PremiumPackageDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for AppDatabase (version 1), written in the form Room 2.4 generates: Room finds it
 * by name (AppDatabase + "_Impl"). Tables: yoga_app_main_api (tId, type, response) and
 * PremiumPackageData (tId and the PremiumPackage columns).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Schema hash stored in room_master_table; Room refuses to open a version-1 database file that
   * holds a different hash.
   */
  static final String IDENTITY_HASH = "d8965a01b8a276e730008b86fd42c63d";

  // Created lazily; it is volatile so that the unlocked first read in apiDataRepoDao sees an
  // instance fully published by another thread.
  private volatile ApiDataRepoDao _apiDataRepoDao;

  private volatile PremiumPackageDao _premiumPackageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) ties these callbacks to schema version 1; RoomOpenHelper calls createAllTables
    // and onCreate for an empty file and onValidateSchema when it opens an existing one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and key here must match exactly what onValidateSchema expects, or
        // the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yoga_app_main_api` (`tId` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `response` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PremiumPackageData` (`tId` INTEGER PRIMARY KEY AUTOINCREMENT, `priceAmountMicros` TEXT, `description` TEXT, `price` TEXT, `priceCurrencyCode` TEXT, `productId` TEXT, `skuDetailsToken` TEXT, `subscriptionPeriod` TEXT, `title` TEXT, `type` TEXT, `IapName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE overwrite the single hash row instead of adding
        // another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a destructive migration; registered callbacks are told after both tables
        // are dropped.
        _db.execSQL("DROP TABLE IF EXISTS `yoga_app_main_api`");
        _db.execSQL("DROP TABLE IF EXISTS `PremiumPackageData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection for the base class and starts change tracking before any user
        // onOpen callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsYogaAppMainApi = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type, notNull, primary-key position, default and origin: tId
        // is key position 1 and nullable, and every other column has position 0, meaning it is not
        // part of the key.
        _columnsYogaAppMainApi.put("tId", new TableInfo.Column("tId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaAppMainApi.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaAppMainApi.put("response", new TableInfo.Column("response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYogaAppMainApi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYogaAppMainApi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYogaAppMainApi = new TableInfo("yoga_app_main_api", _columnsYogaAppMainApi, _foreignKeysYogaAppMainApi, _indicesYogaAppMainApi);
        // TableInfo.read inspects the table as it exists in the file; any difference in columns,
        // foreign keys or indices fails the open with a message showing both versions.
        final TableInfo _existingYogaAppMainApi = TableInfo.read(_db, "yoga_app_main_api");
        if (! _infoYogaAppMainApi.equals(_existingYogaAppMainApi)) {
          return new RoomOpenHelper.ValidationResult(false, "yoga_app_main_api(com.ixnonor.crafts.onboarding_v2.models.ApiDataRepo).\n"
                  + " Expected:\n" + _infoYogaAppMainApi + "\n"
                  + " Found:\n" + _existingYogaAppMainApi);
        }
        final HashMap<String, TableInfo.Column> _columnsPremiumPackageData = new HashMap<String, TableInfo.Column>(11);
        _columnsPremiumPackageData.put("tId", new TableInfo.Column("tId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("priceAmountMicros", new TableInfo.Column("priceAmountMicros", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("priceCurrencyCode", new TableInfo.Column("priceCurrencyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("skuDetailsToken", new TableInfo.Column("skuDetailsToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("subscriptionPeriod", new TableInfo.Column("subscriptionPeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPremiumPackageData.put("IapName", new TableInfo.Column("IapName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPremiumPackageData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPremiumPackageData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPremiumPackageData = new TableInfo("PremiumPackageData", _columnsPremiumPackageData, _foreignKeysPremiumPackageData, _indicesPremiumPackageData);
        // Checked only after yoga_app_main_api has matched, so the first mismatching table is the
        // one reported.
        final TableInfo _existingPremiumPackageData = TableInfo.read(_db, "PremiumPackageData");
        if (! _infoPremiumPackageData.equals(_existingPremiumPackageData)) {
          return new RoomOpenHelper.ValidationResult(false, "PremiumPackageData(com.ixnonor.crafts.onboarding_v2.iapPurchase.PremiumPackage).\n"
                  + " Expected:\n" + _infoPremiumPackageData + "\n"
                  + " Found:\n" + _existingPremiumPackageData);
        }
        // Both tables matched, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the database configuration creates the helper; the file is actually opened
    // only when a database is first requested from it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to the two named tables notify observers; there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "yoga_app_main_api", "PremiumPackageData");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `yoga_app_main_api`");
      _db.execSQL("DELETE FROM `PremiumPackageData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even if a delete threw. The checkpoint moves WAL content into the main file, and
      // VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ApiDataRepoDao.class, ApiDataRepoDao_Impl.getRequiredConverters());
    // PremiumPackageDao_Impl reports an empty list, so that DAO needs no type converters.
    _typeConvertersMap.put(PremiumPackageDao.class, PremiumPackageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // With no auto-migration specs and no auto-migrations, any version change has to come from
    // migrations or a fallback given to the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public ApiDataRepoDao apiDataRepoDao() {
    // Double-checked locking: once the DAO exists the fast path skips the lock, and the second
    // check inside the lock stops two threads from each creating one.
    if (_apiDataRepoDao != null) {
      return _apiDataRepoDao;
    } else {
      synchronized(this) {
        if(_apiDataRepoDao == null) {
          _apiDataRepoDao = new ApiDataRepoDao_Impl(this);
        }
        return _apiDataRepoDao;
      }
    }
  }

  @Override
  public PremiumPackageDao premiumPackageDao() {
    // Same pattern as apiDataRepoDao, guarded by the same lock on this database.
    if (_premiumPackageDao != null) {
      return _premiumPackageDao;
    } else {
      synchronized(this) {
        if(_premiumPackageDao == null) {
          _premiumPackageDao = new PremiumPackageDao_Impl(this);
        }
        return _premiumPackageDao;
      }
    }
  }
}
