/*
 * Signs a user in for the machine & plant screens and loads the machine-id lists those screens
 * read. Opening the screen starts get_mac_id, which fetches get_mac_id.php and replaces the lists
 * in Const_mnp. Tapping sign-in first checks that both fields are filled, then posts the username
 * and the getMd5 form of the password to login.php. A reply with message "1" stores the user in
 * Const_mnp.user and opens MainActivity_mnp; any other message shows a toast. Both requests go
 * through the ApplicationController queue with the same retry policy.
 */
package com.pelberel.railway2.mnp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.pelberel.railway2.ApplicationController;
import com.pelberel.railway2.Dashboard2;
import com.pelberel.railway2.R;
import com.pelberel.railway2.andal.Login_andal;
import com.pelberel.railway2.item_user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in for machine & plant. Every mnp screen reads Const_mnp.user, so there is no guest entry.
 */
public class Login_mnp extends AppCompatActivity {

    Button b_sign_in;
    TextInputEditText tiet_username, tiet_password;
    String username, password;
    ProgressBar progress;

    /**
     * This listener is static so that the static get_mac_id can use it too. String.valueOf turns a
     * null message into "null" rather than throwing.
     */
    static final Response.ErrorListener log_error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("Error: ", String.valueOf(error.getMessage()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mnp);

        tiet_username = findViewById(R.id.et_login_username);
        tiet_password = findViewById(R.id.et_login_password);
        b_sign_in = findViewById(R.id.b_login_signin);
        progress = findViewById(R.id.pb_login_mnp);

        // Runs on every creation of this screen, whether or not anyone signs in. Going back from
        // MainActivity_mnp starts a new Login_mnp, so the lists load again.
        get_mac_id();

        b_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is copied into fields at click time because getParams reads these
                // fields later, when the request is sent.
                username = tiet_username.getText().toString();
                password = tiet_password.getText().toString();
                if (check_login()) {
                    do_login();
                }
            }
        });
    }

    /**
     * Marks every empty field, not just the first one, and returns false if either is empty. Text
     * of only spaces counts as filled.
     */
    private boolean check_login() {
        boolean valid = true;
        if (username.isEmpty()) {
            tiet_username.setError("Field can't be empty!");
            valid = false;
        }
        if (password.isEmpty()) {
            tiet_password.setError("Field can't be empty!");
            valid = false;
        }
        return valid;
    }

    private void do_login() {
        // The progress bar is hidden again in both the success and the error listener.
        progress.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(Request.Method.POST, Const_mnp.api_url + "login.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException when "message" is missing. The catch below
                    // then only prints it, and the progress bar has already been hidden.
                    if (obj.getString("message").equals("1")) {
                        // All four keys must be present; a missing one throws before the user is
                        // stored, so Const_mnp.user stays as it was.
                        Const_mnp.user = new item_user(obj.getString("id"), obj.getString("name"),
                                obj.getString("username"), obj.getString("position"));
                        // This screen is not finished, so it stays beneath the main screen.
                        startActivity(new Intent(Login_mnp.this, MainActivity_mnp.class));
                    } else {
                        Toast.makeText(getBaseContext(), "Username/Password didn't match", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                log_error.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                // The password is put in the params only after it passes through
                // Login_andal.getMd5; the typed text itself is not sent.
                params.put("password", Login_andal.getMd5(password));
                return params;
            }
        };
        // Sets a 0 ms initial timeout, at most one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the machine ids of the 12 types that the add screens offer.
     */
    public static void get_mac_id() {
        StringRequest request = new StringRequest(Request.Method.GET, Const_mnp.api_url + "get_mac_id.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any other message leaves every list untouched.
                    if (obj.getString("message").equals("1")) {
                        // The lists are replaced one by one. If a later type key is missing, the
                        // JSONException stops the run midway: the earlier lists are already new
                        // and the later ones keep their old ids.
                        Const_mnp.eot_mac_id = ids(obj, "eot");
                        Const_mnp.air_mac_id = ids(obj, "air");
                        Const_mnp.weld_mac_id = ids(obj, "weld");
                        Const_mnp.fark_mac_id = ids(obj, "fark");
                        Const_mnp.cnc_mac_id = ids(obj, "cnc");
                        Const_mnp.road_mac_id = ids(obj, "road");
                        Const_mnp.platform_mac_id = ids(obj, "platform");
                        Const_mnp.ctrb_mac_id = ids(obj, "ctrb");
                        Const_mnp.hug_mac_id = ids(obj, "hug");
                        Const_mnp.electrode_mac_id = ids(obj, "electrode");
                        Const_mnp.mig_mac_id = ids(obj, "mig");
                        Const_mnp.plasma_mac_id = ids(obj, "plasma");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, log_error);
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Copies the JSON array at key type into a list, keeping its order; for example ["E1","E2"]
     * gives [E1, E2]. An empty array gives an empty list, and a missing key throws.
     */
    private static ArrayList<String> ids(JSONObject obj, String type) throws JSONException {
        JSONArray array = obj.getJSONArray(type);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Starts Dashboard2 as a new activity instead of going back in the stack.
        startActivity(new Intent(this, Dashboard2.class));
    }
}
