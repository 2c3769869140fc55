/*
 * Builds a bottom-anchored episode picker. The init block splits the episode list into at most
 * three SelectionsFragment pages inside a ViewPager2, labels up to three range tabs, opens on the
 * page holding the playing episode and fills a styled reward line. Tab clicks and page swipes both
 * go through setSelectTvColor, so the highlighted tab follows the current page. A fragment reports
 * a choice through onClickIndex, which passes it to callback and then dismisses the dialog.
 */
package com.gartetro.wukongshipin.ui.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.bean.TheaterListBean
import com.gartetro.wukongshipin.ui.fragment.BottomSelectionListener
import com.gartetro.wukongshipin.ui.fragment.SelectionsFragment
import com.gartetro.wukongshipin.utils.gone
import com.gartetro.wukongshipin.utils.visible
import java.math.BigDecimal
import java.math.RoundingMode

class SelectionsDialog (
    var activity: FragmentActivity,
    var theaterListBean: ArrayList<TheaterListBean>,
    val callback:(Int) ->Unit
):BaseDialog.Builder<UpdateDialog.Builder>(activity),
    BottomSelectionListener
{

    // Each lookup is deferred until first access; in init that comes after setContentView, so the
    // inflated layout is searched.
    private val tvSelectionsLeft: TextView? by lazy {
        findViewById(R.id.tvSelectionsLeft)
    }
    private val tvSelectionsCenter: TextView? by lazy {
        findViewById(R.id.tvSelectionsCenter)
    }
    private val tvSelectionsRight: TextView? by lazy {
        findViewById(R.id.tvSelectionsRight)
    }
    private val tvTip: TextView? by lazy {
        findViewById(R.id.tvTip)
    }
    private val vp2: ViewPager2? by lazy {
        findViewById(R.id.vp2)
    }
    private val tvReward: TextView? by lazy {
        findViewById(R.id.tvReward)
    }
    // Filled on the first setSelectTvColor call with the left, center and right tabs in that
    // order, so a list index equals a page index.
    var list:ArrayList<TextView> = arrayListOf()
    // Index of the page holding the last episode with isPlay set; stays 0 when none is playing.
    private var showFragmentCountry = 0
    init {
        setContentView(R.layout.dialog_selections)
        setAnimStyle(AnimAction.ANIM_BOTTOM)
        setCanceledOnTouchOutside(true)
        setGravity(Gravity.BOTTOM)
        setCancelable(true)

        tvTip?.text = getString(R.string.video_episodes_total)?.format(theaterListBean.size.toString())

        // The first two pages hold 50 episodes each, all remaining episodes go to the last page
        val pageBeans = ArrayList<TheaterListBean>()
        var fragmentList: ArrayList<Fragment> = ArrayList()
        // The bean is added before the isPlay check and the page is flushed after it, so
        // fragmentList.size at the check is the page this bean lands on. For example, with 120
        // episodes, episode 60 is checked while fragmentList.size is 1, so it maps to the second
        // page.
        for (i in theaterListBean) {
            pageBeans.add(i)
            if (i.isPlay){
                showFragmentCountry = fragmentList.size
            }
            // For 120 episodes this gives pages of 50, 50 and 20. toList copies the buffer, so
            // clearing it afterwards leaves the page just handed over intact.
            if (pageBeans.size >= 50 && fragmentList.size < 2) {
                val bottomSelectionsFragment =
                    SelectionsFragment(pageBeans.toList(), this)
                fragmentList.add(bottomSelectionsFragment)
                pageBeans.clear()
           }
        }
        // Flushes the remainder. For 30 episodes this is the only page, and an empty episode list
        // produces no pages at all.
        if (pageBeans.isNotEmpty()){
            val bottomSelectionsFragment = SelectionsFragment(pageBeans.toList(),this)
            fragmentList.add(bottomSelectionsFragment)
            pageBeans.clear()
        }

        when {
            // The tab labels mirror the paging thresholds above: one tab up to 50 episodes, two up
            // to 100 and three beyond that, with unused tabs hidden.
            theaterListBean.size <= 50 -> {
                tvSelectionsLeft?.text  = "1-${theaterListBean.size}集"
                tvSelectionsLeft?.let { it.visible() }
                tvSelectionsCenter?.let { it.gone() }
                tvSelectionsRight?.let { it.gone() }
            }
            theaterListBean.size <= 100 -> {
                tvSelectionsLeft?.text = "1-50集"
                tvSelectionsCenter?.text = "51-${theaterListBean.size}集"
                tvSelectionsLeft?.let { it.visible() }
                tvSelectionsCenter?.let { it.visible() }
                tvSelectionsRight?.let { it.gone() }
            }
            else -> {
                tvSelectionsLeft?.text = "1-50集"
                tvSelectionsCenter?.text = "51-100集"
                tvSelectionsRight?.text = "101-${theaterListBean.size}集"
                tvSelectionsLeft?.let { it.visible() }
                tvSelectionsCenter?.let { it.visible() }
                tvSelectionsRight?.let { it.visible() }
            }
        }


        // The adapter returns the prebuilt fragments by position instead of creating new ones.
        vp2?.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount(): Int {
                return fragmentList.size
            }
            override fun createFragment(position: Int): Fragment {
                return fragmentList[position]
            }
        }
        // Keeps the tab highlight in step when the user swipes between pages.
        vp2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setSelectTvColor(position)
            }
        })
        // Opens on the page with the playing episode, without a scroll animation.
        vp2?.setCurrentItem(showFragmentCountry,false)

       // A tab click moves the pager and recolours the tabs directly, relying on tab order
       // matching page index.
       tvSelectionsLeft?.setOnClickListener {
           vp2?.setCurrentItem(0)
           setSelectTvColor(0)
       }
        tvSelectionsCenter?.setOnClickListener {
            vp2?.setCurrentItem(1)
            setSelectTvColor(1)
        }
        tvSelectionsRight?.setOnClickListener {
            vp2?.setCurrentItem(2)
            setSelectTvColor(2)
        }
        // Reward: 0.4 yuan per unlocked episode, 1000 coins per yuan
        var size = theaterListBean.filter { !it.isLock }.size
        // For example, 7 unlocked episodes give 7 × 0.4 = 2.8, which rounds half-up to 3 yuan, so
        // coin is 3000. The yuan amount is rounded before coins are derived, so coin is always a
        // whole multiple of 1000.
        val  bd =  BigDecimal(size)
        val  cd =  BigDecimal("0.4")
        val  dd = bd.multiply( cd).setScale(0,RoundingMode.HALF_UP)
        val  coin =  dd.multiply(BigDecimal("1000")).setScale(0,RoundingMode.DOWN)

        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("看完本剧最高得$coin"+"金币(约${dd}元)")

        // The text before the coin number is seven characters long, so the coin digits run from
        // index 7 to 7 plus their length; for 3000 that is 7 to 11.
        stringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFFC030")),
            7,
            coin.toString().length + 7,
            0
        )
        // Two characters follow the yuan amount, so its span runs from the length minus its digit
        // count minus 2, up to the length minus 2.
        stringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFFC030")),
            stringBuilder.length - dd.toString().length - 2,
            stringBuilder.length-2,
            0
        )

        // Passing true makes the size 16 dip rather than pixels.
        stringBuilder.setSpan(
            AbsoluteSizeSpan(16, true),
            7,
            coin.toString().length + 7,
            0
        )

        stringBuilder.setSpan(
            AbsoluteSizeSpan(16, true),
            stringBuilder.length - dd.toString().length - 2,
            stringBuilder.length-2,
            0
        )


        stringBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            7,
            coin.toString().length + 7,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        stringBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            stringBuilder.length - dd.toString().length - 2,
            stringBuilder.length-2,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvReward?.text = stringBuilder

    }
    // Ceiling division: 120 items at 50 per page leave a remainder, giving 3, while 100 items give
    // exactly 2. A zero itemsPerPage throws ArithmeticException.
    fun calculatePageCount(totalItems: Int,itemsPerPage: Int): Int {
        return if (totalItems % itemsPerPage > 0) totalItems / itemsPerPage + 1 else totalItems / itemsPerPage
    }

    fun setSelectTvColor(selectPosition:Int){
        if (list.isEmpty()){
            list.add(tvSelectionsLeft!!)
            list.add(tvSelectionsCenter!!)
            list.add(tvSelectionsRight!!)
        }
        list.forEachIndexed { index, textView ->
            val spannableString = SpannableString(textView.text.toString())
            if (index == selectPosition){
                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FFFFFFFF"))
                val styleSpan = StyleSpan(Typeface.BOLD);
                spannableString.setSpan(foregroundColorSpan,0, spannableString.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(styleSpan,0, spannableString.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else{
                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#99FFFFFF"))
                spannableString.setSpan(foregroundColorSpan,0, spannableString.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.text = spannableString
        }
    }

    // Forwards the index reported by a SelectionsFragment to callback, then closes the dialog, so
    // one choice ends the selection.
    override fun onClickIndex(index: Int) {
        callback.invoke(index)
        dismiss()
    }

}
