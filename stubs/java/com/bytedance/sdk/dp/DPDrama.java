// Stand-in for the drama SDK's drama record (Gson-serialisable; type = category, index = last episode played).
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public String title;
    public String coverImage;
    public String desc;
    public int total;
    public int index;
    public String type;
}
