// Stand-in for the Baidu content SDK's drama record (only named by the listener).
package com.baidu.mobads.sdk.api;

public class CPUDramaResponse {
}
