/*
 * Maps PremiumPackage objects to rows of PremiumPackageData and back. The constructor builds three
 * statement adapters once: insert-or-replace, delete by tId and update by tId, each binding the
 * object's fields in table column order. A shared statement deletes by productId. Every write runs
 * inside a database transaction, and the three read methods share __readPackages, which turns each
 * cursor row into a new PremiumPackage. A null field binds as SQL NULL, and a NULL column reads
 * back as null.
 */
package com.ixnonor.crafts.onboarding_v2.dbroom.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremiumPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for table PremiumPackageData, keyed by tId (autoincrement), in the form Room 2.4
 * generates. insertUniquePack runs the interface's own body (PremiumPackageDao.DefaultImpls) in one
 * transaction, so its check and insert are atomic.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PremiumPackageDao_Impl implements PremiumPackageDao {
  // The database that every statement, query and transaction here goes through.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PremiumPackage> __insertionAdapterOfPremiumPackage;

  private final EntityDeletionOrUpdateAdapter<PremiumPackage> __deletionAdapterOfPremiumPackage;

  private final EntityDeletionOrUpdateAdapter<PremiumPackage> __updateAdapterOfPremiumPackage;

  private final SharedSQLiteStatement __preparedStmtOfDeletePackageById;

  public PremiumPackageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a package with a null tId gets a new autoincrement id, and one whose tId
    // names an existing row replaces that whole row.
    this.__insertionAdapterOfPremiumPackage = new EntityInsertionAdapter<PremiumPackage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PremiumPackageData` (`tId`,`priceAmountMicros`,`description`,`price`,`priceCurrencyCode`,`productId`,`skuDetailsToken`,`subscriptionPeriod`,`title`,`type`,`IapName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PremiumPackage value) {
        // Positions 1 to 11 follow the column list in the query, while getter names differ from
        // column names (getPrice_amount_micros fills priceAmountMicros); keep both orders in step
        // when the entity changes.
        if (value.getTId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTId());
        }
        if (value.getPrice_amount_micros() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrice_amount_micros());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getPrice_currency_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice_currency_code());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductId());
        }
        if (value.getSkuDetailsToken() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSkuDetailsToken());
        }
        if (value.getSubscriptionPeriod() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubscriptionPeriod());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getIapName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIapName());
        }
      }
    };
    // Deletes the row with the matching tId; a package with a null tId binds NULL, which = never
    // matches, so nothing is deleted.
    this.__deletionAdapterOfPremiumPackage = new EntityDeletionOrUpdateAdapter<PremiumPackage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PremiumPackageData` WHERE `tId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PremiumPackage value) {
        if (value.getTId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTId());
        }
      }
    };
    this.__updateAdapterOfPremiumPackage = new EntityDeletionOrUpdateAdapter<PremiumPackage>(__db) {
      @Override
      public String createQuery() {
        // SET tId binds the same value as the WHERE key, so the key itself never changes; OR ABORT
        // stops only this statement if a constraint fails.
        return "UPDATE OR ABORT `PremiumPackageData` SET `tId` = ?,`priceAmountMicros` = ?,`description` = ?,`price` = ?,`priceCurrencyCode` = ?,`productId` = ?,`skuDetailsToken` = ?,`subscriptionPeriod` = ?,`title` = ?,`type` = ?,`IapName` = ? WHERE `tId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PremiumPackage value) {
        if (value.getTId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTId());
        }
        if (value.getPrice_amount_micros() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrice_amount_micros());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getPrice_currency_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice_currency_code());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductId());
        }
        if (value.getSkuDetailsToken() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSkuDetailsToken());
        }
        if (value.getSubscriptionPeriod() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubscriptionPeriod());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getIapName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIapName());
        }
        // Parameter 12 is the WHERE key, bound from the same tId as parameter 1.
        if (value.getTId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getTId());
        }
      }
    };
    // Compiled once and shared; IN (?) with one parameter matches a single productId, so it acts
    // as an equality test.
    this.__preparedStmtOfDeletePackageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PremiumPackageData WHERE productId IN (?)";
        return _query;
      }
    };
  }

  @Override
  public void insertPremiumPackage(final PremiumPackage premiumPackage) {
    // Checks for a conflicting suspending transaction before starting this blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // the insert back.
      __insertionAdapterOfPremiumPackage.insert(premiumPackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePremiumPackage(final PremiumPackage premiumPackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows matched and that number is dropped, so deleting a
      // package that is not stored raises no error.
      __deletionAdapterOfPremiumPackage.handle(premiumPackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePremiumPackage(final PremiumPackage premiumPackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Likewise, an update whose tId matches no row changes nothing and raises nothing.
      __updateAdapterOfPremiumPackage.handle(premiumPackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUniquePack(final PremiumPackage pp) {
    __db.beginTransaction();
    try {
      // Runs the interface's own body with this DAO, so the reads and writes it makes go through
      // the methods above. Their transactions nest inside this outer one and commit only if it
      // succeeds.
      PremiumPackageDao.DefaultImpls.insertUniquePack(PremiumPackageDao_Impl.this, pp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePackageById(final String productId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; release in finally returns it for reuse even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePackageById.acquire();
    int _argIndex = 1;
    // A null productId binds NULL, which IN never matches, so nothing is deleted.
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      // Removes every row with that productId; there can be several, because the schema puts no
      // unique index on productId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePackageById.release(_stmt);
    }
  }

  @Override
  public List<PremiumPackage> getPremPackageById(final String tId) {
    // Exact match on productId, whatever the parameter name says; when no row matches the result
    // is an empty list.
    final String _sql = "SELECT * FROM PremiumPackageData WHERE productId =?";
    // Gets a pooled query object sized for one argument; __readPackages releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tId);
    }
    return __readPackages(_statement);
  }

  @Override
  public List<PremiumPackage> getPremiumPackageAll() {
    final String _sql = "SELECT * FROM PremiumPackageData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __readPackages(_statement);
  }

  @Override
  public List<PremiumPackage> getPremiumPackageById(final String tId) {
    // Uses LIKE, unlike getPremPackageById: % and _ in the argument act as wildcards and ASCII
    // letters match without regard to case, so "premium_%" matches any productId starting with
    // "premium" plus at least one more character.
    final String _sql = "SELECT * FROM PremiumPackageData WHERE productId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tId);
    }
    return __readPackages(_statement);
  }

  /** Runs a query over PremiumPackageData and reads every row it returns. */
  private List<PremiumPackage> __readPackages(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not copied into memory, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop; a missing column throws here
      // instead of letting wrong data be read.
      final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
      final int _cursorIndexOfPrice_amount_micros = CursorUtil.getColumnIndexOrThrow(_cursor, "priceAmountMicros");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPrice_currency_code = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrencyCode");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSkuDetailsToken = CursorUtil.getColumnIndexOrThrow(_cursor, "skuDetailsToken");
      final int _cursorIndexOfSubscriptionPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionPeriod");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIapName = CursorUtil.getColumnIndexOrThrow(_cursor, "IapName");
      // Sized to the row count; no rows gives an empty list, never null.
      final List<PremiumPackage> _result = new ArrayList<PremiumPackage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _tmpTId;
        // Each column is tested for NULL before it is read, so NULL stays null instead of becoming
        // 0 or a default string.
        if (_cursor.isNull(_cursorIndexOfTId)) {
          _tmpTId = null;
        } else {
          _tmpTId = _cursor.getInt(_cursorIndexOfTId);
        }
        final String _tmpPrice_amount_micros;
        if (_cursor.isNull(_cursorIndexOfPrice_amount_micros)) {
          _tmpPrice_amount_micros = null;
        } else {
          _tmpPrice_amount_micros = _cursor.getString(_cursorIndexOfPrice_amount_micros);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPrice_currency_code;
        if (_cursor.isNull(_cursorIndexOfPrice_currency_code)) {
          _tmpPrice_currency_code = null;
        } else {
          _tmpPrice_currency_code = _cursor.getString(_cursorIndexOfPrice_currency_code);
        }
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        final String _tmpSkuDetailsToken;
        if (_cursor.isNull(_cursorIndexOfSkuDetailsToken)) {
          _tmpSkuDetailsToken = null;
        } else {
          _tmpSkuDetailsToken = _cursor.getString(_cursorIndexOfSkuDetailsToken);
        }
        final String _tmpSubscriptionPeriod;
        if (_cursor.isNull(_cursorIndexOfSubscriptionPeriod)) {
          _tmpSubscriptionPeriod = null;
        } else {
          _tmpSubscriptionPeriod = _cursor.getString(_cursorIndexOfSubscriptionPeriod);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpIapName;
        if (_cursor.isNull(_cursorIndexOfIapName)) {
          _tmpIapName = null;
        } else {
          _tmpIapName = _cursor.getString(_cursorIndexOfIapName);
        }
        // Values go to the entity's constructor in table column order, which must match that
        // constructor's parameter order.
        final PremiumPackage _item = new PremiumPackage(_tmpTId,_tmpPrice_amount_micros,_tmpDescription,_tmpPrice,_tmpPrice_currency_code,_tmpProductId,_tmpSkuDetailsToken,_tmpSubscriptionPeriod,_tmpTitle,_tmpType,_tmpIapName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No column here needs a type converter; AppDatabase_Impl puts this empty list into its
  // converter map.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
