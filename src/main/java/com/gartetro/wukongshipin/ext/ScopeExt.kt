/*
 * Launches coroutines from view models, activities and fragments through one handler that prints
 * any uncaught error and passes it to a fail callback. openIncentiveVideo uses this to send an
 * AdRequest to saveAdLog, signed with the stored token. It hands results to a callback or posts
 * the ad position to errorAdLogLiveData. The click time and LiveData fields are top-level, so
 * every caller in the process shares them.
 */
package com.gartetro.wukongshipin.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.bean.AwardBean
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.utils.HmacSha256Util
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * Set only while zero on a type 0 request, and cleared after a type 1 response.
 */
private var mStartTimeOnclick: Long = 0//点击开始时间

private val apiService by lazy { RetrofitManager.getService(ApiService::class.java) }

val saveAdLogLiveData = MutableLiveData<AwardBean?>()
val insertAdLogLiveData = MutableLiveData<AwardBean?>()
val splashAdLogLiveData = MutableLiveData<AwardBean?>()
val errorAdLogLiveData = MutableLiveData<Int>()

/**
 * 创建协程，带异常返回
 */
fun CoroutineScope.withScope(
    block: suspend CoroutineScope.() -> Unit,
    fail: (Throwable) -> Unit = {}
) = launch(CoroutineExceptionHandler { _, throwable ->
    throwable.printStackTrace()
    // Catches exceptions thrown by request inside block, so a non-"0" code reaches fail.
    fail(throwable)
}) { block() }

fun ViewModel.withScope(
    block: suspend CoroutineScope.() -> Unit,
    fail: (Throwable) -> Unit = {}
) = viewModelScope.withScope(block, fail)

fun AppCompatActivity.withScope(
    block: suspend CoroutineScope.() -> Unit,
    fail: (Throwable) -> Unit = {}
) = lifecycleScope.withScope(block, fail)

/**
 * Uses the view lifecycle, so the coroutine is cancelled when the fragment's view is destroyed.
 */
fun Fragment.withScope(
    block: suspend CoroutineScope.() -> Unit,
    fail: (Throwable) -> Unit = {}
) = viewLifecycleOwner.lifecycleScope.withScope(block, fail)



fun FragmentActivity.openIncentiveVideo(
    params: AdRequest,
    callback: (AwardBean) -> Unit
): LiveData<AwardBean?> {
      lifecycleScope.withScope({
          // Type 0 requests are sent with reward fields cleared.
          if (params.type == 0) {
              params.adCodeId = 0
              params.sendRewards = 0
              params.ecpmFee = BigDecimal.ZERO
              params.finishPlay = 0
          }
          params.reqTimeL = System.currentTimeMillis()
          if (mStartTimeOnclick == 0L && params.type == 0) {
              mStartTimeOnclick = System.currentTimeMillis()
          }
          params.loadConsumeTime = 0

          // The signature covers the token concatenated with the same JSON that is sent as the
          // body.
          val bean = request { apiService.saveAdLog(MMKV.defaultMMKV().getString("accessToken", "").toString(), HmacSha256Util.sign(MMKV.defaultMMKV().getString("accessToken","") + Gson().toJson(params)),Gson().toJson(params)) }
          if (bean == null) {
              errorAdLogLiveData.postValue(params.adPosition)
          } else {
              bean.type = params.type
              bean.adPosition = params.adPosition
              // A type 1 success turns params back into type 0. A type 0 success stores the
              // returned adLogId for a later call with the same object.
              if (params.type == 1) {
                  params.type = 0
                  mStartTimeOnclick = 0
              } else {
                  params.adLogId = bean.adLogId
              }
              callback(bean)
          }
      }, {
           errorAdLogLiveData.postValue(params.adPosition)
      })
    // Returned at once, before the launched request finishes.
    return saveAdLogLiveData
}
