package com.zenbenor.app.net.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The backend's calls: every one is a POST to a path under the base URL. A null token sends no
 * token header.
 */
interface ApiService {

    @POST
    fun postBody(@Url urlPath: String, @Header("token") token: String?, @Body body: RequestBody): Observable<ResponseBody>

    @Multipart
    @POST
    fun upload(@Url urlPath: String, @Header("token") token: String?, @Part parts: List<MultipartBody.Part>): Observable<ResponseBody>
}
