/*
 * Reads and writes ApiDataRepo rows in the mainApiData table.
 */
package com.ixnonor.crafts.onboarding_v2.dbroom.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixnonor.crafts.onboarding_v2.models.ApiDataRepo

@Dao
interface ApiDataRepoDao {


    /**
     * LIKE treats tId as a pattern, so % and _ act as wildcards and ASCII letters compare
     * case-insensitively.
     */
    @Query("SELECT * FROM mainApiData WHERE dataType LIKE :tId")
    fun getMainApiDataById(tId: String): List<ApiDataRepo>

    @Query("SELECT * FROM mainApiData")
    fun getMainApiDataAll(): List<ApiDataRepo>


    /**
     * REPLACE overwrites the clashing row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMainApiData(apiDataRepo: ApiDataRepo)

    @Update
    fun updateMainApiData(apiDataRepo: ApiDataRepo)


    @Delete
    fun deleteMainApiData(apiDataRepo: ApiDataRepo)

}
