package com.gartetro.wukongshipin.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Keeps the stack of live activities so screens can be closed by class.
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /** Finishes every activity except those of the given classes. */
    fun finishAllActivities(vararg keep: Class<out Activity>) {
        activities.toList().filter { it.javaClass !in keep }.forEach { it.finish() }
    }

    fun finishActivity(clazz: Class<out Activity>) {
        activities.toList().filter { it.javaClass == clazz }.forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityManager()

        @JvmStatic
        fun getInstance(): ActivityManager = instance
    }
}
