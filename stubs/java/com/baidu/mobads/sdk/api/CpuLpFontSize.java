// Stand-in for the Baidu content SDK's article font size.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize { LARGE }
