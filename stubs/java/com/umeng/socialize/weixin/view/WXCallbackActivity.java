// Stands in for com.umeng.socialize.weixin.view.WXCallbackActivity (UMeng share): the activity WXEntryActivity extends.
package com.umeng.socialize.weixin.view;

import androidx.appcompat.app.AppCompatActivity;

public class WXCallbackActivity extends AppCompatActivity {
}
