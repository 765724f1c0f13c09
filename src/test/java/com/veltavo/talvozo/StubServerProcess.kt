package com.veltavo.talvozo

import java.io.File
import java.nio.file.Files

/** The stub server (stubs/StubServer.java) started as a process on [port] (0 = a free one; by default the
 * port of the last stub this JVM started); [base] is its address, [logs] its log folder. */
class StubServerProcess(port: String = lastPort) {
    private val process: Process
    val base: String
    /** The folder of the server's logs (events.log: the analytics events it received). */
    val logs: File = Files.createTempDirectory("stub-logs").toFile()

    init {
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(java, "stubs/StubServer.java", port, "stubs/data", logs.path).redirectErrorStream(true).start()
        val lines = process.inputStream.bufferedReader()
        base = generateSequence { lines.readLine() }.firstNotNullOf { Regex("http://127\\.0\\.0\\.1:\\d+").find(it)?.value }
        lastPort = base.substringAfterLast(':')
    }

    companion object {
        /** The port of this JVM's last stub (0 at first): the app's services keep the address they were first built with. */
        private var lastPort = "0"
    }

    fun stop() {
        process.destroy()
        process.waitFor()
    }
}
