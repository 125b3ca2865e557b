/*
 * Collects details of a road crane from a form of text fields, date pickers, status check boxes
 * and up to four PDF picks, and posts them as one multipart request. onCreate sets the layout,
 * runs initialize to bind views, set every string field to empty and wire dropdowns and date
 * pickers, then attaches check-box listeners that keep pairs of boxes exclusive and show or hide
 * dependent panels. Each upload button opens a document picker with its own request code, and
 * onActivityResult stores the returned URI and a timestamp file name in fields. On save, get_data
 * copies view text and box states into fields, check_data gates the send, and send_data reads the
 * chosen files into memory and queues the request. A reply whose error is "0" makes reset clear
 * the form and those fields.
 */
package com.pelberel.railway2.mnp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.pelberel.railway2.ApplicationController;
import com.pelberel.railway2.R;
import com.pelberel.railway2.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields so that the listeners, get_data, the request callbacks built in
 * send_data and reset all read and write the same values.
 */
public class Road_crane_add_mnp extends AppCompatActivity {

    /**
     * Created anew on each send_data call; the request-finished listener dismisses whatever dialog
     * this field holds when the upload completes.
     */
    ProgressDialog pd;

    AutoCompleteTextView actv_desc, actv_mach, actv_po, actv_codal, actv_date_comm, actv_loc,
            actv_sch_maintain, actv_sch_maint_date, actv_brkdwn_desc, actv_action, actv_sch_des,
            actv_sch_by, actv_brk_date, actv_status_date, actv_repair_detail;

    Button b_po_pdf_upload, b_brkdwn_upload, b_work_details, b_save, b_sch_upload;

    /**
     * Each URI stays null until its picker returns a result, and a null URI means that file is
     * neither read nor attached.
     */
    Uri po_pdf_uri, brkdwn_uri, work_order_uri, sch_upload_uri;

    LinearLayout ll_brkdwn, ll_sch_main, ll_status_date, ll_not_work, ll_repair, ll_work_detail
            , ll_repair_detail;

    /**
     * initialize sets all of these to empty strings, so values that get_data never assigns, such
     * as not_working, or file names with no pick yet, go to the server as "" rather than null.
     */
    String desc, mach, po, codal, date_comm, loc, sch_maintain, sch_maint_date, brkdwn_desc,
            brkdwn_pdf, action, status, sch_by, po_pdf, brk_maintain, brk_date, not_working,
            under_repair, repair_details, work_order_pdf, sdate, sch_des
            , sch_pdf;

    /**
     * Shared by all four date pickers, so each dialog opens on whatever date was last set in any
     * of them.
     */
    final Calendar myCalendar = Calendar.getInstance();

    CheckBox cb_brkdwm_maintain, cb_no_work, cb_work, cb_brk_dwn, cb_repair, cb_dept, cb_others;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_crane_add_mnp);
        // Must run after setContentView so findViewById can find the views, and before the
        // listeners below, which call methods on the views it assigns.
        initialize();

        // The breakdown panel simply follows this box; get_data reads the same box to set
        // brk_maintain.
        cb_brkdwm_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_brkdwm_maintain.isChecked())
                    ll_brkdwn.setVisibility(View.VISIBLE);
                else
                    ll_brkdwn.setVisibility(View.GONE);
            }
        });

        // Unticking Not Working fires that box's listener, so ticking Working also hides the
        // not-working panels and unticks breakdown and repair.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_work.isChecked()) {
                    cb_no_work.setChecked(false);
                }
            }
        });

        // Working and Not Working exclude each other. Unticking this box starts a cascade:
        // unticking cb_repair runs its listener, which in turn unticks cb_dept and cb_others and
        // clears the status date. setChecked on a box that is already unticked fires no listener.
        cb_no_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_no_work.isChecked()) {
                    cb_work.setChecked(false);
                    ll_not_work.setVisibility(View.VISIBLE);
                    ll_status_date.setVisibility(View.VISIBLE);
                } else {
                    ll_not_work.setVisibility(View.GONE);
                    ll_status_date.setVisibility(View.GONE);
                    ll_repair.setVisibility(View.GONE);
                    ll_work_detail.setVisibility(View.GONE);
                    ll_repair_detail.setVisibility(View.GONE);
                    cb_brk_dwn.setChecked(false);
                    cb_repair.setChecked(false);
                }
            }
        });

        // Under Break Down and Under Repair exclude each other, so at most one of them feeds the
        // status in get_data.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_brk_dwn.isChecked()) {
                    cb_repair.setChecked(false);
                }
            }
        });

        // Only repair has sub-options. Unticking it clears the department/others choice, whose
        // listeners hide their panels and drop any work-order pick, and it also blanks the status
        // date.
        cb_repair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_repair.isChecked()) {
                    cb_brk_dwn.setChecked(false);
                    ll_repair.setVisibility(View.VISIBLE);
                } else {
                    ll_repair.setVisibility(View.GONE);
                    ll_work_detail.setVisibility(View.GONE);
                    ll_repair_detail.setVisibility(View.GONE);
                    cb_dept.setChecked(false);
                    cb_others.setChecked(false);
                    actv_status_date.setText("");
                }
            }
        });

        // Department and Others exclude each other. Department reveals the repair-details text,
        // and unticking it blanks that text so a stale value is not read by get_data.
        cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_dept.isChecked()) {
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                } else {
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");
                }
            }
        });

        // Unticking Others forgets the picked work order by nulling its URI and name, so send_data
        // neither reads nor attaches it.
        cb_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_others.isChecked()) {
                    cb_dept.setChecked(false);
                    ll_work_detail.setVisibility(View.VISIBLE);
                } else {
                    ll_work_detail.setVisibility(View.GONE);
                    work_order_uri = null;
                    work_order_pdf = "";
                }
            }
        });

        // Request codes 100, 101, 102 and 103 select the PO, breakdown, work-order and schedule
        // slots in onActivityResult, and each picker asks only for PDF content.
        b_po_pdf_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");

                startActivityForResult(intent, 100);
            }
        });

        b_brkdwn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");

                startActivityForResult(intent, 101);
            }
        });

        b_work_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");

                startActivityForResult(intent, 102);
            }
        });

        b_sch_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");

                startActivityForResult(intent, 103);
            }
        });

        // get_data must run first because check_data and send_data work from the fields it fills,
        // not from the views.
        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_data();
                if (check_data())
                    send_data();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a missing intent matches no branch, so any earlier pick for that
        // slot is kept.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            po_pdf_uri = data.getData();

            // The file name is the current time in milliseconds plus ".pdf", so a clock reading of
            // 1234 gives "1234.pdf". It is later sent both as a text parameter and as the name of
            // the file part.
            po_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");

            Log.d("ooooooo", po_pdf);

            // setBackgroundTintList exists only from API 21, so on older devices a successful pick
            // gives no colour feedback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            brkdwn_uri = data.getData();

            brkdwn_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");

            Log.d("ooooooo", brkdwn_pdf);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            work_order_uri = data.getData();

            work_order_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");

            Log.d("ooooooo", work_order_pdf);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            sch_upload_uri = data.getData();

            sch_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");

            Log.d("ooooooo", sch_pdf);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog, loads every picked file into a byte array, then
     * queues one multipart POST whose text fields and file parts come from the activity's fields.
     */
    private void send_data() {

        pd = new ProgressDialog(this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // Placeholders that are replaced whenever the matching URI is set; getByteData attaches a
        // part only under the same non-null URI check.
        byte[] inputDatabrk = new byte[1024];
        byte[] inputDatawork = new byte[1024];
        byte[] inputDatapo = new byte[1024];
        byte[] inputDatasch = new byte[1024];

        // If opening or reading any chosen file throws, no request is queued, the dialog closes and
        // the user is told.
        try {

            // Each file is read in full into memory before the request is built.
            if (po_pdf_uri != null) {
                inputDatapo = getBytes(getContentResolver().openInputStream(po_pdf_uri));
            }
            if (brkdwn_uri != null) {
                inputDatabrk = getBytes(getContentResolver().openInputStream(brkdwn_uri));
            }
            if (work_order_uri != null) {
                inputDatawork = getBytes(getContentResolver().openInputStream(work_order_uri));
            }
            if (sch_upload_uri != null) {
                inputDatasch = getBytes(getContentResolver().openInputStream(sch_upload_uri));
            }


            String url = Const_mnp.api_url + "save_road_add.php";
            System.out.println(url);
            // The anonymous request subclass can capture only effectively final locals, so the
            // arrays are copied into final variables.
            final byte[] finalInputDatapo = inputDatapo;
            final byte[] finalInputDatawork = inputDatawork;
            final byte[] finalInputDatabrk = inputDatabrk;
            final byte[] finalInputDatasch = inputDatasch;


            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {

                            // The body is decoded with the platform default charset and must be a
                            // JSON object holding an "error" key.
                            String rsp = new String(response.data);
                            System.out.println(rsp);
                            try {

                                JSONObject jsonObject = new JSONObject(rsp);
                                // A missing key or non-JSON body throws JSONException, which is
                                // only printed: no toast appears and the form is kept, while the
                                // finished listener still closes the dialog.
                                String err = jsonObject.getString("error");

                                if (err.equals("0")) {
                                    reset();
                                    Toast.makeText(getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                                } else
                                    Toast.makeText(getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures show Volley's error message briefly and leave the
                    // form filled in.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();

                    map.put("desc", desc);
                    map.put("mach", mach);
                    map.put("po", po);
                    map.put("codal", codal);
                    map.put("date_comm", date_comm);
                    // Location is taken from the logged-in user's position, the same value
                    // initialize prefills into actv_loc and that is also sent as type, not from
                    // the text the user may have edited.
                    map.put("loc", Const_mnp.user.position);
                    map.put("sch_maintain", sch_maintain);
                    map.put("sch_des", sch_des);
                    map.put("sch_pdf", sch_pdf);
                    map.put("sch_maint_date", sch_maint_date);
                    map.put("brk_date", brk_date);
                    map.put("brkdwn_desc", brkdwn_desc);
                    map.put("po_upload", po_pdf);
                    map.put("brkdwn_upload", brkdwn_pdf);
                    map.put("action", action);
                    map.put("status", status);
                    map.put("not_working", not_working);
                    map.put("not_working_date", sdate);
                    map.put("under_repair", under_repair);
                    map.put("sch_by", sch_by);
                    map.put("brkdwn_maint", brk_maintain);
                    map.put("username", Const_mnp.user.username);
                    map.put("type", Const_mnp.user.position);
                    map.put("repair_details", repair_details);
                    map.put("work_order_details", work_order_pdf);
                    map.put("brk_date", brk_date);


                    return map;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();

                    if (po_pdf_uri != null) {
                        params.put("po_pdf", new DataPart(po_pdf, finalInputDatapo));
                    }
                    if (brkdwn_uri != null) {
                        params.put("brkdwn_pdf", new DataPart(brkdwn_pdf, finalInputDatabrk));
                    }
                    if (work_order_uri != null) {
                        params.put("work_pdf", new DataPart(work_order_pdf, finalInputDatawork));
                    }
                    if (sch_upload_uri != null) {
                        params.put("sch_pdf", new DataPart(sch_pdf, finalInputDatasch));
                    }


                    return params;
                }
            };

            // DefaultRetryPolicy takes a timeout, a retry count and a backoff multiplier. Each
            // retry adds timeout times multiplier to the timeout, so with 0 the single retry also
            // runs with 0.
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            volleyMultipartRequest.setRetryPolicy(policy);
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);

            // This listener is added to the shared queue on every send and fires for every request
            // that queue finishes. When this upload finishes, it dismisses the dialog and leaves
            // the queue.
            ApplicationController.getInstance().getRequestQueue()
                    .addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                        @Override
                        public void onRequestFinished(Request<NetworkResponse> request) {
                            // The queue is shared, so finishes of other requests are ignored here.
                            if (request != volleyMultipartRequest) return;
                            pd.dismiss();
                            ApplicationController.getInstance().removeRequestFinishedListenerLater(this);

                        }
                    });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            pd.dismiss();
            Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            pd.dismiss();
            Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drains the stream into memory in 1024-byte chunks and returns every byte read; an empty
     * stream gives an empty array.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        try {
            // read returns the count actually filled, so only that many bytes are copied; a
            // 2500-byte file comes in as 1024, 1024, then 452 bytes, then -1 ends the loop.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed even when a read throws, and the exception still reaches
            // send_data.
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }


    /**
     * Snapshots view text and check-box states into the fields that getParams sends; it sets no
     * URI or file name, which onActivityResult and the listeners own.
     */
    private void get_data() {
        desc = actv_desc.getText().toString();
        mach = actv_mach.getText().toString();
        po = actv_po.getText().toString();
        codal = actv_codal.getText().toString();
        date_comm = actv_date_comm.getText().toString();
        loc = actv_loc.getText().toString();
        sch_maintain = actv_sch_maintain.getText().toString();
        sch_maint_date = actv_sch_maint_date.getText().toString();
        brkdwn_desc = actv_brkdwn_desc.getText().toString();
        action = actv_action.getText().toString();
        sch_by = actv_sch_by.getText().toString();
        sch_des = actv_sch_des.getText().toString();
        brk_date = actv_brk_date.getText().toString();

        // The label is sent as brkdwn_maint; an unticked box sends "".
        if (cb_brkdwm_maintain.isChecked())
            brk_maintain = "Break Down";
        else
            brk_maintain = "";

        // Later checks override earlier ones. With Not Working and Under Repair both ticked,
        // status ends as "Under Repair". When no box is ticked, status is sent empty.
        status = "";
        if (cb_no_work.isChecked())
            status = "Not Working";

        if (cb_work.isChecked())
            status = "Working";

        if (cb_brk_dwn.isChecked())
            status = "Under Break Down";

        if (cb_repair.isChecked())
            status = "Under Repair";

        sdate = actv_status_date.getText().toString();

        // under_repair is likewise assigned only when one of these two boxes is ticked, else sent
        // empty.
        under_repair = "";
        if (cb_dept.isChecked())
            under_repair = "By Department";
        if (cb_others.isChecked())
            under_repair = "By Others";

        // Read whether or not its panel is visible; unticking Department or resetting the form
        // blanks the text so nothing stale is sent.
        repair_details = actv_repair_detail.getText().toString();

    }

    /**
     * Returns true, so every save goes straight to send_data.
     */
    private boolean check_data() {
        return true;
    }

    /**
     * Runs after a successful save. Unticking boxes fires their listeners, but boxes already
     * unticked fire nothing, so the panels are hidden explicitly as well. actv_loc is left holding
     * the prefilled position.
     */
    private void reset() {
        actv_desc.setText("");
        actv_mach.setText("");
        actv_po.setText("");
        actv_codal.setText("");
        actv_date_comm.setText("");
        actv_sch_maintain.setText("");
        actv_sch_maint_date.setText("");
        actv_brkdwn_desc.setText("");
        actv_action.setText("");
        actv_sch_by.setText("");
        actv_brk_date.setText("");
        actv_repair_detail.setText("");
        actv_status_date.setText("");
        cb_work.setChecked(false);
        cb_no_work.setChecked(false);
        cb_brk_dwn.setChecked(false);
        cb_repair.setChecked(false);
        cb_dept.setChecked(false);
        cb_others.setChecked(false);
        ll_not_work.setVisibility(View.GONE);
        ll_status_date.setVisibility(View.GONE);
        ll_repair.setVisibility(View.GONE);
        ll_work_detail.setVisibility(View.GONE);
        ll_repair_detail.setVisibility(View.GONE);
        not_working = "";
        under_repair = "";
        repair_details = "";
        work_order_pdf = "";
        sch_pdf = "";
        po_pdf = "";
        brkdwn_pdf = "";
        // Nulling the URIs means the next send reads and attaches no file until the user picks
        // again.
        work_order_uri = null;
        po_pdf_uri = null;
        brkdwn_uri = null;
        sch_upload_uri = null;
        sdate = "";
        brk_date = "";

        cb_brkdwm_maintain.setChecked(false);
        ll_brkdwn.setVisibility(View.GONE);
    }

    /**
     * Binds views and wires dropdowns and date pickers. Fields start as "" so getParams sends
     * empty strings for anything the user never fills.
     */
    private void initialize() {
        desc = "";
        mach = "";
        po = "";
        codal = "";
        date_comm = "";
        loc = "";
        sch_maintain = "";
        sch_maint_date = "";
        brkdwn_desc = "";
        brkdwn_pdf = "";
        action = "";
        status = "";
        sch_by = "";
        po_pdf = "";
        sch_pdf = "";
        brk_maintain = "";
        brk_date = "";
        not_working = "";
        under_repair = "";
        repair_details = "";
        work_order_pdf = "";
        sdate = "";
        // Button colours set by onActivityResult are not undone by reset, since neither method
        // touches the buttons' tint afterwards.
        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_road_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_road_crane_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_road_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_road_mnp);
        b_save = findViewById(R.id.b_save_road_add_mnp);
        actv_desc = findViewById(R.id.actv_desc_road_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_road_add_mnp);
        // The machine-ID suggestions come from Const_mnp.road_mac_id.
        final ArrayAdapter adapter_macid = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.road_mac_id);
        actv_mach.setAdapter(adapter_macid);
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //hides keyboard
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // showDropDown lists the suggestions without the user typing a prefix, so a tap on
                // the field acts like a spinner.
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });

        actv_po = findViewById(R.id.actv_po_road_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_road_add_mnp);

        actv_date_comm = findViewById(R.id.actv_comm_date_road_add_mnp);
        // DatePicker months are zero-based, as are Calendar.MONTH values, so the picker's month is
        // stored unchanged.
        final DatePickerDialog.OnDateSetListener commDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Locale.US keeps ASCII digits, and the pattern pads to two places, so day 5 of
                // month index 2 is written as month "03" and day "05".
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                actv_date_comm.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //hides keyboard
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The dialog opens on myCalendar's current values, which any of the four date
                // listeners may have changed.
                new DatePickerDialog(Road_crane_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_loc = findViewById(R.id.actv_location_road_add_mnp);
        // Prefilled from the user's position and never cleared by reset.
        actv_loc.setText(Const_mnp.user.position);
        ll_sch_main = findViewById(R.id.ll_sch_main_road_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_road_add_mnp);

        final ArrayAdapter adapter_maint = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(adapter_maint);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //hides keyboard
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });

        // AutoCompleteTextView puts the chosen text into the field before calling this listener,
        // so the check sees the selection; the panel is not updated on typing, only on a dropdown
        // choice.
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!actv_sch_maintain.getText().toString().isEmpty()) {
                    ll_sch_main.setVisibility(View.VISIBLE);

                } else {
                    ll_sch_main.setVisibility(View.GONE);
                }

            }
        });

        actv_sch_maint_date = findViewById(R.id.actv_maint_date_road_add_mnp);
        // Same handling as the commissioning date, writing into the scheduled-maintenance date
        // field.
        final DatePickerDialog.OnDateSetListener schMaintDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                actv_sch_maint_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_sch_maint_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //hides keyboard
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Road_crane_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brk_date = findViewById(R.id.actv_brk_date_road_add_mnp);
        // Same handling, writing the breakdown date that getParams sends as brk_date.
        final DatePickerDialog.OnDateSetListener brkDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                actv_brk_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_brk_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //hides keyboard
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Road_crane_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_road_add_mnp);
        actv_action = findViewById(R.id.actv_action_road_add_mnp);
        actv_repair_detail = findViewById(R.id.actv_status_details_road_add_mnp);

        actv_status_date = findViewById(R.id.actv_status_date_road_add_mnp);
        // Writes the date sent as not_working_date; unticking Under Repair or resetting the form
        // blanks it.
        final DatePickerDialog.OnDateSetListener statusDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                actv_status_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_status_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //hides keyboard
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Road_crane_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // These views are assigned here, before onCreate attaches their listeners, so they are
        // non-null by the time those listeners are set.
        cb_work = findViewById(R.id.cb_status_work_road_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_road_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_road_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_road_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_road_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_road_add_mnp);
        b_work_details = findViewById(R.id.b_status_work_road_crane_add_mnp);
        ll_not_work = findViewById(R.id.ll_not_work_road_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_road_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_road_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_road_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_road_add_mnp);
        // The schedule description and the person in charge are read by get_data into sch_des and
        // sch_by.
        actv_sch_des = findViewById(R.id.actv_sch_desc_road_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_road_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_road_add_mnp);
    }
}
