/*
 * Main screen for the Asansol module. It shows or hides the issue button by the login type in
 * Const_asansol and opens Issue_to_asansol from it.
 */
package com.pelberel.railway2.asansol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.pelberel.railway2.R;

public class MainActivity_asansol extends AppCompatActivity {

    Button b_issue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_asansol);

        b_issue = findViewById(R.id.b_main_asansol_issue);

        // The value "guest" hides the issue button and "user" shows it. Any other value starts
        // Login_asansol, but this screen still finishes setting up, including the listener below.
        if (Const_asansol.login_type.equals("guest")) {
            b_issue.setVisibility(View.GONE);
        } else if (Const_asansol.login_type.equals("user")) {
            b_issue.setVisibility(View.VISIBLE);
        } else {
            startActivity(new Intent(this, Login_asansol.class));
        }

        b_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity_asansol.this, Issue_to_asansol.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a new login screen rather than returning to the previous one.
        startActivity(new Intent(this, Login_asansol.class));
    }
}
