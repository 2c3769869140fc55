// Stands in for com.hjq.base.BaseBean: the app's withdrawal notice item (Gson target of /wukong/withdraw/pop/list).
package com.hjq.base;

public class BaseBean {
    public String content;
}
