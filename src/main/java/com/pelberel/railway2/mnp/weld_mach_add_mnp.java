/*
 * Collects a form about a welding machine (its details, its scheduled and breakdown maintenance,
 * its current status) and posts it to the server as one multipart request, with up to four picked
 * PDF files. onCreate wires check boxes that show or hide sub-panels and keep pairs of boxes
 * exclusive, and four buttons that open a PDF picker under request codes 100 to 103.
 * onActivityResult stores each picked Uri with a time-based file name. Save runs get_data to copy
 * the views into string fields, then check_data, then send_data. send_data reads the files into
 * memory and queues the request, and on a success reply calls reset to clear the form.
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
 * All state lives in fields shared by the listeners in onCreate and initialize, the picker results
 * and the request callbacks, so every step reads whatever the last step left behind.
 */
public class weld_mach_add_mnp extends AppCompatActivity {

    AutoCompleteTextView actv_desc,actv_mach,actv_po,actv_codal,actv_date_comm,actv_loc,
            actv_sch_maint_date,actv_brkdwn_desc,actv_sch_maintain,
            actv_brk_date,actv_action,actv_sch_des,actv_sch_by,actv_repair_detail,
            actv_status_date;
    Button b_po_pdf_upload,b_brkdwn_upload,b_save,b_work_details,b_sch_upload;
    /**
     * These strings hold the form as last read by get_data, and getParams reads them only when
     * Volley builds the request body. initialize and reset set most of them to empty strings, so a
     * key left untouched by get_data is sent empty rather than null.
     */
    String desc,mach,po,codal,date_comm,loc,sch_maintain,sch_maint_date,brkdwn_desc,action,
            brk_maintain,status,sch_by,brk_date,not_working,under_repair,repair_details,po_pdf,work_order_pdf,sdate,sch_des,sch_pdf;
    String brkdwn_pdf;
    LinearLayout ll_sch_main,ll_brkdwn,ll_work_detail,ll_repair,ll_repair_detail,ll_not_work,ll_status_date;
    CheckBox cb_brkdwm_maintain,cb_work,cb_no_work,cb_brk_dwn,cb_repair,cb_dept,cb_others;
    /**
     * A null Uri means no file was picked for that slot; send_data and getByteData both test the
     * same Uri, so a slot is read and attached only when it was picked.
     */
    Uri po_pdf_uri, brkdwn_uri,work_order_uri,sch_upload_uri;
    /**
     * Created anew on each send_data call and dismissed by the request-finished listener or by the
     * read-failure catch.
     */
    ProgressDialog pd;
    /**
     * One calendar is shared by all four date pickers, so each picker opens on the date last
     * chosen in any of them.
     */
    final Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weld_mach_add_mnp);
        // initialize must run before the listeners below are set, because it is what looks up the
        // check boxes and buttons they are attached to; until then those fields are null.
        initialize();
        // Shows the breakdown panel only while this box is ticked; get_data also turns the box
        // into the brkdwn_maint value.
        cb_brkdwm_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_brkdwm_maintain.isChecked()) {
                    ll_brkdwn.setVisibility(View.VISIBLE);
                }else {
                    ll_brkdwn.setVisibility(View.GONE);
                }
            }
        });
        // Working and not-working act as a pair: ticking one unticks the other. Unticking working
        // changes nothing else.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        // Under-breakdown and under-repair act as a pair in the same way as working and
        // not-working.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        // By-department and by-others are exclusive; only the department choice shows the
        // free-text repair detail panel.
        cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_dept.isChecked()) {
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                }else {
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");
                }
            }
        });
        // Choosing by-others shows the work-order upload panel. Unticking it drops any picked
        // work-order file, so getByteData will not attach it.
        cb_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_others.isChecked()) {
                    cb_dept.setChecked(false);
                    ll_work_detail.setVisibility(View.VISIBLE);

                }else {
                    // The Uri is cleared together with the name, so neither the part nor the
                    // work_order_details value refers to a file the user has given up.
                    ll_work_detail.setVisibility(View.GONE);
                    work_order_uri = null;
                    work_order_pdf = "";
                }
            }
        });
        // Each upload button starts the same PDF picker. Only the request code differs, and it
        // tells onActivityResult which slot gets the file: 100 PO, 101 breakdown, 102 work order,
        // 103 schedule.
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
        // get_data must come first, because check_data and send_data work on the field snapshot,
        // not on the views.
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
     * Each branch fills one slot. A cancelled pick (result not RESULT_OK) or a null Intent leaves
     * that slot's earlier Uri and name as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100 && resultCode == RESULT_OK){
            if (data != null) {
                po_pdf_uri= data.getData();
                Calendar cal = Calendar.getInstance();
                // The upload name is the current epoch time in milliseconds plus ".pdf". For
                // example, a value of 1712345678901 gives "1712345678901.pdf". That name is sent
                // both as a form value and as the part's file name.
                long gurudev_ji = cal.getTimeInMillis() ;
                po_pdf = String.valueOf( gurudev_ji+".pdf");
                Log.d("ooooooo",po_pdf);
                // The button turns green to mark the slot as filled; setBackgroundTintList needs
                // API 21, so older devices get no visual mark.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
                }

            }
        } else if (requestCode==101 && resultCode == RESULT_OK) {
            if (data != null) {
                brkdwn_uri= data.getData();
                Calendar cal = Calendar.getInstance();
                long gurudev_ji = cal.getTimeInMillis() ;
                brkdwn_pdf= String.valueOf( gurudev_ji+".pdf");
                Log.d("ooooooo",brkdwn_pdf);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else  if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                work_order_uri= data.getData();
                Calendar cal = Calendar.getInstance();
                long gurudev_ji = cal.getTimeInMillis() ;
                work_order_pdf= String.valueOf(gurudev_ji+".pdf");
                Log.d("ooooooo",work_order_pdf);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_work_details.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else if (requestCode==103 && resultCode == RESULT_OK){
            if (data != null) {
                sch_upload_uri= data.getData();
                Calendar cal = Calendar.getInstance();
                long gurudev_ji = cal.getTimeInMillis() ;
                sch_pdf = String.valueOf( gurudev_ji+".pdf");
                Log.d("ooooooo",sch_pdf);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_sch_upload.setTextColor(getResources().getColor(R.color.white));
                }

            }
        }
    }
    /**
     * Reads every picked file fully, then builds one POST carrying the text fields from getParams
     * and the file parts from getByteData, and queues it on the application-wide Volley queue. A
     * file that cannot be opened or read ends the call before anything is queued.
     */
    private void send_data() {
        pd = new ProgressDialog(this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        // The dialog cannot be dismissed by the user. The request-finished listener below closes
        // it, or the catch when a file cannot be read.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
        String SERVER_PATH = "";
        // These 1024-byte arrays are used only when their Uri is null, and in that case
        // getByteData does not attach them, so they never reach the server.
        byte[] inputData_po = new byte[1024];
        byte[] inputData_brk = new byte[1024];
        byte[] inputData_work = new byte[1024];
        byte[] inputData_sch = new byte[1024];
        try {
            // Each stream is opened and drained in turn; the first failure jumps to the catches
            // below, skipping the remaining files.
            if (po_pdf_uri!=null)
                inputData_po = getBytes(getContentResolver().openInputStream(po_pdf_uri));
            // Copied into final locals so the anonymous request class can read them later, when
            // Volley builds the body.
            final byte[] finalInputDatapo = inputData_po;
            if (brkdwn_uri!=null)
                inputData_brk = getBytes(getContentResolver().openInputStream(brkdwn_uri));
            final byte[] finalInputDatabrk = inputData_brk;
            if (work_order_uri!=null)
                inputData_work = getBytes(getContentResolver().openInputStream(work_order_uri));
            final byte[] finalInputDatawork = inputData_work;

            if (sch_upload_uri!=null)
                inputData_sch = getBytes(getContentResolver().openInputStream(sch_upload_uri));
            final byte[] finalInputDatasch = inputData_sch;
            // The script name is appended to the shared base URL from Const_mnp.
            SERVER_PATH = Const_mnp.api_url+"save_weld_add.php";
            System.out.println(SERVER_PATH);

            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, SERVER_PATH, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // The reply body is decoded with the platform default charset and expected to
                    // be a JSON object.
                    String resultResponse = new String(response.data);
                    System.out.println(resultResponse);
                    try {
                        JSONObject result = new JSONObject(resultResponse);
                        // A reply without an "error" key, or one that is not JSON, throws
                        // JSONException. That is only printed, so the user sees no message, though
                        // the progress dialog still closes.
                        String status = result.getString("error");
                        // The server reports success as the string "0". Only then is the form
                        // cleared; any other value keeps the entries so the user can try again.
                        if (status.equals("0")) {
                            reset();
                            Toast.makeText(getBaseContext(),"Saved Successfully...",Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(getBaseContext(),"Something went wrong!!!",Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures land here and show Volley's message.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("desc",desc);
                    params.put("mach",mach);
                    params.put("po",po);
                    params.put("codal",codal);
                    params.put("date_comm",date_comm);
                    // The location sent is the logged-in user's position from Const_mnp, not the
                    // text typed in the location view, which initialize prefills with that same
                    // value.
                    params.put("loc", Const_mnp.user.position);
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
                    if (po_pdf_uri!=null) {
                        params.put("po_pdf", new DataPart(po_pdf, finalInputDatapo));
                    }

                    if (brkdwn_uri!=null)
                        params.put("brkdwn_pdf", new DataPart(brkdwn_pdf,finalInputDatabrk));
                    if (work_order_uri!=null)
                        params.put("work_pdf", new DataPart(work_order_pdf,finalInputDatawork));
                    if (sch_upload_uri!=null)
                        params.put("sch_pdf", new DataPart(sch_pdf,finalInputDatasch));

                    return params;
                }
            };
            // Zero initial timeout, one retry, backoff multiplier 1.0, so a retry waits no longer
            // than the first try.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            // The request is queued before the finished listener is added. Volley delivers the
            // finish on the main thread, so the listener is in place before the callback can run.
            ApplicationController.getInstance().addToRequestQueue(multipartRequest);
            // The listener is registered on the shared application queue, so it fires for any
            // request finishing there, and acts on this one only.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    if (request != multipartRequest) return;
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
     * Drains the stream into memory in 1024-byte reads and returns every byte read. The stream is
     * closed in the finally block even when a read throws, and the exception then reaches the
     * caller.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            // For example, a 2500-byte file is read as 1024, 1024 and 452 bytes. The next read
            // returns -1, which ends the loop.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Copies the current text of every form view into the matching field and turns the check boxes
     * into the status strings getParams sends.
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
        if (cb_brkdwm_maintain.isChecked()) {
            brk_maintain = "Break Down";
        }else brk_maintain = "";
        // status is reset first, then each ticked box overwrites it, so the last match wins. If
        // not-working and under-repair are both ticked, the value sent is "Under Repair". With no
        // box ticked it stays empty.
        status = "";
        if (cb_no_work.isChecked()) status = "Not Working";
        if (cb_work.isChecked()) status = "Working";
        if (cb_brk_dwn.isChecked()) status = "Under Break Down";
        if (cb_repair.isChecked()) status = "Under Repair";
        // The status date is read whatever the state of the boxes. It is emptied only by the
        // repair listener or by reset.
        sdate = actv_status_date.getText().toString();
        // under_repair is only overwritten when one of the boxes is ticked. Otherwise it is sent
        // empty.
        under_repair = "";
        if (cb_dept.isChecked()) under_repair = "By Department";
        if (cb_others.isChecked()) under_repair = "By Others";
        repair_details = actv_repair_detail.getText().toString();
    }

    private boolean check_data() {
        return true;
    }
    /**
     * Sets the string fields to empty strings, looks up every view, attaches the drop-down
     * adapters and date pickers, and prefills location from the logged-in user.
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
        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_weld_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_weld_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_weld_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_weld_mnp);
        b_save = findViewById(R.id.b_save_weld_add_mnp);
        actv_desc = findViewById(R.id.actv_desc_weld_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_weld_add_mnp);
        // The machine ID suggestions come from the shared list in Const_mnp.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, Const_mnp.weld_mac_id);
        actv_mach.setAdapter(adapter);
        // A tap hides the keyboard and opens the full suggestion list, so the user can pick
        // without typing.
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });
        actv_po = findViewById(R.id.actv_po_weld_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_weld_add_mnp);
        actv_date_comm = findViewById(R.id.actv_comm_date_weld_add_mnp);
        // The listener copies the chosen year, month and day into the shared calendar and formats
        // it as yyyy-MM-dd.
        final DatePickerDialog.OnDateSetListener commDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so choosing the third month
                // passes 2 and formats as MM "03".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // A fixed US locale keeps ASCII digits and the yyyy-MM-dd shape whatever the
                // device language is.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                actv_date_comm.setText(sdf.format(myCalendar.getTime()));
            }
        };
        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The picker opens on the shared calendar's current date: today at first, later
                // the last date picked in any of the four pickers.
                new DatePickerDialog(weld_mach_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_loc = findViewById(R.id.actv_location_weld_add_mnp);
        // The location view is filled from the user's position, which is also the value getParams
        // sends as loc and type.
        actv_loc.setText(Const_mnp.user.position);
        ll_sch_main = findViewById(R.id.ll_sch_main_weld_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_weld_add_mnp);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(adapter1);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        // The scheduled maintenance panel appears once a suggestion is chosen from this list.
        // Typing text without choosing an item does not change its visibility.
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (actv_sch_maintain.getText().toString().isEmpty()) {
                    ll_sch_main.setVisibility(View.GONE);
                }else {
                    ll_sch_main.setVisibility(View.VISIBLE);
                }
            }
        });
        actv_sch_maint_date = findViewById(R.id.actv_maint_date_weld_add_mnp);
        // Same pattern as the commissioning date, writing into the scheduled maintenance date
        // view.
        final DatePickerDialog.OnDateSetListener schMaintDateListener = new DatePickerDialog.OnDateSetListener() {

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
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(weld_mach_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_brk_date = findViewById(R.id.actv_brk_date_weld_add_mnp);
        // Same pattern, writing into the breakdown date view.
        final DatePickerDialog.OnDateSetListener brkDateListener = new DatePickerDialog.OnDateSetListener() {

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
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(weld_mach_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_weld_add_mnp);
        actv_action = findViewById(R.id.actv_action_weld_add_mnp);
        actv_repair_detail = findViewById(R.id.actv_status_details_weld_add_mnp);
        actv_status_date = findViewById(R.id.actv_status_date_weld_add_mnp);
        // Same pattern, writing into the status date view, which is sent as not_working_date.
        final DatePickerDialog.OnDateSetListener statusDateListener = new DatePickerDialog.OnDateSetListener() {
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
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(weld_mach_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The status boxes are looked up here, so the listeners set in onCreate after initialize
        // returns can use them.
        cb_work = findViewById(R.id.cb_status_work_weld_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_weld_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_weld_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_weld_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_weld_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_weld_add_mnp);
        b_work_details = findViewById(R.id.b_status_work_weld_add_mnp);
        ll_not_work = findViewById(R.id.ll_not_work_weld_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_weld_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_weld_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_weld_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_weld_add_mnp);
        actv_sch_des = findViewById(R.id.actv_sch_desc_weld_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_weld_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_weld_add_mnp);
    }
    /**
     * Runs after a successful save. It empties the views, unticks the boxes, hides the status and
     * breakdown panels, and clears the file names and Uris so the next save starts empty.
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
        // Unticking a box that was ticked also fires its listener, which repeats some of the
        // hiding and clearing done below; the outcome is the same in either order.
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
        // With every Uri null, the next send attaches no file parts unless new files are picked.
        work_order_uri = null;
        po_pdf_uri = null;
        brkdwn_uri = null;
        sch_upload_uri = null;
        sdate = "";
        brk_date = "";
        // Unticking this box also fires its listener, which hides the breakdown panel; the
        // explicit GONE below covers the case where the box was already unticked.
        cb_brkdwm_maintain.setChecked(false);
        ll_brkdwn.setVisibility(View.GONE);
    }
}
