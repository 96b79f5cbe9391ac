/*
 * Retrofit service declaration for fetching one page of stories; every query value is sent as a
 * string, and the response body is parsed by Gson into BaseClass.
 */
package com.ixnonor.crafts.fragment.newTracking.stories

import com.ixnonor.crafts.fragment.newTracking.stories.model.BaseClass

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

class APIs {

    interface Story {
        @GET(value = "/story-console/get-stories-api.php")
        fun getStories(
            @Query(value = "page") page: String,
            @Query(value = "type") type: String,
            @Query(value = "appname") appname: String,
            @Query(value = "lang") lang: String,
            @Query(value = "versioncode") versioncode: String
        ): Call<BaseClass>

    }

}
