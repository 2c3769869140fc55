// Stand-in for the Baidu content SDK's news request.
package com.baidu.mobads.sdk.api;

public class CPUWebAdRequestParam {
    /**
     * Every setter ignores its value, so the built request is empty.
     */
    public static class Builder {
        public Builder setLpFontSize(CpuLpFontSize size) { return this; }

        public Builder setLpDarkMode(boolean dark) { return this; }

        public Builder setCustomUserId(String id) { return this; }

        public Builder setSubChannelId(String id) { return this; }

        public Builder addExtra(String key, String value) { return this; }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam();
        }
    }
}
