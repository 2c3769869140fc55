package com.gartetro.wukongshipin

import com.gartetro.wukongshipin.ui.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    @Test
    fun launcherShowsSplashWithAppResources() {
        driver.launch()
        assertEquals(35, android.os.Build.VERSION.SDK_INT)
        assertTrue(driver.top is SplashActivity)
        assertTrue(driver.top.findViewById<android.view.View>(R.id.iv_splash_debug) != null)
        println(driver.screen())
    }
}
