// Stand-in for the mediation SDK's ad slot type.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationAdSlot {
}
