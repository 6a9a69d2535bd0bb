/*
 * Declares the Jellyfin REST calls the app makes and builds a Retrofit client for them on demand.
 * Each call takes the user id as a path segment and the Authorization header value from the
 * caller. Gson parses the responses using upper-camel-case field names. The client reads baseUrl
 * again each time api is accessed, so setting it before a call sends that call and every later one
 * to the new server.
 */
package br.com.lorsarix.tv

import com.google.gson.FieldNamingPolicy.UPPER_CAMEL_CASE
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

private const val AUTH = "Authorization"

interface JellyfinApi {
    @GET("Users/{userId}/Items/Resume")
    suspend fun getResumeItems(@Path("userId") userId: String, @Header(AUTH) header: String): UserViews

    @GET("Users/{userId}/Views")
    suspend fun getUserViews(@Path("userId") userId: String, @Header(AUTH) header: String): UserViews

    @GET("Users/{userId}/Items")
    suspend fun getItemsByParent(
        @Path("userId") userId: String,
        @Query("ParentId") parentId: String,
        @Query("IncludeItemTypes") includeItemTypes: String,
        @Query("Recursive") isRecursive: Boolean,
        @Query("Limit") limit: Int? = null,
        @Header(AUTH) header: String
    ): UserViews

    /**
     * Recursive=true is fixed in the relative URL, and Retrofit appends SearchTerm after it as a
     * second query parameter.
     */
    @GET("Users/{userId}/Items?Recursive=true")
    suspend fun searchItems(@Path("userId") userId: String, @Query("SearchTerm") searchTerm: String, @Header(AUTH) header: String): UserViews

    @POST("Users/{userId}/FavoriteItems/{itemId}")
    suspend fun markFavorite(@Path("userId") userId: String, @Path("itemId") itemId: String, @Header(AUTH) header: String): UserDataDto

    @DELETE("Users/{userId}/FavoriteItems/{itemId}")
    suspend fun unmarkFavorite(@Path("userId") userId: String, @Path("itemId") itemId: String, @Header(AUTH) header: String): UserDataDto
}

object JellyfinClient {
    /**
     * Gson upper-cases the first letter of each Kotlin field name, so id reads the JSON key Id and
     * name reads Name, while UserData and MediaSources already match as written.
     */
    private val json = GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(UPPER_CAMEL_CASE).create())

    var baseUrl = "http://localhost:8096/"

    /**
     * This is a getter, so each access builds a new Retrofit and service proxy from the current
     * baseUrl; code that keeps a returned api keeps its old address.
     */
    val api get() = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(json).build().create(JellyfinApi::class.java)
}
