/*
 * Login screen for the asansol section. onCreate binds the views and starts get_issue_to, which
 * loads the issue-to names and the product list into Const_asansol in the background, whatever the
 * user does next. Guest sign-in only sets login_type and opens MainActivity_asansol. User sign-in
 * checks both fields, then do_login POSTs the username together with an MD5 hex digest of the
 * password, and on message "1" stores the returned user in Const_asansol before opening the same
 * screen.
 */
package com.pelberel.railway2.asansol;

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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.pelberel.railway2.ApplicationController;
import com.pelberel.railway2.Dashboard;
import com.pelberel.railway2.R;
import com.pelberel.railway2.andal.item_product;
import com.pelberel.railway2.item_user;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_asansol extends AppCompatActivity {
    Button b_guest, b_sign_in;
    TextInputEditText tiet_username, tiet_password;
    ProgressBar progress;
    /**
     * Copied from the text fields in the sign-in click handler and read again by getParams when
     * Volley builds the POST body.
     */
    String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_asansol);

        initialize();
        // Runs on every creation of this screen, and each parsed response replaces the shared
        // lists in Const_asansol.
        get_issue_to();

        b_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest mode sets only login_type; user and is_login keep whatever values they
                // already had.
                Const_asansol.login_type = "guest";
                Intent intent = new Intent(Login_asansol.this, MainActivity_asansol.class);
                startActivity(intent);
            }
        });

        b_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                username = tiet_username.getText().toString();
                password = tiet_password.getText().toString();
                // A request is sent only when both fields are non-empty.
                if (check_login()) {
                    do_login();
                }
            }
        });
    }

    /**
     * Checks both fields without stopping at the first failure, so an empty username and an empty
     * password each get their own error at once. Whitespace counts as content, since only isEmpty
     * is tested.
     */
    private boolean check_login() {
        boolean valid = true;
        if (username.isEmpty()) {
            valid = false;
            tiet_username.setError("Field can't be empty!");
        }

        if (password.isEmpty()) {
            valid = false;
            tiet_password.setError("Field can't be empty!");
        }
        return valid;
    }

    private boolean do_login() {
        String url = Const_asansol.api_url + "login.php";
        System.out.println(url);
        // Both listeners hide the spinner again, including when the response is not valid JSON.
        progress.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only message "1" counts as success. All four user fields are read
                            // before any state changes, so a missing key throws before is_login is
                            // set, and that failure is only printed, with no toast.
                            if (obj.getString("message").equals("1")) {
                                String name = obj.getString("name");
                                String username = obj.getString("username");
                                String id = obj.getString("id");
                                String position = obj.getString("position");
                                Const_asansol.is_login = true;
                                Const_asansol.user = new item_user(id, name, username, position);
                                // login_type "user" separates this path from guest sign-in.
                                Const_asansol.login_type = "user";

                                Intent intent = new Intent(Login_asansol.this, MainActivity_asansol.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(Login_asansol.this, "Username/Password didn't match", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged; unlike a wrong password, the user sees
                        // nothing but the spinner disappearing.
                        progress.setVisibility(View.GONE);
                        Log.e("Error: ", String.valueOf(error.getMessage()));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("username", username);
                // The password goes out as the lowercase 32-character hex string from getMd5,
                // never as typed.
                map.put("password", getMd5(password));

                return map;
            }
        };
        // Same settings as get_issue_to: 0 ms initial timeout, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        ApplicationController.getInstance().addToRequestQueue(request);
        // A new listener is added to the shared queue on each sign-in attempt. Volley calls it
        // when any request on that queue finishes, and its first call asks ApplicationController
        // to remove it.
        ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                ApplicationController.getInstance().removeRequestFinishedListenerLater(this);
            }
        });

        return false;
    }

    private void initialize() {
        tiet_password = findViewById(R.id.et_login_password);
        tiet_username = findViewById(R.id.et_login_username);
        b_sign_in = findViewById(R.id.b_login_signin);
        b_guest = findViewById(R.id.b_login_guest);
        progress = findViewById(R.id.pb_login_asansol);
    }

    /**
     * Static and tied to no activity, so its results go only into Const_asansol; nothing on screen
     * changes, and failures are only logged.
     */
    public static void get_issue_to() {
        String url = Const_asansol.api_url + "get_issue_to.php";
        System.out.println(url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // When message is not "1", both shared lists keep their previous
                            // values.
                            if (obj.getString("message").equals("1")) {
                                JSONArray nameData = obj.getJSONArray("names");
                                ArrayList<String> nameList = new ArrayList<>();

                                for (int i = 0; i < nameData.length(); i++) {
                                    JSONObject object = nameData.getJSONObject(i);
                                    String name = object.getString("name");
                                    nameList.add(name);
                                }
                                // The names list is swapped in before the products are parsed, so
                                // a JSONException in the product loop leaves the new names next to
                                // the old product_list.
                                Const_asansol.issue_to = nameList;

                                JSONArray plData = obj.getJSONArray("product");
                                ArrayList<item_product> plList = new ArrayList<>();

                                for (int i = 0; i < plData.length(); i++) {
                                    JSONObject object = plData.getJSONObject(i);
                                    String id = object.getString("id");
                                    // The server keys "pl", "itemname" and "stock" become pl_no,
                                    // name and closing_stock; the other fields keep their key
                                    // names.
                                    String pl_no = object.getString("pl");
                                    String name = object.getString("itemname");
                                    String closing_stock = object.getString("stock");
                                    String unit = object.getString("unit");
                                    String nunit = object.getString("nunit");
                                    String mc = object.getString("mc");
                                    String mcproposed = object.getString("mcproposed");
                                    String drawingno = object.getString("drawingno");
                                    String rate = object.getString("rate");
                                    String findingdepo = object.getString("findingdepo");
                                    String issuenoteno = object.getString("issuenoteno");
                                    String date = object.getString("date");

                                    // Positional String arguments that must follow the
                                    // item_product constructor order.
                                    item_product product = new item_product(id, pl_no, name, closing_stock, unit, nunit,
                                            mc, mcproposed, drawingno, rate, findingdepo,
                                            issuenoteno, date);

                                    plList.add(product);
                                }
                                // The list is assigned whole after the loop, so readers of
                                // product_list do not see a half-built list.
                                Const_asansol.product_list = plList;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error: ", String.valueOf(error.getMessage()));
                    }
                }) {
        };
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onBackPressed() {
        // Back opens Dashboard as a new activity rather than finishing this one.
        startActivity(new Intent(this, Dashboard.class));
    }

    /**
     * The input is encoded with the platform default charset before hashing, and a null input
     * throws NullPointerException.
     */
    public static String getMd5(String input) {
        try {
            // Static getInstance method is called with hashing MD5
            MessageDigest md = MessageDigest.getInstance("MD5");

            // digest() method is called to calculate message digest of an input
            // and return array of byte
            byte[] messageDigest = md.digest(input.getBytes());

            // Convert byte array into signum representation
            BigInteger no = new BigInteger(1, messageDigest);

            // Convert message digest into hex value
            String hashtext = no.toString(16);
            // BigInteger.toString(16) drops leading zeros, so a digest whose first byte is 0x0a
            // prints as 31 hex digits and gets one '0' in front. The 128-bit digest always comes
            // out as 32 digits once padded.
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        }
        // For specifying wrong message digest algorithms
        catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so that callers such as getParams need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
