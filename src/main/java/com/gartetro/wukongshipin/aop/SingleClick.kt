package com.gartetro.wukongshipin.aop

// Marks a click handler that should ignore repeated clicks (no aspect weaves it here).
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick(val value: Long = 1000)
