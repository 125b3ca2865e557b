/*
 * Signs a user in or lets them continue as a guest, then opens the scanning screen, with results
 * kept in static fields of Const_andal that other screens read. Sign-in checks that both fields
 * are filled in, then POSTs the username and the MD5 hex of the password to login.php. A reply
 * whose message is "1" stores the user and sets login_type to "user" before MainActivity_andal
 * starts. Each time the screen is created it also loads the issue-to names and the product list
 * from get_issue_to.php. Both requests are asynchronous Volley calls, so their results arrive
 * later in the listeners.
 */
package com.pelberel.railway2.andal;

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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.pelberel.railway2.ApplicationController;
import com.pelberel.railway2.Dashboard;
import com.pelberel.railway2.R;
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

public class Login_andal extends AppCompatActivity {

	Button b_sign_in, b_guest;
	TextInputEditText tiet_username, tiet_password;
	/**
	 * Filled from the text boxes on each sign-in click, and read again later by getParams when
	 * Volley builds the POST body.
	 */
	String username, password;
	ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_andal);

		// Must run before the listeners are attached, because the buttons are null until
		// findViewById assigns them.
		initialize();
		// Runs on every creation of this screen, for guests and users alike, so the shared lists
		// are refreshed whatever the user picks.
		get_issue_to();

		/*
		 * Button operations
		 */
		b_guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MainActivity_andal reads login_type in its onCreate, and "guest" hides its two
				// issue buttons.
				Const_andal.login_type = "guest";
				Intent intent = new Intent(Login_andal.this, MainActivity_andal.class);
				startActivity(intent);
			}
		});

		b_sign_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				username = tiet_username.getText().toString();
				password = tiet_password.getText().toString();

				// check_login checks every field instead of stopping at the first empty one, so
				// both errors can show at once.
				if(check_login()){
					do_login();
				}
			}
		});
	}

	/**
	 * Returns true only when both strings have at least one character; a password of spaces
	 * passes, because only isEmpty is tested.
	 */
	private boolean check_login() {
		boolean valid = true;

		if(username.isEmpty()){
			tiet_username.setError("Field can't be empty!");
			valid = false;
		}

		if(password.isEmpty()){
			tiet_password.setError("Field can't be empty!");
			valid = false;
		}

		return valid;
	}

	/**
	 * Shows the progress bar and queues the request; the outcome is handled later in the
	 * listeners, not by the caller.
	 */
	private boolean do_login() {
		String url = Const_andal.api_url + "login.php";
		System.out.println(url);

		progress.setVisibility(View.VISIBLE);

		StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				System.out.println(response);
				// Hidden on both the success and the error path, so the spinner never stays on
				// after a reply.
				progress.setVisibility(View.GONE);

				try {
					JSONObject jObj = new JSONObject(response);

					// Any message other than "1" gives the mismatch toast. A missing key throws
					// JSONException, which is caught below with no toast.
					if(jObj.getString("message").equals("1")) {
						String name, user, id, pos;
						name = jObj.getString("name");
						user = jObj.getString("username");
						id = jObj.getString("id");
						pos = jObj.getString("position");

						// All three fields are set before the next screen starts, because its
						// onCreate decides which buttons to show from login_type.
						Const_andal.is_login = true;
						Const_andal.user = new item_user(id, name, user, pos);
						Const_andal.login_type = "user";

						Intent intent = new Intent(Login_andal.this, MainActivity_andal.class);
						startActivity(intent);
					}else{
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
				Log.e("Error: ", String.valueOf(error.getMessage()));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to login url
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				// The server receives the 32-character MD5 hex string, never the typed text.
				params.put("password", getMd5(password));

				return params;
			}

		};

		int socketTimeout = 0;// no need to take pause between response, set 0
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
			DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			strReq.setRetryPolicy(policy);

		ApplicationController.getInstance().addToRequestQueue(strReq);

		// The listener's only action is to pass itself to removeRequestFinishedListenerLater when
		// a queued request finishes.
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

		progress = findViewById(R.id.pb_login_andal);
	}


	/**
	 * Static and uses no views, so it can run without an instance of this screen.
	 */
	public static void get_issue_to() {
		String url = Const_andal.api_url + "get_issue_to.php";
		System.out.println(url);

		StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				System.out.println(response);

				try {
					JSONObject jObj = new JSONObject(response);

					// The lists in Const_andal are replaced only when message is "1"; otherwise
					// the earlier values stay.
					if(jObj.getString("message").equals("1")) {
						JSONArray names = jObj.getJSONArray("names");
						ArrayList<String> arrayList = new ArrayList<>();
						for(int i=0; i<names.length(); i++)
						{
							JSONObject jo = names.getJSONObject(i);
							arrayList.add(jo.getString("name"));
						}
						// Assigned before products are parsed, so a JSONException in the product
						// loop leaves new names next to the old product list.
						Const_andal.issue_to = arrayList;

						JSONArray products = jObj.getJSONArray("product");
						ArrayList<item_product> product_list = new ArrayList<>();
						// Every field is read with getString, so one product missing any key
						// aborts the whole list.
						for(int i=0; i<products.length(); i++)
						{
							JSONObject data = products.getJSONObject(i);
							String id = data.getString("id");
							String plno = data.getString("pl");
							String name = data.getString("itemname");
							String stock = data.getString("stock");
							String unit = data.getString("unit");
							String nunit = data.getString("nunit");
							String mc = data.getString("mc");
							String mcproposed = data.getString("mcproposed");
							String drawingno = data.getString("drawingno");
							String rate = data.getString("rate");
							String findingdepo = data.getString("findingdepo");
							String issue_note_no = data.getString("issuenoteno");
							String date = data.getString("date");
							product_list.add(new item_product(id, plno, name, stock, unit, nunit,
								mc, mcproposed, drawingno, rate, findingdepo, issue_note_no, date));
						}
						Const_andal.product_list = product_list;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Error: ", String.valueOf(error.getMessage()));
			}
		}) {
		};

		int socketTimeout = 0;// no need to take pause between response, set 0
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
			DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		strReq.setRetryPolicy(policy);

		ApplicationController.getInstance().addToRequestQueue(strReq);
		return;
	}

	/**
	 * Starts Dashboard without calling finish, so this screen stays on the back stack under it.
	 */
	@Override
	public void onBackPressed() {
		Intent main = new Intent(this, Dashboard.class);
		startActivity(main);
	}

	/**
	 * toString(16) drops leading zero digits, and the loop restores them. For example, a digest
	 * that starts 0x00 0x1f gives 30 hex characters beginning "1f", and two "0"s are prepended to
	 * make 32. The input is encoded with the platform default charset.
	 */
	public static String getMd5(String input)
	{
		try {

			// Static getInstance method is called with hashing MD5
			MessageDigest md = MessageDigest.getInstance("MD5");

			// digest() method is called to calculate message digest
			//  of an input digest() return array of byte
			byte[] messageDigest = md.digest(input.getBytes());

			// Convert byte array into signum representation
			BigInteger no = new BigInteger(1, messageDigest);

			// Convert message digest into hex value
			String hashtext = no.toString(16);
			// BigInteger with signum 1 is never negative, so the text has no "-" and only needs
			// left padding.
			while (hashtext.length() < 32) {
				hashtext = "0" + hashtext;
			}
			return hashtext;
		}

		// For specifying wrong message digest algorithms
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
