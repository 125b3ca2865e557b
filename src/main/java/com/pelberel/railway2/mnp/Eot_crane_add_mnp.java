/*
 * Collects the details of a crane record on one Android screen and sends them, with up to four
 * picked PDF files, as a multipart POST to save_eot_add.php under Const_mnp.api_url. onCreate
 * first calls initialize, which binds the views, empties the string fields and attaches the
 * dropdowns and date pickers. It then wires the checkbox listeners that show and hide nested
 * sections, and the buttons that open a PDF picker. onActivityResult stores each picked file's URI
 * and a generated file name in fields. The save button runs get_data, check_data and send_data in
 * that order, and a success reply from the server clears the form through reset.
 */
package com.pelberel.railway2.mnp;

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
 * The form's state lives in instance fields rather than locals, because the Volley request's
 * getParams and getByteData read them after send_data has returned and the request has been
 * queued.
 */
public class Eot_crane_add_mnp extends AppCompatActivity {
    /**
     * Text values copied from the views by get_data, plus the generated PDF file names set in
     * onActivityResult; initialize sets each of these to an empty string, except sch_des, so
     * getParams does not meet a null for a value the user never filled in.
     */
    String desc, mach, po, codal, date_comm, loc, sch_maintain, sch_maint_date,
            brkdwn_desc, brkdwn_pdf, action, status, sch_by, po_pdf, brk_maintain,
            sdate, brk_date, not_working, under_repair, repair_details, sch_pdf,
            work_order_pdf, sch_des;

    /**
     * Input fields; the date fields open a DatePickerDialog on tap, and the machine and schedule
     * fields open a dropdown list.
     */
    AutoCompleteTextView actv_desc, actv_mach, actv_po, actv_codal,
            actv_date_comm, actv_loc, actv_sch_maintain, actv_sch_maint_date,
            actv_brkdwn_desc, actv_action, actv_brk_date, actv_repair_detail,
            actv_status_date, actv_sch_by, actv_sch_des;

    /**
     * Optional sections whose visibility the checkbox listeners and reset switch between VISIBLE
     * and GONE.
     */
    LinearLayout ll_sch_main, ll_brkdwn, ll_not_work, ll_work_detail,
            ll_repair, ll_repair_detail, ll_status_date;

    Button b_save, b_brkdwn_upload, b_po_pdf_upload, b_work_details, b_sch_upload;
    CheckBox cb_brkdwm_maintain, cb_no_work, cb_work, cb_brk_dwn, cb_repair,
            cb_dept, cb_others;

    /**
     * Shared by all four date pickers, so each picker opens on the date last chosen in any of
     * them, not on that field's own value.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Content URIs of the picked PDFs; null means no file was picked, and send_data and
     * getByteData both test for null before reading or attaching a file.
     */
    Uri brkdwn_uri, po_pdf_uri, work_order_uri, sch_upload_uri;

    /**
     * Created anew on each send; the request-finished listener or a catch block in send_data
     * dismisses it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eot_crane_add_mnp);

        initialize();

        // Shows the breakdown section while this box is ticked and hides it when it is cleared;
        // the field values inside the section are not cleared here.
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

        // Keeps Working and Not Working exclusive. Clearing cb_no_work fires its own listener,
        // which hides the not-working sections and clears the breakdown and repair boxes.
        // setChecked only notifies a listener when the state actually changes, so this does not
        // loop back.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_work.isChecked()) {
                    cb_no_work.setChecked(false);
                }
            }
        });

        // Ticking Not Working reveals the status sections. Clearing it hides every nested section
        // and unticks the breakdown and repair boxes. The repair listener then cascades further:
        // it clears the department and others boxes and the status date.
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

        // Keeps Under Break Down and Under Repair exclusive: ticking this one unticks repair, and
        // the repair listener then hides the repair sections.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_brk_dwn.isChecked()) {
                    cb_repair.setChecked(false);
                }
            }
        });

        // Ticking repair shows the repair-type choice. Clearing it also unticks both repair-type
        // boxes, and the others listener then drops any picked work-order PDF by nulling its URI
        // and name.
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

        // By Department and By Others are exclusive; leaving By Department empties the
        // repair-detail text so a hidden value is not sent.
        cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_dept.isChecked()) {
                    cb_others.setChecked(false);
                    ll_repair_detail.setVisibility(View.VISIBLE);
                } else {
                    ll_repair_detail.setVisibility(View.GONE);
                    actv_repair_detail.setText("");
                }
            }
        });

        // Leaving By Others clears work_order_uri and work_order_pdf, so getByteData attaches no
        // work-order part and getParams sends an empty name.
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

        // Each upload button opens a content picker limited to the application/pdf MIME type. The
        // request code tells onActivityResult which slot to fill: 100 for PO, 101 for breakdown,
        // 102 for work order and 103 for schedule.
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

        // get_data must run before send_data, because getParams reads the fields that get_data
        // fills rather than the views.
        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


        // A result is used only when it is RESULT_OK with non-null data, so cancelling the picker
        // keeps any file picked earlier for that slot.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {

            po_pdf_uri = data.getData();


            Calendar c = Calendar.getInstance();
            long milisec = c.getTimeInMillis();
            // The upload name is the current epoch milliseconds with .pdf appended; for example, a
            // clock value of 12345 gives "12345.pdf". The concatenation happens before
            // String.valueOf, which therefore returns the string unchanged.
            po_pdf = String.valueOf(milisec + ".pdf");
            Log.d("ooooooo", po_pdf);
            // setBackgroundTintList exists only from API 21. On older devices the file is still
            // stored, but the button gets no green tint to show that it was picked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
            }

        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // Same handling as the PO slot, for request code 101: URI, timestamp name and green
            // tint.
            brkdwn_uri = data.getData();
            Calendar c = Calendar.getInstance();
            long milisec = c.getTimeInMillis();
            brkdwn_pdf = String.valueOf(milisec + ".pdf");
            Log.d("ooooooo", brkdwn_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
            }

        } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            // Work-order file, request code 102. The others-checkbox listener clears this URI
            // again if that box is unticked.
            work_order_uri = data.getData();
            Calendar c = Calendar.getInstance();
            long milisec = c.getTimeInMillis();
            work_order_pdf = String.valueOf(milisec + ".pdf");
            Log.d("ooooooo", work_order_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));
            }

        } else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            // Schedule-maintenance file, request code 103; its name is sent both as the sch_pdf
            // text parameter and as the sch_pdf part's file name.
            sch_upload_uri = data.getData();
            Calendar c = Calendar.getInstance();
            long milisec = c.getTimeInMillis();
            sch_pdf = String.valueOf(milisec + ".pdf");
            Log.d("ooooooo", sch_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));
            }

        }
    }

    private void send_data() {

        pd = new ProgressDialog(Eot_crane_add_mnp.this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        // The dialog cannot be cancelled; the request-finished listener dismisses it, or the catch
        // below when a file cannot be read.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();


        // These zero-filled 1024-byte arrays are used only when the matching URI is null.
        // getByteData adds a part only for a non-null URI, so their contents are not uploaded.
        byte[] inputDatapo = new byte[1024];
        byte[] inputDatabrk = new byte[1024];
        byte[] inputDatawork = new byte[1024];
        byte[] inputDatasch = new byte[1024];

        try {

            // Each picked file is read fully into memory on the calling thread before the request
            // is built. A URI that cannot be opened throws FileNotFoundException, and no request
            // is queued. The results must stay effectively final, because the anonymous request
            // class captures them.
            byte[] finalInputDatapo = po_pdf_uri != null ? getBytes(getContentResolver().openInputStream(po_pdf_uri)) : inputDatapo;
            byte[] finalInputDatabrk = brkdwn_uri != null ? getBytes(getContentResolver().openInputStream(brkdwn_uri)) : inputDatabrk;
            byte[] finalInputDatawork = work_order_uri != null ? getBytes(getContentResolver().openInputStream(work_order_uri)) : inputDatawork;
            byte[] finalInputDatasch = sch_upload_uri != null ? getBytes(getContentResolver().openInputStream(sch_upload_uri)) : inputDatasch;

            String url = Const_mnp.api_url + "save_eot_add.php";
            System.out.println(url);

            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // The body is decoded with the platform default charset and parsed as
                            // JSON. An "error" value of "0" counts as success, clears the form and
                            // shows a toast; any other value shows the failure toast. A missing
                            // key or a non-JSON body throws JSONException, which is only printed,
                            // so the user sees no message.
                            String resultResponse = new String(response.data);
                            System.out.println(resultResponse);
                            try {
                                JSONObject root = new JSONObject(resultResponse);
                                String er = root.getString("error");
                                if (er.equals("0")) {
                                    reset();
                                    Toast.makeText(getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors only show Volley's message; the form is left
                    // filled, so the user can tap save again.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The keys are the server's field names. Both "loc" and "type" take
                    // Const_mnp.user.position, and "username" comes from Const_mnp.user. The
                    // remaining values are whatever get_data, onActivityResult or reset last put
                    // in the fields.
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

                    // The upload keys carry only the generated file names as text; the file bytes
                    // travel as separate parts built in getByteData.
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
                    // Maps each part name to a DataPart holding the generated file name and the
                    // bytes read in send_data. A slot is added only when its URI is non-null, so
                    // an empty map sends no files.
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

            // The policy is built with an initial timeout of 0 ms, a maximum of 1 retry and a
            // backoff multiplier of 1.0.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            // The request joins the application-wide queue held by ApplicationController, which
            // the finished-listener below also watches.
            ApplicationController.getInstance().addToRequestQueue(multipartRequest);

            // The listener sits on the shared application queue and dismisses the dialog when this
            // request finishes, whether it succeeded or failed.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {

                    // The queue is shared, so the listener fires for other requests too. This
                    // identity check makes only this save's request dismiss the dialog.
                    if (request != multipartRequest) return;
                    pd.dismiss();
                    // The listener is passed back to ApplicationController for removal, so each
                    // save leaves no listener behind on the shared queue.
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
     * Reads the stream in 1024-byte chunks until read returns -1, then returns everything
     * collected. For a 2500-byte file this might be reads of 1024, 1024 and 452 bytes, though a
     * read may return fewer. An empty stream gives a zero-length array.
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
            // Closing in finally releases the content stream even when a read throws; the
            // exception still reaches send_data's catch.
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Snapshots the views into the fields that getParams reads later. Hidden fields are read too,
     * so any text still in a hidden section is sent.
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

        // The breakdown maintenance flag is sent as the text "Break Down" when ticked and as an
        // empty string otherwise.
        if (cb_brkdwm_maintain.isChecked()) {
            brk_maintain = "Break Down";
        } else {
            brk_maintain = "";
        }

        // status is set only when a box is ticked. If none is ticked, status is sent empty. When
        // several boxes are ticked, the last matching check below wins.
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

        // For example, with both Not Working and Under Repair ticked, status is first set to "Not
        // Working" and then overwritten to "Under Repair".
        if (cb_repair.isChecked()) {
            status = "Under Repair";
        }

        // The status date is taken even when its section is hidden. Unticking repair empties it,
        // but unticking Not Working does not.
        sdate = actv_status_date.getText().toString();

        // under_repair is likewise set only when one of the two boxes is ticked, else sent empty.
        under_repair = "";
        if (cb_dept.isChecked()) {
            under_repair = "By Department";
        }
        // The two listeners keep these boxes exclusive, so at most one of the two assignments
        // takes effect in normal use.
        if (cb_others.isChecked()) {
            under_repair = "By Others";
        }
        repair_details = actv_repair_detail.getText().toString();
    }

    private boolean check_data() {
        boolean flag = true;

        return flag;

    }

    /**
     * Runs only after a success reply. It returns the form to its starting state so the next save
     * does not resend the previous answers or files.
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

        // Unticking these boxes fires their listeners, which also hide sections and clear
        // dependent text; the explicit hides below cover the same sections.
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

        // The file names and URIs are not read back from views, so clearing them here is what
        // stops the next save from re-attaching the previous PDFs.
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
     * Must run before onCreate attaches its listeners, because it assigns the view fields those
     * listeners use.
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

        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_eot_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_eot_crane_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_eot_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_eot_mnp);
        b_save = findViewById(R.id.b_save_eot_add_mnp);
        actv_desc = findViewById(R.id.actv_desc_eot_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_eot_add_mnp);
        // The machine field suggests entries from Const_mnp.eot_mac_id; the user can still type
        // any text.
        ArrayAdapter macid_adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.eot_mac_id);
        actv_mach.setAdapter(macid_adapter);
        // A tap hides the soft keyboard and opens the full suggestion list, so a machine can be
        // chosen without typing.
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });
        actv_po = findViewById(R.id.actv_po_eot_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_eot_add_mnp);
        actv_date_comm = findViewById(R.id.actv_comm_date_eot_add_mnp);


        // DatePicker reports months from 0, as Calendar.MONTH does, so the value is set directly.
        // Locale.US keeps the yyyy-MM-dd digits ASCII on every device locale.
        DatePickerDialog.OnDateSetListener commDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String date_formate = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(date_formate, Locale.US);

                actv_date_comm.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The picker opens at the shared calendar's current date, which is the last date
                // chosen in any of the four pickers.
                new DatePickerDialog(Eot_crane_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        actv_loc = findViewById(R.id.actv_location_eot_add_mnp);
        // Pre-filled with the user's position; getParams sends that position directly for "loc"
        // rather than this field's text.
        actv_loc.setText(Const_mnp.user.position);


        ll_sch_main = findViewById(R.id.ll_sch_main_eot_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_eot_add_mnp);
        ArrayAdapter sch_main_adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(sch_main_adapter);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        // The schedule section appears only after an item is chosen from the dropdown. Typing
        // alone does not fire this listener, and an empty selection hides the section.
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String t = actv_sch_maintain.getText().toString();
                if (t.isEmpty()) {
                    ll_sch_main.setVisibility(View.GONE);

                } else {
                    ll_sch_main.setVisibility(View.VISIBLE);

                }
            }
        });


        actv_sch_maint_date = findViewById(R.id.actv_maint_date_eot_add_mnp);
        // Same pattern as the commissioning date listener, but it writes the scheduled-maintenance
        // date field.
        DatePickerDialog.OnDateSetListener schMaintDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String date_formate = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(date_formate, Locale.US);

                actv_sch_maint_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_sch_maint_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Eot_crane_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_brk_date = findViewById(R.id.actv_brk_date_eot_add_mnp);
        // Writes the breakdown date field; it also moves the shared calendar that the other
        // pickers open on.
        DatePickerDialog.OnDateSetListener brkDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String date_formate = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(date_formate, Locale.US);

                actv_brk_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_brk_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Eot_crane_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_eot_add_mnp);
        actv_action = findViewById(R.id.actv_action_eot_add_mnp);


        actv_repair_detail = findViewById(R.id.actv_status_details_eot_add_mnp);

        actv_status_date = findViewById(R.id.actv_status_date_eot_add_mnp);
        // Writes the status date shown under Not Working, which get_data sends as
        // not_working_date.
        DatePickerDialog.OnDateSetListener statusDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String date_formate = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(date_formate, Locale.US);

                actv_status_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        actv_status_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Eot_crane_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // The checkboxes are only bound here; onCreate attaches their listeners after initialize
        // returns.
        cb_work = findViewById(R.id.cb_status_work_eot_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_eot_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_eot_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_eot_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_eot_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_eot_add_mnp);

        // Upload button for the work-order PDF, shown inside the section that By Others reveals.
        b_work_details = findViewById(R.id.b_status_work_eot_crane_add_mnp);

        ll_not_work = findViewById(R.id.ll_not_work_eot_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_eot_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_eot_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_eot_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_eot_add_mnp);
        // The schedule description and upload views sit in the section revealed after a
        // schedule-maintenance item is chosen.
        actv_sch_des = findViewById(R.id.actv_sch_desc_eot_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_eot_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_eot_add_mnp);


    }
}
