/*
 * Reads and writes PremiumPackage rows in PremiumPackageData. insertUniquePack is the guarded
 * write path: it looks up the exact product id with getPremPackageById and calls
 * insertPremiumPackage only when nothing matches.
 */
package com.ixnonor.crafts.onboarding_v2.dbroom.dao

import android.util.Log
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremiumPackage

@Dao
interface PremiumPackageDao {


    @Query("SELECT * FROM PremiumPackageData WHERE productId =:tId")
    fun getPremPackageById(tId: String): List<PremiumPackage>

    @Query("SELECT * FROM PremiumPackageData")
    fun getPremiumPackageAll(): List<PremiumPackage>


    /**
     * Unlike getPremPackageById, this query uses LIKE, so wildcards in tId can match several
     * products.
     */
    @Query("SELECT * FROM PremiumPackageData WHERE productId LIKE :tId")
    fun getPremiumPackageById(tId: String): List<PremiumPackage>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPremiumPackage(premiumPackage: PremiumPackage)

    /**
     * With a single string, IN works as an equality test and removes every row with that product
     * id.
     */
    @Query("DELETE FROM PremiumPackageData WHERE productId IN (:productId)")
    fun deletePackageById(productId: String)

    @Update
    fun updatePremiumPackage(premiumPackage: PremiumPackage)

    @Delete
    fun deletePremiumPackage(premiumPackage: PremiumPackage)

    // Stores the package only if its product id is not stored yet; the introductory offer is never stored.
    @Transaction
    fun insertUniquePack(pp: PremiumPackage) {
        // A null productId throws NullPointerException before any lookup.
        if (getPremPackageById(pp.productId!!).isEmpty() && pp.productId != "6month_premium_introductory") {
            insertPremiumPackage(pp)
            Log.e("databseeee", "INSERTED+ " + AnalyticsApplication.gson.toJson(pp))

        }
    }

}
