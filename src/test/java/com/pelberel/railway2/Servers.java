package com.pelberel.railway2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelberel.railway2.andal.Const_andal;
import com.pelberel.railway2.asansol.Const_asansol;
import com.pelberel.railway2.mnp.Const_mnp;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import uinfo_api.ApiStub;

/**
 * Starts the stand-in servers of stubs/ on free 127.0.0.1 ports, each with its own data, and points
 * the app's settings (the api_url of each Const_* class) at them.
 */
public class Servers {

    public static ApiStub andal, asansol, mnp;

    public static void start() throws Exception {
        andal = new ApiStub(0, "stubs/andal.txt");
        asansol = new ApiStub(0, "stubs/asansol.txt");
        mnp = new ApiStub(0, "stubs/mnp.txt");
        Const_andal.api_url = andal.url();
        Const_asansol.api_url = asansol.url();
        Const_mnp.api_url = mnp.url();
        // the app keeps its session in static fields: every run starts signed out
        Const_andal.login_type = Const_asansol.login_type = "-";
        Const_andal.is_login = Const_asansol.is_login = false;
        Const_andal.user = Const_asansol.user = Const_mnp.user = null;
        Const_andal.product_list = new ArrayList<>();
        Const_asansol.product_list = new ArrayList<>();
    }

    public static void stop() {
        andal.stop();
        asansol.stop();
        mnp.stop();
        if (ApplicationController.getInstance() != null) {
            ApplicationController.getInstance().getRequestQueue().stop();
        }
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
}
