/*
 * Provides one shared Room database holding the ApiDataRepo and PremiumPackage tables, and hands
 * out their two DAOs. getAppDataBase builds it on first use from the application context.
 * destroyDataBase only drops that reference, so the next call builds a new instance.
 */
package com.ixnonor.crafts.onboarding_v2.dbroom

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixnonor.crafts.onboarding_v2.dbroom.dao.ApiDataRepoDao
import com.ixnonor.crafts.onboarding_v2.dbroom.dao.PremiumPackageDao
import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremiumPackage
import com.ixnonor.crafts.onboarding_v2.models.ApiDataRepo

@Database(
    entities = [ApiDataRepo::class, PremiumPackage::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun apiDataRepoDao(): ApiDataRepoDao
    abstract fun premiumPackageDao(): PremiumPackageDao


    companion object {

        var INSTANCE: AppDatabase? = null

        fun getAppDataBase(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    // When the stored schema version has no migration, Room drops and rebuilds the
                    // tables, and stored rows are lost.
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext, AppDatabase::class.java, "db_yoga_app_01"
                    ).fallbackToDestructiveMigration().build()
                }
            }
            return INSTANCE
        }

        fun destroyDataBase() {
            INSTANCE = null
        }
    }
}
