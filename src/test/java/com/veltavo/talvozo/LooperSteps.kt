package com.veltavo.talvozo

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** One 100 ms step of the main looper, then [sleepMs] of wall time for the network and player threads to work. */
fun step(sleepMs: Long = 20) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(sleepMs)
}

/** Runs the main looper for [seconds] of looper time, in [step]s. */
fun runFor(seconds: Int) = repeat(seconds * 10) { step() }

/** Runs the main looper in [step]s until [done], for at most [seconds] of looper time; [done] must then hold. */
fun runUntil(seconds: Int = 30, sleepMs: Long = 20, done: () -> Boolean) {
    for (i in 0 until seconds * 10) {
        if (done()) return
        step(sleepMs)
    }
    assertTrue(done())
}
