/*
 * Collects one hug bolt record from a form and posts it as a multipart request to save_hug_add.php
 * under Const_mnp.api_url, together with up to four picked PDF files. onCreate calls initialize to
 * bind the views, set every string field to "" and attach date pickers and dropdowns. It then
 * wires checkbox listeners that keep the status choices exclusive and show or hide their panels.
 * Each upload button opens a PDF picker, and onActivityResult stores the result as a URI plus a
 * generated file name. Save runs get_data, check_data and send_data in that order, and a server
 * reply whose "error" is "0" makes reset clear the form.
 */
package com.pelberel.railway2.mnp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
 * The activity keeps all form state in instance fields. The URI fields hold the picked files, the
 * String fields hold the values sent to the server, and myCalendar is shared by every date picker.
 */
public class Hug_bolt_add_mnp extends AppCompatActivity {

    /**
     * When checked, this box shows the ll_brkdwn panel and makes get_data send brkdwn_maint as
     * "Break Down". When unchecked, the panel is hidden and the value is sent empty.
     */
    CheckBox cb_brkdwm_maintain;
    LinearLayout ll_brkdwn;

    /**
     * Text inputs for the form. The date inputs are filled only through DatePickerDialog in
     * yyyy-MM-dd form, and actv_mach and actv_sch_maintain also offer dropdowns fed from Const_mnp
     * arrays.
     */
    AutoCompleteTextView actv_desc,actv_mach,actv_po,actv_codal,actv_loc,actv_sch_maint_date,actv_sch_maintain,actv_sch_by,actv_brkdwn_desc,
            actv_brk_date,actv_action,actv_date_comm,actv_status_date,actv_repair_detail,actv_sch_des;
    /**
     * Status checkboxes that form two exclusive pairs, cb_work/cb_no_work and
     * cb_brk_dwn/cb_repair, plus a third pair cb_dept/cb_others under the repair panel.
     */
    CheckBox cb_work,cb_no_work,cb_brk_dwn,cb_repair,cb_dept,cb_others;
    LinearLayout ll_sch_main,ll_not_work,ll_status_date,ll_repair,ll_work_detail,ll_repair_detail;
    Button b_po_pdf_upload,b_brkdwn_upload,b_work_details,b_save,b_sch_upload;

    /**
     * Each URI is set by onActivityResult for its request code (100 to 103) and read twice:
     * send_data reads the bytes, and getByteData decides whether to attach a part. reset clears
     * all four.
     */
    Uri po_pdf_uri,brkdwn_uri,work_order_uri,sch_upload_uri;
    ProgressDialog pd;

    /**
     * A single Calendar shared by all four date listeners, so each picker opens on the last date
     * chosen in any of them rather than on today.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Values copied from the views by get_data just before sending, plus the generated PDF file
     * names. initialize sets them all to "" so that getParams sends empty values rather than null
     * for untouched fields.
     */
    String desc,mach,po,codal,loc,sch_maint_date,sch_maintain,
            brkdwn_desc,brkdwn_pdf,action,date_comm,status,
            po_pdf,sch_by,sch_pdf,brk_maintain,brk_date,
            not_working,under_repair,repair_details,work_order_pdf,sch_des,sdate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hug_bolt_add_mnp);

        // initialize must run before the listeners below, because it assigns the view fields that
        // they are attached to. Otherwise those calls would be made on null.
        initialize();


        cb_brkdwm_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_brkdwm_maintain.isChecked()) {
                    ll_brkdwn.setVisibility(View.VISIBLE);
                } else {
                    ll_brkdwn.setVisibility(View.GONE);
                }
            }
        });

        /*      Hug Bolt Status             */
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked case acts here. Unchecking cb_work leaves cb_no_work alone, so
                // both boxes can end up unchecked and get_data then sends an empty status.
                if (cb_work.isChecked()) {
                    cb_no_work.setChecked(false);
                }
            }
        });
        cb_no_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_no_work.isChecked()) {
                    cb_work.setChecked(false);
                    ll_not_work.setVisibility(View.VISIBLE);
                    ll_status_date.setVisibility(View.VISIBLE);
                } else  {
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
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked case acts here, so unchecking cb_brk_dwn does not hide or clear
                // anything.
                if (cb_brk_dwn.isChecked()) {
                    cb_repair.setChecked(false);
                }
            }
        });

        cb_repair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_repair.isChecked()) {
                    cb_brk_dwn.setChecked(false);
                    ll_repair.setVisibility(View.VISIBLE);
                } else  {
                    ll_repair.setVisibility(View.GONE);
                    ll_work_detail.setVisibility(View.GONE);
                    ll_repair_detail.setVisibility(View.GONE);
                    cb_dept.setChecked(false);
                    cb_others.setChecked(false);
                    actv_status_date.setText("");
                }
            }
        });
        cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_dept.isChecked()) {
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                } else  {
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");
                }
            }
        });
        cb_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_others.isChecked()) {
                    cb_dept.setChecked(false);
                    ll_work_detail.setVisibility(View.VISIBLE);
                } else  {
                    ll_work_detail.setVisibility(View.GONE);
                    work_order_uri = null;
                    work_order_pdf = "";
                }
            }
        });


        // The four upload buttons differ only in request code (100 PO, 101 break down, 102 work
        // order, 103 schedule). onActivityResult uses that code to decide which URI and name to
        // fill.
        b_po_pdf_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent,100);
            }
        });
        b_brkdwn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent,101);
            }
        });
        b_work_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent,102);
            }
        });
        b_sch_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent,103);
            }
        });

        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get_data must run first, because check_data and send_data work only on the
                // string fields, not on the views.
                get_data();
                if (check_data()){
                    send_data();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or empty result matches no branch, so any earlier pick for that
        // button is kept. Each branch reads the real file later in send_data, not here.
        if (requestCode==100 && resultCode==RESULT_OK && data!=null){
            po_pdf_uri = data.getData();
            // The assignment sits inside the log call, so removing the log line would also drop
            // the file name. The name is the current epoch milliseconds plus ".pdf" and is sent
            // both as the form value and as the part file name.
            Log.d("ooooooo",po_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis())+".pdf");
            // setBackgroundTintList exists only from Lollipop on, so older devices get no green
            // marker for a selected file.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }
        if (requestCode==101 && resultCode==RESULT_OK && data!=null){
            brkdwn_uri = data.getData();
            Log.d("ooooooo",brkdwn_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis())+".pdf");
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }
        if (requestCode==102 && resultCode==RESULT_OK && data!=null){
            work_order_uri = data.getData();
            Log.d("ooooooo",work_order_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis())+".pdf");
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));
            }
        }
        if (requestCode==103 && resultCode==RESULT_OK && data!=null){
            sch_upload_uri = data.getData();
            Log.d("ooooooo",sch_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis())+".pdf");
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Returns true for every input, so each Save press goes straight to send_data.
     */
    private boolean check_data() {
        return true;
    }
    private void send_data() {
        // The dialog is non-cancelable and stays up until the request-finished listener below
        // dismisses it, or until a read failure in the catch blocks does.
        pd = new ProgressDialog(Hug_bolt_add_mnp.this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // These starting arrays are replaced only when the matching URI is set. getByteData adds a
        // part only for a non-null URI, so an array that was never replaced is not uploaded.
        byte[] input_data_po = new byte[1024];
        byte[] input_data_brk = new byte[1024];
        byte[] input_data_work = new byte[1024];
        byte[] input_data_sch = new byte[1024];

        try {
            InputStream iStream = null;
            InputStream iStream_brk = null;
            InputStream iStream_work = null;
            InputStream iStream_sch = null;
            if (po_pdf_uri!=null) {
                // Each selected file is read fully into memory here on the calling thread, before
                // the request is queued. A missing file raises FileNotFoundException, which stops
                // the whole send.
                iStream = getContentResolver().openInputStream(po_pdf_uri);
                input_data_po = getBytes(iStream);
            }
            if (brkdwn_uri!=null) {
                iStream_brk = getContentResolver().openInputStream(brkdwn_uri);
                input_data_brk = getBytes(iStream_brk);
            }
            if (work_order_uri!=null) {
                iStream_work = getContentResolver().openInputStream(work_order_uri);
                input_data_work = getBytes(iStream_work);
            }
            if (sch_upload_uri!=null) {
                iStream_sch = getContentResolver().openInputStream(sch_upload_uri);
                input_data_sch = getBytes(iStream_sch);
            }
            // Final copies are needed because the anonymous request subclass reads these arrays
            // later, when Volley builds the multipart body.
            final byte[] finalInputDatapo = input_data_po;
            final byte[] finalInputDatabrk = input_data_brk;
            final byte[] finalInputDatawork = input_data_work;
            final byte[] finalInputDatasch = input_data_sch;

            String URL = Const_mnp.api_url + "save_hug_add.php";
            System.out.println(URL);

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL, new Response.Listener<NetworkResponse>(){
                @Override
                public void onResponse(NetworkResponse networkResponse) {
                    // The body is decoded with the platform default charset. Android's org.json
                    // getString turns a numeric error of 0 into "0" as well, so both forms count
                    // as success.
                    String res = new String(networkResponse.data);
                    System.out.println(res);
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String err = jsonObject.getString("error");
                        if (err.equals("0")){
                            reset();
                            Toast.makeText(Hug_bolt_add_mnp.this.getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(Hug_bolt_add_mnp.this.getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures, timeouts and HTTP error statuses land here with only
                    // Volley's message. The form is left filled so the user can retry.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("desc", desc);
                    params.put("mach", mach);
                    params.put("po", po);
                    params.put("codal", codal);
                    params.put("date_comm", date_comm);
                    // Both loc and type are taken from Const_mnp.user.position. actv_loc is also
                    // filled from that value in initialize, so the two normally match.
                    params.put("loc", Const_mnp.user.position);
                    params.put("sch_maintain", sch_maintain);
                    params.put("sch_des", sch_des);
                    params.put("sch_pdf", sch_pdf);
                    params.put("sch_maint_date", sch_maint_date);
                    params.put("brk_date", brk_date);
                    params.put("brkdwn_desc", brkdwn_desc);
                    params.put("po_upload", po_pdf);
                    params.put("brkdwn_upload", brkdwn_pdf);
                    params.put("action", action);
                    params.put("status", status);
                    params.put("not_working", not_working);
                    params.put("not_working_date", sdate);
                    params.put("under_repair", under_repair);
                    params.put("sch_by", sch_by);
                    params.put("brkdwn_maint", brk_maintain);
                    params.put("username", Const_mnp.user.username);
                    params.put("type", Const_mnp.user.position);
                    params.put("repair_details", repair_details);
                    params.put("work_order_details", work_order_pdf);
                    params.put("brk_date", brk_date);
                    return params;
                }

                // Part keys differ from some text keys: the PO file goes under po_pdf while its
                // name goes under po_upload, and the work order file under work_pdf while its name
                // goes under work_order_details. The schedule file and its name both use sch_pdf,
                // one as a part and one as a text field.
                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    if (po_pdf_uri!=null) {
                        params.put("po_pdf", new DataPart(po_pdf, finalInputDatapo));
                    }
                    if (brkdwn_uri!=null) {
                        params.put("brkdwn_pdf", new DataPart(brkdwn_pdf, finalInputDatabrk));
                    }
                    if (work_order_uri!=null) {
                        params.put("work_pdf", new DataPart(work_order_pdf, finalInputDatawork));
                    }
                    if (sch_upload_uri!=null) {
                        params.put("sch_pdf", new DataPart(sch_pdf, finalInputDatasch));
                    }
                    return params;
                }
            };
            // The arguments are a 0 ms initial timeout, one retry and a backoff multiplier of 1.0.
            // With Volley's HurlStack a timeout of 0 reaches HttpURLConnection as no time limit.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);
            // The dialog is dismissed when this request finishes on the shared queue, whether it
            // succeeded or failed.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    // The queue is shared by the whole app, so finish events for other requests
                    // also reach this listener and must be ignored. Only this upload may close the
                    // dialog and unregister the listener.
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
     * Copies the stream in chunks of up to 1024 bytes until read returns -1, then returns exactly
     * the bytes read. For a 2500-byte file the result is 2500 bytes, not a multiple of the buffer.
     * The stream is closed in finally even when a read throws, and the IOException still reaches
     * the caller.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }
    private void get_data() {
        // Text fields are copied as-is, including empty strings. Blank inputs are therefore sent
        // as empty values rather than left out.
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

        if (cb_brkdwm_maintain.isChecked()){
            brk_maintain = "Break Down";
        }else {
            brk_maintain = "";
        }

        /*      Hug Bolts Status        */
        status = "";
        if (cb_no_work.isChecked()){
            status = "Not Working";
        }
        if (cb_work.isChecked()){
            status = "Working";
        }
        if (cb_brk_dwn.isChecked()){
            status = "Under Break Down";
        }
        if (cb_repair.isChecked()){
            status = "Under Repair";
        }
        sdate = actv_status_date.getText().toString();
        // "By Others" takes precedence over "By Department". When neither is checked, under_repair
        // is sent empty.
        under_repair = "";
        if (cb_dept.isChecked()){
            under_repair = "By Department";
        }
        if (cb_others.isChecked()){
            under_repair = "By Others";
        }

        // This is read even when the repair panel is hidden. The cb_dept listener clears the field
        // on uncheck, so a value entered earlier is not kept.
        repair_details = actv_repair_detail.getText().toString();
    }

    /**
     * Runs only after a successful save. Unchecking the boxes fires their listeners, which also
     * clear dependent fields, and the explicit resets below then cover boxes that were already
     * unchecked and so did not fire.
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

        not_working="";
        under_repair="";
        repair_details="";
        work_order_pdf="";
        sch_pdf="";
        po_pdf="";
        brkdwn_pdf="";
        // Nulling the URIs makes the next getByteData skip every file part until a new PDF is
        // picked. The buttons keep their green tint.
        work_order_uri=null;
        po_pdf_uri=null;
        brkdwn_uri=null;
        sch_upload_uri=null;
        sdate = "";
        brk_date = "";

        // Unchecking this box through its listener hides ll_brkdwn. The explicit hide covers the
        // case where the box was already unchecked, since no listener fires then.
        cb_brkdwm_maintain.setChecked(false);
        ll_brkdwn.setVisibility(View.GONE);

    }

    private void initialize() {
        // Fields not filled by get_data, such as not_working, keep this "" for every send, so
        // getParams never adds a null value for them.
        desc = "";
        mach = "";
        po = "";
        codal = "";
        date_comm = "";
        loc = "";
        sch_maint_date = "";
        sch_maintain = "";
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
        sdate="";


        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_hug_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_hug_crane_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_hug_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_hug_mnp);
        b_save = findViewById(R.id.b_save_hug_add_mnp);

        actv_desc = findViewById(R.id.actv_desc_hug_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_hug_add_mnp);
        // The dropdown lists the entries of Const_mnp.hug_mac_id. AutoCompleteTextView still
        // accepts typed text that is not in the list.
        ArrayAdapter mac_adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.hug_mac_id);
        actv_mach.setAdapter(mac_adapter);
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the dropdown opens so the list is not covered.
                // This uses the window token of the view that currently has focus.
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });

        actv_po = findViewById(R.id.actv_po_hug_add_mnp);

        actv_codal = findViewById(R.id.actv_codal_hug_add_mnp);

        actv_date_comm=findViewById(R.id.actv_comm_date_hug_add_mnp);
        final DatePickerDialog.OnDateSetListener commDateListener =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, and the MM pattern prints it
                // one-based, so index 2 becomes "03". Locale.US keeps the digits ASCII whatever
                // the device language is.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myformat="yyyy-MM-dd";
                SimpleDateFormat sdf=new SimpleDateFormat(myformat, Locale.US);
                actv_date_comm.setText(sdf.format(myCalendar.getTime()));

            }
        };
        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // The picker opens on myCalendar's current value, which any of the four date
                // listeners may have moved.
                new DatePickerDialog(Hug_bolt_add_mnp.this,commDateListener,myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        actv_loc = findViewById(R.id.actv_location_hug_add_mnp);
        // The location comes from the logged-in user's position, and getParams sends that same
        // value as loc.
        actv_loc.setText(Const_mnp.user.position);

        ll_sch_main = findViewById(R.id.ll_sch_main_hug_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_hug_add_mnp);
        ArrayAdapter maint_adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(maint_adapter);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail panel opens whenever a dropdown item is chosen. Clearing the text by
                // typing does not trigger this listener, so the panel stays visible until the next
                // item click.
                if (actv_sch_maintain.getText().toString().isEmpty()) {
                    ll_sch_main.setVisibility(View.GONE);
                }else {
                    ll_sch_main.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same pattern as the commissioning date: the listener writes yyyy-MM-dd into this field
        // and moves the shared myCalendar.
        actv_sch_maint_date = findViewById(R.id.actv_maint_date_hug_add_mnp);
        final DatePickerDialog.OnDateSetListener schMaintDateListener =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myformat="yyyy-MM-dd";
                SimpleDateFormat sdf=new SimpleDateFormat(myformat, Locale.US);
                actv_sch_maint_date.setText(sdf.format(myCalendar.getTime()));

            }
        };
        actv_sch_maint_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                new DatePickerDialog(Hug_bolt_add_mnp.this,schMaintDateListener,myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The break-down date is sent as brk_date and cleared by reset.
        actv_brk_date = findViewById(R.id.actv_brk_date_hug_add_mnp);
        final DatePickerDialog.OnDateSetListener brkDateListener =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myformat="yyyy-MM-dd";
                SimpleDateFormat sdf=new SimpleDateFormat(myformat, Locale.US);
                actv_brk_date.setText(sdf.format(myCalendar.getTime()));
            }
        };
        actv_brk_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Hug_bolt_add_mnp.this,brkDateListener,myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_hug_add_mnp);
        actv_action = findViewById(R.id.actv_action_hug_add_mnp);
        actv_repair_detail = findViewById(R.id.actv_status_details_hug_add_mnp);

        /*      Status Fields       */
        actv_status_date = findViewById(R.id.actv_status_date_hug_add_mnp);
        // Only the cb_repair uncheck path and reset clear this field. Unchecking cb_no_work clears
        // it only when that also unchecks a checked cb_repair.
        final DatePickerDialog.OnDateSetListener statusDateListener =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myformat="yyyy-MM-dd";
                SimpleDateFormat sdf=new SimpleDateFormat(myformat, Locale.US);
                actv_status_date.setText(sdf.format(myCalendar.getTime()));
            }
        };
        actv_status_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Hug_bolt_add_mnp.this,statusDateListener,myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The status checkboxes are bound after the earlier views, but all of them are assigned
        // before onCreate attaches listeners, because initialize returns first.
        cb_work = findViewById(R.id.cb_status_work_hug_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_hug_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_hug_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_hug_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_hug_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_hug_add_mnp);
        // This button starts the work order picker (request 102). It sits inside ll_work_detail,
        // which is shown only while cb_others is checked.
        b_work_details = findViewById(R.id.b_status_work_hug_crane_add_mnp);

        ll_not_work = findViewById(R.id.ll_not_work_hug_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_hug_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_hug_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_hug_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_hug_add_mnp);

        actv_sch_des = findViewById(R.id.actv_sch_desc_hug_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_hug_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_hug_add_mnp);
    }
}
