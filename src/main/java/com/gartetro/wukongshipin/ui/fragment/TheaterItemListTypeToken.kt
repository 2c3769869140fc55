package com.gartetro.wukongshipin.ui.fragment

import com.google.gson.reflect.TypeToken
import com.gartetro.wukongshipin.bean.TheaterItemBean

/**
 * 带泛型的 List 需要使用 [TypeToken] 的子类对象 <br></br>
 * 不然会导致 [List] 中的泛型擦除，最终解析数据出现 ClassCastException 异常 <br></br>
 * 例如：使用 java.lang.ClassCastException: com.google.gson.internal.LinkedTreeMap cannot be cast to XXXBean 解析异常时
 * 大概率就是这个原因导致的问题
 */
class TheaterItemListTypeToken : TypeToken<List<TheaterItemBean?>?>()
