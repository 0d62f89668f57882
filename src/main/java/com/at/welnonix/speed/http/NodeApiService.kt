package com.at.welnonix.speed.http

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.speed.entity.NodeCheckData
import com.at.welnonix.speed.entity.NodeCheckRequest
import com.at.welnonix.speed.entity.NodeConnectData
import com.at.welnonix.speed.entity.NodeConnectRequest
import com.at.welnonix.speed.entity.NodeDisconnectData
import com.at.welnonix.speed.entity.NodeListData
import com.at.welnonix.speed.entity.RoutingRulesData
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.Query

/** The node API: node lists by type, per-connection credentials, their check, and disconnect. */
interface NodeApiService {

    @GET("/api/v1/nodes")
    suspend fun getNodes(@Query("type") type: String): ApiResponse<NodeListData>

    @POST("/api/v1/nodes/connect")
    suspend fun connectNode(@Body request: NodeConnectRequest): ApiResponse<NodeConnectData>

    @POST("/api/v1/nodes/check")
    suspend fun checkNode(@Body request: NodeCheckRequest): ApiResponse<NodeCheckData>

    @POST("/api/v1/nodes/disconnect")
    suspend fun disconnect(): ApiResponse<NodeDisconnectData>
}

/** The routing rules the core applies after connecting. */
interface RoutingRulesApiService {

    @GET("/api/v1/routing-rules")
    suspend fun getRoutingRules(): ApiResponse<RoutingRulesData>
}
