/*
 * Lists the integer result codes passed to onMocamPayResponse: zero for success and negative
 * values for cancel and each failure. pay itself produces only ERROR_MOCAM_NOT_INSTALL and
 * ERROR_NEED_UPGRADEL. The others reach the listener through the entry activity, which falls back
 * to ERROR_OTHER when no code arrives.
 */
package com.cmcc.wallet.openpay;

public final class MocamOpenPayResultCode {
    /**
     * 支付成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 用户取消支付
     */
    public static final int CODE_CANCEL_PAY = -1;
    /**
     * 和包客户端没有安装
     */
    public static final int ERROR_MOCAM_NOT_INSTALL = -2;
    /**
     * 和包软件版本低于支持支付的程度，请升级版本
     */
    public static final int ERROR_NEED_UPGRADEL = -3;
    /***
     * 第三方支付请求非法,调用依赖信息无效
     */
    public static final int ERROR_ILLEGAL_REQUEST = -4;
    /**
     * 登陆失败
     */
    public static final int ERROR_LOGIN_FAILED = -5;
    /**
     * 商户对应的订单有误
     */
    public static final int ERROR_ORDER = -6;
    /**
     * 参数为空
     */
    public static final int ERROR_PARAM_NULL = -7;
    /**
     * 非法的orderSession
     */
    public static final int ERROR_ILLEGAL_SESSION = -8;
    /***
     * 网络异常，请退出重试
     */
    public static final int ERROR_NETWORK = -9;
    /**
     * 支付错误
     */
    public static final int ERROR_PAY = -10;
    /**
     * 其它异常
     */
    public static final int ERROR_OTHER = -11;
}
