package com.lanrezo.rta3

import android.app.Application
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Rta3Test {

    private class Post(val userAgent: String?, val body: String)

    private val posts = LinkedBlockingQueue<Post>()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/rta") { exchange ->
            posts.add(Post(exchange.requestHeaders.getFirst("User-Agent"), exchange.requestBody.readBytes().decodeToString()))
            val answer = """{"u":{"id":41,"ts":1700000000},"v":{"id":7}}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun pageEventsArePostedToTheInitUrlWithTheIdsItHandedOut() {
        val url = "http://localhost:${server.address.port}/rta"
        Rta3.init(RuntimeEnvironment.getApplication(), "MOLAndroid/8.0.0", "MOLAndroid", listOf(url))

        Rta3.onPageEvent("adslot_init")
        val first = posts.poll(10, TimeUnit.SECONDS)
        assertNotNull("no post reached $url", first)
        assertEquals("MOLAndroid/8.0.0", first!!.userAgent)
        assertTrue(first.body, first.body.contains("\"page_events\":{\"adslot_init\""))

        Rta3.onPageEvent("adslot_loaded")
        val second = posts.poll(10, TimeUnit.SECONDS)!!
        assertTrue(second.body, second.body.contains("adslot_loaded") && second.body.contains("\"id\":41"))
    }
}
