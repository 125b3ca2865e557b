/*
 * A data-entry screen that gathers machine details, schedule and breakdown maintenance entries and
 * a working status, then posts them with up to four picked PDF files as one multipart POST.
 * onCreate binds everything through initialize, then wires the checkbox rules that show and hide
 * nested sections, and the four upload buttons. Each picked PDF is recorded by onActivityResult as
 * a Uri plus a generated file name. Save runs get_data, check_data and send_data in that order, so
 * the values sent are those read from the widgets at the moment of the click. A reply whose
 * "error" is "0" clears the form through reset.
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
 * Widget references and the plain values sent to the server share this class. The strings are
 * filled from the widgets by get_data, or from file picks by onActivityResult, and getParams and
 * getByteData read them later on Volley's delivery path.
 */
public class fark_lift_add_mnp extends AppCompatActivity {

    AutoCompleteTextView actv_desc, actv_mach, actv_po, actv_codal, actv_date_comm, actv_loc,actv_sch_by,actv_sch_des,actv_repair_detail,actv_status_date;
    AutoCompleteTextView actv_sch_maintain, actv_sch_maint_date,actv_brk_date;
    AutoCompleteTextView actv_brkdwn_desc, actv_action;
    Button b_po_pdf_upload, b_brkdwn_upload, b_save,b_sch_upload;
    /**
     * The *_pdf strings hold generated upload file names. The other strings mirror widget text or
     * checkbox choices, and get_data overwrites the text-backed ones before each send.
     */
    String desc, mach, po, codal, date_comm, loc, sch_maintain, sch_maint_date, brkdwn_desc, brkdwn_pdf, action, status, sch_pdf, sch_des, po_pdf, brk_maintain, not_working,brk_date,under_repair,repair_details;
    String work_order_pdf,sch_by,sdate;
    /**
     * A null Uri means no file was picked for that slot. send_data and getByteData both test the
     * Uri to decide whether to read and attach a file.
     */
    Uri po_pdf_uri, brkdwn_uri, work_order_uri,sch_upload_uri;
    CheckBox cb_brkdwm_maintain,cb_work,cb_no_work,cb_brk_dwn,cb_repair,cb_dept,cb_others;
    LinearLayout ll_brkdwn, ll_sch_main,ll_not_work,ll_repair,ll_work_detail,ll_repair_detail,ll_status_date;
    Button b_work_details;
    ProgressDialog pd;

    /**
     * All four date pickers share this calendar. Each listener writes the chosen date into it and
     * each dialog opens on its current value, so a picker starts on whatever date was last chosen
     * in any of the four fields.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fark_lift_add_mnp);
        // initialize must run first because it assigns every widget field that the listeners below
        // dereference; reversing the order would throw a NullPointerException at the first
        // setOnCheckedChangeListener.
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

        // Checking Working unchecks Not Working, which fires that box's else branch and collapses
        // the whole not-working subtree. For example, with Not Working, Repair and By Department
        // checked, checking Working unchecks Repair, which unchecks By Department, which clears
        // the repair detail text. Unchecking Working itself changes nothing else.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_work.isChecked()) {
                    cb_no_work.setChecked(false);

                }
            }
        });

        // Unchecking hides every nested section and unchecks Break Down and Repair, so their own
        // listeners run in turn and clear the deeper choices. setChecked only fires a listener
        // when the state actually changes.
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

        // Break Down and Repair exclude each other; checking Break Down unchecks Repair and so
        // triggers Repair's cleanup branch.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_brk_dwn.isChecked()) {
                    cb_repair.setChecked(false);

                }
            }
        });

        // The Repair section holds the By Department and By Others choices. Unchecking Repair
        // clears both choices, which in turn clears their details, and also empties the status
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

        // By Department reveals the free-text repair detail. Unchecking it clears that text so
        // get_data does not send a stale value.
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
        // By Others reveals the work order upload. Unchecking it drops the picked file, so
        // getByteData omits work_pdf and work_order_details is sent empty.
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

        // Opens the system content picker limited to the PDF MIME type. The request code routes
        // the result to the matching branch of onActivityResult: 100 for PO, 101 for breakdown,
        // 102 for work order, 103 for schedule.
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

        // get_data must run before check_data and send_data, because both work from the fields it
        // fills rather than from the widgets. check_data returns true unconditionally, so each
        // click reaches send_data.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled picker or missing data leaves the
        // earlier pick in place. Request codes 100 to 103 match the four upload buttons: PO,
        // breakdown, work order and schedule.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            po_pdf_uri = data.getData();
            // The upload name is the current epoch time in milliseconds followed by ".pdf". This
            // name is sent in the text field po_upload and as the DataPart file name, which ties
            // the text field to the attached file.
            po_pdf = (Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", po_pdf);
            // setBackgroundTintList exists only from API 21, so on older devices the pick is
            // stored without the green highlight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            brkdwn_uri = data.getData();
            brkdwn_pdf = (Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", brkdwn_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            work_order_uri = data.getData();
            work_order_pdf = (Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", work_order_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            sch_upload_uri = data.getData();
            sch_pdf = (Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", sch_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Reads every picked file fully into memory on the calling thread, then queues a multipart
     * POST on the application-wide Volley queue. The progress dialog ends either in the catch
     * blocks, when a file cannot be read and nothing is queued, or in the finished listener once
     * this request completes.
     */
    private void send_data() {
        // The dialog cannot be cancelled, so the form stays blocked until the request-finished
        // listener dismisses it, or a file cannot be read.
        pd = new ProgressDialog(fark_lift_add_mnp.this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // When a Uri is null, its final array is this zero-filled 1024-byte block. getByteData
        // tests the same Uri, so such a block is never attached.
        byte[] emptyPo = new byte[1024];
        byte[] emptyBrk = new byte[1024];
        byte[] emptyWork = new byte[1024];
        byte[] emptySch = new byte[1024];

        try {
            // These must be final so the anonymous request subclass can capture them.
            // openInputStream throws FileNotFoundException for a Uri that can no longer be opened,
            // and getBytes can throw IOException; either one stops the send before anything is
            // queued.
            final byte[] finalInputDatapo = po_pdf_uri == null ? emptyPo : getBytes(this.getContentResolver().openInputStream(po_pdf_uri));
            final byte[] finalInputDatabrk = brkdwn_uri == null ? emptyBrk : getBytes(this.getContentResolver().openInputStream(brkdwn_uri));
            final byte[] finalInputDatawork = work_order_uri == null ? emptyWork : getBytes(this.getContentResolver().openInputStream(work_order_uri));
            final byte[] finalInputDatasch = sch_upload_uri == null ? emptySch : getBytes(this.getContentResolver().openInputStream(sch_upload_uri));

            // The endpoint is the script name appended to Const_mnp.api_url, so the base value
            // must end with a path separator.
            String url = Const_mnp.api_url + "save_fark_add.php";
            System.out.println(url);
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(com.android.volley.Request.Method.POST,
                    url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // The body is decoded with the platform default charset and must be a
                            // JSON object carrying an "error" key. A missing key or invalid JSON
                            // raises JSONException, which is only printed: no toast is shown and
                            // the form keeps its values.
                            String resultResponse = new String(response.data);
                            System.out.println(resultResponse);
                            try {
                                JSONObject jsonObject = new JSONObject(resultResponse);
                                String error = jsonObject.getString("error");
                                if (error.equals("0")) {
                                    reset();
                                    Toast.makeText(getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                                }
                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is not dismissed here; the request-finished listener handles that
                    // for both success and failure. getMessage can be null for some Volley errors,
                    // in which case the toast shows no useful text.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Both loc and type come from Const_mnp.user.position rather than from the
                    // location widget. initialize fills that widget with the same value, so unless
                    // the user edits it the two agree.
                    Map<String, String> params = new HashMap<>();
                    params.put("desc", desc);
                    params.put("mach", mach);
                    params.put("po", po);
                    params.put("codal", codal);
                    params.put("date_comm", date_comm);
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

                /*
                 * Each picked PDF is sent under its generated timestamp file name
                 * */
                @Override
                protected Map<String, DataPart> getByteData() {
                    // The part keys po_pdf, brkdwn_pdf, work_pdf and sch_pdf name the server-side
                    // file fields. Each part is named with the timestamp file name that getParams
                    // also sends as a text field.
                    Map<String, DataPart> params = new HashMap<>();
                    if (po_pdf_uri != null)
                        params.put("po_pdf", new DataPart(po_pdf, finalInputDatapo));
                    if (brkdwn_uri != null)
                        params.put("brkdwn_pdf", new DataPart(brkdwn_pdf, finalInputDatabrk));
                    if (work_order_uri != null)
                        params.put("work_pdf", new DataPart(work_order_pdf, finalInputDatawork));
                    if (sch_upload_uri != null)
                        params.put("sch_pdf", new DataPart(sch_pdf, finalInputDatasch));

                    return params;
                }
            };
            // The arguments are the initial timeout in milliseconds (0 here), Volley's default
            // retry count and its default backoff multiplier.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //adding the request to volley
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);
            // This listener sits on the shared application queue and runs when any request there
            // finishes. It closes the dialog when this request finishes.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    // The queue is shared, so this listener also hears about unrelated requests.
                    // The identity check makes sure only this upload closes the dialog.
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
     * Copies the stream in 1024-byte chunks until read returns -1, then returns exactly the bytes
     * read. For example, reads of 1024, 1024 and 452 bytes produce a 2500-byte array. The stream
     * is closed in finally even if a read throws, and the exception still reaches send_data.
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

    /**
     * Copies the text of every widget, and the chosen checkbox states, into the string fields that
     * getParams sends. It must run before each send, because the request reads only these fields.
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
        // brkdwn_maint is sent as "Break Down" when the breakdown section is enabled, and as an
        // empty string otherwise.
        if(cb_brkdwm_maintain.isChecked()){
            brk_maintain = "Break Down";
        }else {
            brk_maintain = "";
        }

        // These checks run in order and the last checked box wins. Working and Not Working exclude
        // each other, as do Break Down and Repair. Repair can be checked together with Not
        // Working, which yields "Under Repair". If no box is checked, status is sent empty.
        status = "";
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
        sdate = actv_status_date.getText().toString();
        // By Department and By Others exclude each other; with neither checked, under_repair is
        // sent empty.
        under_repair = "";
        if(cb_dept.isChecked()){
            under_repair = "By Department";
        }

        if(cb_others.isChecked()){
            under_repair = "By Others";
        }
        // The repair detail text is read even when By Department is unchecked; that box's listener
        // empties it on uncheck, so it is normally blank in that case.
        repair_details = actv_repair_detail.getText().toString();

    }

    /**
     * Runs after the server reports success. It clears the text fields, unchecks the boxes, hides
     * the nested sections and drops every picked Uri and file name, so the next send attaches
     * nothing until new files are picked.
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
        // Unchecking a box that was checked fires its listener, which may hide sections and
        // uncheck other boxes. The explicit setVisibility calls below hide the layouts whatever
        // state they were in.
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
     * A validation gate between get_data and send_data; returning false here would keep the click
     * from sending.
     */
    private boolean check_data() {
        return true;
    }

    /**
     * Binds every widget field, resets the value strings and attaches dropdown adapters and date
     * pickers. It must run before onCreate adds the checkbox and button listeners, since those
     * dereference the fields assigned here.
     */
    private void initialize() {
        // A chained assignment that sets every listed field to the same empty string, so the
        // getParams values start non-null before the first get_data.
        desc = mach = po = codal = date_comm = loc = sch_maintain = sch_maint_date = brkdwn_desc = brkdwn_pdf
                = action = status = sch_by = po_pdf = sch_pdf = brk_maintain = brk_date = not_working = under_repair = repair_details = work_order_pdf = "";
        sdate = "";

        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_fark_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_fark_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_fark_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_fark_mnp);
        b_save = findViewById(R.id.b_save_fark_add_mnp);
        actv_desc = findViewById(R.id.actv_desc_fark_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_fark_add_mnp);
        // Suggestions come from the Const_mnp.fark_mac_id array, shown one per line in the
        // platform dropdown layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(fark_lift_add_mnp.this, android.R.layout.simple_dropdown_item_1line, Const_mnp.fark_mac_id);
        actv_mach.setAdapter(arrayAdapter);
        // Clicking hides the soft keyboard and opens the full suggestion list without the user
        // typing. The keyboard hide relies on getCurrentFocus, which returns the focused view or
        // null when nothing has focus.
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });

        actv_po = findViewById(R.id.actv_po_fark_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_fark_add_mnp);
        actv_date_comm = findViewById(R.id.actv_comm_date_fark_add_mnp);
        // Writes the picked date into the shared calendar and formats it as yyyy-MM-dd with
        // Locale.US, so digits are always ASCII. monthOfYear is zero-based like Calendar.MONTH, so
        // monthOfYear 2 with day 5 gives "-03-05".
        final DatePickerDialog.OnDateSetListener commDateListener;
        commDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                actv_date_comm.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_date_comm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(fark_lift_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The location field is prefilled with the user's position, the same value getParams sends
        // as loc and type.
        actv_loc = findViewById(R.id.actv_location_fark_add_mnp);
        actv_loc.setText(Const_mnp.user.position);
        ll_sch_main = findViewById(R.id.ll_sch_main_fark_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_fark_add_mnp);

        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(fark_lift_add_mnp.this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(arrayAdapter1);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        // The schedule section appears only once a maintenance type is chosen from the dropdown.
        // Typing without picking an item does not fire this listener.
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (actv_sch_maintain.getText().toString().isEmpty()) {
                    ll_sch_main.setVisibility(View.GONE);
                } else {
                    ll_sch_main.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same picker pattern as the commissioning date; the result lands in the schedule
        // maintenance date field.
        actv_sch_maint_date = findViewById(R.id.actv_maint_date_fark_add_mnp);
        final DatePickerDialog.OnDateSetListener schMaintDateListener;
        schMaintDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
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
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(fark_lift_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Same picker pattern; the result becomes brk_date in get_data.
        actv_brk_date = findViewById(R.id.actv_brk_date_fark_add_mnp);

        final DatePickerDialog.OnDateSetListener brkDateListener;
        brkDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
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
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(fark_lift_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_fark_add_mnp);
        actv_action = findViewById(R.id.actv_action_fark_add_mnp);
        actv_repair_detail = findViewById(R.id.actv_status_details_fark_add_mnp);
        actv_status_date = findViewById(R.id.actv_status_date_fark_add_mnp);

        // Same picker pattern; the result becomes sdate, sent as not_working_date.
        final DatePickerDialog.OnDateSetListener statusDateListener;
        statusDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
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
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(fark_lift_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The status and repair-source boxes are bound here, before onCreate attaches their
        // mutual-exclusion listeners.
        cb_work = findViewById(R.id.cb_status_work_fark_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_fark_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_fark_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_fark_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_fark_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_fark_add_mnp);

        // This button picks the work order PDF under request code 102. Its section is shown only
        // while By Others is checked.
        b_work_details = findViewById(R.id.b_status_work_fark_add_mnp);

        ll_not_work = findViewById(R.id.ll_not_work_fark_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_fark_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_fark_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_fark_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_fark_add_mnp);

        actv_sch_des = findViewById(R.id.actv_sch_desc_fark_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_fark_add_mnp);

        actv_sch_by = findViewById(R.id.actv_sch_by_fark_add_mnp);

    }
}
