/*
 * Starts a payment by handing an order session to the installed wallet app, or reports to the
 * listener when it cannot. pay first stores the session in the shared config and builds a fallback
 * url. It then takes one of three paths: wallet not installed, version too old, or launching the
 * wallet's entry activity with the order extras. Results from the wallet come back later through
 * the entry activity, which reads the listener from this singleton. So setMocamOpenPayListener
 * must be called before pay, and setGoWebPay and setShouldDownload only affect later pay calls.
 */
package com.cmcc.wallet.openpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MocamOpenPayManager {
    private MocamOpenPayListener listener;
    /**
     * Created lazily by getInstance; one shared object holds the listener and both flags for every
     * caller.
     */
    public static MocamOpenPayManager instance;
    /**
     * When true, pay puts the choose-payment-method URL instead of the pay URL into its fallback
     * data.
     */
    private boolean goWebPay = false;

    private MocamOpenPayManager(){
    }

    /**
     * Checks for null outside and again inside the class lock, so concurrent first calls create
     * only one instance.
     */
    public static MocamOpenPayManager getInstance(){
        if(instance == null){
            synchronized (MocamOpenPayManager.class){
                if(instance == null){
                    instance = new MocamOpenPayManager();
                }
            }
        }
        return instance;
    }

    public void setGoWebPay(boolean goWebPay) {
        this.goWebPay = goWebPay;
    }

    public void pay(@NonNull Activity context, @NonNull String orderSession,
                    @NonNull String mercid, @NonNull String data) {
        // Without a listener there is nowhere to deliver a result, so pay returns without even
        // storing the session.
        if(this.listener == null){
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // The entry activity reads this to rebuild the pay URL if the wallet later returns the
        // upgrade-needed code.
        MocamOpenPayConfig.orderSession = orderSession;
        String url;
        // Either template has its %s filled with orderSession; for example, session abc gives
        // ...index.xhtml?sessionId=abc.
        if (goWebPay) {
            // webpay支付方式 返回url为选择支付方式页面
            url = String.format(MocamOpenPayConfig.CHOOSE_URL, orderSession);
        } else {
            // 普通支付方式 返回url为支付页面
            url = String.format(MocamOpenPayConfig.PAY_URL, orderSession);
        }
        // The map becomes the JSON data {"url": ...} that goes with both failure results below.
        map.put("url", url);

        // Not-installed is reported only when neither package is present, and the listener is
        // called synchronously inside pay.
        if (!isMocamInstalled(context) && !isNewMocamInstalled(context)) {
            // 客户端未安装
            listener.onMocamPayResponse(MocamOpenPayResultCode.ERROR_MOCAM_NOT_INSTALL, "和包未安装！", new JSONObject(map).toString());

            // The download page opens after the listener call, and only if setShouldDownload(true)
            // came first.
            if(shouldDownload){
                openDownloadPage(context);
            }
        } else if (!isVersionSupported(context) && isMocamInstalled(context) && !isNewMocamInstalled(context)) {
            listener.onMocamPayResponse(MocamOpenPayResultCode.ERROR_NEED_UPGRADEL, "和包版本不支持，请更新和包！", new JSONObject(map).toString());
        } else {
            Intent intent = new Intent();
            ComponentName componentName = null;
            // The new package is preferred when both are installed; both are launched with the
            // same entry activity class name.
            if (isNewMocamInstalled(context)) {
                componentName = new ComponentName(MocamOpenPayConfig.MOCAM_NEW_PACKAGE_NAME, MocamOpenPayConfig.MOCAM_OPEN_PAY_ACTIVITY);
            } else {
                componentName = new ComponentName(MocamOpenPayConfig.MOCAM_PACKAGE_NAME, MocamOpenPayConfig.MOCAM_OPEN_PAY_ACTIVITY);
            }
            intent.setComponent(componentName);
            // The extras carry the session, merchant id, caller data, this SDK's identity and the
            // caller's package name. The payment result arrives later through the entry activity,
            // not from this method.
            intent.putExtra("sdkId", MocamOpenPayConfig.SDK_ID);
            intent.putExtra("orderSession", orderSession);
            intent.putExtra("sdkVersionName", MocamOpenPayConfig.SDK_VERSION_NAME);
            intent.putExtra("sdkVersionCode", MocamOpenPayConfig.SDK_VERSION_CODE);
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("mercId", mercid);
            intent.putExtra("data", data);
            context.startActivity(intent);
        }
    }

    public MocamOpenPayListener getMocamOpenPayListener(){
        return  this.listener;
    }

    /**
     * 设置和包支付结果监听器，必须设置
     */
    public void setMocamOpenPayListener(@NonNull MocamOpenPayListener listener) {
        this.listener = listener;
    }

    /**
     * 判断当前手机是否安装和包
     */
    private boolean isMocamInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException for an absent package, which becomes false.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(MocamOpenPayConfig.MOCAM_PACKAGE_NAME, 0);
            if (info == null) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断当前手机是否安装新版和包
     */
    private boolean isNewMocamInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(MocamOpenPayConfig.MOCAM_NEW_PACKAGE_NAME, 0);
            if (info == null) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断和包版本是否支持
     */
    private boolean isVersionSupported(Context context) {
        // Reads only the old package; if it is missing, the exception is printed and the version
        // counts as unsupported.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(MocamOpenPayConfig.MOCAM_PACKAGE_NAME, 0);
            int versionCode = info.versionCode;
            // Any versionCode below 140408000 is too old; for example, 140407999 gives false.
            return versionCode >= 140408000;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 当用户没有安装和包时，是否打开和包下载页面。默认为false,必须调用pay方法前调用此方法才有效
     */
    public void setShouldDownload(boolean should){
        // Read only in the not-installed branch of pay.
        shouldDownload = should;
    }

    private void openDownloadPage(Activity context){
        Uri uri = Uri.parse("https://p.10086.cn/info/wap/sjqb/cpb/jsym/index.html");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Defaults to false, so a missing wallet is only reported and no browser page opens.
     */
    private boolean shouldDownload = false;
}
