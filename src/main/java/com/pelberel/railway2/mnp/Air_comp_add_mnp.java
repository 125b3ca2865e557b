/*
 * Shows a form for recording one machine's details, its scheduled and breakdown maintenance, its
 * working status and up to four optional PDF files, and posts it all as one multipart request to
 * save_air_add.php. onCreate calls initialize to bind views, set empty defaults and attach the
 * dropdown and date-picker handlers, then wires the checkboxes that show or hide the dependent
 * panels. Each upload button opens a PDF picker whose result onActivityResult stores as a URI plus
 * a generated file name. Save runs get_data, check_data and send_data in order; the request reads
 * the field values, and a reply whose "error" is "0" clears the form through reset.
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

public class Air_comp_add_mnp extends AppCompatActivity {

    /**
     * Form inputs. actv_mach and actv_sch_maintain act as dropdown pickers, and the commissioning,
     * schedule, breakdown and status date fields open date pickers that write the chosen day as
     * yyyy-MM-dd.
     */
    AutoCompleteTextView actv_desc, actv_mach, actv_po, actv_codal, actv_date_comm, actv_loc, actv_sch_maintain,
            actv_sch_maint_date, actv_brkdwn_desc, actv_action, actv_repair_detail, actv_status_date, actv_sch_des,
            actv_sch_by, actv_brk_date;

    /**
     * Values sent to the server. get_data copies the text ones from the form before each send. The
     * *_pdf strings hold the generated names of picked files, set in onActivityResult and emptied
     * by reset.
     */
    String desc, mach, po, codal, date_comm, loc, sch_maintain, sch_des, sch_maint_date, brkdwn_desc, brkdwn_pdf, action, status,
            po_pdf, brk_maintain, repair_details, sch_by, brk_date, sdate, under_repair, not_working, work_order_pdf, sch_pdf;

    Button b_save, b_brkdwn_upload, b_po_pdf_upload, b_work_details, b_sch_upload;

    /**
     * cb_work and cb_no_work exclude each other, as do cb_brk_dwn and cb_repair, and cb_dept and
     * cb_others. The listeners in onCreate keep each pair exclusive.
     */
    CheckBox cb_brkdwm_maintain, cb_work, cb_no_work, cb_brk_dwn, cb_repair, cb_dept, cb_others;

    /**
     * Panels shown or hidden by the checkbox listeners and by the schedule dropdown. reset hides
     * all but ll_sch_main.
     */
    LinearLayout ll_brkdwn, ll_not_work, ll_status_date, ll_repair, ll_work_detail, ll_repair_detail, ll_sch_main;

    /**
     * A non-null URI means a file was picked. send_data then reads its bytes, and getByteData
     * attaches it. reset clears all four, and unchecking cb_others clears work_order_uri.
     */
    Uri brkdwn_uri, po_pdf_uri, work_order_uri, sch_upload_uri;

    /**
     * Created in send_data and dismissed either by the request-finished listener or by the catch
     * blocks there.
     */
    ProgressDialog pd;

    /**
     * One calendar shared by all four date pickers. Each picker opens on the last date chosen in
     * any of them, or on today before the first choice.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_comp_add_mnp);

        // Must run before the listeners below, because it assigns every view field they use.
        initialize();

        // Shows the breakdown panel only while this box is checked.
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

        // Checking Working unchecks Not Working, whose listener then hides the not-working panels.
        // Unchecking Working changes nothing else.
        cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_work.isChecked()) {
                    cb_no_work.setChecked(false);
                }
            }
        });

        // Checking Not Working opens its status panels. Unchecking it hides every dependent panel
        // and clears the breakdown and repair boxes, so no sub-status stays selected without its
        // parent.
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
                    // setChecked fires a listener only when the state actually changes. Unchecking
                    // cb_repair here runs its own else branch, which also clears cb_dept,
                    // cb_others and the status date, and unchecking cb_others in turn drops any
                    // picked work-order file.
                    cb_brk_dwn.setChecked(false);
                    cb_repair.setChecked(false);
                }
            }
        });

        // Under Break Down and Under Repair exclude each other. Break Down opens no panel of its
        // own.
        cb_brk_dwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_brk_dwn.isChecked()) {
                    cb_repair.setChecked(false);
                }
            }
        });

        // Checking repair opens the repair panel. Unchecking it closes both repair sub-panels and
        // clears the department/others choice and the status date text.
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


        // By Department shows the repair-detail text panel. Unchecking it also empties that text
        // so stale details are not sent.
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

        // By Others shows the work-order upload panel. Unchecking it forgets the picked file, so
        // getByteData attaches no work_pdf part and work_order_details is sent empty.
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


        // Each upload button opens a PDF picker with its own request code: 100 for the purchase
        // order, 101 for breakdown, 102 for work order and 103 for schedule. onActivityResult
        // routes on that code.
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

                // Request code 101 routes the picked file to brkdwn_uri.
                startActivityForResult(intent, 101);
            }
        });

        b_work_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");

                // Request code 102 routes the picked file to work_order_uri.
                startActivityForResult(intent, 102);
            }
        });


        b_sch_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");

                // Request code 103 routes the picked file to sch_upload_uri.
                startActivityForResult(intent, 103);
            }
        });

        // get_data must come first, because check_data and the request both read the fields it
        // fills.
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

        // A cancelled pick, or one with no data, matches no branch and keeps any earlier
        // selection.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {

            po_pdf_uri = data.getData();

            // The upload name is the current time in milliseconds plus ".pdf". For example, a time
            // of 1234567 ms gives "1234567.pdf". Picking again replaces both the URI and the name.
            po_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");

            Log.d("ooooooo", po_pdf);
            // Marks the button green to show a file is chosen. Below Lollipop the pick is still
            // stored but the button is not recoloured.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_po_pdf_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_po_pdf_upload.setTextColor(getResources().getColor(R.color.white));

            }

        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {

            // Same handling as the purchase-order branch, for the breakdown file.
            brkdwn_uri = data.getData();

            brkdwn_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", brkdwn_pdf);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_brkdwn_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_brkdwn_upload.setTextColor(getResources().getColor(R.color.white));

            }

        } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {

            // Same handling, for the work-order file shown when By Others is checked.
            work_order_uri = data.getData();

            work_order_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", work_order_pdf);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_work_details.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_work_details.setTextColor(getResources().getColor(R.color.white));

            }

        } else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            // Same handling, for the schedule file.
            sch_upload_uri = data.getData();

            sch_pdf = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".pdf");
            Log.d("ooooooo", sch_pdf);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b_sch_upload.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                b_sch_upload.setTextColor(getResources().getColor(R.color.white));

            }

        }
    }

    private boolean check_data() {
        return true;
    }

    private void send_data() {

        // The dialog cannot be cancelled by the user, so it closes only through the finished
        // listener or a catch block below.
        pd = new ProgressDialog(this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();


        // Each array is replaced by the file's bytes only when its URI is set. getByteData uses
        // the same condition, so an array left at its initial value is never attached.
        byte[] po_inputData = new byte[1024];
        byte[] brk_inputData = new byte[1024];
        byte[] work_inputData = new byte[1024];
        byte[] sch_inputData = new byte[1024];

        try {

            if (po_pdf_uri != null) {
                // openInputStream throws FileNotFoundException when the provider cannot open the
                // URI. The request is then never built and the catch block handles the dialog.
                InputStream iStream = getContentResolver().openInputStream(po_pdf_uri);
                // getBytes closes the stream after reading it to the end.
                po_inputData = getBytes(iStream);
            }

            if (brkdwn_uri != null) {
                InputStream Stream = getContentResolver().openInputStream(brkdwn_uri);
                brk_inputData = getBytes(Stream);
            }

            if (work_order_uri != null) {
                InputStream Stream = getContentResolver().openInputStream(work_order_uri);
                work_inputData = getBytes(Stream);
            }

            if (sch_upload_uri != null) {
                InputStream Stream = getContentResolver().openInputStream(sch_upload_uri);
                sch_inputData = getBytes(Stream);
            }
            // Final copies are needed so the anonymous request subclass can capture the arrays.
            final byte[] final_inputDatapo = po_inputData;
            final byte[] final_inputDatabrk = brk_inputData;
            final byte[] final_inputDatawork = work_inputData;
            final byte[] final_inputDatasch = sch_inputData;

            String url = Const_mnp.api_url + "save_air_add.php";
            System.out.println(url);

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {

                            // The body is decoded with the platform default charset.
                            String responded = new String(response.data);
                            System.out.println(responded);
                            try {
                                JSONObject json = new JSONObject(responded);
                                // getString throws JSONException when "error" is absent. That case
                                // is only logged, and the form is left unchanged.
                                String error = json.getString("error");

                                // Only the string "0" counts as success and clears the form. Any
                                // other value keeps the entered data so the user can retry.
                                if (error.equals("0")) {
                                    reset();
                                    Toast.makeText(getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                // No toast is shown here. The progress dialog still closes through
                                // the finished listener.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows Volley's message for network, timeout or HTTP failures. The form keeps
                    // its data.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the body, so it sends the field values held
                    // at that moment.
                    Map<String, String> params = new HashMap<>();

                    params.put("desc", desc);
                    params.put("mach", mach);
                    params.put("po", po);
                    params.put("codal", codal);
                    params.put("date_comm", date_comm);
                    params.put("loc", Const_mnp.user.position);
                    params.put("sch_maintain", sch_maintain);
                    params.put("sch_des", sch_des);
                    // The same generated name is used as the file name of the sch_pdf part in
                    // getByteData. It is empty when no schedule file was picked.
                    params.put("sch_pdf", sch_pdf);
                    params.put("sch_maint_date", sch_maint_date);
                    params.put("brk_date", brk_date);
                    params.put("brkdwn_desc", brkdwn_desc);
                    // These carry the generated names, matching the file names of the attached
                    // parts, or empty strings when nothing was picked.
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
                 * Attaches each picked PDF under its generated file name
                 * */
                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    // Each part is added only for a picked file. For example, with only a
                    // breakdown file chosen, the map holds just "brkdwn_pdf".
                    if (po_pdf_uri != null) {
                        params.put("po_pdf", new DataPart(po_pdf, final_inputDatapo));
                    }
                    if (brkdwn_uri != null) {
                        params.put("brkdwn_pdf", new DataPart(brkdwn_pdf, final_inputDatabrk));
                    }
                    if (work_order_uri != null) {
                        params.put("work_pdf", new DataPart(work_order_pdf, final_inputDatawork));
                    }
                    if (sch_upload_uri != null) {
                        params.put("sch_pdf", new DataPart(sch_pdf, final_inputDatasch));
                    }
                    return params;
                }
            };

            // Zero initial timeout, one retry and a backoff multiplier of 1, so the timeout does
            // not grow between attempts.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

/*adding the request to volley*/
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);

            // This listener is registered on the shared application queue. It dismisses the dialog
            // when this request finishes, and then leaves the queue.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    // The queue is shared across the app, so requests other than this one are
                    // ignored.
                    if (request != volleyMultipartRequest) return;
                    pd.dismiss();
                    ApplicationController.getInstance().removeRequestFinishedListenerLater(this);
                }
            });



        } catch (FileNotFoundException e) {
            // Reached before the request is queued and before the finished listener is registered,
            // so the dialog has to be closed here.
            e.printStackTrace();
            pd.dismiss();
            Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Read failures in getBytes land here, also before any request is queued.
            e.printStackTrace();
            pd.dismiss();
            Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Copies the stream to its end in 1024-byte chunks and returns exactly the bytes read. An
     * empty stream gives a zero-length array. The stream is closed when the method returns.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                // Only len bytes are written, so a short final read adds no leftover data from the
                // buffer. A 2300-byte file, for example, is read as 1024, 1024 and 252 bytes,
                // giving exactly 2300.
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    private void get_data() {

        // Copies the current text of every field. Values set only by checkboxes are derived below.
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

        // "Break Down" when the breakdown-maintenance box is checked, otherwise empty.
        if (cb_brkdwm_maintain.isChecked()) {
            brk_maintain = "Break Down";
        } else {
            brk_maintain = "";
        }

        // Later checks override earlier ones. Working and Not Working exclude each other, and the
        // breakdown and repair boxes can only be checked while Not Working is open, so Not Working
        // plus repair gives "Under Repair". If no box is checked, status is sent empty.
        status = "";
        // For example, Not Working with Under Repair checked first sets "Not Working", then
        // replaces it with "Under Repair".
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

        // The status date applies whichever status box is set, and is empty when none was picked.
        sdate = actv_status_date.getText().toString();

        // The two boxes are kept exclusive by their listeners. If neither is checked, under_repair
        // is sent empty.
        under_repair = "";
        if (cb_dept.isChecked()) {
            under_repair = "By Department";

        }
        if (cb_others.isChecked()) {
            under_repair = "By Others";
        }

        // Read even when its panel is hidden. Unchecking By Department has already emptied it.
        repair_details = actv_repair_detail.getText().toString();


    }

    private void reset() {
        // Runs only after a successful save. It empties the text fields that get_data reads,
        // except the location, which keeps the user's position, and the schedule description.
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
        // Each setChecked(false) fires its listener only if the box was checked, so the panels are
        // also hidden explicitly below.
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
        // Clearing the URIs stops the next save from attaching the previous files. Clearing the
        // names stops their old names from being sent.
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
        // Its listener also hides ll_brkdwn. The next line hides it directly in case the box was
        // already unchecked.
        cb_brkdwm_maintain.setChecked(false);
        ll_brkdwn.setVisibility(View.GONE);

    }

    private void initialize() {

        // Starts every sent value as an empty string. get_data overwrites the text-based ones on
        // each save.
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


        // Binds the views used by the listeners in onCreate and by get_data and reset.
        b_brkdwn_upload = findViewById(R.id.b_brkdwn_pdf_air_add_mnp);

        b_po_pdf_upload = findViewById(R.id.b_po_pdf_air_crane_add_mnp);

        cb_brkdwm_maintain = findViewById(R.id.cb_brkdwm_maint_air_add_mnp);

        ll_brkdwn = findViewById(R.id.ll_brkdwm_air_mnp);

        b_save = findViewById(R.id.b_save_air_add_mnp);

        actv_desc = findViewById(R.id.actv_desc_air_add_mnp);
        actv_mach = findViewById(R.id.actv_macid_air_add_mnp);
        // The dropdown lists the machine IDs held in Const_mnp.air_mac_id.
        ArrayAdapter machine_id_adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.air_mac_id);
        actv_mach.setAdapter(machine_id_adapter);
        // A tap hides the keyboard and opens the whole list, so the field works like a picker
        // rather than a free-text search.
        actv_mach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // Hide keyboard
                actv_mach.showDropDown();
                actv_mach.requestFocus();
            }
        });

        actv_po = findViewById(R.id.actv_po_air_add_mnp);
        actv_codal = findViewById(R.id.actv_codal_air_add_mnp);

        actv_date_comm = findViewById(R.id.actv_comm_date_air_add_mnp);

        // DatePicker gives monthOfYear zero-based, matching Calendar.MONTH, so it is stored
        // without adjustment.
        final DatePickerDialog.OnDateSetListener commDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Locale.US keeps Western digits, so the text always matches the yyyy-MM-dd
                // pattern whatever the device language.
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                actv_date_comm.setText(sdf.format(myCalendar.getTime()));
            }
        };
        actv_date_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // Hide keyboard

                // Opens on the shared calendar's date, which may have been set by another date
                // field.
                new DatePickerDialog(Air_comp_add_mnp.this, commDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        actv_loc = findViewById(R.id.actv_location_air_add_mnp);
        // Prefilled with the signed-in user's position, which reset leaves in place.
        actv_loc.setText(Const_mnp.user.position);

        ll_sch_main = findViewById(R.id.ll_sch_main_air_add_mnp);

        actv_sch_maintain = findViewById(R.id.actv_sch_main_air_add_mnp);
        // Options come from Const_mnp.sch_maint.
        ArrayAdapter sch_adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, Const_mnp.sch_maint);
        actv_sch_maintain.setAdapter(sch_adapter);
        actv_sch_maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // Hide keyboard
                actv_sch_maintain.showDropDown();
                actv_sch_maintain.requestFocus();
            }
        });
        // Shows the schedule details panel once a non-empty option is chosen, and hides it when
        // the chosen text is empty.
        actv_sch_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (actv_sch_maintain.getText().toString().isEmpty()) {
                    ll_sch_main.setVisibility(View.GONE);
                } else {
                    ll_sch_main.setVisibility(View.VISIBLE);
                }
            }
        });

        actv_sch_maint_date = findViewById(R.id.actv_maint_date_air_add_mnp);

        // Same conversion as the commissioning-date listener, writing to the schedule maintenance
        // date field.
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

                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // Hide keyboard

                new DatePickerDialog(Air_comp_add_mnp.this, schMaintDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        actv_brk_date = findViewById(R.id.actv_brk_date_air_add_mnp);

        // Same conversion, writing to the breakdown date field.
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

                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // Hide keyboard

                new DatePickerDialog(Air_comp_add_mnp.this, brkDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        actv_brkdwn_desc = findViewById(R.id.actv_brkdwn_desc_air_add_mnp);
        actv_action = findViewById(R.id.actv_action_air_add_mnp);
        // This field supplies repair_details in get_data and is emptied when By Department is
        // unchecked.
        actv_repair_detail = findViewById(R.id.actv_status_details_air_add_mnp);
        actv_status_date = findViewById(R.id.actv_status_date_air_add_mnp);

        // Same conversion, writing to the status date shown with Not Working.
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

                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // Hide keyboard

                new DatePickerDialog(Air_comp_add_mnp.this, statusDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // The status checkboxes are bound here, and their exclusivity listeners are attached in
        // onCreate after this method returns.
        cb_work = findViewById(R.id.cb_status_work_air_add_mnp);
        cb_no_work = findViewById(R.id.cb_status_nowork_air_add_mnp);
        cb_brk_dwn = findViewById(R.id.cb_status_brkdwn_air_add_mnp);

        cb_repair = findViewById(R.id.cb_status_repair_air_add_mnp);
        cb_dept = findViewById(R.id.cb_status_depart_air_add_mnp);
        cb_others = findViewById(R.id.cb_status_other_air_add_mnp);

        b_work_details = findViewById(R.id.b_status_work_air_crane_add_mnp);

        // Dependent panels. None is shown or hidden here. The checkbox listeners and reset control
        // their visibility.
        ll_not_work = findViewById(R.id.ll_not_work_air_add_mnp);
        ll_status_date = findViewById(R.id.ll_date_air_add_mnp);
        ll_repair = findViewById(R.id.ll_under_repair_air_add_mnp);
        ll_work_detail = findViewById(R.id.ll_work_order_air_add_mnp);
        ll_repair_detail = findViewById(R.id.ll_repair_air_add_mnp);

        // The schedule description, upload button and schedule-by field are bound here. get_data
        // reads the two text fields.
        actv_sch_des = findViewById(R.id.actv_sch_desc_air_add_mnp);
        b_sch_upload = findViewById(R.id.b_sch_upload_air_crane_add_mnp);
        actv_sch_by = findViewById(R.id.actv_sch_by_air_add_mnp);

    }
}
