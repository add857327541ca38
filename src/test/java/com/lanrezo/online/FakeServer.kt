package com.lanrezo.online

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import org.junit.rules.ExternalResource

/**
 * An HTTP server on a free port for a library whose server the backend stand-in does not play: each path
 * answers its JSON (with no answer, 204) and keeps what is sent to it.
 */
class FakeServer(private vararg val answers: Pair<String, String?>) : ExternalResource() {
    class Post(val userAgent: String?, val body: String)

    private lateinit var server: HttpServer
    private val posts = answers.associate { it.first to LinkedBlockingQueue<Post>() }

    val url get() = "http://localhost:${server.address.port}"

    fun posts(path: String): LinkedBlockingQueue<Post> = posts.getValue(path)

    override fun before() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        for ((path, answer) in answers) server.createContext(path) { exchange ->
            posts(path).add(Post(exchange.requestHeaders.getFirst("User-Agent"), exchange.requestBody.readBytes().decodeToString()))
            val bytes = answer?.toByteArray()
            exchange.sendResponseHeaders(if (bytes == null) 204 else 200, bytes?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> bytes?.let(out::write) }
        }
        server.start()
    }

    override fun after() = server.stop(0)

    companion object {
        /** RTA3 at /rta: every hit is answered with the reader (u) and visit (v) ids. */
        fun rta() = FakeServer("/rta" to """{"u":{"id":41,"ts":1700000000},"v":{"id":7}}""")
    }
}
