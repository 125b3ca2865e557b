/*
 * Scans QR codes with the camera and opens the product details for each code found, with buttons
 * and menu that depend on the login state in Const_andal. A BarcodeDetector limited to QR codes
 * feeds a CameraSource that draws into the SurfaceView. On a detection it GETs get_product.php for
 * the first code, stores the parsed item_product in Const_andal.product and starts Product_andal.
 * The scan flag lets only one lookup be in flight, and every response path sets it back to true.
 * The menu item switches between logging out and opening Login_andal.
 */
package com.pelberel.railway2.andal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.pelberel.railway2.ApplicationController;
import com.pelberel.railway2.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_andal extends AppCompatActivity {

	Button b_view_issue, b_issue;
	SurfaceView sv_camera;
	BarcodeDetector barcodeDetector;
	CameraSource camera_source;
	/**
	 * Set false on the detector callback when a lookup starts, and back to true in the Volley
	 * callbacks.
	 */
	boolean scan = true;

	/**
	 * Static so the static logout can change its icon; onCreateOptionsMenu must have assigned it
	 * before logout is called.
	 */
	static MenuItem login;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_andal);

		sv_camera = findViewById(R.id.sv_main_andal_camera);
		b_issue = findViewById(R.id.b_main_andal_issue);
		b_view_issue = findViewById(R.id.b_main_andal_view_issue);

		// Any other value, such as the "-" set by logout, opens Login_andal, and the rest of
		// onCreate still runs after that.
		if(Const_andal.login_type.equals("guest"))
		{
			b_view_issue.setVisibility(View.GONE);
			b_issue.setVisibility(View.GONE);
		}
		else if(Const_andal.login_type.equals("user"))
		{
			b_view_issue.setVisibility(View.VISIBLE);
			b_issue.setVisibility(View.VISIBLE);
		}
		else
		{
			Intent login = new Intent(this, Login_andal.class);
			startActivity(login);
		}

		/*
		 * Button Listener for View Issue To
		 */
		b_view_issue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent view_issue_to = new Intent(MainActivity_andal.this, View_issue_to_andal.class);
				startActivity(view_issue_to);
			}
		});
		/*
		 * Button Listener for Issue To
		 */
		b_issue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent issue_to = new Intent(MainActivity_andal.this, Issue_to_andal.class);
				startActivity(issue_to);
			}
		});


		/*
		 *  QR Code Reader
		 */
		// Call Detector
		barcodeDetector = new BarcodeDetector.Builder(this)
			.setBarcodeFormats(Barcode.QR_CODE)
			.build();

		// Get Camera Support
		camera_source = new CameraSource.Builder(this, barcodeDetector)
			.setRequestedPreviewSize(300, 300)
			.setRequestedFps(10.0f)
			.setAutoFocusEnabled(true)
			.build();

		// The camera runs only while the surface exists: it starts in surfaceCreated and stops in
		// surfaceDestroyed.
		sv_camera.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					// Without camera permission the preview stays empty; this code only checks the
					// permission and never asks for it.
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					camera_source.start(holder);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				camera_source.stop();
			}
		});

		barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
			@Override
			public void release() {

			}

			@Override
			public void receiveDetections(@NonNull final Detector.Detections<Barcode> detections) {

				final SparseArray<Barcode> qrcodes = detections.getDetectedItems();

				// Detections keep arriving while a lookup is pending, and this check drops them
				// until scan is true again.
				if(qrcodes.size()!=0 && scan)
				{
					scan = false;
					// The lookup is posted to the UI thread, and Volley delivers its reply there
					// as well.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// When several QR codes are in view, only the one at index 0 of the
							// sparse array is used.
							Barcode barcodes = qrcodes.valueAt(0);
							String value = barcodes.displayValue;
							get_product_data(value);

						}

						private void get_product_data(String code) {
							// Uri.encode escapes the scanned text, so a code like "A B&C" becomes
							// "A%20B%26C" and can't add extra query parameters.
							String url = Const_andal.api_url + "get_product.php?code=" + Uri.encode(code);
							System.out.println(url);

							StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									System.out.println(response);

									try {
										JSONObject jObj = new JSONObject(response);

										// On "1" each field is read with getString; a missing key
										// jumps to the catch, which still resets scan.
										if(jObj.getString("message").equals("1")) {
											JSONObject data = jObj.getJSONObject("product");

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

											Const_andal.product = new item_product(id, plno, name, stock, unit, nunit,
												mc, mcproposed, drawingno, rate, findingdepo, issue_note_no, date);

											Intent intent = new Intent(MainActivity_andal.this, Product_andal.class);

											// scan is reset before the next screen starts and set
											// to true again just below, so scanning resumes when
											// the user comes back.
											scan = true;
											startActivity(intent);
										}
										else{
											// An unknown code only shows a toast; scan is reset
											// just below so the next frame can try again.
											Toast.makeText(getBaseContext(), "Item not found!!!", Toast.LENGTH_LONG).show();
										}
										scan = true;
									} catch (JSONException e) {
										scan = true;
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// On a network error scan is reset too; otherwise the detector
									// would ignore every later code.
									scan = true;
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
					});
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Starts a new Login_andal without calling finish, so this screen stays below it on the
		// back stack.
		Intent main = new Intent(this, Login_andal.class);
		startActivity(main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.top_menu, menu);

		login = menu.findItem(R.id.action_login);

		// The icon is ic_logout when no one is logged in and ic_login when someone is.
		if(!Const_andal.is_login)
		{

			login.setIcon(R.drawable.ic_logout);
		}
		else
		{
			login.setIcon(R.drawable.ic_login);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();


		if (id == R.id.action_login) {
			// If logged in, the tap clears the shared login state; if not, it opens the sign-in
			// screen and does not change the icon.
			if(Const_andal.is_login) {
				logout();
			}
			else{
				Intent login = new Intent(this, Login_andal.class);
				startActivity(login);
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Resets login_type to "-", so the next creation of this screen falls into the else branch of
	 * onCreate and redirects to Login_andal.
	 */
	public static void logout(){
		login.setIcon(R.drawable.ic_logout);
		Const_andal.user = null;
		Const_andal.is_login = false;
		Const_andal.login_type = "-";
	}
}
