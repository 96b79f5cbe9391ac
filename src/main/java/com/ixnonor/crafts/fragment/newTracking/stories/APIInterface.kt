/*
 * Builds the single Retrofit client for the stories API once, on first access to the object, and
 * logs full request and response bodies.
 */
package com.ixnonor.crafts.fragment.newTracking.stories

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object APIInterface {
    var retrofit: Retrofit? = null
    init {
        val gson: Gson = GsonBuilder().setLenient().create()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val okHttpClient = OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build()
        // The scalars converter is registered before Gson, so it handles String and primitive
        // bodies, and every other type goes to the lenient Gson converter.
        retrofit = Retrofit.Builder().baseUrl("https://api.studio.example/").client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
