/*
 * Collects a plasma cutting machine record in a form and posts it as one multipart POST to
 * save_plasma_add.php under Const_mnp.api_url, along with up to four optional PDF files.
 * initialize binds the views, fills two dropdowns and wires four date pickers. onCreate then adds
 * check box listeners that show or hide dependent panels and keep pairs of boxes exclusive, plus
 * four upload buttons that each open a PDF picker. Picked files come back through
 * onActivityResult, which stores each URI with a generated file name. A save click runs get_data,
 * check_data and send_data in that order, and a reply whose error field is "0" clears the form
 * through reset.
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
 * The views, the string values sent to the server, the picked file URIs and the shared calendar
 * are all instance fields. get_data, onActivityResult, send_data and reset pass data to each other
 * only through these fields.
 */
public class Plasma_cutting_add_mnp extends AppCompatActivity {

    AutoCompleteTextView actv_desc,actv_mach,actv_po,actv_codal,actv_date_comm,actv_loc,actv_sch_maintain,actv_sch_maint_date,actv_brkdwn_desc;
    AutoCompleteTextView actv_status_date,actv_action,actv_repair_detail,actv_sch_des,actv_sch_by,actv_brk_date;
    Button b_save,b_po_pdf_upload,b_brkdwn_upload,b_work_details,b_sch_upload;
    CheckBox cb_brkdwm_maintain,cb_work,cb_no_work,cb_brk_dwn,cb_repair,cb_dept,cb_others;
    LinearLayout ll_sch_main,ll_brkdwn,ll_not_work,ll_status_date,ll_repair,ll_work_detail,ll_repair_detail;
    /**
     * These are the values getParams reads. get_data refreshes them from the form, except the file
     * names, which onActivityResult sets, and not_working, which only initialize and reset assign.
     */
    String desc,mach,po,codal,date_comm,loc,sch_maintain,sch_maint_date,brkdwn_desc,brkdwn_pdf,action,status;
    String po_pdf,brk_maintain,brk_date,not_working,under_repair,repair_details,sch_by,sch_des,sch_pdf,work_order_pdf,sdate;
    /**
     * Content URIs of the picked PDFs, null until a file is picked. send_data reads a file and
     * getByteData adds a part only when the matching URI is non-null.
     */
    Uri po_pdf_uri,brkdwn_uri,work_order_uri,sch_upload_uri;
    /**
     * One calendar backs all four date pickers, so each picker opens on the date last chosen in
     * any of them.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * send_data builds a new dialog for each save and stores it here so the finished listener and
     * the catch blocks can dismiss it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plasma_cutting_add_mnp);
        // This must run before the listeners below, because they are attached to views that
        // initialize looks up; until it runs, the view fields are null.
        initialize();

        // Shows the breakdown panel only while the box is checked; get_data also reads this box to
        // fill brk_maintain.
        cb_brkdwm_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(cb_brkdwm_maintain.isChecked()){
                    ll_brkdwn.setVisibility(View.VISIBLE);
                }
                else{
                    ll_brkdwn.setVisibility(View.GONE);
                }
            }
        });

        // Checking Working unchecks Not Working, which runs that box's unchecked branch and so
        // hides its panels. CompoundButton notifies listeners only on a real state change, so
        // clearing a box that is already clear does nothing.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(cb_work.isChecked()){
                    cb_no_work.setChecked(false);
                }
            }
        });
        cb_no_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(cb_no_work.isChecked()){
                    cb_work.setChecked(false);
                    ll_not_work.setVisibility(View.VISIBLE);
                    ll_status_date.setVisibility(View.VISIBLE);
                }
                else{
                    // Unchecking cascades. If Under Repair was checked, clearing it runs its own
                    // unchecked branch, which clears the department and others boxes and the
                    // status date. Clearing the others box then drops any picked work order file.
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
        // Under Break Down and Under Repair exclude each other, so checking either one clears the
        // other.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(cb_brk_dwn.isChecked()){
                    cb_repair.setChecked(false);
                }
            }
        });
        // Only a checked Under Repair reveals the repair panel, which holds the department and
        // others sub-choices.
        cb_repair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(cb_repair.isChecked()){
                    cb_brk_dwn.setChecked(false);
                    ll_repair.setVisibility(View.VISIBLE);
                }
                else{
                    // Clearing both sub-choices here makes get_data send an empty under_repair
                    // once repair is no longer chosen. The status date is emptied as well.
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
                // By Department shows the repair detail text field. Unchecking it empties that
                // text, so repair_details goes out empty.
                if(cb_dept.isChecked()){
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                }
                else{
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");
                }
            }
        });
        cb_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // By Others shows the work order upload. Unchecking it forgets the picked file, so
                // getByteData adds no work_pdf part and work_order_details is sent empty.
                if(cb_others.isChecked()){
                    cb_dept.setChecked(false);
                    ll_work_detail.setVisibility(View.VISIBLE);
                }
                else{
                    ll_work_detail.setVisibility(View.GONE);
                    work_order_uri = null;
                    work_order_pdf = "";
                }
            }
        });

        // Each upload button opens a content picker limited to PDFs, using its own request code:
        // 100 for PO, 101 for breakdown, 102 for work order and 103 for schedule. onActivityResult
        // routes each result by that code.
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
        
        // get_data must run first so check_data and send_data see the form as it is at the click.
        // send_data runs only when check_data returns true.
        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_data();
                boolean b = check_data();
                if(b) {
                    send_data();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All four branches follow the same steps, each writing its own URI and name fields. A
        // cancelled pick or a null intent leaves the earlier URI and name in place, so the
        // previously picked file is kept.
        if(requestCode == 100) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    po_pdf_uri = data.getData();
                    // The file name is the current time in milliseconds plus ".pdf"; for example,
                    // 1234 ms gives "1234.pdf". This generated name, not the picked file's own
                    // name, goes into both the text params and the file part.
                    po_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
                    Log.d("ooooooo", po_pdf);
                    // setBackgroundTintList exists only from API 21, so on older devices the
                    // button is not marked green after a pick.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                        b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

        }
        else if(requestCode == 101) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    brkdwn_uri = data.getData();
                    brkdwn_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
                    Log.d("ooooooo", brkdwn_pdf);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                        b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        }
        else if(requestCode == 102) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    work_order_uri = data.getData();
                    work_order_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
                    Log.d("ooooooo", work_order_pdf);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                        b_work_details.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        }
        else if(requestCode == 103) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    sch_upload_uri = data.getData();
                    sch_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
                    Log.d("ooooooo", sch_pdf);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                        b_sch_upload.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        }

    }

    private void send_data() {

        // A new dialog is created for each save. It cannot be cancelled by the user and stays up
        // until the finished listener below dismisses it, or a file cannot be read.
        pd = new ProgressDialog(Plasma_cutting_add_mnp.this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // All four files are read into memory before the request is built. If any file cannot be
        // read, the save stops before anything is queued, and the catch blocks close the dialog.
        try {
            // When no file was picked, a new 1024-byte array keeps the variable final for the
            // inner class; getByteData tests the same URI and leaves that part out.
            // openInputStream throws FileNotFoundException for a URI it cannot open, and getBytes
            // closes every stream it reads.
            final byte[] finalInputDatapo = po_pdf_uri != null
                    ? getBytes(getContentResolver().openInputStream(po_pdf_uri)) : new byte[1024];
            final byte[] finalInputDatabrk = brkdwn_uri != null
                    ? getBytes(getContentResolver().openInputStream(brkdwn_uri)) : new byte[1024];
            final byte[] finalInputDatawork = work_order_uri != null
                    ? getBytes(getContentResolver().openInputStream(work_order_uri)) : new byte[1024];
            final byte[] finalInputDatasch = sch_upload_uri != null
                    ? getBytes(getContentResolver().openInputStream(sch_upload_uri)) : new byte[1024];


            String url = Const_mnp.api_url + "save_plasma_add.php";
            System.out.println(url);
            //first parameter is for method type, it can be Request.Method.GET or Request.Method.POST etc
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // The reply bytes are decoded with the platform default charset, which
                            // on Android is UTF-8.
                            String resultResponse = new String(response.data);
                            System.out.println(resultResponse);
                            try {
                                // A body that is not JSON, or one without an "error" key, raises
                                // JSONException. That exception is only logged, so the user sees
                                // no toast and the form stays filled.
                                JSONObject result = new JSONObject(resultResponse);
                                String isError = result.getString("error");

                                // Only the string "0" counts as success. getString also turns a
                                // numeric 0 in the reply into "0", so either form passes.
                                if (isError.equals("0")) {

                                    // reset clears the fields, boxes and picked files, so the next
                                    // save starts from an empty form.
                                    reset();
                                    Toast.makeText(getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures that Volley reports arrive here. The form is left
                            // untouched, so the user can press save again.
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
            )
            {
                //here I want to post data to sever
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Reads the fields as get_data left them at the save click. Both loc and type
                    // carry Const_mnp.user.position rather than the text of the location field.
                    Map<String, String> params = new HashMap<>();
                    params.put("desc",desc);
                    params.put("mach",mach);
                    params.put("po",po);
                    params.put("codal",codal);
                    params.put("date_comm",date_comm);
                    params.put("loc",Const_mnp.user.position);
                    params.put("sch_maintain",sch_maintain);
                    params.put("sch_des",sch_des);
                    params.put("sch_pdf",sch_pdf);
                    params.put("sch_maint_date", sch_maint_date);
                    params.put("brk_date",brk_date);
                    params.put("brkdwn_desc",brkdwn_desc);
                    params.put("po_upload",po_pdf);
                    params.put("brkdwn_upload",brkdwn_pdf);
                    params.put("action",action);
                    params.put("status",status);
                    params.put("not_working",not_working);
                    params.put("not_working_date",sdate);
                    params.put("under_repair", under_repair);
                    params.put("sch_by",sch_by);
                    params.put("brkdwn_maint", brk_maintain);
                    params.put("username",Const_mnp.user.username);
                    params.put("type",Const_mnp.user.position);
                    params.put("repair_details",repair_details);
                    params.put("work_order_details",work_order_pdf);
                    // brk_date was already put above. A HashMap keeps one entry per key, so this
                    // second put only writes the same value again.
                    params.put("brk_date", brk_date);
                    return params;
                }

                //here we are passing the selected PDFs under their generated unique names
                @Override
                protected Map<String, DataPart> getByteData() {
                    // The part names po_pdf, brkdwn_pdf and work_pdf differ from the text keys
                    // po_upload, brkdwn_upload and work_order_details, which carry the same
                    // generated names. sch_pdf is used both as a text key and as a part name.
                    Map<String, DataPart> params = new HashMap<>();

                    if(po_pdf_uri != null)
                        params.put("po_pdf", new DataPart(po_pdf, finalInputDatapo));
                    if(brkdwn_uri != null)
                        params.put("brkdwn_pdf", new DataPart(brkdwn_pdf, finalInputDatabrk));
                    if(work_order_uri != null)
                        params.put("work_pdf", new DataPart(work_order_pdf, finalInputDatawork));
                    if(sch_upload_uri != null)
                        params.put("sch_pdf",new DataPart(sch_pdf,finalInputDatasch));
                    return params;
                }
            };
            // The arguments are the initial timeout in ms, the maximum retry count and the backoff
            // multiplier. Volley grows the timeout by timeout times multiplier on each retry, so
            // here it stays at 0 + 0 × 1 = 0 for the one retry.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1
            ));
            //adding the request to volley
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);

            // This listener is registered on the shared application queue, not on this one
            // request. It fires for every request that finishes there, and when this one has
            // finished, whether it succeeded or failed, it dismisses the dialog and leaves the
            // queue. Because the dialog is not cancelable, once the request is sent this listener
            // is the only place it is closed.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    //noinspection deprecation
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
     * This reads in 1024-byte chunks until read returns -1 and returns the bytes collected. An
     * empty stream gives a zero-length array. The stream is closed here.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];


        int len = 0;
        try {
            // For a 2500-byte file the reads return 1024, 1024, 452 and then -1. Writing only len
            // bytes stops the short last read from copying old bytes left in the buffer by the
            // earlier chunk.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    private void get_data() {

        // Each text field is read into its string. An empty field gives "" rather than null.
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
        // brk_maintain is "Break Down" only while the breakdown box is checked; otherwise it is
        // sent empty.
        if(cb_brkdwm_maintain.isChecked()){
            brk_maintain = "Break Down";
        }
        else{
            brk_maintain = "";
        }
        // Later checks overwrite earlier ones. The listeners keep Working and Not Working
        // exclusive, and Under Break Down and Under Repair exclusive. Either of the last two can
        // be checked together with Not Working, and then it wins. If no box is checked, status
        // is sent empty.
        status = "";
        // For example, with Not Working and Under Break Down checked, status goes from "" to "Not
        // Working" and then to "Under Break Down".
        if(cb_no_work.isChecked()){
            status = "Not Working";
        }
        if(cb_work.isChecked()){
            status = "Working";
        }
        if(cb_brk_dwn.isChecked()){
            status = "Under Break Down";
        }
        if(cb_repair.isChecked()){
            status = "Under Repair";
        }
        // The status date is read even when its panel is hidden.
        sdate = actv_status_date.getText().toString();
        // The listeners keep these two boxes exclusive. If neither is checked, under_repair is
        // sent empty.
        under_repair = "";
        if(cb_dept.isChecked()){
            under_repair = "By Department";
        }
        if(cb_others.isChecked()){
            under_repair = "By Others";
        }
        repair_details = actv_repair_detail.getText().toString();
    }

    /**
     * Clears the text inputs, boxes, panels and picked files after a successful save. Each
     * setChecked(false) also fires that box's listener, and the visibility calls that follow leave
     * every panel hidden whatever those listeners did.
     */
    private void reset(){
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

        // Clearing the URIs together with the names keeps getByteData from re-sending an earlier
        // file with the next save.
        not_working = "";
        under_repair = "";
        repair_details = "";
        work_order_pdf = "";
        sch_pdf = "";
        po_pdf = "";
        brkdwn_pdf = "";
        work_order_uri = null;
        po_pdf_uri = null;
        brkdwn_uri = null;
        sch_upload_uri = null;
        sdate = "";
        brk_date = "";

        // The breakdown box is cleared last; its listener hides ll_brkdwn, and the next line hides
        // it as well.
        cb_brkdwm_maintain.setChecked(false);

        ll_brkdwn.setVisibility(View.GONE);

    }

    /**
     * Returns true for every form, so every save click goes on to send_data.
     */
    private boolean check_data() {
        return true;
    }

    private void initialize() {

        // These empty defaults make any value not yet set by get_data or a picker go out as ""
        // rather than null.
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

        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_plasma_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_plasma_crane_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_plasma_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_plasma_mnp);


        b_save = findViewById(R.id.b_save_plasma_add_mnp);
        actv_desc = findViewById(R.id.actv_desc_plasma_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_plasma_add_mnp);
        // A raw ArrayAdapter over Const_mnp.plasma_mac_id feeds the machine id dropdown. Tapping
        // the field hides the keyboard and opens the full list, so a choice can be made without
        // typing.
        ArrayAdapter arrayAdapter_m = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.plasma_mac_id);
        actv_mach.setAdapter(arrayAdapter_m);
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();

            }
        });
        actv_po = findViewById(R.id.actv_po_plasma_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_plasma_add_mnp);
        actv_date_comm = findViewById(R.id.actv_comm_date_plasma_add_mnp);
        // Sets the shared calendar, then writes it as yyyy-MM-dd with Locale.US so the digits stay
        // ASCII under any device locale. The picker month is zero-based like Calendar.MONTH, so a
        // monthOfYear of 0 prints as "01".
        final DatePickerDialog.OnDateSetListener commDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                actv_date_comm.setText(sdf.format(myCalendar.getTime()));
            }

        };
        // Hides the keyboard, then opens the picker on the shared calendar's current date.
        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Plasma_cutting_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_loc = findViewById(R.id.actv_location_plasma_add_mnp);
        // Shows the user's position as the location. send_data sends Const_mnp.user.position
        // directly, not this field's text.
        actv_loc.setText(Const_mnp.user.position);
        ll_sch_main = findViewById(R.id.ll_sch_main_plasma_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_plasma_add_mnp);
        // A raw ArrayAdapter over Const_mnp.sch_maint feeds the scheduled maintenance dropdown.
        // The click listener opens it the same way as the machine list.
        ArrayAdapter arrayAdapter_sch = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(arrayAdapter_sch);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        // ll_sch_main is shown when a picked dropdown item leaves non-empty text. Visibility
        // changes only on item clicks, not on typing.
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(actv_sch_maintain.getText().toString().isEmpty()){
                    ll_sch_main.setVisibility(View.GONE);
                }
                else{
                    ll_sch_main.setVisibility(View.VISIBLE);
                }
            }
        });
        actv_sch_maint_date = findViewById(R.id.actv_maint_date_plasma_add_mnp);
        // Same steps as the commissioning picker, but writes the scheduled maintenance date.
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
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Plasma_cutting_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_brk_date = findViewById(R.id.actv_brk_date_plasma_add_mnp);
        // Same steps again, writing the breakdown date that get_data reads into brk_date.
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
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Plasma_cutting_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_plasma_add_mnp);
        actv_action = findViewById(R.id.actv_action_plasma_add_mnp);
        // The status details field is what get_data reads into repair_details.
        actv_repair_detail = findViewById(R.id.actv_status_details_plasma_add_mnp);
        actv_status_date = findViewById(R.id.actv_status_date_plasma_add_mnp);
        // Same steps again, writing the status date that get_data reads into sdate.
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
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Plasma_cutting_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The status boxes and panels are found here, and onCreate attaches their change listeners
        // after initialize returns.
        cb_work = findViewById(R.id.cb_status_work_plasma_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_plasma_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_plasma_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_plasma_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_plasma_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_plasma_add_mnp);
        b_work_details = findViewById(R.id.b_status_work_plasma_crane_add_mnp);
        ll_not_work = findViewById(R.id.ll_not_work_plasma_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_plasma_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_plasma_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_plasma_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_plasma_add_mnp);
        actv_sch_des = findViewById(R.id.actv_sch_desc_plasma_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_plasma_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_plasma_add_mnp);


    }
}
