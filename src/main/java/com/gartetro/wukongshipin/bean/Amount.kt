package com.gartetro.wukongshipin.bean

import java.math.BigDecimal

// 用于进行提现弹窗中的金额按钮显示
data class Amount(val amount:BigDecimal,val id: Int,var select:Boolean = false)
