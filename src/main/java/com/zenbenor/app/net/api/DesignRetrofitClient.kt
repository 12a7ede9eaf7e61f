package com.zenbenor.app.net.api

import android.content.Context
import com.zenbenor.app.MyApplication
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import io.reactivex.Observable
import okhttp3.ResponseBody

/**
 * The client of the design (3D cases, designers) backend, base URL: the string resource
 * design_base_url; the calls are made as by RetrofitClient.
 */
class DesignRetrofitClient private constructor(baseUrl: String) {

    private val apiService: ApiService = RetrofitClient.createService(baseUrl)

    companion object {
        private val client: DesignRetrofitClient by lazy {
            DesignRetrofitClient(MyApplication.mContext.getString(R.string.design_base_url))
        }

        @JvmStatic
        fun getInstance(): DesignRetrofitClient = client
    }

    fun invokePostBody(context: Context?, urlPath: String, params: Map<String, Any?>?): Observable<ResponseBody> =
        RetrofitClient.schedule(apiService.postBody(urlPath, UserDao.userToken, RetrofitClient.jsonBody(params)))
}
