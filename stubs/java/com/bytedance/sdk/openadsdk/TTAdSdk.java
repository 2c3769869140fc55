// Stand-in for the CSJ (Pangle) ad SDK entry point: every load answers with a placeholder ad, posted on the main looper.
// A reward or full-screen ad plays at once, then stays on screen for SHOW_MS, where a tap on it is a click on the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import java.util.Collections;

public class TTAdSdk {
    static final long SHOW_MS = 3000;

    public static TTAdManager getAdManager() {
        return context -> new TTAdNative() {
            // Always succeeds and ignores timeoutMs in this stub, unlike the CSJ SDK, which loads
            // over the network and can call onSplashLoadFail.
            public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeoutMs) {
                post(0, () -> {
                    Ad ad = new Ad(context, slot);
                    l.onSplashLoadSuccess();
                    l.onSplashRenderSuccess(ad);
                    post(0, () -> ad.splashListener.onSplashAdShow(ad));
                    post(1000, () -> ad.splashListener.onSplashAdClose(ad, 1));
                });
            }

            // Never calls onError here, unlike the CSJ SDK's loader, which reports a failed load
            // through it.
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
                post(0, () -> {
                    Ad ad = new Ad(context, slot);
                    l.onRewardVideoAdLoad(ad);
                    l.onRewardVideoCached();
                    l.onRewardVideoCached(ad);
                });
            }

            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
                post(0, () -> {
                    Ad ad = new Ad(context, slot);
                    l.onFullScreenVideoAdLoad(ad);
                    l.onFullScreenVideoCached();
                    l.onFullScreenVideoCached(ad);
                });
            }

            public void loadFeedAd(AdSlot slot, FeedAdListener l) {
                post(0, () -> l.onFeedAdLoad(Collections.singletonList(new Ad(context, slot))));
            }
        };
    }

    static void post(long delayMs, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        return view;
    }

    /** Shows the ad full screen over [activity]; a tap on it runs [click]; after SHOW_MS it goes and [close] runs. */
    static void show(Activity activity, Runnable click, Runnable close) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = adView(activity);
        view.setOnClickListener(v -> click.run());
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        post(SHOW_MS, () -> {
            dialog.dismiss();
            close.run();
        });
    }

    /** One placeholder ad of every kind; it is its own mediation manager. */
    static class Ad implements CSJSplashAd, TTRewardVideoAd, TTFullScreenVideoAd, TTFeedAd, MediationNativeManager {
        final AdSlot slot;
        final TextView view;
        CSJSplashAd.SplashAdListener splashListener;
        RewardAdInteractionListener rewardListener;
        FullScreenVideoAdInteractionListener fullListener;
        MediationExpressRenderListener renderListener;

        Ad(Context context, AdSlot slot) {
            this.slot = slot;
            view = adView(context);
        }

        public void setSplashAdListener(CSJSplashAd.SplashAdListener l) { splashListener = l; }

        public View getSplashView() { return view; }

        public View getAdView() { return view; }

        public void setRewardAdInteractionListener(RewardAdInteractionListener l) { rewardListener = l; }

        public void showRewardVideoAd(Activity activity) {
            RewardAdInteractionListener l = rewardListener;
            post(0, () -> {
                show(activity, l::onAdVideoBarClick, l::onAdClose);
                l.onAdShow();
                // Reports a valid reward on every show in this stub, unlike the CSJ SDK, which can
                // pass false for isRewardValid.
                l.onRewardArrived(true, 0, new Bundle());
                l.onVideoComplete();
            });
        }

        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { fullListener = l; }

        public void showFullScreenVideoAd(Activity activity) {
            FullScreenVideoAdInteractionListener l = fullListener;
            post(0, () -> {
                show(activity, l::onAdVideoBarClick, l::onAdClose);
                l.onAdShow();
                l.onVideoComplete();
            });
        }

        public void setExpressRenderListener(MediationExpressRenderListener l) { renderListener = l; }

        public void render() {
            MediationExpressRenderListener l = renderListener;
            post(0, () -> {
                l.onRenderSuccess(view, 640, 340, true);
                l.onAdShow();
            });
        }

        /**
         * Empty here, so the callback is never kept or called, unlike the CSJ SDK, which shows its
         * dislike dialog for the ad.
         */
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        public Ad getMediationManager() { return this; }

        public MediationAdEcpmInfo getShowEcpm() { return new MediationAdEcpmInfo(slot.codeId); }

        public boolean isExpress() { return true; }

        public void destroy() {
        }
    }
}
