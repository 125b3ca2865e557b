/*
 * Shows a screen with two buttons, each starting a different login activity with the extra
 * "main"="class". The Back button is rerouted so that it opens Dashboard2 instead of leaving this
 * screen.
 */
package com.pelberel.railway2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelberel.railway2.andal.Login_andal;
import com.pelberel.railway2.asansol.Login_asansol;

public class Dashboard extends AppCompatActivity {

    Button b_andal,b_asansol;
    GridView grid;
    String[] title = new String[]{};
    private static final int CAMERA_PERMISSION_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Must run after setContentView, because findViewById searches the inflated layout. Called
        // earlier, both buttons would be null and setOnClickListener would throw.
        initialize();

        b_asansol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, Login_asansol.class);
                // Both buttons attach the same "main"="class" extra, so the target activities get
                // identical launch data from either path.
                intent.putExtra("main", "class");
                startActivity(intent);

            }
        });
        b_andal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, Login_andal.class);
                intent.putExtra("main", "class");
                startActivity(intent);

            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished. Back starts
        // Dashboard2 on top of it instead.
        Intent intent = new Intent(Dashboard.this, Dashboard2.class);
        intent.putExtra("main","class");
        startActivity(intent);
    }


    private void initialize() {
        // Binds the fields used by the listeners in onCreate.
        b_andal=findViewById(R.id.b_dash_andal);
        b_asansol=findViewById(R.id.b_dash_asansol);
    }
}
