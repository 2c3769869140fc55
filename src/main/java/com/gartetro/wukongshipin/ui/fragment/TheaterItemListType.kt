/*
 * Gives Gson the full generic type List<TheaterItemBean> for deserializing.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.google.gson.reflect.TypeToken
import com.gartetro.wukongshipin.bean.TheaterItemBean

class TheaterItemListType : TypeToken<List<TheaterItemBean>>()
