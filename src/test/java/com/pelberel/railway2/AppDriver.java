package com.pelberel.railway2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import com.pelberel.railway2.andal.Const_andal;
import com.pelberel.railway2.asansol.Const_asansol;
import com.pelberel.railway2.mnp.Const_mnp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uinfo_api.ApiStub;

/**
 * Starts the stand-in servers of stubs/ on free 127.0.0.1 ports, each with its own data, points the
 * app's settings (the api_url of each Const_* class) at them, and drives the screens as a user would.
 * As a test rule it runs the servers around each test.
 */
public class AppDriver extends ExternalResource {

    public static ApiStub andal, asansol, mnp;

    public static void start() throws Exception {
        andal = new ApiStub(0, "stubs/andal.txt");
        asansol = new ApiStub(0, "stubs/asansol.txt");
        mnp = new ApiStub(0, "stubs/mnp.txt");
        Const_andal.api_url = andal.url();
        Const_asansol.api_url = asansol.url();
        Const_mnp.api_url = mnp.url();
        // the user allows the camera when Dashboard2 asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the app keeps its session in static fields: every run starts signed out
        Const_andal.login_type = Const_asansol.login_type = "-";
        Const_andal.is_login = Const_asansol.is_login = false;
        Const_andal.user = Const_asansol.user = Const_mnp.user = null;
        Const_andal.product_list = new ArrayList<>();
        Const_asansol.product_list = new ArrayList<>();
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public static void stop() {
        andal.stop();
        asansol.stop();
        mnp.stop();
        if (ApplicationController.getInstance() != null) {
            ApplicationController.getInstance().getRequestQueue().stop();
        }
    }

    /** Opens the manifest's launcher activity, as the system starts the app. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launcher), launch).setup().get();
    }

    /** Runs the main looper until the condition holds, as Volley answers on its own threads. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    public static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    public static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Taps the date field (the first tap focuses it, the second opens the picker) and picks the date. */
    public static void pick_date(Activity screen, int field, int year, int month, int day) {
        shadowOf(screen).setCurrentFocus(screen.findViewById(field));
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a file (an image, a PDF) with the button, as the picker would hand it back. */
    public static void pick_file(Activity screen, int button, String content) throws InterruptedException {
        pick_file(screen, button, content, new ByteArrayInputStream(content.getBytes()));
    }

    /** Picks a file that can no longer be read when the screen reads it. */
    public static void pick_unreadable_file(Activity screen, int button) throws InterruptedException {
        pick_file(screen, button, "unreadable", new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("the file is gone");
            }
        });
    }

    private static void pick_file(Activity screen, int button, String name, InputStream content) throws InterruptedException {
        screen.findViewById(button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://picker/" + name);
        shadowOf(screen.getContentResolver()).registerInputStream(uri, content);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Thread.sleep(5);  // the upload is named after the pick's time in milliseconds
    }

    /** How many request-finished listeners the app's request queue holds. */
    public static int finished_listeners() throws Exception {
        Field listeners = RequestQueue.class.getDeclaredField("mFinishedListeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(ApplicationController.getInstance().getRequestQueue())).size();
    }

    /** Types the credentials and signs in: the screen that follows, or null when none does. */
    public static <T extends Activity> T sign_in(Activity login, String username, String password) throws Exception {
        type(login, R.id.et_login_username, username);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.b_login_signin).performClick();
        await("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null
                || "Username/Password didn't match".equals(ShadowToast.getTextOfLatestToast()));
        return shadowOf(login).peekNextStartedActivity() == null ? null : next(login);
    }

    /** Clicks the button and opens the screen it starts, as the system would. */
    public static <T extends Activity> T click(Activity on, int button) throws Exception {
        on.findViewById(button).performClick();
        return next(on);
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** The camera is a device that isn't here: the scanned QR text reaches the detector's processor. */
    @SuppressWarnings("unchecked")
    public static void scan(Detector<Barcode> detector, String text) throws Exception {
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                Barcode code = new Barcode();
                code.displayValue = text;
                SparseArray<Barcode> items = new SparseArray<>();
                items.put(0, code);
                ((Detector.Processor<Barcode>) field.get(detector))
                        .receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
            }
        }
    }
}
