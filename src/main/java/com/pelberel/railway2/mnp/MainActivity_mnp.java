/*
 * Wires the machine & plant hub's buttons to the screens they open. onCreate walks four parallel
 * arrays by index: it gives each type's add button its add screen and each scan button Scan_mnp,
 * with the type name as the "type" extra. It then wires the three view buttons one by one. open
 * ties one prebuilt intent to one button.
 */
package com.pelberel.railway2.mnp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelberel.railway2.R;

/**
 * The machine & plant hub: for each machine type, Add opens its form, Scan opens Scan_mnp for that
 * type and View opens its list where the type has one.
 */
public class MainActivity_mnp extends AppCompatActivity {

    /**
     * These four arrays are read together by the same index, so each must have the same length and
     * order. A shorter array makes the loop throw ArrayIndexOutOfBoundsException, and a shifted
     * entry sends a button to another type's screen.
     */
    static final String[] types = {"eot", "air", "weld", "fark", "cnc", "road", "platform", "ctrb", "hug",
            "electrode", "mig", "plasma"};
    static final Class<?>[] add_screens = {Eot_crane_add_mnp.class, Air_comp_add_mnp.class, weld_mach_add_mnp.class,
            fark_lift_add_mnp.class, CNC_machine_add_mnp.class, Road_crane_add_mnp.class, Platform_truck_add_mnp.class,
            CTRB_machine_add_mnp.class, Hug_bolt_add_mnp.class, Electrode_oven_add_mnp.class, Mig_mag_add_mnp.class,
            Plasma_cutting_add_mnp.class};
    static final int[] add_buttons = {R.id.b_main_mnp_eot_add, R.id.b_main_mnp_air_add, R.id.b_main_mnp_weld_add,
            R.id.b_main_mnp_fark_add, R.id.b_main_mnp_cnc_add, R.id.b_main_mnp_road_add, R.id.b_main_mnp_platform_add,
            R.id.b_main_mnp_ctrb_add, R.id.b_main_mnp_hug_add, R.id.b_main_mnp_electrode_add, R.id.b_main_mnp_mig_add,
            R.id.b_main_mnp_plasma_add};
    static final int[] scan_buttons = {R.id.b_main_mnp_eot_scan, R.id.b_main_mnp_air_scan, R.id.b_main_mnp_weld_scan,
            R.id.b_main_mnp_fark_scan, R.id.b_main_mnp_cnc_scan, R.id.b_main_mnp_road_scan, R.id.b_main_mnp_platform_scan,
            R.id.b_main_mnp_ctrb_scan, R.id.b_main_mnp_hug_scan, R.id.b_main_mnp_electrode_scan, R.id.b_main_mnp_mig_scan,
            R.id.b_main_mnp_plasma_scan};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mnp);

        // For example, i = 2 gives the weld add button weld_mach_add_mnp and the weld scan button
        // Scan_mnp with type "weld".
        for (int i = 0; i < types.length; i++) {
            open(add_buttons[i], new Intent(this, add_screens[i]));
            open(scan_buttons[i], new Intent(this, Scan_mnp.class).putExtra("type", types[i]));
        }
        open(R.id.b_main_mnp_weld_view, new Intent(this, weld_mach_view_mnp.class));
        open(R.id.b_main_mnp_fark_view, new Intent(this, fark_lift_view_mnp.class));
        open(R.id.b_main_mnp_road_view, new Intent(this, Road_crane_view_mnp.class));
    }

    /**
     * The intent is built once and reused on every click. The button id must exist in
     * activity_main_mnp, or findViewById returns null and this line throws.
     */
    private void open(int button, final Intent intent) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a new login screen, which loads the machine ids again.
        startActivity(new Intent(this, Login_mnp.class));
    }
}
