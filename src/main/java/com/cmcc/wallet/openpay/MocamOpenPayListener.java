package com.cmcc.wallet.openpay;

/**
 * 和包支付结果监听器，由调用方实现
 */
public interface MocamOpenPayListener {
    /**
     * 支付结果回调，resultCode见MocamOpenPayResultCode
     */
    void onMocamPayResponse(int resultCode, String msg, String data);
}
