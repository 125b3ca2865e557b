/*
 * Collects a maintenance record for one machine from a form and posts it, with up to four chosen
 * PDF files, as one multipart POST to save_platform_add.php under Const_mnp.api_url. onCreate
 * calls initialize to blank the string fields and bind the views. It then wires checkbox listeners
 * that keep status choices partly exclusive and show or hide their panels, and buttons that open a
 * PDF picker with request codes 100 to 103. onActivityResult stores each picked Uri and a
 * generated file name in shared fields. On save, get_data copies the views into string fields,
 * check_data gates the send, and send_data reads the files, queues the request and resets the form
 * when the server reports success.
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

import androidx.annotation.Nullable;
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
 * Form state lives in fields shared by listeners and callbacks: view references bound in
 * initialize, string snapshots filled by get_data and read by the request's getParams, and picked
 * file Uris that decide which parts getByteData attaches.
 */
public class Platform_truck_add_mnp extends AppCompatActivity {
    /**
     * Text inputs. Some act as dropdowns or date fields wired in initialize; the others are plain
     * text that get_data reads.
     */
    AutoCompleteTextView actv_desc, actv_mach, actv_po, actv_codal,
            actv_date_comm, actv_loc, actv_sch_maintain, actv_sch_maint_date, actv_brk_date,
            actv_brkdwn_desc, actv_action, actv_repair_detail,
            actv_status_date, actv_sch_des, actv_sch_by;
    /**
     * Four of these buttons open the PDF picker, each with its own request code so
     * onActivityResult can tell which file came back. b_save runs the gather, check and send
     * sequence.
     */
    Button b_po_pdf_upload, b_brkdwn_upload, b_work_details, b_save,b_sch_upload;
    /**
     * The listeners in onCreate pair these boxes so that checking one clears its partner: work
     * with not-working, break down with repair, and department with others. cb_brkdwm_maintain has
     * no partner.
     */
    CheckBox cb_brkdwm_maintain, cb_work, cb_no_work, cb_brk_dwn, cb_repair, cb_dept, cb_others;
    /**
     * Panels shown or hidden by the checkboxes. Unchecking a parent box also hides the panels
     * beneath it, through the cascading listeners.
     */
    LinearLayout ll_brkdwn, ll_sch_main, ll_not_work, ll_status_date, ll_repair, ll_work_detail, ll_repair_detail;
    /**
     * Values sent to the server. initialize sets all of them except sch_des to empty strings.
     * get_data overwrites the ones taken from form fields before each send, while the four PDF
     * names change only in onActivityResult, reset, or the others-box listener.
     */
    String desc, mach, po, codal, sch_maintain, date_comm,
            loc, sch_maint_date, brkdwn_desc, brkdwn_pdf, action, status, sch_by, po_pdf, brk_maintain,
            brk_date, not_working, under_repair, repair_details, work_order_pdf, sdate, sch_pdf,sch_des;
    /**
     * Content Uris of picked PDFs. A non-null Uri is what makes send_data read that file and
     * getByteData attach it.
     */
    Uri po_pdf_uri, brkdwn_uri, work_order_uri,sch_upload_uri;
    /**
     * A new dialog is created for each send. It is dismissed either by a catch block in send_data
     * or by the queue's finished listener.
     */
    ProgressDialog pd;
    /**
     * One calendar is shared by all four date pickers. Every onDateSet writes into it, so each
     * picker opens on the last date chosen in any of them.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_truck_add_mnp);
        // setContentView must come first so findViewById in initialize finds the views, and
        // initialize must run before the listeners below are attached to the fields it binds.
        initialize();

        // This box only toggles ll_brkdwn. The text sent as brkdwn_maint is decided later in
        // get_data from the box's checked state.
        cb_brkdwm_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_brkdwm_maintain.isChecked()) {
                    ll_brkdwn.setVisibility(View.VISIBLE);
                } else {
                    ll_brkdwn.setVisibility(View.GONE);
                }
            }
        });
        // Checking Working unchecks Not Working, which fires that box's listener below. That
        // listener hides the not-working panels and clears the break-down and repair boxes in a
        // cascade. Unchecking Working does nothing here.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_work.isChecked()) {
                    cb_no_work.setChecked(false);
                }
            }
        });
        cb_no_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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
        // Checking break down unchecks repair. Repair's else branch then hides the repair panels,
        // clears the department and others boxes, and empties the status date.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_brk_dwn.isChecked()) {
                    cb_repair.setChecked(false);
                }
            }
        });
        cb_repair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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
        cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking department unchecks others, whose listener then drops any picked
                // work-order file.
                if (cb_dept.isChecked()) {
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the text here means get_data reads an empty repair_details whenever
                    // department is unchecked.
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");
                }
            }
        });
        cb_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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

        // Each picker button asks for any app that can return a PDF. The request code is 100 for
        // PO, 101 for breakdown, 102 for work order and 103 for schedule, and onActivityResult
        // matches on it.
        b_po_pdf_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, 100);
            }
        });
        b_brkdwn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, 101);
            }
        });
        b_work_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, 102);
            }
        });
        b_sch_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, 103);
            }
        });

        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_data();
                // check_data returns r, which starts true and is not changed, so send_data runs
                // after each tap.
                if (check_data()) {
                    send_data();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any result other than RESULT_OK matches no branch, so the Uri and
        // name from an earlier pick stay as they were.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null) {
                //no data present
                return;
            }
            po_pdf_uri = data.getData();
            // The name is the current time in milliseconds followed by .pdf; a time of 1234567 ms
            // gives "1234567.pdf". The picked file's own name is not used. The generated name is
            // sent as a text field and as the part's file name.
            po_pdf = String.valueOf((Calendar.getInstance().getTimeInMillis()) + ".pdf");
            Log.d("ooooooo", po_pdf);
            // Background tint lists exist from API 21, so older devices get no color change. The
            // green tint marks a file as chosen, and reset leaves it in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data == null) {
                //no data present
                return;
            }
            brkdwn_uri = data.getData();
            brkdwn_pdf = String.valueOf((Calendar.getInstance().getTimeInMillis()) + ".pdf");
            Log.d("ooooooo", brkdwn_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data == null) {
                //no data present
                return;
            }
            work_order_uri = data.getData();
            work_order_pdf = String.valueOf((Calendar.getInstance().getTimeInMillis()) + ".pdf");
            Log.d("ooooooo", work_order_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            if (data == null) {
                //no data present
                return;
            }
            sch_upload_uri = data.getData();
            sch_pdf = String.valueOf((Calendar.getInstance().getTimeInMillis()) + ".pdf");
            Log.d("ooooooo", sch_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private void send_data() {
        // The dialog cannot be cancelled, so the user waits until the finished listener or a catch
        // block dismisses it.
        pd = new ProgressDialog(this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
        // Each 1024-byte array is replaced when its Uri is set. For an unset Uri getByteData adds
        // no part, so these initial arrays are not sent.
        byte[] inputDatapo = new byte[1024], inputDatabrk = new byte[1024],
                inputDatawork = new byte[1024], inputDatasch = new byte[1024];
        // Every chosen file is read fully into memory before the request is built. If a Uri cannot
        // be opened, the request is never queued, the dialog closes and the user is told.
        try {
            if (po_pdf_uri != null) {
                InputStream inputStream;
                inputStream = getContentResolver().openInputStream(po_pdf_uri);
                // getBytes closes the stream itself. An IOException from reading jumps to the
                // catch blocks below before anything is queued.
                inputDatapo = getBytes(inputStream);
            }

            if (brkdwn_uri != null) {
                InputStream inputStream;
                inputStream = getContentResolver().openInputStream(brkdwn_uri);
                inputDatabrk = getBytes(inputStream);
            }

            if (work_order_uri != null) {
                InputStream inputStream;
                inputStream = getContentResolver().openInputStream(work_order_uri);
                inputDatawork = getBytes(inputStream);
            }
            if (sch_upload_uri != null) {
                InputStream inputStream;
                inputStream = getContentResolver().openInputStream(sch_upload_uri);
                inputDatasch = getBytes(inputStream);
            }

            // Final copies let the anonymous request subclass capture the file bytes.
            final byte[] finalInputDatapo = inputDatapo;
            final byte[] finalInputDatabrk = inputDatabrk;
            final byte[] finalInputDatawork = inputDatawork;
            final byte[] finalInputDatasch = inputDatasch;
            // Plain string concatenation, so Const_mnp.api_url must already end with the path
            // separator for the script name to join correctly.
            String Url = Const_mnp.api_url + "save_platform_add.php";
            System.out.println(Url);
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // The reply bytes are decoded with the platform default charset before
                            // being parsed as JSON.
                            String resultResponse = new String(response.data);
                            System.out.println(resultResponse);
                            try {
                                JSONObject obj = new JSONObject(resultResponse);
                                // Success is only the string "0" in the error field. A reply that
                                // is not JSON or has no error field throws JSONException, which is
                                // only printed. The form then keeps its values and no toast
                                // appears, though the finished listener still closes the dialog.
                                if (obj.getString("error").equals("0")) {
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
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors show Volley's message. The form keeps its
                            // values, so pressing save again resends the same data.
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
                    // loc and type both carry the user's position from Const_mnp, not the text
                    // shown in actv_loc.
                    params.put("loc", Const_mnp.user.position);
                    params.put("sch_maintain", sch_maintain);
                    params.put("sch_des", sch_des);
                    // sch_pdf is used both as a text field holding the generated name and, in
                    // getByteData, as the key of the schedule file part.
                    params.put("sch_pdf", sch_pdf);
                    params.put("sch_maint_date", sch_maint_date);
                    params.put("brk_date", brk_date);
                    params.put("brkdwn_desc", brkdwn_desc);
                    // po_upload, brkdwn_upload and work_order_details carry the generated names,
                    // which equal the file names given to the matching parts in getByteData. They
                    // are empty strings when nothing was picked.
                    params.put("po_upload", po_pdf);
                    params.put("brkdwn_upload", brkdwn_pdf);
                    params.put("action", action);
                    params.put("status", status);
                    params.put("not_working", not_working);
                    // The status date is sent under not_working_date, whichever status box is
                    // checked.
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

                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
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

            // This policy sets a 0 ms initial timeout, one retry and a backoff multiplier of 1.0.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);
            // This listener is on the shared application queue, so it fires when any request in
            // that queue finishes. The progress dialog is closed when this one finishes, whether
            // it succeeded or failed.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    // Only the request created by this call closes its dialog. Finished events
                    // from other requests on the shared queue return early.
                    if (request != volleyMultipartRequest) return;
                    pd.dismiss();
                    ApplicationController.getInstance().removeRequestFinishedListenerLater(this);
                }
            });
        } catch (FileNotFoundException e) {
            // Failures here happen before anything is queued, so no finished listener exists and
            // the dialog has to be closed in these blocks.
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
     * Reads the stream to its end in 1024-byte chunks and returns all of it as one array. A
     * 2500-byte file arrives as reads of 1024, 1024 and 452 bytes, then -1 ends the loop. An empty
     * stream gives a zero-length array.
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
            // The stream is closed even when a read throws, and the exception still reaches the
            // caller.
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Copies the current view contents into the string fields that getParams reads. loc is read
     * here, but getParams sends the user's position instead.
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
        // brkdwn_maint is sent as "Break Down" when the box is checked, or as an empty string
        // otherwise.
        if (cb_brkdwm_maintain.isChecked()) {
            brk_maintain = "Break Down";
        } else {
            brk_maintain = "";
        }
        // Status is set by each checked box in turn, so a later check overrides an earlier one.
        // Under Break Down or Under Repair therefore replaces Not Working. If no box is checked,
        // status is sent empty.
        status = "";
        if (cb_no_work.isChecked()) {
            status = "Not Working";
        }
        if (cb_work.isChecked()) {
            status = "Working";
        }
        if (cb_brk_dwn.isChecked()) {
            status = "Under Break Down";
        }
        if (cb_repair.isChecked()) {
            status = "Under Repair";
        }
        sdate = actv_status_date.getText().toString();
        // under_repair is assigned only when one of these boxes is checked. Otherwise it is
        // sent empty.
        under_repair = "";
        // Department and others clear each other through their listeners, so at most one is
        // normally checked. If both were checked, others would win because it is tested last.
        if (cb_dept.isChecked()) {
            under_repair = "By Department";
        }
        if (cb_others.isChecked()) {
            under_repair = "By Others";
        }
        // Read whether or not department is checked. The department listener empties this field on
        // uncheck, so it is normally blank then.
        repair_details = actv_repair_detail.getText().toString();

    }

    /**
     * Runs only after the server reports success. Unchecking the boxes fires their listeners,
     * which repeat some of the hiding done below.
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

        // Unchecking Not Working fires its else branch, which also unchecks break down and repair.
        // The explicit calls that follow then find those boxes already clear.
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

        // Clearing the Uris and names means the next save sends no files and empty file names
        // until new PDFs are picked.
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

        // The breakdown box is unchecked last. Its listener hides ll_brkdwn, and the next line
        // does the same.
        cb_brkdwm_maintain.setChecked(false);

        ll_brkdwn.setVisibility(View.GONE);
    }

    private boolean check_data() {
        boolean r = true;

        return r;
    }

    /**
     * Blanks the string fields first, so a send before any picks carries empty names rather than
     * nulls. Then it binds each view and attaches dropdown and date-picker behavior. onCreate
     * attaches its listeners to the checkboxes and buttons bound here, so this must run before
     * them.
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

        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_platform_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_platform_crane_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_platform_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_platform_mnp);
        b_save = findViewById(R.id.b_save_platform_add_mnp);
        actv_desc = findViewById(R.id.actv_desc_platform_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_platform_add_mnp);
        // The machine dropdown lists the entries of Const_mnp.platform_mac_id.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.platform_mac_id);
        actv_mach.setAdapter(adapter);
        // A tap hides the soft keyboard and shows the whole list rather than waiting for typed
        // text to filter it.
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });
        actv_po = findViewById(R.id.actv_po_platform_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_platform_add_mnp);

        actv_date_comm = findViewById(R.id.actv_comm_date_platform_add_mnp);
        DatePickerDialog.OnDateSetListener commDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker reports months from 0 and Calendar.MONTH also counts from 0, so the
                // value is stored unchanged. Day 5 with month index 2 is later formatted as
                // "-03-05" after the year.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the digits and separators in yyyy-MM-dd fixed, whatever the
                // device locale.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                actv_date_comm.setText(sdf.format(myCalendar.getTime()));
            }

        };
        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The dialog opens on the date held in the shared calendar, which is today until
                // any picker sets it.
                new DatePickerDialog(Platform_truck_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_loc = findViewById(R.id.actv_location_platform_add_mnp);
        // Only displays the user's position. The value actually sent for loc comes from Const_mnp
        // directly.
        actv_loc.setText(Const_mnp.user.position);
        ll_sch_main = findViewById(R.id.ll_sch_main_platform_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_platform_add_mnp);
        // The scheduled-maintenance dropdown lists the entries of Const_mnp.sch_maint.
        ArrayAdapter<String> adapter70 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(adapter70);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        // The schedule panel is toggled only when an item is chosen from the list. Typing into the
        // field without choosing leaves the panel as it was.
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

        actv_sch_maint_date = findViewById(R.id.actv_maint_date_platform_add_mnp);
        // Same pattern as the commissioning listener, but it writes into actv_sch_maint_date.
        DatePickerDialog.OnDateSetListener schMaintDateListener = new DatePickerDialog.OnDateSetListener() {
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
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Platform_truck_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brk_date = findViewById(R.id.actv_brk_date_platform_add_mnp);
        // Same pattern as the commissioning listener, but it writes into actv_brk_date.
        DatePickerDialog.OnDateSetListener brkDateListener = new DatePickerDialog.OnDateSetListener() {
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
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Platform_truck_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_platform_add_mnp);
        actv_action = findViewById(R.id.actv_action_platform_add_mnp);
        actv_repair_detail = findViewById(R.id.actv_status_details_platform_add_mnp);
        actv_status_date = findViewById(R.id.actv_status_date_platform_add_mnp);
        // Same pattern as the commissioning listener, but it writes the status date that is sent
        // as not_working_date.
        DatePickerDialog.OnDateSetListener statusDateListener = new DatePickerDialog.OnDateSetListener() {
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
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Platform_truck_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // The status checkboxes are bound here. onCreate attaches their listeners only after
        // initialize returns, so they must not be null by then.
        cb_work = findViewById(R.id.cb_status_work_platform_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_platform_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_platform_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_platform_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_platform_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_platform_add_mnp);

        // The work-order picker button sits inside ll_work_detail, which only the others box makes
        // visible.
        b_work_details = findViewById(R.id.b_status_work_platform_crane_add_mnp);

        ll_not_work = findViewById(R.id.ll_not_work_platform_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_platform_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_platform_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_platform_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_platform_add_mnp);

        // sch_des and sch_by are read from these fields in get_data. reset clears actv_sch_by but
        // not actv_sch_des.
        actv_sch_des = findViewById(R.id.actv_sch_desc_platform_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_platform_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_platform_add_mnp);
    }
}
