/*
 * Robolectric tests for MocamOpenPayManager.pay, which picks a path from the wallet packages the
 * shadow package manager reports. The new package at any version, or the old one from versionCode
 * 140408000, is started with an explicit intent carrying sdk, order and merchant extras and gets
 * no immediate callback. An older old client, or no client, yields a listener error whose data
 * JSON holds a web url.
 */
package com.cmcc.wallet.openpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MocamOpenPayManagerTest {
    /** 记录监听器收到的结果 */
    static class RecordingListener implements MocamOpenPayListener {
        Integer code;
        String msg;
        String data;

        @Override
        public void onMocamPayResponse(int resultCode, String msg, String data) {
            this.code = resultCode;
            this.msg = msg;
            this.data = data;
        }
    }

    private final RecordingListener listener = new RecordingListener();
    private Activity activity;
    private ShadowActivity shadow;
    private MocamOpenPayManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
        manager = MocamOpenPayManager.getInstance();
        manager.setMocamOpenPayListener(listener);
        manager.setGoWebPay(false);
        manager.setShouldDownload(false);
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // Registers a fake installed package so the manager finds it by package name with this
        // versionCode.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void assertPayIntent(String packageName) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(packageName, intent.getComponent().getPackageName());
        assertEquals(MocamOpenPayConfig.MOCAM_OPEN_PAY_ACTIVITY, intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals(MocamOpenPayConfig.SDK_ID, extras.getInt("sdkId"));
        assertEquals("session1", extras.getString("orderSession"));
        assertEquals(MocamOpenPayConfig.SDK_VERSION_NAME, extras.getString("sdkVersionName"));
        assertEquals(MocamOpenPayConfig.SDK_VERSION_CODE, extras.getInt("sdkVersionCode"));
        assertEquals(activity.getPackageName(), extras.getString("packageName"));
        assertEquals("merc1", extras.getString("mercId"));
        assertEquals("{\"a\":1}", extras.getString("data"));
        // Starting the client does not call back; the result comes later through the entry
        // activity.
        assertNull(listener.code);
    }

    private void assertResponse(int code, String url) throws Exception {
        assertEquals(Integer.valueOf(code), listener.code);
        assertEquals(url, new JSONObject(listener.data).getString("url"));
    }

    @Test
    public void payThroughNewClient() {
        install(MocamOpenPayConfig.MOCAM_NEW_PACKAGE_NAME, 1);
        manager.pay(activity, "session1", "merc1", "{\"a\":1}");
        assertPayIntent(MocamOpenPayConfig.MOCAM_NEW_PACKAGE_NAME);
    }

    @Test
    public void payThroughSupportedOldClient() {
        // 140408000 is the lowest old-client versionCode accepted; one below it needs an upgrade,
        // as the next test shows.
        install(MocamOpenPayConfig.MOCAM_PACKAGE_NAME, 140408000);
        manager.pay(activity, "session1", "merc1", "{\"a\":1}");
        assertPayIntent(MocamOpenPayConfig.MOCAM_PACKAGE_NAME);
    }

    @Test
    public void oldClientBelowSupportedVersionNeedsUpgrade() throws Exception {
        install(MocamOpenPayConfig.MOCAM_PACKAGE_NAME, 140407999);
        manager.pay(activity, "session1", "merc1", "{}");
        assertResponse(MocamOpenPayResultCode.ERROR_NEED_UPGRADEL,
                String.format(MocamOpenPayConfig.PAY_URL, "session1"));
        // The outdated client is not started; only the error carrying PAY_URL is reported.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void noClientInstalled() throws Exception {
        manager.pay(activity, "session1", "merc1", "{}");
        assertResponse(MocamOpenPayResultCode.ERROR_MOCAM_NOT_INSTALL,
                String.format(MocamOpenPayConfig.PAY_URL, "session1"));
        assertNull(shadow.getNextStartedActivity());

        // With both flags on the error is still reported, but its url becomes CHOOSE_URL and a
        // view intent is opened as well.
        manager.setGoWebPay(true);
        manager.setShouldDownload(true);
        manager.pay(activity, "session2", "merc1", "{}");
        assertResponse(MocamOpenPayResultCode.ERROR_MOCAM_NOT_INSTALL,
                String.format(MocamOpenPayConfig.CHOOSE_URL, "session2"));
        Intent download = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getData().toString().startsWith("https://"));
    }

    @Test
    public void payWithoutListenerDoesNothing() {
        // A fresh singleton has no listener, and pay then starts nothing, not even the download
        // that shouldDownload opened in noClientInstalled.
        MocamOpenPayManager.instance = null;
        MocamOpenPayManager.getInstance().setShouldDownload(true);
        MocamOpenPayManager.getInstance().pay(activity, "session1", "merc1", "{}");
        assertNull(shadow.getNextStartedActivity());
        assertNull(listener.code);
    }
}
