// Stand-in for the mediation SDK's eCPM record of a shown ad (eCPM is a decimal string).
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String slotId;

    public MediationAdEcpmInfo(String slotId) {
        this.slotId = slotId;
    }

    public String getSdkName() { return "pangle"; }

    public String getCustomSdkName() { return ""; }

    public String getSlotId() { return slotId; }

    /**
     * Fixed in this stub, whereas the mediation SDK reports the eCPM of the ad actually shown.
     */
    public String getEcpm() { return "120.5"; }

    public int getReqBiddingType() { return 1; }

    public String getErrorMsg() { return ""; }

    public String getRequestId() { return ""; }

    public String getRitType() { return ""; }

    public String getAbTestId() { return ""; }

    public String getScenarioId() { return ""; }

    public String getSegmentId() { return ""; }

    public String getChannel() { return ""; }

    public String getSubChannel() { return ""; }

    public String getCustomData() { return ""; }
}
