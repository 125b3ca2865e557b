/*
 * Hosts an Android form screen that records a machine entry and posts it to a server as one
 * multipart request. initialize looks up the views, sets the state strings to empty text, and
 * wires the dropdowns and date pickers. onCreate then adds checkbox listeners that keep pairs of
 * status boxes exclusive and show or hide their panels, plus four buttons that open a PDF picker.
 * onActivityResult stores each picked URI with a generated file name. Saving runs get_data,
 * check_data and send_data in that order, and a success reply clears the form through reset.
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

public class CNC_machine_add_mnp extends AppCompatActivity {

    /**
     * Form inputs. get_data copies their text into the matching String fields, and reset clears
     * most of them after a successful save.
     */
    AutoCompleteTextView actv_desc,actv_mach,actv_po,actv_codal,actv_date_comm,actv_loc,actv_sch_maintain,actv_sch_maint_date,actv_brkdwn_desc,actv_action;
    AutoCompleteTextView actv_status_date,actv_repair_detail,actv_sch_by,actv_sch_des,actv_brk_date;
    Button b_save,b_work_details,b_sch_upload;

    /**
     * The status boxes nest. Working and not working exclude each other, break down and repair sit
     * under not working, and department and others sit under repair. The listeners in onCreate
     * keep each pair exclusive.
     */
    CheckBox cb_brkdwm_maintain,cb_work,cb_no_work,cb_brk_dwn,cb_repair,cb_dept,cb_others;
    LinearLayout ll_status_date,ll_repair_detail,ll_work_detail,ll_sch_main;
    /**
     * Snapshot of the form, written by get_data and read later by getParams. The *_pdf fields hold
     * generated file names and stay empty until a file is picked. initialize sets every field on
     * this line and the next to the empty string except sch_des, which get_data assigns before any
     * send.
     */
    String sch_pdf,sch_by,po_pdf, brkdwn_pdf, work_order_pdf,desc,mach,po,codal,date_comm,loc,sch_maintain,sch_maint_date,brkdwn_desc,action;
    String sdate,brk_maintain,brk_date,repair_details,not_working,under_repair,sch_des;
    Button b_po_pdf_upload,b_brkdwn_upload;
    /**
     * Created anew by each send_data call. It is dismissed by the request-finished listener, or by
     * the catch blocks when a file cannot be read.
     */
    ProgressDialog pd;

    /**
     * One calendar is shared by all four date pickers. Each pick writes into it, so the next
     * picker opens on the last date chosen in any field.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Picked document URIs, null until onActivityResult stores one. send_data reads a file, and
     * getByteData attaches a part, only when its URI is non-null.
     */
    Uri brkdwn_uri,po_pdf_uri,work_order_uri;
    LinearLayout ll_brkdwn,ll_not_work;
    /**
     * Set by get_data from the status boxes and sent as the status parameter.
     */
    String status;
    LinearLayout ll_repair;
    Uri sch_upload_uri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_n_c_machine_add_mnp);

        // Must run before the listeners below are attached, because it assigns every view field
        // they use. Before it runs, those fields are still null.
        initialize();

        cb_brkdwm_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows the breakdown panel only while this box is ticked. reset unticks the box
                // and hides the panel.
                if(cb_brkdwm_maintain.isChecked())
                    ll_brkdwn.setVisibility(View.VISIBLE);
                else
                    ll_brkdwn.setVisibility(View.GONE);
            }
        });
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking working unticks not working. That runs the not-working listener's else
                // branch, which hides every status panel beneath it.
                if(cb_work.isChecked())
                    cb_no_work.setChecked(false);
            }
        });
        cb_no_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking also unticks break down and repair. Unticking repair then cascades
                // through its own listener to untick department and others and clear the status
                // date. CompoundButton calls a listener only when the state really changes, so
                // boxes that were already unticked do nothing.
                if(cb_no_work.isChecked()){
                    cb_work.setChecked(false);
                    ll_not_work.setVisibility(View.VISIBLE);
                    ll_status_date.setVisibility(View.VISIBLE);
                }else{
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
                // If repair was ticked, ticking break down unticks it. Repair's listener then
                // hides the repair panels and empties the status date text.
                if(cb_brk_dwn.isChecked())
                    cb_repair.setChecked(false);
            }
        });
        cb_repair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking repair also unticks department and others. Through their listeners,
                // that empties the repair detail text and drops any picked work order.
                if(cb_repair.isChecked()){
                    cb_brk_dwn.setChecked(false);
                    ll_repair.setVisibility(View.VISIBLE);
                }else{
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
                // Leaving department empties its repair detail text, so an old value is not sent.
                if(cb_dept.isChecked()){
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                }else {
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");
                }
            }
        });


        cb_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Leaving others drops the picked work order. getByteData then attaches no work
                // part, and work_order_details goes out empty.
                if(cb_others.isChecked()){
                    cb_dept.setChecked(false);
                    ll_work_detail.setVisibility(View.VISIBLE);
                }else {
                    ll_work_detail.setVisibility(View.GONE);
                    work_order_uri=null;
                    work_order_pdf="";
                }
            }
        });

        // Each of the four upload buttons opens a PDF picker with its own request code, 100 to
        // 103. onActivityResult uses the code to tell the results apart.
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
        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check_data returns true, so every click copies the form and then sends it.
                get_data();
                if (check_data())
                    send_data();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a null intent leaves the earlier URI and file name as they were.
        // Only a successful result replaces them.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                po_pdf_uri = data.getData();

                // The concatenation happens before valueOf, so the name is the current epoch
                // milliseconds followed by .pdf. A clock reading of 1234567890123 gives
                // 1234567890123.pdf. The same name goes out as the po_upload text value and as the
                // file part's name.
                po_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
                Log.d("ooooooo", po_pdf);
                // setBackgroundTintList exists only from API 21, so older devices show no green
                // marker for a picked file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
        else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                brkdwn_uri = data.getData();

                // Request code 101 is the breakdown file. Its name is sent as brkdwn_upload and
                // used as the brkdwn_pdf part name.
                brkdwn_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
                Log.d("ooooooo", brkdwn_pdf);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
        else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                work_order_uri = data.getData();

                // Request code 102 is the work order file. Its name is sent as work_order_details
                // and used for the work_pdf part.
                work_order_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
                Log.d("ooooooo", work_order_pdf);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_work_details.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
        else if (requestCode == 103 && resultCode == RESULT_OK) {
            if (data != null) {
                sch_upload_uri = data.getData();

                // Request code 103 is the schedule file. Its name goes out as the sch_pdf text
                // parameter, and its bytes use the same sch_pdf key as a file part.
                sch_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
                Log.d("ooooooo", sch_pdf);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_sch_upload.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Shows a progress dialog and reads each picked file fully into memory. It then builds one
     * multipart POST to save_cnc_add.php under Const_mnp.api_url and queues it on the
     * application-wide queue. The dialog closes when that request finishes, or at once if reading
     * a file throws.
     */
    private void send_data() {
        pd=new ProgressDialog(this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        // Not cancelable, so the dialog stays up until one of the dismiss paths runs.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // Placeholder buffers used when no file was picked
        byte[] inputDatapo = new byte[1024];
        byte[] inputDatabrk = new byte[1024];
        byte[] inputDatawork = new byte[1024];
        byte[] inputDatasch = new byte[1024];
        try {
            // getBytes closes each stream, including when a read fails. An unreadable URI throws
            // here, before any request exists.
            if (po_pdf_uri != null) {
                InputStream iStream = getContentResolver().openInputStream(po_pdf_uri);
                inputDatapo = getBytes(iStream);
            }
            if (brkdwn_uri != null) {
                InputStream iStream = getContentResolver().openInputStream(brkdwn_uri);
                inputDatabrk = getBytes(iStream);
            }
            if (work_order_uri != null) {
                InputStream iStream = getContentResolver().openInputStream(work_order_uri);
                inputDatawork = getBytes(iStream);
            }
            if(sch_upload_uri!=null){
                InputStream iStream = getContentResolver().openInputStream(sch_upload_uri);
                inputDatasch = getBytes(iStream);
            }


            String url=Const_mnp.api_url+"save_cnc_add.php";
            System.out.println(url);
            // Copies are needed because the anonymous request subclass below can capture only
            // effectively final locals, and the inputData arrays are reassigned above.
            final byte[] finalInputDatapo = inputDatapo;
            final byte[] finalInputDatabrk = inputDatabrk;
            final byte[] finalInputDatawork = inputDatawork;
            final byte[] finalInputDatasch = inputDatasch;
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // Builds a String from the raw response bytes with the platform
                            // default charset, then parses it as a JSON object that must carry an
                            // error field.
                            String resultResponse = new String(response.data);
                            System.out.println(resultResponse);
                            try {
                                JSONObject result=new JSONObject(resultResponse);
                                String status=result.getString("error");
                                // An error value of "0" is the only success case. Any other value
                                // shows a toast and leaves the form as entered.
                                if(status.equals("0")) {

                                    reset();

                                    Toast.makeText(getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or lacks the error field, is only
                                // logged with no toast. The finished listener still closes the
                                // dialog.
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Shows Volley's error message. The dialog is closed by the finished
                            // listener, not here.
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Text parts of the multipart body. Volley calls this when it builds the body,
                    // after send_data has returned, so it reads the values get_data stored before
                    // the send.
                    Map<String, String> params = new HashMap<>();
                    params.put("desc", desc);
                    params.put("mach", mach);
                    params.put("po",po);
                    params.put("codal",codal);
                    params.put("date_comm",date_comm);
                    // loc and type both come from the logged-in user's position rather than from
                    // the location field, which initialize pre-fills with that same value.
                    params.put("loc", Const_mnp.user.position);
                    params.put("sch_maintain", sch_maintain);
                    params.put("sch_des", sch_des);
                    params.put("sch_pdf", sch_pdf );
                    params.put("sch_maint_date", sch_maint_date);
                    params.put("brk_date", brk_date);
                    params.put("brkdwn_desc", brkdwn_desc);
                    // The po_upload, brkdwn_upload and work_order_details values are the generated
                    // file names, or empty when nothing was picked. getByteData uses the same
                    // names for the file parts.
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

                @Override
                protected Map<String, DataPart> getByteData() {
                    // Adds a file part only for the URIs that are set, so an empty map means no
                    // files were picked. Part keys are po_pdf, brkdwn_pdf, work_pdf and sch_pdf.
                    Map<String, DataPart> params = new HashMap<>();

                    if (po_pdf_uri != null) {
                        params.put("po_pdf", new VolleyMultipartRequest.DataPart(po_pdf, finalInputDatapo));
                    }
                    if (brkdwn_uri != null) {
                        params.put("brkdwn_pdf", new VolleyMultipartRequest.DataPart(brkdwn_pdf, finalInputDatabrk));
                    }
                    if (work_order_uri != null) {
                        params.put("work_pdf", new VolleyMultipartRequest.DataPart(work_order_pdf, finalInputDatawork));
                    }
                    if (sch_upload_uri != null) {
                        params.put("sch_pdf", new VolleyMultipartRequest.DataPart(sch_pdf, finalInputDatasch));
                    }

                    return params;
                }
            };

            // The arguments are the initial timeout in milliseconds (0), the maximum number of
            // retries (1) and the backoff multiplier (1.0).
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1.0f));

            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);


            // The finished listener goes on the shared application queue, so it runs once each
            // request on that queue finishes, and acts on this one. That covers both the success and the error path,
            // which is why the progress dialog is dismissed here rather than in either callback.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    // The queue calls its finished listeners for every request it handles, so
                    // requests other than this one are skipped by identity.
                    if (request != volleyMultipartRequest) return;
                    // Reached on both success and error, after the matching callback has run.
                    pd.dismiss();
                    ApplicationController.getInstance().removeRequestFinishedListenerLater(this);
                }
            });

        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so Java requires it to be caught
            // first. In both catch blocks no request was queued, so the dialog must be dismissed
            // here.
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
     * Reads the stream to its end in chunks of at most 1024 bytes and returns them all in one
     * array. For example, a 2500-byte file might be read as 1024, 1024 and 452. An empty stream
     * gives a zero-length array, and the stream is closed even when a read throws.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            // read returns -1 only at end of stream. len can be smaller than the buffer, so only
            // that many bytes are written.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Returns true without examining any field, so empty inputs reach the server as empty strings.
     */
    private boolean check_data() {
        return true;
    }

    /**
     * Copies the text of every form field into the string fields that getParams reads, and turns
     * checkbox states into their text values. It must run before send_data, since the request
     * reads only these fields and never the views.
     */
    private void get_data() {
        desc=actv_desc.getText().toString();
        mach=actv_mach.getText().toString();
        po=actv_po.getText().toString();

        codal=actv_codal.getText().toString();
        date_comm =actv_date_comm.getText().toString();
        loc =actv_loc.getText().toString();
        sch_maintain =actv_sch_maintain.getText().toString();
        sch_maint_date =actv_sch_maint_date.getText().toString();
        brkdwn_desc=actv_brkdwn_desc.getText().toString();
        action=actv_action.getText().toString();
        sch_by=actv_sch_by.getText().toString();
        sch_des=actv_sch_des.getText().toString();

        brk_date=actv_brk_date.getText().toString();

        // brkdwn_maint is sent as "Break Down" when the breakdown box is ticked, and as empty text
        // otherwise.
        if(cb_brkdwm_maintain.isChecked()){
            brk_maintain="Break Down";
        }else
            brk_maintain="";
        // The later checks win, so the precedence is repair, then break down, then working, then
        // not working. Break down and repair can only be ticked under "not working", so that value
        // is normally overwritten by one of them. When none is checked, status is sent empty.
        status="";
        if(cb_no_work.isChecked()){
            status="Not Working";
        }
        if(cb_work.isChecked()){
            status="Working";
        }
        if(cb_brk_dwn.isChecked()){
            status="Under Break Down";
        }
        if(cb_repair.isChecked()){
            status="Under Repair";
        }
        // Read whether or not its panel is shown. A date entered earlier is sent unless repair's
        // listener or reset has emptied it.
        sdate=actv_status_date.getText().toString();

        // Same rule as status: with neither box checked, under_repair is sent empty.
        under_repair="";
        if(cb_dept.isChecked()){
            under_repair="By Department";
        }
        if(cb_others.isChecked()){
            under_repair="By Others";
        }
        // Read whether or not the department panel is shown. Department's listener empties it when
        // that box is unticked.
        repair_details=actv_repair_detail.getText().toString();
    }

    /**
     * Runs only after a success reply. It clears most text inputs, unticks every status box and
     * hides their panels, then empties the stored values and picked files.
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

        // Unticking runs the listeners above, which may already hide panels and clear fields. The
        // explicit hides below still apply to boxes that were not ticked, for which no listener
        // fires.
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

        // The schedule description and the location text are not cleared here. The picked URIs
        // and their file names are, so no old file is re-sent or named.
        not_working="";
        under_repair="";
        repair_details="";
        work_order_pdf="";
        sch_pdf="";
        po_pdf="";
        brkdwn_pdf="";

        work_order_uri=null;
        po_pdf_uri=null;
        brkdwn_uri=null;
        sch_upload_uri=null;
        sdate="";
        brk_date="";


        // Unticking fires the breakdown listener only if the box was ticked. The next line hides
        // the panel in either case.
        cb_brkdwm_maintain.setChecked(false);
        ll_brkdwn.setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView, because findViewById searches the layout set there. The state
     * strings start as empty text, so getParams does not send null for values that get_data never
     * assigns, such as not_working.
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
        sdate="";

        b_brkdwn_upload=findViewById(R.id.b_brkdwn_pdf_cnc_add_mnp);
        b_po_pdf_upload=findViewById(R.id.b_po_pdf_cnc_crane_add_mnp);
        cb_brkdwm_maintain=findViewById(R.id.cb_brkdwm_maint_cnc_add_mnp);
        ll_brkdwn=findViewById(R.id.ll_brkdwm_cnc_mnp);
        b_save=findViewById(R.id.b_save_cnc_add_mnp);
        actv_desc=findViewById(R.id.actv_desc_cnc_add_mnp);
        actv_mach=findViewById(R.id.actv_macid_cnc_add_mnp);

        // The machine dropdown lists Const_mnp.cnc_mac_id. A tap hides the keyboard and opens the
        // full list without any typing.
        ArrayAdapter<String> mech_id_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.cnc_mac_id);
        actv_mach.setAdapter(mech_id_Adapter);
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });

        actv_po=findViewById(R.id.actv_po_cnc_add_mnp);
        actv_codal=findViewById(R.id.actv_codal_cnc_add_mnp);
        actv_date_comm=findViewById(R.id.actv_comm_date_cnc_add_mnp);
        // Picked dates are formatted as yyyy-MM-dd with Locale.US, so the digits stay ASCII
        // whatever the device locale. monthOfYear is zero-based, so month 0 and day 9 end in
        // -01-09.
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
        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Opens on the shared calendar's current value, which is the last date picked in
                // any of the four fields.
                new DatePickerDialog(CNC_machine_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_loc=findViewById(R.id.actv_location_cnc_add_mnp);
        // Pre-filled with the user's position. getParams sends the position itself for loc, not
        // this field's text.
        actv_loc.setText(Const_mnp.user.position);
        ll_sch_main=findViewById(R.id.ll_sch_main_cnc_add_mnp);
        actv_sch_maintain=findViewById(R.id.actv_sch_main_cnc_add_mnp);
        // The scheduled maintenance dropdown lists Const_mnp.sch_maint and opens on tap, the same
        // way the machine dropdown does.
        ArrayAdapter<String> sch_maint_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(sch_maint_Adapter);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // Only picking from the list shows or hides the schedule panel; typed text does not
             // change it. A picked entry is empty only if the list holds an empty string, so a
             // pick normally shows the panel.
             if(actv_sch_maintain.getText().toString().isEmpty()){
                 ll_sch_main.setVisibility(View.GONE);
             }else{
                 ll_sch_main.setVisibility(View.VISIBLE);
             }
            }
        });

        actv_sch_maint_date=findViewById(R.id.actv_maint_date_cnc_add_mnp);
        // Same pattern as the commissioning date, but writes into the scheduled maintenance date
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
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(CNC_machine_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brk_date=findViewById(R.id.actv_brk_date_cnc_add_mnp);
        // Same pattern again, for the breakdown date sent as brk_date.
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
                new DatePickerDialog(CNC_machine_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brkdwn_desc=findViewById(R.id.actv_brkdwn_desc_cnc_add_mnp);
        actv_action=findViewById(R.id.actv_action_cnc_add_mnp);

        actv_repair_detail=findViewById(R.id.actv_status_details_cnc_add_mnp);
        actv_status_date=findViewById(R.id.actv_status_date_cnc_add_mnp);

        // Same pattern for the status date, which get_data sends as not_working_date.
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
                new DatePickerDialog(CNC_machine_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // These checkbox and panel fields must be set before onCreate attaches its listeners,
        // which read them.
        cb_work=findViewById(R.id.cb_status_work_cnc_add_mnp);
        cb_no_work=findViewById(R.id.cb_status_nowork_cnc_add_mnp);
        cb_brk_dwn=findViewById(R.id.cb_status_brkdwn_cnc_add_mnp);
        cb_repair=findViewById(R.id.cb_status_repair_cnc_add_mnp);
        cb_dept=findViewById(R.id.cb_status_depart_cnc_add_mnp);
        cb_others=findViewById(R.id.cb_status_other_cnc_add_mnp);
        b_work_details=findViewById(R.id.b_status_work_cnc_crane_add_mnp);
        ll_not_work=findViewById(R.id.ll_not_work_cnc_add_mnp);
        ll_status_date=findViewById(R.id.ll_date_cnc_add_mnp);
        ll_repair=findViewById(R.id.ll_under_repair_cnc_add_mnp);
        ll_work_detail=findViewById(R.id.ll_work_order_cnc_add_mnp);
        ll_repair_detail=findViewById(R.id.ll_repair_cnc_add_mnp);
        actv_sch_des=findViewById(R.id.actv_sch_desc_cnc_add_mnp);
        b_sch_upload=findViewById(R.id.b_sch_upload_cnc_crane_add_mnp);
        actv_sch_by=findViewById(R.id.actv_sch_by_cnc_add_mnp);
    }
}
