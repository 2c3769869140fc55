// Stand-in for the Baidu content SDK's drama request.
package com.baidu.mobads.sdk.api;

public class CPUDramaRequestParams {
    /**
     * Setters ignore their values; build returns an empty request.
     */
    public static class Builder {
        public Builder setAppSid(String appSid) { return this; }

        public Builder setSubChannelId(String id) { return this; }

        public Builder setCustomUserId(String id) { return this; }

        public CPUDramaRequestParams build() {
            return new CPUDramaRequestParams();
        }
    }
}
