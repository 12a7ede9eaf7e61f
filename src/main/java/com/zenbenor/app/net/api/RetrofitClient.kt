package com.zenbenor.app.net.api

import android.content.Context
import com.google.gson.Gson
import com.zenbenor.app.MyApplication
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.ExceptionHandle
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The client of the main backend (base URL: the string resource base_url). Every call posts the
 * params as a JSON object with the user's token in the "token" header (none for the NoToken
 * calls) and is answered on the main thread with the raw body, which RecObserver parses.
 */
class RetrofitClient private constructor(baseUrl: String) {

    private val apiService: ApiService = createService(baseUrl)

    companion object {
        @get:JvmName("instance")
        val instance: RetrofitClient by lazy {
            RetrofitClient(MyApplication.mContext.getString(R.string.base_url))
        }

        @JvmStatic
        fun getInstance(): RetrofitClient = instance

        private val JSON = MediaType.parse("application/json; charset=utf-8")

        internal fun createService(baseUrl: String): ApiService {
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }

        internal fun jsonBody(params: Map<*, *>?): RequestBody =
            RequestBody.create(JSON, Gson().toJson(params ?: emptyMap<String, Any>()))

        /** Runs the call off the main thread, maps failures to ResponeThrowable, answers on the main thread. */
        internal fun schedule(observable: Observable<ResponseBody>): Observable<ResponseBody> =
            observable.subscribeOn(Schedulers.io())
                .onErrorResumeNext(Function<Throwable, ObservableSource<ResponseBody>> { e ->
                    Observable.error(ExceptionHandle.handleException(e))
                })
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun invokePostBody(context: Context?, urlPath: String, params: Map<String, Any?>?): Observable<ResponseBody> =
        schedule(apiService.postBody(urlPath, UserDao.userToken, jsonBody(params)))

    /** The same call for callers that name the type they expect back. */
    @JvmName("invokePostBodyOf")
    fun <T> invokePostBody(context: Context?, urlPath: String, params: Map<String, Any?>?): Observable<ResponseBody> =
        invokePostBody(context, urlPath, params)

    fun invokePostBodyNoToken(context: Context?, urlPath: String, params: Map<String, Any?>?): Observable<ResponseBody> =
        schedule(apiService.postBody(urlPath, null, jsonBody(params)))

    /** Uploads one picture as the multipart part "file". */
    fun uploadPic(context: Context?, urlPath: String, file: File): Observable<ResponseBody> =
        schedule(apiService.upload(urlPath, UserDao.userToken, listOf(filePart("file", file))))

    /** Uploads several pictures, each as a multipart part "files". */
    fun uploadPics(context: Context?, urlPath: String, files: List<File>): Observable<ResponseBody> =
        schedule(apiService.upload(urlPath, UserDao.userToken, files.map { filePart("files", it) }))

    private fun filePart(name: String, file: File): MultipartBody.Part =
        MultipartBody.Part.createFormData(
            name, file.name,
            RequestBody.create(MediaType.parse("application/octet-stream"), file)
        )
}
