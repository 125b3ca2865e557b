/*
 * Checks the navigation from launch. The launcher activity is Dashboard2, whose machine & plant
 * button leads to Login_mnp and whose material button leads to Dashboard. Dashboard's two depot
 * buttons lead to Login_andal and Login_asansol.
 */
package com.pelberel.railway2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelberel.railway2.andal.Login_andal;
import com.pelberel.railway2.asansol.Login_asansol;
import com.pelberel.railway2.mnp.Login_mnp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Clicks the button and returns the class name of the activity it asked to start, without
     * creating it. getNextStartedActivity consumes that intent, so each call sees only its own
     * click.
     */
    private static String next(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensMnpLoginAndTheDepotLogins() throws Exception {
        Activity dashboard2 = AppDriver.launch();
        assertEquals(Dashboard2.class, dashboard2.getClass());
        assertEquals(Login_mnp.class.getName(), next(dashboard2, R.id.b_dash_mnp));
        assertEquals(Dashboard.class.getName(), next(dashboard2, R.id.b_dash_mat));

        // Dashboard is built directly because next only reports the class name.
        Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(Login_andal.class.getName(), next(dashboard, R.id.b_dash_andal));
        assertEquals(Login_asansol.class.getName(), next(dashboard, R.id.b_dash_asansol));
    }
}
