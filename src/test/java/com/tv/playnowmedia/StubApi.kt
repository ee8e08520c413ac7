/*
 * Test helpers shared by the Robolectric tests. start runs the server in a child JVM with a path
 * relative to the project root and polls port 8080 up to 300 times, 100 ms apart, about 30 s.
 * waitUntil idles the main looper up to 200 times, 25 ms apart, about 5 s.
 */
package com.tv.playnowmedia

import android.os.Looper
import java.io.File
import java.net.Socket
import org.robolectric.Shadows.shadowOf

/** Starts stubs/ApiServer.java once per run, unless it already answers on port 8080. */
object StubApi {
    fun start() {
        if (isUp()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        val server = ProcessBuilder(java, "stubs/ApiServer.java").inheritIO().start()
        // The hook stops the child server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        repeat(300) { if (isUp()) return else Thread.sleep(100) }
        error("stub API did not start")
    }

    private fun isUp() = runCatching { Socket("localhost", 8080).close() }.isSuccess
}

/** Runs the main looper until condition holds, while network calls finish on their own threads. */
fun waitUntil(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    error("condition not met")
}
