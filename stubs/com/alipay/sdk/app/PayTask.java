/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android). The SDK pays through
 * the Alipay app or Alipay's cashier servers, neither of which this machine has, and Robolectric
 * cannot instrument its obfuscated bytecode (ASM fails computing its frames), so no shadow can
 * replace it at run time. This plain stand-in answers every payment unpaid, as billing does here
 * (only a test's own call on the servers' stand-in marks an order paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The SDK's result map: resultStatus "9000" only when paid; memo is shown to the user. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Always unpaid at once; the SDK opens Alipay's cashier first.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
