/*
 * Holds the constants the payment flow shares. These are the wallet's two package names and its
 * entry activity, used to build the launch intent, and the URL templates whose %s takes the order
 * session. It also holds the SDK identity values sent as intent extras.
 */
package com.cmcc.wallet.openpay;

public final class MocamOpenPayConfig {

    protected static final int SDK_ID = 2;

    /**
     * 和包客户端包名
     */
    protected final static String MOCAM_PACKAGE_NAME = "com.cmcc.wallet";

    /**
     * 和包新客户端包名
     */
    protected final static String MOCAM_NEW_PACKAGE_NAME = "com.cmcc.hebao";

    /**
     * 和包开放支付页面
     */
    protected final static String MOCAM_OPEN_PAY_ACTIVITY = "com.cmcc.wallet.mocam.activity.MocamSDKEntry";

    /**
     * 选择支付方式页面地址
     */
    public static final String CHOOSE_URL = "https://ipos.10086.cn/wap/index.xhtml?sessionId=%s";

    /**
     * 支付页面地址
     */
    public static final String PAY_URL = "https://ipos.10086.cn/wap/index.xhtml?sessionId=%s";

    /**
     * sdk版本名称
     */
    public static final String SDK_VERSION_NAME = "1.7";

    /**
     * sdk版本号
     */
    public static final int SDK_VERSION_CODE = 160170; // 1.7

    /**
     * pay writes this before any branch, and the entry activity reads it back. It is a single
     * static slot, so each pay call overwrites the session of the one before.
     */
    public static String orderSession;

}
