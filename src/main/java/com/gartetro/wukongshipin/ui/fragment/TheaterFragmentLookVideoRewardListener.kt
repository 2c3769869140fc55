/*
 * Click listener that opens a rewarded video for an extra coin reward, working through the
 * fragment's shared adRequest. The first call sends adRequest as type 0 at position 2 with JSON
 * position data. When that callback matches, the show info refills adRequest with the shown ad's
 * data and type 1, and the video is opened again. The second callback shows a DoubleDialog with
 * the awarded coins, and its action loads a full-screen interstitial.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.widget.TextView
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ui.dialog.DoubleDialog
import com.gartetro.wukongshipin.utils.loadInterstitialFullAd
import com.gartetro.wukongshipin.utils.printShowInfo
import java.math.BigDecimal

class TheaterFragmentLookVideoRewardListener(
    private val coinAmount: String,
    private val fragment: TheaterFragment,
) : BaseDialog.OnClickListener<TextView> {

    override fun onClick(dialog: BaseDialog?, view: TextView) {
        // Becomes adPositionData JSON: coinAmount "50" gives watchNumber "2" and lastReceive "50",
        // and HashMap does not fix key order.
        val body: MutableMap<String, String> = HashMap()
        body["watchNumber"] = "2"
        body["lastReceive"] = coinAmount
        fragment.adRequest.type = 0
        fragment.adRequest.adPosition = 2
        val json: String = Gson().toJson(body)
        fragment.adRequest.adPositionData = json
        fragment.requireActivity().openIncentiveVideo(fragment.adRequest) {
            // Continues only when the returned request still has position 2 and type 0, the values
            // set above.
            if (it.adPosition == 2 && it.type == 0) {
                printShowInfo(fragment.requireActivity()) { adData ->
                    //展示点击上报
                    fragment.adRequest.adCodeId =
                        fragment.resources.getString(R.string.reward_media_id).toInt()
                    // Copies the shown ad's figures into adRequest, which is shared with the
                    // fragment, so it keeps these values afterwards.
                    fragment.adRequest.adType = adData.adType
                    fragment.adRequest.ecpmFee = BigDecimal(adData.ecpm)
                    fragment.adRequest.finishPlay = adData.finishPlay
                    fragment.adRequest.type = 1
                    fragment.adRequest.sendRewards = adData.sendRewards
                    fragment.adRequest.adId = adData.slotId.toString()
                    fragment.adRequest.clickAdInner = adData.clickAdInner
                    fragment.adRequest.downloadApp = adData.downloadApp
                    fragment.requireActivity().openIncentiveVideo(
                        fragment.adRequest
                    ) { award ->
                        DoubleDialog(fragment.requireContext(), award.coinAmount.toString()) {
                            loadInterstitialFullAd(fragment.requireActivity())
                        }.show()
                    }
                }
            }
        }
        // Dismisses right after the first video is opened; the later callbacks use the fragment,
        // not the dialog.
        dialog?.dismiss()
    }
}
