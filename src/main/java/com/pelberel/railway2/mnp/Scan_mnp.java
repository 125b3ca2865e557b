/*
 * Reads QR codes from the camera and looks each one up on a server endpoint chosen by the "type"
 * extra, then opens Product_mnp with the record it gets back. onCreate maps the type to a URL
 * prefix, ties the camera to the surface view's lifetime, and attaches a processor to the barcode
 * detector. Detections arrive on the detector's thread. The first code in a frame is passed to the
 * UI thread, which sends a Volley GET through ApplicationController's queue. The scan flag is
 * shared across these threads: it is cleared when a code is taken and set back when the request
 * ends by any path, so a new code is taken only after the previous lookup has ended.
 */
package com.pelberel.railway2.mnp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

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

/**
 * Keeps its state in fields because the surface callback, the detector processor and the Volley
 * listeners are anonymous inner classes that read and write them.
 */
public class Scan_mnp extends AppCompatActivity {

    /**
     * Built over the detector so each camera frame goes to it. It is started in surfaceCreated and
     * stopped in surfaceDestroyed, so the preview lives only as long as the surface does.
     */
    CameraSource camera_source;
    SurfaceView sv_camera;

    /**
     * Limited to QR codes. Its processor, set at the end of onCreate, receives each frame's
     * detections from the camera source.
     */
    BarcodeDetector barcodeDetector;

    /**
     * Gate for the processor: true lets the next frame that holds a code start a lookup. It is set
     * true again by the found, not-found, JSON-error and network-error paths.
     */
    boolean scan=true;
    /**
     * type is the equipment kind from the launching intent. URL is the endpoint prefix picked from
     * it, and it ends in "?id=" so the encoded code can be appended directly.
     */
    String type,URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_mnp);

        Intent in=getIntent();
        Bundle in_v=in.getExtras();

        // Starts as "" so that, with no extras, the switch below still gets a value. That value
        // matches no case and takes the default branch.
        type="";
        if(in_v!=null) {
            type = in_v.getString("type");
        }else{

            // startActivity does not finish this activity, so onCreate goes on past this point and
            // still sets up the camera.
            startActivity(new Intent(Scan_mnp.this, MainActivity_mnp.class));

        }

        // Each known type maps to its own script under Const_mnp.api_url. For example, "weld"
        // gives api_url + "scan_weld.php?id=", and a later scan of "W12" requests api_url +
        // "scan_weld.php?id=W12".
        switch (type){

            case "eot":
                URL=Const_mnp.api_url+"scan_eot.php?id=";
                break;
            case "air":
                URL=Const_mnp.api_url+"scan_air.php?id=";
                break;
            case "weld":
                URL=Const_mnp.api_url+"scan_weld.php?id=";
                break;
            case "fark":
                URL=Const_mnp.api_url+"scan_fark.php?id=";
                break;
            case "cnc":
                URL=Const_mnp.api_url+"scan_cnc.php?id=";
                break;
            case "road":
                URL=Const_mnp.api_url+"scan_road.php?id=";
                break;
            case "platform":
                URL=Const_mnp.api_url+"scan_platform.php?id=";
                break;
            case "ctrb":
                URL=Const_mnp.api_url+"scan_ctrb.php?id=";
                break;
            case "hug":
                URL=Const_mnp.api_url+"scan_hug.php?id=";
                break;
            case "electrode":
                URL=Const_mnp.api_url+"scan_electrode.php?id=";
                break;
            case "mig":
                URL=Const_mnp.api_url+"scan_mig.php?id=";
                break;
            case "plasma":
                URL=Const_mnp.api_url+"scan_plasma.php?id=";
                break;

            default:

                // An unmatched type leaves URL null. The camera and detector setup below still
                // runs after this navigation.
                startActivity(new Intent(Scan_mnp.this, MainActivity_mnp.class));

                break;
        }

            // This surface both shows the preview and supplies the holder that camera_source.start
            // needs.
            sv_camera = findViewById(R.id.sv_main_mnp_camera);

            // Restricting formats to QR_CODE means other barcode kinds produce no detections.
            barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
            // Requests a 300 by 300 preview at 10 frames per second with autofocus. These are
            // requests that the camera source applies when it opens the camera in start.
            camera_source = new CameraSource.Builder(this, barcodeDetector)
                    .setRequestedPreviewSize(300, 300)
                    .setRequestedFps(10.0f)
                    .setAutoFocusEnabled(true)
                    .build();

        // Starting and stopping the camera here keeps it in step with the surface. start can only
        // succeed once a holder exists.
        sv_camera.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {

                    // Without the camera permission this returns quietly, and the preview never
                    // starts. Nothing in this class asks for the permission.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    // Opens the camera and begins feeding frames to barcodeDetector, which in turn
                    // calls receiveDetections.
                    camera_source.start(holder);

                } catch (IOException e) {
                    // A failure to open the camera is only printed. The screen stays without a
                    // preview and no scans happen.
                    e.printStackTrace();
                }
            }

            // Size or format changes are ignored. The source keeps the preview settings it was
            // built with.
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                // Releases the camera when the surface goes away, for example when the activity
                // leaves the screen. When the surface is created again, surfaceCreated starts it
                // again.
                camera_source.stop();

            }
        });


        // receiveDetections is called on the detector's worker thread for every processed frame,
        // including frames with no codes. The UI work is therefore posted to the main thread.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // The array is captured as final because the Runnable below reads it later, on the
                // UI thread.
                final SparseArray<Barcode> qrcodes = detections.getDetectedItems();
                // Frames without a code are dropped, and so is every frame that arrives while a
                // lookup is still in flight.
                if (qrcodes.size() != 0 && scan==true) {
                    // Cleared here, on the detector's thread, so the next frame finds it false.
                    scan=false;
                    // Posting to the UI thread lets the request be queued and, later, the next
                    // screen be started from the main thread. Volley also delivers its listener
                    // callbacks on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            // If a frame holds several codes, only the one at index 0 is used.
                            // displayValue is its decoded text.
                            String code_data= qrcodes.valueAt(0).displayValue;

                            get_product_data(code_data);

                        }


                        // Builds the lookup URL, sends one GET, and turns a found product into a
                        // Product_mnp launch. Every outcome sets scan back to true.
                        private void get_product_data(String code_data) {

                            // Uri.encode percent-escapes the code so spaces, & or # in it cannot
                            // break the query. For example, "A 7&B" becomes "A%207%26B".
                            String url = URL+Uri.encode(code_data);
                            System.out.println(url);

                            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String Response) {

                                    System.out.println(Response);


                                    try {
                                        // The body must be a JSON object with a "message" key. A
                                        // body that does not parse, or that lacks that key, goes
                                        // to the JSONException branch.
                                        JSONObject object = new JSONObject(Response);

                                        // Only the string "1" counts as found. Any other message,
                                        // such as "0", shows the not-found toast.
                                        if (object.getString("message").equals("1")) {

                                            JSONObject product = object.getJSONObject("product");

                                            // These hold the 25 product fields, which are passed
                                            // in this same order to whichever item_view_
                                            // constructor matches the type.
                                            String id, machineid, description, po, cdate, loaction, schedule, scheduledes, scheduleimage, breakdown, breakd, breakimage, action, date, sdate, bdate, status, notworking, notworkingdate, underrepair, repairdetails, workorderdetails, pono, codallife,sby;

                                          // getString throws JSONException for a missing key. If
                                          // the product object lacks any one of these 25 keys,
                                          // control jumps to the catch block and no screen opens.
                                          id=product.getString("id");
                                          machineid=product.getString("machineid");
                                          description=product.getString("description");
                                            po=product.getString("po");
                                            cdate=product.getString("cdate");
                                          loaction= product.getString("loaction");
                                          schedule= product.getString("schedule");
                                          scheduledes=product.getString("scheduledes");
                                          scheduleimage=product.getString("scheduleimage");
                                          breakdown=product.getString("breakdown");
                                          breakd=product.getString("breakd");
                                          breakimage=product.getString("breakimage");
                                          action=product.getString("action");
                                          date=product.getString("date");
                                          sdate=product.getString("sdate");
                                          bdate=product.getString("bdate");
                                          status=product.getString("status");
                                          notworking=product.getString("notworking");
                                          notworkingdate=product.getString("notworkingdate");
                                          underrepair=product.getString("underrepair");
                                          repairdetails=product.getString("repairdetails");
                                          workorderdetails=product.getString("workorderdetails");
                                          pono=product.getString("pono");
                                          codallife=product.getString("codallife");
                                          sby=product.getString("sby");

                                          // Each of these starts as null so the if/else chain
                                          // below can tell which one, if any, the switch filled
                                          // in.
                                          item_view_air air=null;
                                          item_view_eot eot=null;
                                          item_view_weld weld=null;
                                          item_view_fark fark=null;
                                          item_view_cnc cnc=null;
                                          item_view_road road=null;
                                          item_view_platform platform=null;
                                          item_view_ctrb ctrb=null;
                                          item_view_hug hug=null;
                                          item_view_electrode electrode=null;
                                          item_view_mig mig=null;
                                          item_view_plasma plasma=null;


                                            // At most one of the item variables is set here, the
                                            // one of this type. The rest stay null for the chain
                                            // below. An unknown type sets none, and the bundle
                                            // carries no "data".
                                            switch (type) {

                                                    case "eot":

                                                        // Every type's constructor receives the same 25
                                                        // arguments in the same order. Only the class that
                                                        // is built differs.
                                                        eot = new item_view_eot(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "air":

                                                        air = new item_view_air(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "weld":

                                                        weld = new item_view_weld(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "fark":

                                                        fark = new item_view_fark(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "cnc":

                                                        cnc = new item_view_cnc(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "road":

                                                        road = new item_view_road(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "platform":

                                                        platform = new item_view_platform(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "ctrb":

                                                        ctrb = new item_view_ctrb(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "hug":

                                                        hug = new item_view_hug(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "electrode":

                                                        electrode = new item_view_electrode(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "mig":

                                                        mig = new item_view_mig(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                                    case "plasma":

                                                        plasma = new item_view_plasma(id,machineid, description, po, cdate,loaction,  schedule, scheduledes, scheduleimage, breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby);

                                                        break;

                                            }

                                            // The target screen receives the built item under
                                            // "data" and the type string under "type".
                                            Intent intent = new Intent(Scan_mnp.this, Product_mnp.class);


                                            Bundle bundle = new Bundle();

                                            // The switch sets at most one of these variables, so
                                            // this chain finds that one whatever its order. If
                                            // none was set, the bundle carries no "data".
                                            if (air != null) {

                                                bundle.putSerializable("data", air);

                                                System.out.println("air");

                                            } else if (eot != null) {

                                                bundle.putSerializable("data", eot);

                                                System.out.println(type);

                                            } else if (weld != null) {

                                                bundle.putSerializable("data", weld);

                                                System.out.println("weld");

                                            } else if (fark != null) {

                                                bundle.putSerializable("data", fark);

                                                System.out.println("fark");

                                            } else if (cnc != null) {

                                                bundle.putSerializable("data", cnc);

                                                System.out.println(type);

                                            } else if (road != null) {

                                                bundle.putSerializable("data", road);

                                                System.out.println("weld");

                                            } else if (platform != null) {

                                                bundle.putSerializable("data", platform);

                                                System.out.println("fark");

                                            } else if (ctrb != null) {

                                                bundle.putSerializable("data", ctrb);

                                                System.out.println(type);

                                            } else if (hug != null) {

                                                bundle.putSerializable("data", hug);

                                                System.out.println("weld");

                                            } else if (electrode != null) {

                                                bundle.putSerializable("data", electrode);

                                                System.out.println("fark");

                                            } else if (mig != null) {

                                                bundle.putSerializable("data", mig);

                                                System.out.println(type);

                                            } else if (plasma != null) {

                                                bundle.putSerializable("data", plasma);

                                                System.out.println("weld");

                                            }

                                            // The type is added even when "data" is missing, so
                                            // the receiving screen always gets it.
                                            bundle.putString("type", type);

                                            intent.putExtras(bundle);

                                            scan=true;

                                            startActivity(intent);

                                        } else {

                                            // Uses the base context because, inside this nested
                                            // listener, plain this refers to the anonymous
                                            // Response.Listener rather than to the activity.
                                            Toast.makeText(getBaseContext(), "Item not found!!!", Toast.LENGTH_LONG).show();

                                        }

                                        // Runs after both the found and the not-found branches, so
                                        // a missing item lets scanning continue at once.
                                        scan = true;

                                    } catch (JSONException e) {

                                        // A parse failure or a missing key still reopens the gate.
                                        // Otherwise the processor would skip every later frame.
                                        scan=true;
                                        e.printStackTrace();

                                    }

                                }

                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    // HTTP and network errors reopen the gate as well. getMessage
                                    // may return null, which String.valueOf turns into the text
                                    // "null" for the log.
                                    scan=true;

                                    Log.e("Error: ", String.valueOf(error.getMessage()));

                                }
                            }) {


                            };
                            // This value is the initial timeout in milliseconds passed to Volley's
                            // retry policy, in place of its default.
                            int socketTimeout = 0;
                            // Arguments are the initial timeout of 0 ms, one retry, and a backoff
                            // multiplier of 1.0, which leaves the timeout unchanged between
                            // attempts.
                            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                            stringRequest.setRetryPolicy(policy);
                            // The request goes onto the app-wide queue held by
                            // ApplicationController, which sends it and calls one of the two
                            // listeners above.
                            ApplicationController.getInstance().addToRequestQueue(stringRequest);

                        }

                    });

                }

            }
        });

    }

    @Override
    public void onBackPressed() {

        // Back opens MainActivity_mnp. super.onBackPressed is not called, so the back press alone
        // does not finish this activity, and it stays in the back stack.
        startActivity(new Intent(Scan_mnp.this, MainActivity_mnp.class));

    }


}
