/*
 * Runs a form screen that records an electrode oven entry and posts it, with up to four PDF files,
 * as one multipart POST to Const_mnp.api_url plus "save_electrode_add.php". onCreate calls
 * initialize to bind views, dropdowns and date pickers, then adds checkbox listeners that show or
 * hide detail panels and keep pairs of choices exclusive. Each upload button opens a PDF picker
 * with its own request code, and onActivityResult stores the picked URI and a generated file name.
 * Save runs get_data to copy the form into string fields, then check_data, then send_data, which
 * reads the files and queues a VolleyMultipartRequest. A response whose "error" value is "0"
 * triggers reset, which clears the form for the next entry.
 */
package com.pelberel.railway2.mnp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class Electrode_oven_add_mnp extends AppCompatActivity {
    Button b_po_pdf_upload, b_brkdwn_upload, b_save,b_work_details;
    CheckBox cb_brkdwm_maintain,cb_dept,cb_others,cb_work,cb_no_work,cb_brk_dwn,cb_repair;
    /**
     * All text entry uses AutoCompleteTextView. actv_mach and actv_sch_maintain get dropdown
     * adapters, and actv_date_comm, actv_sch_maint_date, actv_brk_date and actv_status_date are
     * filled by date pickers.
     */
    AutoCompleteTextView actv_desc,actv_mach,actv_po,actv_codal,actv_date_comm,actv_loc,
            actv_sch_maintain,actv_sch_maint_date,actv_brkdwn_desc,actv_action,actv_sch_des,actv_sch_by,actv_status_date,
            actv_brk_date,actv_repair_detail;
    /**
     * Detail panels that the checkbox listeners and the scheduled-maintenance dropdown show or
     * hide; reset hides most of them again.
     */
    LinearLayout ll_brkdwn,ll_sch_main,ll_not_work,ll_status_date,ll_repair,ll_work_detail,ll_repair_detail;

    /**
     * Snapshot of the form taken by get_data and read by getParams when the request body is built.
     * po_pdf, brkdwn_pdf, work_order_pdf and sch_pdf hold generated file names, which are sent
     * both as plain parameters and as the names of the file parts. initialize sets every one of
     * these strings to "", and reset sets many of them to "" again.
     */
    String desc,mach,po,codal,date_comm,loc,sch_maintain,sch_maint_date,brkdwn_desc,brkdwn_pdf,action,sch_by,sch_des,po_pdf,brk_maintain,brk_date,
            status,not_working,sdate,under_repair,repair_details,work_order_pdf,sch_pdf;
    /**
     * Content URIs of the picked PDFs. A null URI means no file was picked for that slot, and
     * send_data and getByteData both test it to decide whether to read and attach the file.
     */
    Uri po_pdf_uri,brkdwn_uri,work_order_uri,sch_upload_uri;
    /**
     * Created anew on each send_data call. It is dismissed by the request-finished listener, or by
     * the catch blocks when a file cannot be read.
     */
    ProgressDialog pd;

    Button b_sch_upload;


    /**
     * Shared by all four date listeners, so each picker opens on the date last chosen in any of
     * them, and choosing a date overwrites that shared value.
     */
    final Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrode_oven_add_mnp);
        // Must run before the listeners below, because it binds every view field through
        // findViewById, and the listeners dereference those fields.
        initialize();

        // The breakdown-maintenance box only toggles its panel here; get_data later turns its
        // state into brk_maintain.
        cb_brkdwm_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(cb_brkdwm_maintain.isChecked())
                {
                    ll_brkdwn.setVisibility(View.VISIBLE);
                }else {
                    ll_brkdwn.setVisibility(View.GONE);
                }
            }
        });

        // Checking Working unchecks Not Working, which runs that box's listener and hides its
        // panels. Unchecking Working changes nothing else, so both boxes can end up unchecked.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(cb_work.isChecked())
                {
                    cb_no_work.setChecked(false);
                }
            }
        });

        // Unchecking Not Working hides every status panel and unchecks the breakdown and repair
        // boxes. Unchecking cb_repair runs its own listener, which also clears the department and
        // others boxes and the status date. setChecked with the box's current state fires no
        // listener, so this cascade only runs for boxes that were checked.
        cb_no_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_no_work.isChecked())
                {
                    cb_work.setChecked(false);
                    ll_not_work.setVisibility(View.VISIBLE);
                    ll_status_date.setVisibility(View.VISIBLE);
                }else {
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

        // Under Break Down and Under Repair are exclusive. Checking this box unchecks repair, and
        // repair's listener then hides the repair panels and clears their sub-choices.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(cb_brk_dwn.isChecked())
                {
                    cb_repair.setChecked(false);

                }
            }
        });

        // Under Repair shows the repair panel. Unchecking it hides the work-detail and
        // repair-detail panels too, unchecks both repair-by boxes and empties the status date, so
        // none of these values leak into the next save.
        cb_repair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(cb_repair.isChecked())
                {
                    cb_brk_dwn.setChecked(false);
                    ll_repair.setVisibility(View.VISIBLE);
                }else {
                    ll_repair.setVisibility(View.GONE);
                    ll_work_detail.setVisibility(View.GONE);
                    ll_repair_detail.setVisibility(View.GONE);
                    cb_dept.setChecked(false);
                    cb_others.setChecked(false);
                    actv_status_date.setText("");
                }
            }
        });

        // By Department and By Others are exclusive. Unchecking Department empties the repair
        // detail text, so a hidden detail is not sent by get_data.
        cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(cb_dept.isChecked())
                {
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                }else {
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");

                }
            }
        });

        // By Others shows the work-order upload. Unchecking it drops the picked work-order file
        // and its name, so getByteData attaches no work_pdf part and getParams sends an empty
        // work_order_details.
        cb_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(cb_others.isChecked())
                {
                    cb_dept.setChecked(false);
                    ll_work_detail.setVisibility(View.VISIBLE);
                }else {
                    ll_work_detail.setVisibility(View.GONE);
                    work_order_uri=null;
                    work_order_pdf="";
                }
            }
        });

        // The four upload buttons use request codes 100 (PO), 101 (breakdown), 102 (work order)
        // and 103 (scheduled maintenance), which is how onActivityResult tells them apart.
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

        // get_data must run first, because getParams reads the string fields and not the views.
        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_data();
                if(check_data())
                {
                    send_data();

                }
            }
        });

    }

    /**
     * Acts only on a matching request code with RESULT_OK and a non-null Intent, so a cancelled
     * picker keeps any earlier choice for that slot. Each pick gets a file name from the current
     * time in milliseconds, and its button is tinted green with white text to show a file is
     * attached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            //data.getData returns the content URI of the selected PDF
            po_pdf_uri = data.getData();

            Long time =  Calendar.getInstance().getTimeInMillis();
            // time is a Long, so the + performs string concatenation. A time of 123456789 gives
            // "123456789.pdf".
            po_pdf = String.valueOf(time+".pdf");
            Log.d("ooooooo", po_pdf);
            // setBackgroundTintList exists only from API 21, so on older devices the button keeps
            // its look although the file is still recorded.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
            }

        }else if(requestCode == 101 && resultCode == RESULT_OK && null != data)
        {
            // Breakdown PDF, request code 101; named and marked the same way as the PO file.
            brkdwn_uri = data.getData();

            Long time =  Calendar.getInstance().getTimeInMillis();
            brkdwn_pdf = String.valueOf(time+".pdf");
            Log.d("ooooooo", brkdwn_pdf);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
            }

        }else if(requestCode == 102 && resultCode == RESULT_OK && null != data)
        {
            // Work-order PDF, request code 102. The cb_others listener clears this URI and name
            // when that box is unchecked.
            work_order_uri = data.getData();

            Long time =  Calendar.getInstance().getTimeInMillis();
            work_order_pdf = String.valueOf(time+".pdf");
            Log.d("ooooooo", work_order_pdf);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));
            }

        }else if(requestCode == 103 && resultCode == RESULT_OK && null != data)
        {
            // Scheduled-maintenance PDF, request code 103.
            sch_upload_uri = data.getData();

            Long time =  Calendar.getInstance().getTimeInMillis();
            sch_pdf = String.valueOf(time+".pdf");
            Log.d("ooooooo", sch_pdf);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));
            }

        }


    }

    /**
     * Shows a blocking progress dialog, reads every picked PDF fully into memory on the calling
     * thread, then builds and queues the multipart request. If a file cannot be opened or read, no
     * request is queued and the dialog is closed in the catch blocks.
     */
    private void send_data() {
        pd = new ProgressDialog(this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // Placeholder arrays. Each is replaced only when its URI is non-null, and getByteData
        // attaches a part under the same test, so a placeholder is never sent.
        byte[] inputDatapo = new byte[1024];
        byte[] inputDatabrk = new byte[1024];
        byte[] inputDatawork = new byte[1024];
        byte[] inputDatasch = new byte[1024];

        try {
            if(po_pdf_uri!=null){
                // openInputStream resolves the content URI from the picker. getBytes closes the
                // stream after reading it.
                InputStream iStream = getContentResolver().openInputStream(po_pdf_uri);
                inputDatapo = getBytes(iStream);
            }
            if(brkdwn_uri != null)
            {
                InputStream iStream = getContentResolver().openInputStream(brkdwn_uri);
                inputDatabrk = getBytes(iStream);
            }
            if(work_order_uri !=null)
            {
                InputStream iStream = getContentResolver().openInputStream(work_order_uri);
                inputDatawork = getBytes(iStream);
            }
            if(sch_upload_uri!=null)
            {
                InputStream iStream = getContentResolver().openInputStream(sch_upload_uri);
                inputDatasch = getBytes(iStream);
            }
            // Final copies are needed because the anonymous request subclass below captures these
            // arrays.
            final byte[] finalInputDatapo = inputDatapo;
            final byte[] finalInputDatabrk = inputDatabrk;
            final byte[] finalInputDatawork = inputDatawork;
            final byte[] finalInputDatasch = inputDatasch;

            String url = Const_mnp.api_url+"save_electrode_add.php";
            System.out.println(url);

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // The body is decoded with the platform default charset and parsed as
                            // a JSON object. Its "error" value decides success, with "0" meaning
                            // saved.
                            String resultResponse = new String(response.data);
                            System.out.println(resultResponse);
                            try {
                                JSONObject result = new JSONObject(resultResponse);
                                // This local status hides the status field only inside onResponse.
                                // getParams is outside this method and still sends the field.
                                String status = result.getString("error");

                                if (status.equals("0")) {
                                    // Clearing happens only on success, so after a server-reported
                                    // failure the user's input stays on screen to send again.
                                    reset();
                                    Toast.makeText(getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                // A body that is not valid JSON is only printed, with no toast.
                                // The progress dialog is still closed by the finished listener.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP failures reach here and show Volley's error
                            // message.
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
                    params.put("loc",Const_mnp.user.position);
                    params.put("sch_maintain",sch_maintain);
                    params.put("sch_des",sch_des);
                    params.put("sch_pdf",sch_pdf);
                    params.put("sch_maint_date",sch_maint_date);
                    params.put("brk_date",brk_date);
                    params.put("brkdwn_desc",brkdwn_desc);
                    params.put("po_upload",po_pdf);
                    params.put("brkdwn_upload",brkdwn_pdf);
                    params.put("action",action);
                    params.put("status",status);
                    params.put("not_working",not_working);
                    params.put("not_working_date",sdate);
                    params.put("under_repair",under_repair);
                    params.put("sch_by",sch_by);
                    params.put("brkdwn_maint",brk_maintain);
                    params.put("username",Const_mnp.user.username);
                    params.put("type",Const_mnp.user.position);
                    params.put("repair_details",repair_details);
                    params.put("work_order_details",work_order_pdf);
                    params.put("brk_date",brk_date);



                    return params;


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
            // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);

            // The listener is added to the shared application queue, so it fires when any request
            // on that queue finishes, and acts on this upload only. Once the upload is sent, it is the
            // only place the progress dialog is closed, for success, server error and failed
            // parsing alike.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(
                    new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                        @Override
                        public void onRequestFinished(Request<NetworkResponse> request) {
                            if (request != volleyMultipartRequest) return;
                            // Once the request is queued, this listener is where the dialog
                            // closes. Because the queue is shared, the identity check above keeps
                            // unrelated requests from closing it.
                            pd.dismiss();
                            ApplicationController.getInstance().removeRequestFinishedListenerLater(this);

                        }
                    });

        }catch (FileNotFoundException e) {
            // FileNotFoundException comes from openInputStream when the URI cannot be opened. Both
            // catches close the dialog because no request was queued and no finished listener was
            // added.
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
     * Reads the whole stream into memory in 1 KB chunks until read returns -1. For example, a
     * 2500-byte file takes reads of 1024, 1024 and 452 bytes. The stream is closed at the end.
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
            // The finally block closes the stream even when read throws, and the exception is then
            // passed on to send_data's catch.
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Copies every visible value into the string fields that getParams sends, and turns checkbox
     * states into labels.
     */
    private void get_data() {
        desc = actv_desc.getText().toString();
        mach = actv_mach.getText().toString();
        po = actv_po.getText().toString();
        codal = actv_codal.getText().toString();
        date_comm = actv_date_comm.getText().toString();
        loc =actv_loc.getText().toString();
        sch_maintain = actv_sch_maintain.getText().toString();
        sch_maint_date = actv_sch_maint_date.getText().toString();
        brkdwn_desc = actv_brkdwn_desc.getText().toString();
        action =actv_action.getText().toString();
        sch_by = actv_sch_by.getText().toString();
        sch_des = actv_sch_des.getText().toString();
        brk_date = actv_brk_date.getText().toString();
        // brk_maintain is "Break Down" when the box is checked and "" otherwise.
        if(cb_brkdwm_maintain.isChecked())
        {
            brk_maintain = "Break Down";
        }else {
            brk_maintain = "";
        }
        // Later checks overwrite earlier ones, so the order gives precedence: Under Repair, then
        // Under Break Down, then Working, then Not Working. If no box is checked, status is sent
        // empty.
        status = "";
        if(cb_no_work.isChecked())
        {
            status = "Not Working";
        }
        if(cb_work.isChecked())
        {
            status = "Working";
        }
        if(cb_brk_dwn.isChecked())
        {
            status = "Under Break Down";
        }
        if(cb_repair.isChecked())
        {
            status = "Under Repair";
        }
        sdate = actv_status_date.getText().toString();
        // If both boxes were checked, By Others would win because it is tested last, but the
        // listeners keep them exclusive.
        under_repair = "";
        if(cb_dept.isChecked())
        {
            under_repair = "By Department";
        }
        if(cb_others.isChecked())
        {
            under_repair = "By Others";
        }
        // Read even when its panel is hidden. The cb_dept listener empties this field on uncheck,
        // so a hidden detail is normally "".
        repair_details = actv_repair_detail.getText().toString();

    }


    private boolean check_data() {
        return true;

    }

    /**
     * Clears the text fields, unchecks every status box (running their listeners), hides the
     * panels and nulls all four URIs, so the next save attaches no files unless new ones are
     * picked. actv_loc and actv_sch_des are not cleared, and the location field keeps the user's
     * position.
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

        // These are set directly because several of them are filled only by pickers or listeners,
        // not by get_data.
        not_working ="";
        under_repair = "";
        repair_details = "";
        work_order_pdf="";
        sch_pdf="";
        po_pdf="";
        brkdwn_pdf="";
        work_order_uri = null;
        po_pdf_uri = null;
        brkdwn_uri = null;
        sch_upload_uri = null;
        sdate = "";
        brk_date = "";
        // Unchecking runs the breakdown listener, which also hides ll_brkdwn. The next line hides
        // it directly as well.
        cb_brkdwm_maintain.setChecked(false);
        ll_brkdwn.setVisibility(View.GONE);
    }

    /**
     * Gives every string field a non-null starting value, so parameters that get_data never sets,
     * such as not_working, are sent as "" and not null. It then binds views and attaches adapters
     * and pickers.
     */
    private void initialize() {
        desc ="";
        mach ="";
        po ="";
        codal ="";
        date_comm ="";
        loc ="";
        sch_maintain ="";
        sch_maint_date ="";
        brkdwn_desc ="";
        brkdwn_pdf ="";
        action ="";
        status ="";
        sch_by ="";
        po_pdf ="";
        sch_pdf ="";
        brk_maintain ="";
        brk_date ="";
        not_working ="";
        under_repair = "";
        repair_details = "";
        work_order_pdf="";
        sdate = "";

        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_electrode_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_electrode_crane_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_electrode_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_electrode_mnp);
        b_save = findViewById(R.id.b_save_electrode_add_mnp);

        actv_desc = findViewById(R.id.actv_desc_electrode_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_electrode_add_mnp);
        // Dropdown choices come from Const_mnp.electrode_mac_id; typing still filters this list.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                (Electrode_oven_add_mnp.this, android.R.layout.simple_dropdown_item_1line,Const_mnp.electrode_mac_id);
        actv_mach.setAdapter(adapter1);

        // A tap hides the soft keyboard and opens the full list, so the field works like a picker.
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();

            }
        });

        actv_po = findViewById(R.id.actv_po_electrode_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_electrode_add_mnp);

        actv_date_comm = findViewById(R.id.actv_comm_date_electrode_add_mnp);
        // The picker's month is zero-based, as is Calendar.MONTH, so it is stored directly.
        // Formatting with Locale.US keeps ASCII digits in yyyy-MM-dd whatever the device locale.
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

        // Opens the picker on the shared calendar's current date after hiding the keyboard.
        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Electrode_oven_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_loc = findViewById(R.id.actv_location_electrode_add_mnp);
        // Pre-filled with the user's position. The same value is sent as loc and type whatever
        // this field shows.
        actv_loc.setText(Const_mnp.user.position);

        ll_sch_main = findViewById(R.id.ll_sch_main_electrode_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_electrode_add_mnp);
        // Choices come from Const_mnp.sch_maint.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>
                (Electrode_oven_add_mnp.this, android.R.layout.simple_dropdown_item_1line,Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(adapter2);

        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();

            }
        });
        // After a dropdown pick, the scheduled-maintenance panel is shown when the field text is
        // not empty and hidden when it is.
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = actv_sch_maintain.getText().toString();
                if(item.isEmpty())
                {
                    ll_sch_main.setVisibility(View.GONE);

                }else {
                    ll_sch_main.setVisibility(View.VISIBLE);
                }
            }
        });

        actv_sch_maint_date = findViewById(R.id.actv_maint_date_electrode_add_mnp);
        // Same pattern as the commissioning date, writing to the scheduled maintenance date field.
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
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Electrode_oven_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brk_date = findViewById(R.id.actv_brk_date_electrode_add_mnp);
        // Same pattern, writing to the breakdown date that get_data copies into brk_date.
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
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Electrode_oven_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_electrode_add_mnp);
        actv_action = findViewById(R.id.actv_action_electrode_add_mnp);
        actv_repair_detail = findViewById(R.id.actv_status_details_electrode_add_mnp);

        actv_status_date = findViewById(R.id.actv_status_date_electrode_add_mnp);
        // Same pattern, writing to the status date. The cb_repair listener empties this field on
        // uncheck.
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
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Electrode_oven_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // These boxes are bound here, before onCreate attaches their listeners. Their labels in
        // get_data decide the status and under_repair values.
        cb_work = findViewById(R.id.cb_status_work_electrode_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_electrode_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_electrode_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_electrode_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_electrode_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_electrode_add_mnp);
        // Upload button for the work-order PDF (request code 102), shown inside the panel that By
        // Others reveals.
        b_work_details = findViewById(R.id.b_status_work_electrode_crane_add_mnp);

        ll_not_work = findViewById(R.id.ll_not_work_electrode_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_electrode_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_electrode_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_electrode_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_electrode_add_mnp);
        actv_sch_des = findViewById(R.id.actv_sch_desc_electrode_add_mnp);
        // Upload button for the scheduled-maintenance PDF (request code 103).
        b_sch_upload = findViewById(R.id.b_sch_upload_electrode_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_electrode_add_mnp);

    }
}
