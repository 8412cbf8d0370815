/*
 * Shared base for Robolectric tests that run the app against a local PensionService. Before each
 * test a new service is built and its two addresses are put in system properties; after each test
 * it is stopped. Subclasses call launch or login first, which sets the activity field that back,
 * screen and shown rely on, then drive views by id with type, choose and performClick. Work the
 * app posts to the main looper runs only when idle or await pumps it, so assertions come after one
 * of those. Results are read from toasts, list rows and on-screen texts.
 */
package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpk_verification.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PensionService;
import standin.RdService;

/**
 * Starts the pension service stand-in, points the app's settings at it, and drives the app as an
 * officer would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Officer ID used to log in; it is also the key passed to service.otp to read the OTP the
     * service issued.
     */
    static final String OFFICER = "VO1001";
    PensionService service;
    /**
     * Null until launch runs; back, screen, shown and the payment helpers all read it.
     */
    MainActivity activity;

    @Before
    public void startService() throws Exception {
        // A new PensionService for every test, built before the properties are set from it.
        service = new PensionService();
        // System properties are process-wide and are overwritten each test with this test's
        // service addresses.
        System.setProperty("ysrpk.api.uri", service.api());
        System.setProperty("ysrpk.service.url", service.service());
    }

    @After
    public void stopService() {
        // Runs after every test, including one that has already stopped the service itself.
        service.stop();
    }

    MainActivity launch() {
        // setup takes the activity through create, start and resume to visible; idle then runs
        // what those steps posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Robolectric's main looper runs queued tasks only when told to; this runs every task due
        // now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for 20 seconds at most.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Deadline 20000 ms from now; the condition is checked after each pump, so one that
        // already holds returns without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives worker threads time to finish network calls, whose results reach the
            // UI only on the next idle.
            Thread.sleep(10);
        }
    }

    interface Step {
        void run() throws Exception;
    }

    /**
     * The text of the toast that the step leads to.
     */
    static String toastAfter(Step step) throws Exception {
        // Count taken before the step so an earlier toast is not taken for this one; with 2
        // already shown, it waits for a third and returns its text.
        int shown = ShadowToast.shownToastCount();
        step.run();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Items are matched with equals on the adapter item, so the exact string the spinner holds
     * must be given.
     */
    static void choose(View root, int id, String item) {
        Spinner spinner = root.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                // Lets work posted by the spinner's selection listener run before the caller goes
                // on.
                idle();
                return;
            }
        }
        fail(item + " is not offered");
    }

    void back() {
        // Back goes through the dispatcher, and the idle lets the resulting fragment change
        // complete.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    View screen() {
        return activity.getWindow().getDecorView();
    }

    Fragment shown() {
        // Null before login, which is what a failed login is checked against.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void login() throws Exception {
        login("AADHAAR_OTP");
    }

    /**
     * Logs the officer in by Aadhaar OTP or mobile OTP.
     */
    void login(String mode) throws Exception {
        launch();
        type(screen(), R.id.user_id, OFFICER);
        choose(screen(), R.id.auth_mode, mode);
        // The OTP must be confirmed as sent before it is read from the service for the officer.
        assertEquals("OTP sent", toastAfter(() -> screen().findViewById(R.id.get_otp).performClick()));
        type(screen(), R.id.otp, service.otp(OFFICER));
        screen().findViewById(R.id.login).performClick();
        // Login finishes after a network round trip, so this waits until the fragment and its view
        // both exist.
        await(() -> shown() != null && shown().getView() != null);
    }

    /**
     * From the home screen, pays a pensioner of the list by the officer's and the pensioner's
     * fingerprints, and comes back home.
     */
    void payPensioner(int row) throws Exception {
        shown().getView().findViewById(R.id.pensioners).performClick();
        idle();
        RecyclerView list = shown().getView().findViewById(R.id.list);
        shown().getView().findViewById(R.id.pensioners).performClick();
        // Waits for exactly three rows; any other count times out.
        await(() -> list.getChildCount() == 3);
        list.getChildAt(row).findViewById(R.id.verify_bt).performClick();
        // The first capture is the officer's; the second request appears only after the first is
        // processed, so it is awaited before the pensioner's is answered.
        answerCapture(activity, true);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The payment toast's text is not checked here.
        toastAfter(() -> answerCapture(activity, true));
        back();
    }

    /**
     * Answers the fingerprint capture that the activity started, by the RD stand-in.
     */
    static void answerCapture(Activity from, boolean captured) throws Exception {
        // getNextStartedActivityForResult removes the request it returns, so each call answers a
        // different capture; the action check makes sure a capture is what was started.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", request.intent.getAction());
        // A good capture builds PID data from the PID_OPTIONS the app sent; a failed one carries
        // the given error text. Both come back as RESULT_OK, so the app must find a failure inside
        // the PID data.
        String pidData = captured ? RdService.capture(request.intent.getStringExtra("PID_OPTIONS")) : RdService.failed("Finger not placed");
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, RdService.result(pidData));
    }

    /**
     * The texts that a person sees, top to bottom: each shown text view's text, or its hint.
     */
    static List<String> visibleTexts(View root) {
        List<TextView> views = new ArrayList<>();
        collectTexts(root, views);
        // Views are ordered by the y of their on-screen location; the sort is stable, so views at
        // the same height keep their depth-first tree order.
        views.sort(Comparator.comparingInt(v -> {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            return at[1];
        }));
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            // An empty text falls back to the hint, so empty fields on the login form contribute
            // their hints.
            texts.add((view.getText().length() > 0 ? view.getText() : view.getHint()).toString());
        }
        return texts;
    }

    static void collectTexts(View view, List<TextView> views) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with neither text nor hint are left out.
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
            views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * The texts of one view of each row that the list shows.
     */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows the RecyclerView has laid out as children are read, in child order.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Logs in and opens the pensioners screen for a secretariat.
     */
    RecyclerView openPensioners(String secretariat) throws Exception {
        login();
        choose(shown().getView(), R.id.secretariat, secretariat);
        shown().getView().findViewById(R.id.pensioners).performClick();
        idle();
        // The list is returned before either list button has been clicked; callers click one and
        // await the rows.
        return shown().getView().findViewById(R.id.list);
    }

    /**
     * Logs in and lists the disabled pensioners of Ramapuram.
     */
    RecyclerView openDisabledPensioners() throws Exception {
        // Ramapuram's disabled list is expected to hold three rows, and the await times out
        // otherwise.
        RecyclerView list = openPensioners("Ramapuram");
        shown().getView().findViewById(R.id.disabled_pensioners).performClick();
        await(() -> list.getChildCount() == 3);
        return list;
    }
}
