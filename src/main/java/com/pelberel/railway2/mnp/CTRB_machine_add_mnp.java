/*
 * Runs a form screen for adding a machine record: it collects text fields, dates, checkbox states
 * and up to four picked PDF files, then posts them all in one Volley multipart POST. Flow on save:
 * get_data copies widget contents into the String fields, check_data gates the send, and send_data
 * reads the picked files into memory and builds the request from those fields. The checkbox
 * listeners keep paired status boxes exclusive and show or hide the matching panels, and reset
 * returns the form to empty after the server reports success. The widget fields must be bound by
 * initialize before any listener in onCreate is attached.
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
 * Every field is populated by initialize, which onCreate calls before wiring any listener, so the
 * listeners below rely on non-null widgets.
 */
public class CTRB_machine_add_mnp extends AppCompatActivity {

    /**
     * Input widgets; get_data reads their text into the String fields of the same stem, and reset
     * clears most of them.
     */
    AutoCompleteTextView actv_desc,actv_mach,actv_po,actv_codal,actv_date_comm,actv_loc,actv_sch_maintain,actv_sch_maint_date,actv_brkdwn_desc,actv_action,actv_sch_by,actv_brk_date,actv_sch_des,actv_repair_detail,actv_status_date;
    Button b_brkdwn_upload,b_po_pdf_upload,b_save,b_work_details,b_sch_upload;
    CheckBox cb_brkdwm_maintain,cb_work,cb_no_work,cb_brk_dwn,cb_repair,cb_dept,cb_others;
    LinearLayout ll_brkdwn,ll_sch_main,ll_not_work,ll_status_date,ll_repair,ll_work_detail,ll_repair_detail;
    /**
     * Snapshot of the form taken by get_data and read later by getParams. The *_pdf entries hold
     * the generated upload file names instead, set in onActivityResult.
     */
    String desc,mach,po,codal,date_comm,loc,sch_maintain,sch_maint_date,brkdwn_desc,brkdwn_pdf,action,status,sch_by,po_pdf,brk_maintain,brk_date,not_working,under_repair,repair_details,work_order_pdf,sdate,sch_des,sch_pdf;
    ProgressDialog pd;
    /**
     * One Calendar is shared by all four date pickers, so each picker opens on whichever date was
     * picked last in any of them.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * A non-null URI means the user picked that file. getByteData attaches a file part only for
     * non-null URIs, and reset sets them back to null.
     */
    Uri po_pdf_uri,brkdwn_uri,work_order_uri,sch_upload_uri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_t_r_b_machine_add_mnp);
        initialize();
        // Shows the breakdown panel only while the breakdown-maintenance box is ticked; get_data
        // turns the same box into brk_maintain.
        cb_brkdwm_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_brkdwm_maintain.isChecked()){
                    ll_brkdwn.setVisibility(View.VISIBLE);
                }
                else {
                    ll_brkdwn.setVisibility(View.GONE);
                }
            }
        });
        // Ticking "working" unticks "not working". That fires the listener below, which hides the
        // not-working panels and in turn unticks the breakdown and repair boxes.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_work.isChecked()){
                    cb_no_work.setChecked(false);

                }
            }
        });
        // "Not working" and "working" are kept exclusive. Unticking it folds away every dependent
        // panel below it, so no hidden sub-option stays ticked.
        cb_no_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_no_work.isChecked()){
                    cb_work.setChecked(false);
                    ll_not_work.setVisibility(View.VISIBLE);
                    ll_status_date.setVisibility(View.VISIBLE);
                }
                else {
                    ll_not_work.setVisibility(View.GONE);
                    ll_status_date.setVisibility(View.GONE);
                    ll_repair.setVisibility(View.GONE);
                    ll_work_detail.setVisibility(View.GONE);
                    ll_repair_detail.setVisibility(View.GONE);
                    // CompoundButton notifies listeners only when the state really changes. These
                    // calls therefore cascade into the repair listener only when that box was
                    // ticked.
                    cb_brk_dwn.setChecked(false);
                    cb_repair.setChecked(false);
                }
            }
        });
        // Breakdown and repair are alternatives under "not working": ticking breakdown unticks
        // repair, which runs repair's clean-up branch.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_brk_dwn.isChecked()){
                    cb_repair.setChecked(false);
                }
            }
        });
        // Ticking repair reveals the repair-type panel. Unticking it hides the panels beneath,
        // unticks both repair-type boxes and clears the status date text.
        cb_repair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_repair.isChecked()){
                    cb_brk_dwn.setChecked(false);
                    ll_repair.setVisibility(View.VISIBLE);
                }
                else {
                    ll_repair.setVisibility(View.GONE);
                    ll_work_detail.setVisibility(View.GONE);
                    ll_repair_detail.setVisibility(View.GONE);
                    // Unticking these fires their own listeners, which clear the repair detail
                    // text and the chosen work-order file.
                    cb_dept.setChecked(false);
                    cb_others.setChecked(false);
                    actv_status_date.setText("");
                }
            }
        });
        // "By department" and "by others" are exclusive. The department choice shows the
        // repair-detail text panel and clears its text when unticked.
        cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_dept.isChecked()){
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                }
                else {
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");
                }
            }
        });
        // "By others" shows the work-order upload panel instead of the detail text.
        cb_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_others.isChecked()){
                    cb_dept.setChecked(false);
                    ll_work_detail.setVisibility(View.VISIBLE);
                }
                else {
                    ll_work_detail.setVisibility(View.GONE);
                    // Dropping the URI keeps getByteData from attaching a stale work-order file,
                    // and the empty name goes out as work_order_details.
                    work_order_uri =null;
                    work_order_pdf ="";
                }
            }
        });

        // Each upload button opens the system content picker filtered to PDFs. Its request code
        // (100 PO, 101 breakdown, 102 work order, 103 schedule) tells onActivityResult which slot
        // to fill.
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
        // Order matters: get_data must run first, because getParams reads the String fields and
        // not the widgets.
        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_data();
                if (check_data()) {
                    send_data();
                }
            }
        });
    }

    /**
     * Stores the picked URI in the slot matching the request code. Cancelled picks or ones without
     * data leave the earlier choice untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            po_pdf_uri = data.getData();
            // The upload name is the current time in milliseconds plus ".pdf". A clock reading of
            // 123456789 ms, for example, gives "123456789.pdf". The same string goes out both as a
            // text param and as the file part's name.
            po_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis()+".pdf");
            Log.d("ooooooo", po_pdf);
            // Tinting the button green marks the slot as filled; setBackgroundTintList needs API
            // 21, so older devices get no visual change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            brkdwn_uri = data.getData();
            brkdwn_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis()+".pdf");
            Log.d("ooooooo", brkdwn_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            work_order_uri = data.getData();
            work_order_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis()+".pdf");
            Log.d("ooooooo", work_order_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));
            }
        }else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            sch_upload_uri = data.getData();
            sch_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis()+".pdf");
            Log.d("ooooooo", sch_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog, loads every picked file fully into memory, then
     * queues one multipart request. The dialog is closed by the finished-listener below, or by the
     * catch blocks if a file cannot be read.
     */
    private void send_data() {
        pd = new ProgressDialog(CTRB_machine_add_mnp.this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // The placeholder array serves only as the conditional's fallback. getByteData checks the
        // same URIs, so a placeholder is never attached as a part.
        final byte[] empty = new byte[1024];
        final byte[] finalInputDatapo = empty;
        final byte[] finalInputDatabrk = empty;
        final byte[] finalInputDatawork = empty;
        final byte[] finalInputDatasch = empty;
        try {
            // Reading happens here, before the request exists. An unreadable URI throws straight
            // to the catch blocks, and nothing is queued.
            final byte[] finalInputDatapo1 = (po_pdf_uri != null) ? getBytes(getContentResolver().openInputStream(po_pdf_uri)) : finalInputDatapo;
            final byte[] finalInputDatabrk1 = (brkdwn_uri != null) ? getBytes(getContentResolver().openInputStream(brkdwn_uri)) : finalInputDatabrk;
            final byte[] finalInputDatawork1 = (work_order_uri != null) ? getBytes(getContentResolver().openInputStream(work_order_uri)) : finalInputDatawork;
            final byte[] finalInputDatasch1 = (sch_upload_uri != null) ? getBytes(getContentResolver().openInputStream(sch_upload_uri)) : finalInputDatasch;

            // The endpoint is built from the shared base URL in Const_mnp.
            String url = Const_mnp.api_url+"save_ctrb_add.php";
            System.out.println(url);

            // The anonymous subclass supplies the text params and the file parts. Volley calls
            // both overrides when it serialises the body, which is after send_data returns.
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // The body is decoded with the platform default charset and parsed as
                            // JSON; only an "error" value of "0" counts as success.
                            String rsresponse = new String(response.data);
                            System.out.println(rsresponse);


                            try {
                                JSONObject jo = new JSONObject(rsresponse);
                                // A response such as {"error":"0"} resets the form and shows
                                // "Saved Successfully...". Any other value shows the failure
                                // toast. A body that is not JSON only prints a stack trace, with
                                // no toast.
                                if (jo.getString("error").equals("0")) {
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
                            // Network or server errors show Volley's message briefly; the progress
                            // dialog is still closed by the finished-listener, which fires on
                            // error too.
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Built on each call from the snapshot fields, so edits made to the widgets
                    // after tapping save are not sent.
                    Map<String, String> params = new HashMap<>();

                    params.put("desc", desc);
                    params.put("mach", mach);
                    params.put("po", po);
                    params.put("codal", codal);
                    params.put("date_comm", date_comm);
                    // Location and type are both taken from the logged-in user's position, the
                    // value initialize also writes into actv_loc.
                    params.put("loc", Const_mnp.user.position);
                    params.put("sch_maintain", sch_maintain);
                    params.put("sch_des", sch_des);
                    params.put("sch_pdf", sch_pdf);
                    params.put("sch_maint_date", sch_maint_date);
                    params.put("brk_date", brk_date);
                    params.put("brkdwn_desc", brkdwn_desc);
                    // The file names go out as text fields too; each matches the name inside the
                    // corresponding file part, so the two can be paired.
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
                    // The work-order file name goes out under this key, while its bytes go under
                    // "work_pdf" in getByteData.
                    params.put("work_order_details", work_order_pdf);
                    params.put("brk_date", brk_date);

                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    // Part keys differ from the text-param keys above except "sch_pdf", which
                    // appears both as a text field and as a file part.
                    Map<String, DataPart> params = new HashMap<>();

                    if (po_pdf_uri != null) {
                        params.put("po_pdf", new DataPart(po_pdf, finalInputDatapo1));
                    }
                    if (brkdwn_uri != null) {
                        params.put("brkdwn_pdf", new DataPart(brkdwn_pdf, finalInputDatabrk1));
                    }
                    if (work_order_uri != null) {
                        params.put("work_pdf", new DataPart(work_order_pdf, finalInputDatawork1));
                    }
                    if (sch_upload_uri != null) {
                        params.put("sch_pdf", new DataPart(sch_pdf, finalInputDatasch1));
                    }

                    return params;
                }


            };

            // Initial timeout of 0 ms, one retry and a backoff multiplier of 1, per
            // DefaultRetryPolicy's constructor.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);
            // This listener is registered on the app-wide queue, so it runs when any request on
            // that queue finishes. It acts on this upload only, and then leaves the queue.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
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
     * Reads the stream to its end in 1024-byte chunks into a growable buffer and returns the whole
     * content. A 2500-byte file takes reads of 1024, 1024 and 452 before read returns -1.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            // read may return fewer bytes than the buffer holds, so only len bytes are copied each
            // time.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            // Closing in finally releases the content-resolver stream even when a read throws; the
            // IOException still reaches send_data's catch.
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    private boolean check_data() {
        return true;
    }

    /**
     * Copies the current widget state into the String fields that getParams sends; it must run
     * before send_data on every save.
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
     // The breakdown-maintenance flag goes out as the text "Break Down" when ticked and as an
     // empty string otherwise.
     if (cb_brkdwm_maintain.isChecked()){
         brk_maintain = "Break Down";
     }
     else {
         brk_maintain = "";
     }
     // Later checks override earlier ones, so the most specific state wins. With "not working" and
     // "under repair" both ticked, status is sent as "Under Repair". If no box is ticked, status
     // is sent empty.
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
        // The status date is read whether or not its panel is visible. Unticking repair clears it,
        // but unticking only "not working" leaves it.
        sdate = actv_status_date.getText().toString();
        // The listeners keep the department and others boxes exclusive. Were both ticked anyway,
        // the later check would win and send "By Others".
        under_repair = "";
        if (cb_dept.isChecked()){
            under_repair = "By Department";
        }
        if (cb_others.isChecked()){
            under_repair = "By Others";
        }
        // not_working is never read from the form here, so it keeps the empty string set by
        // initialize or reset.
        repair_details = actv_repair_detail.getText().toString();

    }

    /**
     * Runs after a successful save. It empties the text fields, unticks all checkboxes, hides the
     * dependent panels and drops every picked file, so the next save starts without attachments.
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
        // Unticking boxes also fires their listeners, which repeat some of the hiding and clearing
        // below. That is harmless, because the explicit lines set the same end state.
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
        // The snapshot fields are cleared too, although get_data overwrites most of them before
        // the next send.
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
        // Unticking this box hides its panel through the listener as well; the next line sets the
        // same state directly.
        cb_brkdwm_maintain.setChecked(false);
        ll_brkdwn.setVisibility(View.GONE);
    }

    /**
     * Binds every widget and attaches the dropdown and date-picker handlers. It must run before
     * onCreate wires the checkbox and button listeners, which use these fields.
     */
    private void initialize() {
        // Seeds the snapshot strings with "" so that they hold empty text, not null, until
        // get_data or onActivityResult fills them.
        desc = mach = po = codal = date_comm = loc = sch_maintain = sch_maint_date = brkdwn_desc = brkdwn_pdf = action = status = sch_by = po_pdf = sch_pdf = brk_maintain = brk_date = not_working = under_repair = repair_details = work_order_pdf = sdate = "";
        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_ctrb_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_ctrb_crane_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_ctrb_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_ctrb_mnp);
        b_save = findViewById(R.id.b_save_ctrb_add_mnp);
        actv_desc = findViewById(R.id.actv_desc_ctrb_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_ctrb_add_mnp);
        // The machine-ID suggestions come from the shared list in Const_mnp.ctrb_mac_id.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(CTRB_machine_add_mnp.this, android.R.layout.simple_dropdown_item_1line, Const_mnp.ctrb_mac_id);
        actv_mach.setAdapter(adapter1);
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field hides the soft keyboard, then opens the full suggestion list,
                // so it acts like a dropdown picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });
        actv_po = findViewById(R.id.actv_po_ctrb_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_ctrb_add_mnp);
        actv_date_comm = findViewById(R.id.actv_comm_date_ctrb_add_mnp);

        // monthOfYear is zero-based, as Calendar.MONTH expects. Picking the third month passes 2,
        // and the yyyy-MM-dd pattern prints it as "03".
        final DatePickerDialog.OnDateSetListener commDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                // Dates are written as yyyy-MM-dd with Locale.US, so the digits stay ASCII
                // whatever the device locale.
                actv_date_comm.setText(sdf.format(myCalendar.getTime()));
            }
        };

        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The dialog opens on the shared calendar's current date, which is today until any
                // picker on this screen sets a date.
                new DatePickerDialog(CTRB_machine_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        actv_loc = findViewById(R.id.actv_location_ctrb_add_mnp);
        // The location field is pre-filled from the user's position; reset leaves it untouched.
        actv_loc.setText(Const_mnp.user.position);
        ll_sch_main = findViewById(R.id.ll_sch_main_ctrb_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_ctrb_add_mnp);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(CTRB_machine_add_mnp.this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(adapter);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        // Picking a schedule option reveals the schedule panel; an empty selected text hides it
        // again.
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (actv_sch_maintain.getText().toString().isEmpty()){
                    ll_sch_main.setVisibility(View.GONE);
                }
                else {
                    ll_sch_main.setVisibility(View.VISIBLE);
                }
            }
        });
        actv_sch_maint_date = findViewById(R.id.actv_maint_date_ctrb_add_mnp);

        // Same pattern as the commissioning-date picker, writing into the scheduled maintenance
        // date field.
        final DatePickerDialog.OnDateSetListener schMaintDateListener = new DatePickerDialog.OnDateSetListener() {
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
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                new DatePickerDialog(CTRB_machine_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        actv_brk_date = findViewById(R.id.actv_brk_date_ctrb_add_mnp);

        // Same pattern, writing into the breakdown date field.
        final DatePickerDialog.OnDateSetListener brkDateListener = new DatePickerDialog.OnDateSetListener() {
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
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                new DatePickerDialog(CTRB_machine_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_ctrb_add_mnp);
        actv_action = findViewById(R.id.actv_action_ctrb_add_mnp);
        actv_repair_detail = findViewById(R.id.actv_status_details_ctrb_add_mnp);
        actv_status_date = findViewById(R.id.actv_status_date_ctrb_add_mnp);

        // Same pattern, writing into the status date field shown under "not working".
        final DatePickerDialog.OnDateSetListener statusDateListener = new DatePickerDialog.OnDateSetListener() {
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
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                new DatePickerDialog(CTRB_machine_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // The status checkboxes and their panels are bound here. The listeners that tie them
        // together are attached in onCreate after this method returns.
        cb_work = findViewById(R.id.cb_status_work_ctrb_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_ctrb_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_ctrb_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_ctrb_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_ctrb_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_ctrb_add_mnp);
        b_work_details = findViewById(R.id.b_status_work_ctrb_crane_add_mnp);
        ll_not_work = findViewById(R.id.ll_not_work_ctrb_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_ctrb_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_ctrb_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_ctrb_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_ctrb_add_mnp);
        actv_sch_des = findViewById(R.id.actv_sch_desc_ctrb_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_ctrb_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_ctrb_add_mnp);
    }
}
