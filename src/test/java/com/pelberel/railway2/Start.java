package com.pelberel.railway2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelberel.railway2.andal.Const_andal;
import com.pelberel.railway2.asansol.Const_asansol;
import com.pelberel.railway2.mnp.Const_mnp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the three stand-in servers of stubs/, points the app at them and opens
 * the manifest's launcher activity under Robolectric, the app's host. Run it with
 * {@code mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver.start();
        try {
            Activity activity = AppDriver.launch();
            StringBuilder buttons = new StringBuilder();
            list_buttons(activity.getWindow().getDecorView(), buttons);
            System.out.println("launcher " + activity.getClass().getSimpleName() + " shows the buttons:" + buttons);
            System.out.println("andal server:   " + Const_andal.api_url);
            System.out.println("asansol server: " + Const_asansol.api_url);
            System.out.println("mnp server:     " + Const_mnp.api_url);
        } finally {
            AppDriver.stop();
        }
    }

    private static void list_buttons(View view, StringBuilder out) {
        if (view instanceof Button) {
            out.append(" [").append(((Button) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list_buttons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
