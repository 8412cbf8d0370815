/*
 * Calls WebserviceCall methods directly on a worker thread and checks the integer codes they
 * return and the static fields they fill on HomeData and WebserviceCall. Device registration is
 * driven by writing ANDROID_ID before launch, version checking by the app version in HomeData, and
 * unpaid pensioners by the district code. ParseThread reports its code to a main-looper Handler,
 * read through await.
 */
package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.evrolia.ysrpk_verification.online.server.ParseThread;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WebserviceCall's calls that no screen makes, made as the app's code would: off the main thread,
 * after MainActivity has set HomeData.
 */
public class ServiceCallsTest extends AppTestBase {

    /**
     * Blocks up to 30 seconds for the result; an exception from the call comes back wrapped in
     * ExecutionException, and a slower call throws TimeoutException.
     */
    static int onWorkerThread(Callable<Integer> call) throws Exception {
        FutureTask<Integer> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get(30, TimeUnit.SECONDS);
    }

    void launchOn(String deviceId) {
        // Written before launch, so everything afterwards, including GetServiceUrl, sees this ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        launch();
    }

    @Test
    public void getServiceUrlForARegisteredDevice() throws Exception {
        launchOn("0000000000000000");
        // An unregistered ID returns 13 and leaves the service's message in serverErrorMsg.
        assertEquals(13, onWorkerThread(() -> new WebserviceCall(activity).GetServiceUrl()));
        assertEquals("Device 0000000000000000 is not registered", WebserviceCall.serverErrorMsg);

        launchOn("a1b2c3d4e5f60718");
        // A registered ID returns 15 and fills HomeData with the API address and the officer's ID
        // and name.
        assertEquals(15, onWorkerThread(() -> new WebserviceCall(activity).GetServiceUrl()));
        assertEquals(service.api(), HomeData.url);
        assertEquals(OFFICER, HomeData.UserIddisp);
        assertEquals("K Srinivas", HomeData.UserNamedisp);
    }

    @Test
    public void checkVersionUpdateFlagsAnOlderVersion() throws Exception {
        launch();
        // With the app's own version, the service's 1.3 is stored and the upgrade flag is set.
        assertEquals(12, onWorkerThread(() -> new WebserviceCall(activity).CheckVersionUpdate()));
        assertEquals("1.3", HomeData.smAppSettingVersion);
        assertTrue(HomeData.smUpgrade_displayflag);

        // Claiming 1.3 and clearing both fields still returns 12, but leaves them unset when the
        // versions match.
        HomeData.sAppVersion = "1.3";
        HomeData.smAppSettingVersion = null;
        HomeData.smUpgrade_displayflag = false;
        assertEquals(12, onWorkerThread(() -> new WebserviceCall(activity).CheckVersionUpdate()));
        assertNull(HomeData.smAppSettingVersion);
        assertFalse(HomeData.smUpgrade_displayflag);
    }

    @Test
    public void unpaidPensionersOfADistrict() throws Exception {
        login();
        // distcode is set by hand after login; list1 then holds one entry per unpaid pensioner:
        // serial, ID, name, amount, mobile.
        HomeData.distcode = "10";
        assertEquals(12, onWorkerThread(() -> new WebserviceCall(activity).UnpaidPensionerDetails()));
        assertEquals(Arrays.asList(Arrays.asList("1", "PN8001", "Subba Rao", "3000", "9490008001"),
                Arrays.asList("2", "PN8002", "Annapurna", "3000", "9490008002")), WebserviceCall.list1);

        // After row 0 is paid, PN8001 drops out and serials restart at 1 with PN8002.
        payPensioner(0);
        assertEquals(12, onWorkerThread(() -> new WebserviceCall(activity).UnpaidPensionerDetails()));
        assertEquals(Arrays.<List<String>>asList(Arrays.asList("1", "PN8002", "Annapurna", "3000", "9490008002")), WebserviceCall.list1);

        HomeData.distcode = "99";
        // An unknown district returns 31 with the service's message.
        assertEquals(31, onWorkerThread(() -> new WebserviceCall(activity).UnpaidPensionerDetails()));
        assertEquals("No unpaid pensioners in this district", WebserviceCall.serverErrorMsg);
    }

    @Test
    public void getDistrictCodeThroughParseThread() throws Exception {
        launch();
        // A leftover entry shows the call empties the map.
        WebserviceCall.userDetailsMap.put("MSG", "earlier");
        AtomicInteger code = new AtomicInteger();
        // The handler runs on the main looper, so handleMessage runs only when await pumps it;
        // msg.what carries the code and 0 means not yet reported.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                code.set(msg.what);
            }
        };
        new ParseThread(activity, handler, "GetDistrictCode").start();
        await(() -> code.get() != 0);
        assertEquals(13, code.get());
        assertTrue(WebserviceCall.userDetailsMap.isEmpty());

        code.set(0);
        // A null method name returns 98.
        new ParseThread(activity, handler, null).start();
        await(() -> code.get() != 0);
        assertEquals(98, code.get());
    }
}
