/*
 * Receives the wallet's result in a translucent activity, passes it to the registered listener and
 * finishes at once. The result code, message and data come from the launching intent. For the
 * upgrade-needed code, data is replaced by a JSON object whose url field is the pay page for the
 * session stored by the last pay call.
 */
package com.cmcc.wallet.openpay;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 和包开放支付入口
 */
public class MocamOpenPayEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);

        // A launch with no resultCode extra is reported as ERROR_OTHER.
        int resultCode = this.getIntent().getIntExtra("resultCode", MocamOpenPayResultCode.ERROR_OTHER);
        String msg = this.getIntent().getStringExtra("msg");

        String data = this.getIntent().getStringExtra("data");

        // With no listener the result is dropped, but the activity still finishes.
        if (MocamOpenPayManager.getInstance().getMocamOpenPayListener() != null) {

            if (MocamOpenPayResultCode.ERROR_NEED_UPGRADEL == resultCode) {
                // 构建支付页面url返回给调用方
                String url = String.format(MocamOpenPayConfig.PAY_URL, MocamOpenPayConfig.orderSession);
                Map<String, String> map = new HashMap<String, String>();
                map.put("url", url);
                JSONObject jsonObject = new JSONObject(map);
                data = jsonObject.toString();
            }

            MocamOpenPayManager.getInstance().getMocamOpenPayListener().onMocamPayResponse(resultCode, msg, data);
        }

        finish();
    }
}
