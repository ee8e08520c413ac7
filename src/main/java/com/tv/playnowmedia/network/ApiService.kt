/*
 * Retrofit interface to the backend: a GET that Gson turns into the list of categories, and a form
 * POST that reports a player action. getCategories throws on a non-2xx reply, while
 * sendVideoAction hands back the Response whatever its status. create builds a new Retrofit client
 * from the api_base_url string on every call.
 */
package com.tv.playnowmedia.network

import android.content.Context
import com.tv.playnowmedia.R
import com.tv.playnowmedia.network.models.newbase.videos.CategoryVideoMain
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    @GET("categories")
    suspend fun getCategories(): List<CategoryVideoMain>

    @FormUrlEncoded
    @POST("action")
    suspend fun sendVideoAction(@Field("videoId") videoId: String?, @Field("action") action: String): Response<ResponseBody>

    companion object {
        fun create(context: Context): ApiService = Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
