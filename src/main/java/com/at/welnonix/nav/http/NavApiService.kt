/*
 * Declares the navigation endpoints as Retrofit suspend calls, each wrapping its payload in
 * ApiResponse.
 */
package com.at.welnonix.nav.http

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.nav.entity.CarouselListData
import com.at.welnonix.nav.entity.CategoryListData
import com.at.welnonix.nav.entity.NavItemListData
import retrofit2.http.GET
import retrofit2.http.Query

interface NavApiService {

    /**
     * Retrofit leaves out a query parameter whose argument is null, so the null defaults send only
     * the filters a caller actually sets.
     */
    @GET("/api/v1/navigation/categories")
    suspend fun getCategories(
        @Query("channelCode") channelCode: String? = null
    ): ApiResponse<CategoryListData>

    /**
     * clientType is the only non-nullable query here, so every carousel request carries it.
     */
    @GET("/api/v1/navigation/carousels")
    suspend fun getCarousels(
        @Query("clientType") clientType: String,
        @Query("channelCode") channelCode: String? = null
    ): ApiResponse<CarouselListData>

    /**
     * All nine parameters are optional; the Boolean flags go out as true or false text and the
     * integers as plain numbers.
     */
    @GET("/api/v1/navigation/items")
    suspend fun getItems(
        @Query("channelCode") channelCode: String? = null,
        @Query("categoryId") categoryId: String? = null,
        @Query("recommended") recommended: Boolean? = null,
        @Query("hot") hot: Boolean? = null,
        @Query("sortType") sortType: String? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("sortOrder") sortOrder: String? = null,
        @Query("page") page: Int? = null,
        @Query("pageSize") pageSize: Int? = null
    ): ApiResponse<NavItemListData>
}
