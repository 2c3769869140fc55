// Stand-in for the Baidu content SDK's ad type (only named by the listener).
package com.baidu.mobads.sdk.api;

public class CPUAdType {
}
