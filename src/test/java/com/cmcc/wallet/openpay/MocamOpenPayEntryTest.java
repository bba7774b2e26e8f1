/*
 * Robolectric tests for the activity that takes results back from the wallet client: it is created
 * from an intent with resultCode, msg and data extras, passes them to the singleton manager's
 * listener and finishes. An upgrade result's data becomes JSON holding PAY_URL filled with
 * orderSession, and a missing resultCode becomes ERROR_OTHER.
 */
package com.cmcc.wallet.openpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MocamOpenPayEntryTest {
    private final MocamOpenPayManagerTest.RecordingListener listener = new MocamOpenPayManagerTest.RecordingListener();

    /** 按和包客户端的方式构造回调 */
    private Activity deliver(int resultCode) {
        Intent intent = new Intent().setComponent(new ComponentName(
                RuntimeEnvironment.getApplication().getPackageName(), MocamOpenPayEntry.class.getName()));
        intent.putExtra("resultCode", resultCode).putExtra("msg", "msg1").putExtra("data", "data1");
        // Fails if the package manager cannot resolve the entry under this app's package, since
        // the client could not reach it then.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(MocamOpenPayEntry.class, intent).create().get();
    }

    @Test
    public void resultFromClientReachesListener() throws Exception {
        MocamOpenPayManager.getInstance().setMocamOpenPayListener(listener);
        assertTrue(deliver(MocamOpenPayResultCode.CODE_SUCCESS).isFinishing());
        assertEquals(Integer.valueOf(MocamOpenPayResultCode.CODE_SUCCESS), listener.code);
        assertEquals("msg1", listener.msg);
        assertEquals("data1", listener.data);

        // The entry reads this static field to build the upgrade url, so it must be set before
        // delivery.
        MocamOpenPayConfig.orderSession = "session1";
        deliver(MocamOpenPayResultCode.ERROR_NEED_UPGRADEL);
        assertEquals(Integer.valueOf(MocamOpenPayResultCode.ERROR_NEED_UPGRADEL), listener.code);
        assertEquals(String.format(MocamOpenPayConfig.PAY_URL, "session1"),
                new JSONObject(listener.data).getString("url"));

        // 没有resultCode的回调不能当作支付成功
        Robolectric.buildActivity(MocamOpenPayEntry.class).create();
        // Only the code is checked here; msg and data still hold the earlier call's values.
        assertEquals(Integer.valueOf(MocamOpenPayResultCode.ERROR_OTHER), listener.code);
    }

    @Test
    public void resultWithoutListenerOnlyFinishes() {
        // Dropping the singleton drops its listener, so nothing is called, but the entry still
        // finishes.
        MocamOpenPayManager.instance = null;
        assertTrue(deliver(MocamOpenPayResultCode.CODE_SUCCESS).isFinishing());
        assertNull(listener.code);
    }
}
