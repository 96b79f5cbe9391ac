/*
 * Reads and writes favourites, followed channels, grid counts, push messages and the cached home
 * JSON in the clearables database. A caller must call openWritableWorking first so that
 * databaseCLEARABLE holds a database handle, and closeWorking when finished. Writes use replace,
 * so a row whose primary key already exists is overwritten rather than duplicated. Each data
 * method catches its own exceptions and prints the stack trace, then falls back to false, 0, an
 * empty string or null, so a database error never reaches the caller.
 */
package com.ixnonor.crafts.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixnonor.crafts.others.EffectObject;

import java.util.ArrayList;

import org.json.JSONArray;

public class DB_Sqlite_Operations_CLEARABLES {
    /**
     * The helper owns the database file, and every handle comes from it.
     */
    private DB_Sqlite_Helper_CLEARABLES db_sqlite_helper_clearables;
    /**
     * This field is null until openWritableWorking runs. A data method called before then throws a
     * NullPointerException inside its try block, and that method's fallback value is returned.
     */
    private SQLiteDatabase databaseCLEARABLE;


    //CONSTRUCTOR
    public DB_Sqlite_Operations_CLEARABLES(Context context) {
        db_sqlite_helper_clearables = new DB_Sqlite_Helper_CLEARABLES(context);
    }


    /**
     * The first call may run the helper's onCreate or onUpgrade before it returns the handle.
     */
    public void openWritableWorking() throws SQLException {
        databaseCLEARABLE = db_sqlite_helper_clearables.getWritableDatabase();
    }


    public void openWritable() throws SQLException {
    }

    public void openReadable() throws SQLException {
    }

    public void closeWorking() {
        // Closing the helper closes the database, but databaseCLEARABLE still refers to the closed
        // handle, so later calls fail inside their try blocks until openWritableWorking runs
        // again.
        db_sqlite_helper_clearables.close();
    }

    public void close() {
    }

    /**
     * The replace is keyed on dbname, so calling this twice for one dbname keeps only the latest
     * pair of counts.
     */
    public void insertGridCounts(String dbname, String name, int recipecounts, int followingcount) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("dbname", dbname);
            contentValues.put("name", name);
            contentValues.put("recipecount", recipecounts);
            contentValues.put("followingcount", followingcount);
            databaseCLEARABLE.replace(DB_Sqlite_Helper_CLEARABLES.tableGRIDcounts, null, contentValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The key becomes the primary key, and tags are stored in their toString form. If
     * mEffectObject is null, the exception is caught and no row is written.
     */
    public void insertfav(String key, EffectObject mEffectObject) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key1", key);
            contentValues.put("channelname", mEffectObject.getAuthor());
            contentValues.put("highthumbnail", mEffectObject.getImg_url());
            contentValues.put("title", mEffectObject.getEffect_name());
            contentValues.put("id", mEffectObject.getEffect_code());
            contentValues.put("tags", mEffectObject.getTags().toString());
            contentValues.put("viewcount", mEffectObject.getViewCount());
            databaseCLEARABLE.replace(DB_Sqlite_Helper_CLEARABLES.tablefavs, null, contentValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteFav(String key, EffectObject mEffectObject) {
        try {
            // sqlEscapeString wraps the key in quotes and escapes any quotes inside it, so the key
            // is matched as one string literal.
            databaseCLEARABLE.execSQL("delete from " + DB_Sqlite_Helper_CLEARABLES.tablefavs + " where key1=" + DatabaseUtils.sqlEscapeString(key));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The match is on the primary key, so the count is either 0 or 1.
     */
    public boolean checkFav(String key) {
        try {
            Cursor c = databaseCLEARABLE.rawQuery("select key1 from fav where key1=" + DatabaseUtils.sqlEscapeString(key), null);
            c.moveToFirst();
            boolean realtest = c.getCount() > 0;
            c.close();
            return realtest;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Returns null, not an empty list, when the table has no rows or the query fails.
     */
    public ArrayList<EffectObject> selectfavs() {
        ArrayList<EffectObject> returnLists = null;
        try {
            Cursor c = databaseCLEARABLE.rawQuery("select key1,channelname,highthumbnail,title,id,tags,viewcount from fav ", null);
            // The cursor starts at the last row and steps back once per pass, so a run of getCount
            // passes visits every row exactly once.
            c.moveToLast();
            returnLists = new ArrayList<EffectObject>();
            if (c.getCount() > 0) {
                // newest favourites first
                for (int i = 0; i < c.getCount(); i++) {
                    EffectObject returnObject = new EffectObject();
                    try {
                        // Each column is read in its own try block, so one failed read leaves that
                        // field unset while the object is still added to the list.
                        returnObject.setAuthor(c.getString(1));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        returnObject.setImg_url(c.getString(2));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // Both the image URL and the original URL are filled from the
                        // highthumbnail column.
                        returnObject.setOriginal_url(c.getString(2));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // The gradient values are fixed strings applied to every returned
                        // favourite. They are not read from the table.
                        returnObject.setSgrad("#24C6DC");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        returnObject.setEgrad("#514A9D");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        returnObject.setEffect_name(c.getString(3));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        returnObject.setEffect_code(c.getString(4));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        returnObject.setTags(new JSONArray());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // If the stored viewcount is null, toUpperCase throws. The exception is
                        // caught and the view count stays unset.
                        returnObject.setViewCount(c.getString(6).toUpperCase());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        returnLists.add(returnObject);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    c.moveToPrevious();
                }
            } else {
                returnLists = null;
            }


            c.close();
            return returnLists;


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * This returns 0 both when no row exists for dbname and when the query fails, so a 0 does not
     * tell a missing row from a stored zero.
     */
    public int selectRecipeCount(String dbname) {
        int recipecount = 0;
        try {
            Cursor c = databaseCLEARABLE.rawQuery("select recipecount from gridcounts where dbname=" + DatabaseUtils.sqlEscapeString(dbname), null);
            c.moveToFirst();
            if (c.getCount() > 0) {
                recipecount = c.getInt(0);
            }
            c.close();
            return recipecount;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }


    public int selectFollowingCount(String dbname) {
        int followingcount = 0;

        try {
            Cursor c = databaseCLEARABLE.rawQuery("select followingcount from gridcounts where dbname=" + DatabaseUtils.sqlEscapeString(dbname), null);
            c.moveToFirst();
            if (c.getCount() > 0) {
                followingcount = c.getInt(0);
            }
            c.close();
            return followingcount;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Because dbname is the primary key of following, the count equals the number of followed
     * channels. An aggregate query always returns exactly one row, even when the table is empty.
     */
    public int selectTotalFollowingCount() {
        int counts = 0;
        try {
            Cursor c = databaseCLEARABLE.rawQuery("select count(dbname) from following", null);
            c.moveToFirst();
            if (c.getCount() > 0) {
                counts = c.getInt(0);
            }
            c.close();
            return counts;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }


    /**
     * The channel name is matched against the dbname column, not against name.
     */
    public boolean isFollowing(String channelname) {
        try {
            Cursor c = databaseCLEARABLE.rawQuery("select dbname from following where dbname=" + DatabaseUtils.sqlEscapeString(channelname), null);
            c.moveToFirst();
            boolean realtest = c.getCount() > 0;
            c.close();
            return realtest;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * When add is true, the row is inserted or overwritten by dbname. When add is false, the row
     * is deleted by dbname and name is ignored.
     */
    public void insertFollowing(String dbname, String name, boolean add) {
        if (add) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("dbname", dbname);
                contentValues.put("name", name);
                databaseCLEARABLE.replace(DB_Sqlite_Helper_CLEARABLES.tablefollowing, null, contentValues);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                databaseCLEARABLE.execSQL("delete from " + DB_Sqlite_Helper_CLEARABLES.tablefollowing + " where dbname=" + DatabaseUtils.sqlEscapeString(dbname));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean checkPushExist(String message) {
        try {
            // A count query always returns one row, so getInt(0) is valid even when nothing
            // matches.
            Cursor c = databaseCLEARABLE.rawQuery("select count(message) from pushdata where message=" + DatabaseUtils.sqlEscapeString(message), null);
            c.moveToFirst();
            int i = c.getInt(0);
            c.close();
            if (i > 0) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * A message text that is already stored gets its deeplink replaced, which keeps at most one
     * row per message.
     */
    public void insertPushMessage(String message, String deeplink) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("message", message);
            contentValues.put("deeplink", deeplink);
            databaseCLEARABLE.replace(DB_Sqlite_Helper_CLEARABLES.tablepushdata, null, contentValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The key column is always written as "main", and deeplink is the primary key, so each call
     * replaces the same single home row.
     */
    public void insertHome(String json, String deeplink) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("json", json);
            contentValues.put("deeplink", "main");
            databaseCLEARABLE.replace(DB_Sqlite_Helper_CLEARABLES.tablehome, null, contentValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The method reads the json of the last row. On an empty table getString throws, the exception
     * is caught, and the empty string is returned.
     */
    public String getHome() {
        String temp = "";
        try {
            Cursor c = databaseCLEARABLE.rawQuery("select json from home", null);
            c.moveToFirst();
            c.moveToLast();
            temp = c.getString(0);
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return temp;
    }

    /**
     * This runs the same query as getHome and returns the same json value.
     */
    public String getCategories() {
        String temp = "";
        try {
            Cursor c = databaseCLEARABLE.rawQuery("select json from home", null);
            c.moveToFirst();
            c.moveToLast();
            temp = c.getString(0);
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return temp;
    }

    /**
     * Walks the cursor from the last row back to the first and collects each message. It returns
     * null when the table is empty or the query fails.
     */
    public ArrayList<String> readAllPushMessages() {
        try {
            Cursor c = databaseCLEARABLE.rawQuery("select * from pushdata", null);
            c.moveToFirst();
            c.moveToLast();
            ArrayList<String> returnLists = null;
            if (c.getCount() > 0) {
                returnLists = new ArrayList<String>();
                // Calling moveToPrevious on the first row moves the cursor before it, which ends
                // the loop after exactly getCount reads.
                while (!c.isBeforeFirst()) {
                    try {
                        String TITLE = c.getString(c.getColumnIndex("message"));
                        returnLists.add(TITLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    c.moveToPrevious();
                }
            } else {
                returnLists = null;
            }
            c.close();
            return returnLists;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


}
