package com.gartetro.wukongshipin

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host (tools/start.sh): runs the app in Robolectric on a phone-sized screen against the
 * replacement server and takes commands on standard input, one a line: `tap NAME` (the rest of the line: an id name,
 * a view's text or content description; `NAME#N` the N-th of that name), `type NAME TEXT`, `swipe NAME up|down`, `back`, `allow`, `deny`, `relaunch`, `day`, `wait MILLIS`, `show`. After
 * each step it prints the screen and saves target/screens/stepN.png; it stops when standard input ends or the app
 * has closed every screen. WUKONG_RANGES (CIDRs, comma-separated) sets the server's home region, WUKONG_VERSION the
 * version number it offers (WUKONG_VERSION_TYPE=1: a forced update). Not a test: surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class AppHost {
    @Test
    fun run() {
        val driver = AppDriver(*System.getenv("WUKONG_RANGES")?.split(",")?.toTypedArray() ?: emptyArray())
        System.getenv("WUKONG_VERSION")?.let {
            driver.server.version.putAll(mapOf("updateVersionNo" to it.toInt(), "versionName" to it, "type" to (System.getenv("WUKONG_VERSION_TYPE") ?: "0")))
        }
        var step = 0
        fun show() {
            println(driver.screen())
            driver.snapshot(File("target/screens/step${step++}.png"))
        }
        try {
            driver.launch()
            show()
            for (line in System.`in`.bufferedReader().lineSequence()) {
                if (driver.activities.isEmpty()) break
                val words = line.trim().split(" ", limit = 3)
                val rest = line.trim().substringAfter(' ', "")
                println("> $line")
                runCatching {
                    when (words[0]) {
                        "tap" -> driver.tap(rest)
                        "type" -> driver.type(words[1], words.getOrElse(2) { "" })
                        "swipe" -> driver.swipe(rest.substringBeforeLast(' '), rest.endsWith(" up"))
                        "back" -> driver.back()
                        "allow", "deny" -> driver.answer(words[0] == "allow")
                        "relaunch" -> driver.relaunch()
                        "day" -> wukongserver.WukongServer.daysAhead++
                        "wait" -> driver.settle(words[1].toLong())
                        "show", "" -> driver
                        else -> error("commands: tap NAME, type NAME TEXT, swipe NAME up|down, back, allow, deny, relaunch, day, wait MILLIS, show")
                    }
                }.onFailure { println("! ${it.message?.lineSequence()?.first()}") }
                show()
            }
        } finally {
            driver.stop()
        }
    }
}
