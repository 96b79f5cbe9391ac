/*
 * Defines the schema of a local SQLite database with five tables: favourites, a cached home JSON
 * payload, push messages, per-channel grid counts and followed channels. The Android framework
 * calls onCreate when the database file does not exist yet, and onUpgrade when the stored version
 * is lower than DATABASE_VERSION. onUpgrade drops every table and rebuilds them through onCreate,
 * so any version increase discards all stored rows.
 */
package com.ixnonor.crafts.SqliteClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Table names are public static fields so the operations class can name them in its inserts,
 * replaces and deletes.
 */
public class DB_Sqlite_Helper_CLEARABLES extends SQLiteOpenHelper
{
    //********************************************FAV TABLE ---CLEARABLE--***************************************************************
    public static String tablefavs = "fav";

    //********************************************HOME TABLE ---CLEARABLE--***************************************************************
    public static String tablehome = "home";

    //********************************************PUSH TABLE ---CLEARABLE--***************************************************************
    public static String tablepushdata = "pushdata";

    //********************************************GRID COUNTS TABLE ---CLEARABLE--***************************************************************
    public static String tableGRIDcounts = "gridcounts";

    //********************************************FOLLOWING TABLE ---CLEARABLE--***************************************************************
    public static String tablefollowing = "following";

    // Bumping the version drops and recreates every table
    private static final int DATABASE_VERSION = 22;
    /**
     * The database file is created under this name in the app's database directory.
     */
    private static final String DATABASE_NAME = "ckbkCLEARABLES.db";

    public DB_Sqlite_Helper_CLEARABLES(Context context)
    {
        // The null factory gives default cursors, and the version passed here decides whether
        // onCreate or onUpgrade runs when the database is first opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Used for creating a Database
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //DATABASE TABLES AND ITS FIELDS=-===========================================================

        db.execSQL("CREATE TABLE `" + tableGRIDcounts + "` (`dbname` text primary key,`name` text,`recipecount` integer,`followingcount` integer)");

        // Because message is the primary key, a replace with the same message text overwrites the
        // stored deeplink instead of adding a second row.
        db.execSQL("CREATE TABLE `" + tablepushdata + "` (`message` text primary key,`deeplink` text)");

        // Here deeplink is the primary key, so each distinct deeplink value holds at most one json
        // row.
        db.execSQL("CREATE TABLE `" + tablehome + "` (`json` text ,`deeplink` text primary key)");

        db.execSQL("CREATE TABLE `" + tablefollowing + "` (`dbname` text primary key,`name` text)");

        // The key1 column is the primary key, so each favourite key appears once, and viewcount is
        // stored as text, not as a number.
        db.execSQL("CREATE TABLE `" + tablefavs + "` (`key1` text primary key,`channelname` text,`highthumbnail` text," +
                "`title` text,`id` text,`tags` text,`viewcount` text)");


    }

    // Called when the database needs to be upgraded
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

        // IF EXISTS lets the upgrade succeed even when an older version never created one of these
        // tables.
        db.execSQL("DROP TABLE IF EXISTS `" + tableGRIDcounts + "`");
        db.execSQL("DROP TABLE IF EXISTS `" + tablefollowing + "`");
        db.execSQL("DROP TABLE IF EXISTS `" + tablepushdata + "`");
        db.execSQL("DROP TABLE IF EXISTS `" + tablehome + "`");
        db.execSQL("DROP TABLE IF EXISTS `" + tablefavs + "`");
        // Rebuilding through onCreate keeps the new schema defined in one place.
        onCreate(db);
    }
}
