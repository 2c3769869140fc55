package com.gartetro.wukongshipin

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host (tools/start.sh): runs the app in Robolectric against the replacement server and takes
 * commands on standard input, one a line: `tap NAME` (an id name or a view's text), `type NAME TEXT`, `back`,
 * `wait MILLIS`, `show`. After each step it prints the screen and saves target/screens/stepN.png; it stops when
 * standard input ends. Not a test: surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun run() {
        val driver = AppDriver()
        var step = 0
        fun show() {
            println(driver.screen())
            driver.snapshot(File("target/screens/step${step++}.png"))
        }
        try {
            driver.launch()
            show()
            System.`in`.bufferedReader().lineSequence().forEach { line ->
                val words = line.trim().split(" ", limit = 3)
                println("> $line")
                runCatching {
                    when (words[0]) {
                        "tap" -> driver.tap(words[1])
                        "type" -> driver.type(words[1], words.getOrElse(2) { "" })
                        "back" -> driver.back()
                        "wait" -> driver.settle(words[1].toLong())
                        "show", "" -> driver
                        else -> error("commands: tap NAME, type NAME TEXT, back, wait MILLIS, show")
                    }
                }.onFailure { println("! ${it.message?.lineSequence()?.first()}") }
                show()
            }
        } finally {
            driver.stop()
        }
    }
}
