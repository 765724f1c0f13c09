package com.veltavo.talvozo

import java.io.File
import java.nio.file.Files

/** The stub server (stubs/StubServer.java) started as a process on [port] (by default the same free one for the whole run); [base] is its address, [logs] its log folder. */
class StubServerProcess(port: String = samePort) {
    private val process: Process
    val base: String
    /** The folder of the server's logs (events.log: the analytics events it received; ads.log: the requests to /ads/). */
    val logs: File = Files.createTempDirectory("stub-logs").toFile()

    init {
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(java, "stubs/StubServer.java", port, "stubs/data", logs.path).redirectErrorStream(true).start()
        val lines = process.inputStream.bufferedReader()
        base = generateSequence { lines.readLine() }.firstNotNullOf { Regex("http://127\\.0\\.0\\.1:\\d+").find(it)?.value }
    }

    fun stop() {
        process.destroy()
        process.waitFor()
    }

    companion object {
        /** One port for every server of a run: the app's services keep the address they were first built with, and test classes share one sandbox. */
        private val samePort: String by lazy { java.net.ServerSocket(0).use { it.localPort.toString() } }
    }
}
