package com.zenbenor.app.support

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.stubserver.Store
import com.zenbenor.stubserver.StubServer
import org.robolectric.Shadows.shadowOf
import java.net.BindException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Test support: the stand-in backend (stubs/server) on the port of the app's base_url, a login
 * through it, and waiting for answers that come back over OkHttp threads to the main looper.
 *
 * Call [reset] in @Before: it starts the server once per sandbox and gives it a fresh store.
 */
object StubBackend {
    const val PORT = 18080
    private const val KEY = "com.zenbenor.stubserver.running"

    private var server: StubServer? = null

    /** The running server, started on first use. A server another Robolectric sandbox left running is stopped first. */
    @Synchronized
    fun start(): StubServer {
        server?.let { return it }
        (System.getProperties()[KEY] as? AutoCloseable)?.close()
        val s = StubServer(StubServer.defaultSeed())
        // the port is the app's base_url: when another test JVM on this machine holds it, wait for it
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                s.start(PORT)
                break
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
        System.getProperties()[KEY] = AutoCloseable { s.stop() }
        server = s
        return s
    }

    /** Starts the server if needed and throws away every write made so far: the store is the seed again. */
    fun reset(): Store {
        start().reset()
        return store
    }

    /** The server's data: records of a collection, the last SMS code of a phone, the log of calls. */
    val store: Store get() = start().store()

    /**
     * Logs a user in the way the app's login screens do: App/SendCode, the code the server issued
     * (read from its store), App/GetToken, App/LoginApp; then keeps token, id, login flag and user
     * info in UserDao. The phone goes out AES-encrypted, as the app sends it. Returns the user info.
     */
    fun loginAs(phone: String): UserInfoBean {
        val mobile = AESEncrypt.encrypt(phone)
        call("App/SendCode", mapOf("Mobile" to mobile), null)
        val code = store.lastCode(mobile) ?: throw AssertionError("no code was issued for $phone")
        val token = call("App/GetToken", mapOf("Mobile" to mobile, "PhoneVCode" to code), null)
            .getAsJsonArray("data")[0].asJsonObject["Token"].asString
        val info = Gson().fromJson(
            call("App/LoginApp", emptyMap<String, Any>(), token).getAsJsonArray("data")[0], UserInfoBean::class.java
        )
        UserDao.userToken = token
        UserDao.userId = info.id.toString()
        UserDao.isLogin = true
        UserDao.setUserInfo(info)
        return info
    }

    /** Posts one call to the server as the app would and returns the answer's envelope; fails on success false. */
    fun call(path: String, body: Map<String, Any?>, token: String?): JsonObject {
        val c = URL("http://127.0.0.1:${start().port()}/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        token?.let { c.setRequestProperty("token", it) }
        c.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        val answer = c.inputStream.use { JsonParser.parseString(it.readBytes().toString(Charsets.UTF_8)).asJsonObject }
        if (!answer["success"].asBoolean) throw AssertionError("$path failed: $answer")
        return answer
    }

    /** Runs the main looper until the condition holds, while OkHttp threads do their work; fails after timeoutMs. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var last: RuntimeException? = null
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // a view or list that the answer has not made yet (null, no adapter) reads as not ready
            try { if (condition()) return } catch (e: RuntimeException) { last = e }
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms", last)
            Thread.sleep(10)
        }
    }

    /** Taps a list's row (or the row's child of that id) once the list holds it, scrolled into view. */
    fun RecyclerView.click(position: Int, id: Int? = null) {
        waitUntil { (adapter?.itemCount ?: 0) > position }
        scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        val item = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) item else item.findViewById<android.view.View>(id)).performClick()
    }
}
