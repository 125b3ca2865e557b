/*
 * Collects a form describing a machine record, its breakdown and maintenance details and its
 * working status, then posts it with up to four optional PDF attachments as one multipart request.
 * onCreate calls initialize to bind the views and give every value string an empty default, then
 * wires checkboxes that show, hide and clear dependent panels, and buttons that open a PDF picker.
 * onActivityResult stores a content URI and a generated file name for each attachment. Pressing
 * save runs get_data, which copies the form into the fields, then check_data, then send_data,
 * which reads the chosen files, queues the request and calls reset when the server reports error
 * 0.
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

public class Mig_mag_add_mnp extends AppCompatActivity {

    /**
     * Panels shown or hidden by the checkbox listeners in onCreate; reset hides all of them except
     * ll_sch_main, whose visibility depends only on the scheduled maintenance dropdown.
     */
    LinearLayout ll_brkdwn, ll_not_work, ll_repair, ll_work_detail, ll_repair_detail, ll_status_date, ll_sch_main;
    AutoCompleteTextView actv_desc, actv_mach, actv_po, actv_codal, actv_date_comm, actv_loc,
            actv_sch_maintain, actv_sch_maint_date, actv_brkdwn_desc, actv_action, actv_brk_date,
            actv_sch_des, actv_sch_by, actv_status_date, actv_repair_detail;
    /**
     * Plain copies of the text fields, filled by get_data just before sending; getParams reads
     * these copies, not the views.
     */
    String desc, mach, po, codal, date_comm, loc, sch_maintain, sch_maint_date, brkdwn_desc, action, sch_des, sch_by, brk_date;
    Button b_save, b_po_pdf_upload, b_sch_upload, b_work_details, b_brkdwn_upload;
    CheckBox cb_brkdwm_maintain, cb_work, cb_no_work, cb_brk_dwn, cb_repair, cb_dept, cb_others;
    /**
     * work_order_pdf and sch_pdf hold generated upload file names, and sdate holds the status date
     * text; not_working is only ever set to an empty string here.
     */
    String not_working, under_repair, repair_details, work_order_pdf, sdate, sch_pdf;
    /**
     * A non-null URI means the user picked that PDF. getByteData attaches a file part only when
     * its URI is non-null, so clearing a URI drops that attachment.
     */
    Uri work_order_uri, sch_upload_uri, po_pdf_uri, brkdwn_uri;
    /**
     * brk_maintain and status hold the labels that get_data derives from the checkboxes; po_pdf
     * and brkdwn_pdf hold the generated names sent both as text params and as the file part names.
     */
    String brk_maintain, status, po_pdf, brkdwn_pdf;
    /**
     * Created fresh on each send and dismissed either by the request-finished listener or in the
     * exception handlers of send_data.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mig_mag_add_mnp);
        // Must run before any listener below is attached, because every view field is null until
        // initialize calls findViewById.
        initialize();

        // Shows the breakdown panel only while the breakdown maintenance box is checked; reset
        // unchecks it and hides the panel again.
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

        // Checking Working unchecks Not Working, which fires that box's listener and hides and
        // clears the whole not-working branch. Unchecking Working changes nothing else.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_work.isChecked()) {
                    cb_no_work.setChecked(false);
                }
            }
        });

        // Not Working is the root of a branch: checking it reveals the not-working and status date
        // panels. Unchecking it hides every dependent panel and unchecks the breakdown and repair
        // boxes. Because CompoundButton fires its listener only on a real change, unchecking a box
        // that is already clear does nothing further.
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
                    // Unchecking repair runs the cb_repair listener, which in turn clears the
                    // department and others boxes, so a single uncheck of Not Working resets the
                    // branch down to the work order attachment.
                    cb_repair.setChecked(false);
                }
            }
        });

        // Breakdown and repair are kept exclusive only when one of them becomes checked; if both
        // end up clear, get_data sends whatever higher box is still checked.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_brk_dwn.isChecked()) {
                    cb_repair.setChecked(false);
                }
            }
        });

        // Repair reveals the under-repair panel. When it is unchecked, the two sub-choices are
        // cleared, and so is the status date text, so no stale date is sent.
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

        // The department and others boxes are kept exclusive. Unchecking department also empties
        // the repair detail text, because get_data reads that field whatever its visibility.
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

        // Unchecking others nulls work_order_uri and blanks work_order_pdf. Without this, a work
        // order PDF picked earlier would still be attached and named in the request.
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

        // Each of the four upload buttons opens a content picker filtered to PDFs and uses its own
        // request code, 100 to 103, which onActivityResult uses to decide which URI and name to
        // store.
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

        // get_data has to run first, because check_data and send_data both work from the field
        // copies it fills rather than from the views.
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
        // A cancelled pick or a null intent changes nothing, so a previously chosen file stays
        // selected. A successful pick replaces any earlier URI and name for that slot.
        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            po_pdf_uri = data.getData();
            // The name is the current epoch time in milliseconds with ".pdf" appended, so a clock
            // reading of 1234 ms gives "1234.pdf". It is sent both as a text parameter and as the
            // file part name, which lets the server tie the two together.
            po_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", po_pdf);
            // setBackgroundTintList exists only from API 21, so on older devices the pick still
            // works but the button keeps its colour. Green marks that slot as having a file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK && null != data) {
            brkdwn_uri = data.getData();
            brkdwn_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", brkdwn_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK && null != data) {
            work_order_uri = data.getData();
            work_order_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", work_order_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK && null != data) {
            sch_upload_uri = data.getData();
            sch_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", sch_pdf);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private void send_data() {
        // The dialog is not cancelable and is shown before the files are read, since getBytes runs
        // on the calling thread and can take a while for large PDFs.
        pd = new ProgressDialog(this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
        // Each slot starts as a 1024-byte zero array and is replaced only when its URI is set. An
        // unpicked slot is never sent, because getByteData checks the URI again.
        byte[] inputDatapo = new byte[1024], finalInputDatapo;
        byte[] inputDatabrk = new byte[1024], finalInputDatabrk;
        byte[] inputDatawork = new byte[1024], finalInputDatawork;
        byte[] inputDatasch = new byte[1024], finalInputDatasch;
        try {
            if (po_pdf_uri != null) {
                inputDatapo = getBytes(getContentResolver().openInputStream(po_pdf_uri));
            }
            // The final copies exist because the anonymous request subclass below can capture only
            // locals that are effectively final, and the input arrays are reassigned in the
            // conditionals.
            finalInputDatapo = inputDatapo;
            if (brkdwn_uri != null) {
                inputDatabrk = getBytes(getContentResolver().openInputStream(brkdwn_uri));
            }
            finalInputDatabrk = inputDatabrk;
            if (work_order_uri != null) {
                inputDatawork = getBytes(getContentResolver().openInputStream(work_order_uri));
            }
            finalInputDatawork = inputDatawork;
            if (sch_upload_uri != null) {
                inputDatasch = getBytes(getContentResolver().openInputStream(sch_upload_uri));
            }
            finalInputDatasch = inputDatasch;
            // The endpoint is built from the shared base URL in Const_mnp.
            String url = Const_mnp.api_url + "save_mig_add.php";
            System.out.println(url);
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // The body is decoded with the platform default charset and parsed as JSON.
                    // Only an "error" value of exactly "0" counts as success; any other value
                    // shows a generic failure toast and keeps the form as it is.
                    String resultResponse = new String(response.data);
                    System.out.println(resultResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(resultResponse);
                        String error = jsonObject.getString("error");
                        if (error.equals("0")) {
                            // reset clears the form and every picked attachment, so the next save
                            // starts from an empty record.
                            reset();
                            Toast.makeText(Mig_mag_add_mnp.this.getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Mig_mag_add_mnp.this.getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures show the Volley error message; the form is left
                    // untouched so the user can retry.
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
                    // The status date is sent under not_working_date whichever status box was
                    // chosen.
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
            // Sets an initial timeout of 0 ms with the default retry count and backoff multiplier.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);
            // The listener is registered on the shared queue, so it also sees other requests
            // finishing. The identity check ignores them, and only this request dismisses the
            // dialog and removes the listener through ApplicationController.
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
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1, so an empty
     * stream gives an empty array. The stream is closed in finally even when a read throws, and
     * the exception still reaches send_data.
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
     * Copies every text field into its string, then derives labels from the checkboxes. It must
     * run right before sending, because getParams reads only these copies.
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
        // The breakdown maintenance flag is sent as "Break Down" when checked and as an empty
        // string otherwise.
        if (cb_brkdwm_maintain.isChecked()) {
            brk_maintain = "Break Down";
        } else {
            brk_maintain = "";
        }
        // Later checks overwrite earlier ones, so the status that wins is Under Repair, then Under
        // Break Down, then Working, then Not Working. If no box is checked, status is sent
        // empty.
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

        // As with status, under_repair is sent empty when neither box is checked.
        under_repair = "";
        if (cb_dept.isChecked()) {
            under_repair = "By Department";
        }
        // If both boxes were somehow checked, "By Others" would win because it is tested last; the
        // listeners normally keep them exclusive.
        if (cb_others.isChecked()) {
            under_repair = "By Others";
        }
        // Read even when the repair detail panel is hidden; unchecking the department box empties
        // it, so a hidden panel normally contributes an empty string.
        repair_details = actv_repair_detail.getText().toString();
    }

    /**
     * Runs after a successful save. Unchecking the boxes also fires their listeners, and the
     * explicit visibility calls make sure every panel ends hidden even when a box was already
     * clear and so fired nothing.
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
        // The attachment names and URIs have to be cleared here because, unlike the text values,
        // get_data never rewrites them. Without this they would be sent again with the next
        // record.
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
        // Unchecked last, and its listener hides ll_brkdwn as well, so the explicit hide on the
        // next line only matters when the box was already clear.
        cb_brkdwm_maintain.setChecked(false);
        ll_brkdwn.setVisibility(View.GONE);
    }

    private boolean check_data() {
        return true;
    }

    /**
     * One calendar is shared by all four date pickers, so each picker opens on the date most
     * recently chosen in any of them, or on today before any pick.
     */
    final Calendar myCalendar = Calendar.getInstance();

    private void initialize() {
        // Every value string starts empty, so a field that no later step sets goes into the
        // request as an empty string.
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
        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_mig_add_mnp);
        b_po_pdf_upload = findViewById(R.id.b_po_pdf_mig_crane_add_mnp);
        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_mig_add_mnp);
        ll_brkdwn = findViewById(R.id.ll_brkdwm_mig_mnp);
        b_save = findViewById(R.id.b_save_mig_add_mnp);
        actv_desc = findViewById(R.id.actv_desc_mig_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_mig_add_mnp);
        // The machine field offers the ids from Const_mnp.mig_mac_id. Tapping it hides the soft
        // keyboard and opens the full list at once, without waiting for typed input.
        ArrayAdapter<String> m_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, Const_mnp.mig_mac_id);
        actv_mach.setAdapter(m_adapter);
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });
        actv_po = findViewById(R.id.actv_po_mig_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_mig_add_mnp);
        actv_date_comm = findViewById(R.id.actv_comm_date_mig_add_mnp);
        // monthOfYear is zero-based, as Calendar.MONTH expects, and the MM pattern prints it
        // one-based, so month index 2 prints as 03. Locale.US keeps the digits ASCII in the
        // yyyy-MM-dd text sent to the server.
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
        // Hides the keyboard, then opens the picker on the shared calendar's current date. The
        // chosen value reaches the field only through commDateListener.
        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Mig_mag_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_loc = findViewById(R.id.actv_location_mig_add_mnp);
        // The location field is filled from the logged-in user's position, which is also the value
        // sent as loc whatever the field holds.
        actv_loc.setText(Const_mnp.user.position);
        ll_sch_main = findViewById(R.id.ll_sch_main_mig_add_mnp);
        actv_sch_maintain = findViewById(R.id.actv_sch_main_mig_add_mnp);
        ArrayAdapter<String> maint_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(maint_adapter);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        // Runs only when an item is picked from the list. The panel is shown when the selected
        // text is non-empty, so typing alone does not change its visibility.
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
        actv_sch_maint_date = findViewById(R.id.actv_maint_date_mig_add_mnp);
        // Same pattern as the commissioning date: it writes into the shared calendar, and the next
        // picker opened from any field starts on this date.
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
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Mig_mag_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_brk_date = findViewById(R.id.actv_brk_date_mig_add_mnp);
        // Breakdown date picker; its text is read into brk_date by get_data and cleared by reset.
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
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Mig_mag_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_mig_add_mnp);
        actv_action = findViewById(R.id.actv_action_mig_add_mnp);
        actv_repair_detail = findViewById(R.id.actv_status_details_mig_add_mnp);
        actv_status_date = findViewById(R.id.actv_status_date_mig_add_mnp);
        // The status date picker fills the field inside the status date panel, which is shown only
        // while Not Working is checked and is emptied when repair is unchecked.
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
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new DatePickerDialog(Mig_mag_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // These checkboxes are bound only here, after the dropdown and date fields, and onCreate
        // attaches their listeners once initialize returns.
        cb_work = findViewById(R.id.cb_status_work_mig_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_mig_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_mig_add_mnp);
        cb_repair = findViewById(R.id.cb_status_repair_mig_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_mig_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_mig_add_mnp);
        b_work_details = findViewById(R.id.b_status_work_mig_crane_add_mnp);
        ll_not_work = findViewById(R.id.ll_not_work_mig_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_mig_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_mig_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_mig_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_mig_add_mnp);
        actv_sch_des = findViewById(R.id.actv_sch_desc_mig_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_mig_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_mig_add_mnp);
    }
}
