/*
 * Starts one HTTPS listener on loopback port 443 at the first start call; later calls only swap
 * the version text, which each request reads afresh.
 */
package com.lannedor.controller.stubs

// Stand-in update server: serves https://updates.example/appid.txt on this machine (stubs/hosts
// maps the name to 127.0.0.1), over TLS with the key store that build/resources.sh makes.

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object UpdateServer {
    /** The version text served; null answers 404. */
    @Volatile var version: String? = null
    private var server: HttpsServer? = null

    fun start(text: String?) {
        version = text
        if (server != null) return
        val password = "updates".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { load(FileInputStream("target/updates.p12"), password) }
        val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        val tls = SSLContext.getInstance("TLS").apply { init(factory.keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            createContext("/appid.txt") { exchange ->
                val body = version?.toByteArray()
                exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                body?.let { exchange.responseBody.write(it) }
                exchange.close()
            }
            start()
        }
    }
}
