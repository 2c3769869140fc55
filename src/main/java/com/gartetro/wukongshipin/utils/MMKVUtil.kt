/*
 * Singleton around the default MMKV store, with typed helpers keyed by string. The generic put
 * picks the encode overload from the value's runtime type. Values of unsupported types, and null
 * Parcelables or sets, return false and leave any stored value unchanged. Getters fall back to 0,
 * 0.0, false, "" or an empty set when a key is missing. They return null only if mmkv itself is
 * null.
 */
package com.gartetro.wukongshipin.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.util.Collections

object MMKVUtil {

    /**
     * MMKV must be initialized before this object is first accessed, since the default instance is
     * fetched here.
     */
    var mmkv: MMKV? = MMKV.defaultMMKV()

    const val ACCESS_TOKEN = "accessToken"

    fun <T> put(key: String, value: T): Boolean {
        // If mmkv is null, the !! throws NullPointerException instead of returning false.
        return when (value) {
            is String -> mmkv?.encode(key, value)!!
            is Float -> mmkv?.encode(key, value)!!
            is Boolean -> mmkv?.encode(key, value)!!
            is Int -> mmkv?.encode(key, value)!!
            is Long -> mmkv?.encode(key, value)!!
            is Double -> mmkv?.encode(key, value)!!
            is ByteArray -> mmkv?.encode(key, value)!!
            else -> {
                // For example, put("k", listOf(1)) stores nothing and returns false.
                false
            }
        }
    }

    fun putToken(token: String) {
        mmkv?.encode(ACCESS_TOKEN, token)
    }

    fun getAccessToken(): String {
        // With no token stored, decodeString gives null and toString turns it into the text
        // "null", not "".
        return mmkv?.decodeString(ACCESS_TOKEN).toString()
    }

    fun <T : Parcelable> put(key: String, t: T?): Boolean =
        if (t == null) false else mmkv?.encode(key, t)!!

    fun put(key: String, sets: Set<String>?) =
        if (sets == null) false else mmkv?.encode(key, sets)!!

    fun getInt(key: String) = mmkv?.decodeInt(key, 0)

    fun getDouble(key: String) = mmkv?.decodeDouble(key, 0.0)

    fun getLong(key: String) = mmkv?.decodeLong(key, 0L)

    fun getBoolean(key: String) = mmkv?.decodeBool(key, false)

    fun getFloat(key: String) = mmkv?.decodeFloat(key, 0f)

    fun getByteArray(key: String) = mmkv?.decodeBytes(key)

    fun getString(key: String) = mmkv?.decodeString(key, "")

    inline fun <reified T : Parcelable> getParcelable(key: String): T? {
        return mmkv?.decodeParcelable(key, T::class.java)
    }

    fun getStringSet(key: String) = mmkv?.decodeStringSet(key, Collections.emptySet())

    fun removeKey(key: String) {
        mmkv?.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv?.clearAll()
    }
}
