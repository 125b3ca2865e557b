/*
 * Asks for the camera permission as soon as the screen opens, then offers two buttons: one starts
 * Login_mnp and the other starts Dashboard. Back closes this activity's task stack and ends the
 * whole process.
 */
package com.pelberel.railway2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelberel.railway2.mnp.Login_mnp;

public class Dashboard2 extends AppCompatActivity {

    Button b_mnp,b_material;
    GridView grid;
    String[] title = new String[]{};
    private static final int CAMERA_PERMISSION_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard2);

        initialize();

        // The request fires on every creation while the permission is still denied. This class
        // does not override onRequestPermissionsResult, so both buttons work whatever the user
        // answers.
        checkPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION_CODE);


        b_mnp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard2.this, Login_mnp.class);
                intent.putExtra("main", "class");
                startActivity(intent);

            }
        });
        b_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard2.this, Dashboard.class);
                intent.putExtra("main", "class");
                startActivity(intent);

            }
        });

    }

    /**
     * Asks only when the permission is currently denied; if it is already granted, nothing
     * happens. The requestCode comes back to the activity together with the user's answer.
     */
    public void checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(Dashboard2.this, permission) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(Dashboard2.this, new String[]{permission}, requestCode);
        }
    }




    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and those below it with the same affinity.
        // System.exit(0) then stops the process, which also discards every static value held in
        // Const.
        finishAffinity();
        System.exit(0);
    }


    private void initialize() {
        // Must run before the listeners are set in onCreate, or the buttons are null.
        b_mnp=findViewById(R.id.b_dash_mnp);
        b_material=findViewById(R.id.b_dash_mat);
    }
}
