/*
 * Collects an issue of stock from the Asansol store and posts it to the server. Items are added
 * one at a time: the typed product name is checked against Const_asansol.product_list and the
 * stock, then kept in item_list, which the RecyclerView adapter shows. Three optional signature
 * images are picked through activity results and their URIs are kept in fields. On save, get_data
 * turns the items into parallel comma-joined strings and check_data validates the header fields.
 * send_data then uploads everything as one multipart POST and resets the form when the server
 * reports no error.
 */
package com.pelberel.railway2.asansol;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.pelberel.railway2.item_issue;
import com.pelberel.railway2.andal.item_product;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Issue_to_asansol extends AppCompatActivity {
    // date picker state and store types
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Both the store-type dropdown and check_data use this array, so a store value saves only if
     * it matches one of these three strings exactly.
     */
    String[] store_type = {"F/D", "O/D", "O/S"};
    //autoCompleteTextViews
    AutoCompleteTextView actv_store, actv_date, actv_issue, actv_voucher;
    //reference for demand
    AutoCompleteTextView actv_name_demand, actv_desig_demand;
    Button b_sign_demand;
    //reference for receive
    AutoCompleteTextView actv_name_receive, actv_desig_receive;
    Button b_sign_receive;
    //reference for issue
    AutoCompleteTextView actv_name_issue, actv_desig_issue;
    Button b_sign_issue;
    //others
    AutoCompleteTextView actv_pl, actv_quant;
    Button ib_add;
    /**
     * The add handler, get_data, the adapter and the delete button all read and change this one
     * list; reset swaps in a new list, and the adapter sees it because it always reads the field.
     */
    ArrayList<item_issue> item_list;
    RecyclerView rv_list;
    CustomAdapter adapter;
    Button b_save;
    TextView tv_title;
    ProgressDialog pd;
    //input data
    String name_demand = "", desig_demand = "", name_receive = "", desig_receive = "", name_issue = "", desig_issue = "";
    /**
     * get_data rebuilds these parallel lists on every save; entry k of each list describes the
     * same item, so their order must stay in step.
     */
    String quant_list = "", pl_list = "", name_list = "", open_list = "", close_list = "", unit_list = "", mc_list = "";
    /**
     * check_add sets name to the matched product's pl_no just before the add handler builds an
     * item; only the date picker sets month and session, so they stay unset or empty until a date
     * is picked.
     */
    String in_pl, in_quant, store, date, issue, voucher, name = "", month, session = "", sign_demand, sign_receive, sign_issue;
    // store sign image data
    Uri isignuri, dsignuri, rsignuri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_to_asansol);
        // Starts the login screen when no one is logged in, and then carries on building this
        // screen.
        if (!Const_asansol.is_login) {
            startActivity(new Intent(this, Login_asansol.class));
        }
        // initialize has to run first because the listeners below use the view fields it assigns.
        initialize();
        item_list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        adapter = new CustomAdapter(this);
        rv_list.setAdapter(adapter);
        ib_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is copied into fields because check_add reads in_pl and in_quant from
                // them, not from the views.
                in_quant = actv_quant.getText().toString();
                in_pl = actv_pl.getText().toString();
                if (check_add()) {
                    // name holds the pl_no that check_add found for the typed product, so the item
                    // keeps both the PL number and the typed name.
                    item_issue item = new item_issue(name, in_quant, in_pl);
                    item_list.add(item);
                    adapter.notifyDataSetChanged();
                    actv_pl.setText("");
                    actv_quant.setText("");
                    actv_pl.requestFocus();
                }
            }
        });
        b_sign_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each signature button uses its own request code: 100 for demand, 101 for issue,
                // 102 for receive. onActivityResult uses that code to choose which URI field to
                // fill.
                Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                in.setAction(Intent.ACTION_GET_CONTENT);
                in.setType("image/jpg*");
                startActivityForResult(in, 100);
            }
        });
        b_sign_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                in.setAction(Intent.ACTION_GET_CONTENT);
                in.setType("image/jpg*");
                startActivityForResult(in, 101);
            }
        });
        b_sign_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                in.setAction(Intent.ACTION_GET_CONTENT);
                in.setType("image/jpg*");
                startActivityForResult(in, 102);
            }
        });
        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get_data has to run before check_data, which checks the fields and joined lists
                // that get_data fills.
                get_data();
                if (check_data()) {
                    send_data();
                    System.out.println(name_list);
                    System.out.println(pl_list);
                    System.out.println(open_list);
                    System.out.println(quant_list);
                    System.out.println(close_list);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data changes nothing, so that signature keeps its
        // earlier URI, or stays null and is left out of the upload.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (null != data) {
                dsignuri = data.getData();
                // The upload file name is the current time in milliseconds followed by ".jpg", so
                // each pick gets a new name even when it is the same image.
                sign_demand = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
                Log.d("ooooooo", sign_demand);
                // setBackgroundTintList exists only from Lollipop on; on older devices the URI is
                // still stored, but the button gives no green sign that a signature was picked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_sign_demand.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_sign_demand.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (null != data) {
                isignuri = data.getData();
                sign_issue = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
                Log.d("ooooooo", sign_issue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_sign_issue.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_sign_issue.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (null != data) {
                rsignuri = data.getData();
                sign_receive = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
                Log.d("ooooooo", sign_receive);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_sign_receive.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_sign_receive.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Copies every header field from the views and rebuilds the seven item lists from scratch, so
     * a second save after a failed one does not add items twice.
     */
    private void get_data() {
        store = actv_store.getText().toString();
        date = actv_date.getText().toString();
        issue = actv_issue.getText().toString();
        voucher = actv_voucher.getText().toString();
        name_demand = actv_name_demand.getText().toString();
        desig_demand = actv_desig_demand.getText().toString();
        name_receive = actv_name_receive.getText().toString();
        desig_receive = actv_desig_receive.getText().toString();
        name_issue = actv_name_issue.getText().toString();
        desig_issue = actv_desig_issue.getText().toString();
        quant_list = "";
        pl_list = "";
        open_list = "";
        name_list = "";
        close_list = "";
        mc_list = "";
        unit_list = "";
        for (int i = 0; i < item_list.size(); i++) {
            item_issue item = item_list.get(i);
            // Finds each item's product by the PL number that the add handler keeps in the item's
            // name, because opening stock, name, mc and unit come from the product list and not
            // from the item.
            int j = 0;
            for (j = 0; j < Const_asansol.product_list.size(); j++) {
                if (Const_asansol.product_list.get(j).pl_no.equals(item_list.get(i).name)) {
                    break;
                }
            }
            item_product product = Const_asansol.product_list.get(j);
            // Each item except the last gets a trailing comma; for items with quantities 5 and 3
            // this gives quant_list "5,3" and never a stray comma at the end.
            if (i != item_list.size() - 1) {
                quant_list += item.quant + ",";
                pl_list += item.name + ",";
                // The opening value is the product's closing_stock from the local list, and the
                // closing value comes from rem_stock for the issued quantity.
                open_list += product.closing_stock + ",";
                name_list += product.name + ",";
                close_list += product.rem_stock(item.quant) + ",";
                mc_list += product.mc + ",";
                unit_list += product.unit + ",";
            } else {
                quant_list += item.quant;
                pl_list += item.name;
                open_list += product.closing_stock;
                name_list += product.name;
                close_list += product.rem_stock(item.quant);
                mc_list += product.mc;
                unit_list += product.unit;
            }
        }
    }

    /**
     * Checks the pending item and writes each problem as an error on its field. It returns false
     * when either field is empty, the product is unknown, the quantity is over stock or not a
     * number, or the product is already in the list.
     */
    private boolean check_add() {
        boolean is_check = true;
        if (in_pl.equals("")) {
            is_check = false;
            actv_pl.setError("PL number not found.");
        }
        if (in_quant.equals("")) {
            is_check = false;
            actv_quant.setError("Enter Quantity.");
        }
        boolean is_found = false;
        if (is_check) {
            int j = 0;
            for (j = 0; j < Const_asansol.product_list.size(); j++) {
                // The PL dropdown offers product names, so the typed text is matched against name,
                // not pl_no.
                if (Const_asansol.product_list.get(j).name.equals(in_pl)) {
                    is_found = true;
                    break;
                }
            }
            if (is_found) {
                try {
                    // The stock check is a numeric comparison, so stock "10" allows quantity "10"
                    // but rejects "12"; text that is not a number falls through to the catch.
                    if (Double.parseDouble(Const_asansol.product_list.get(j).closing_stock) < Double.parseDouble(in_quant)) {
                        actv_quant.setError("Quantity too high");
                        is_check = false;
                    }
                    name = Const_asansol.product_list.get(j).pl_no;
                } catch (NumberFormatException ex) {
                    Toast.makeText(this, "Number formatting error", Toast.LENGTH_LONG).show();
                    is_check = false;
                }
            }
            if (!is_found) {
                actv_pl.setError("PL number not found.");
                is_check = false;
            }
        }
        // Runs only when every earlier check passed; it compares each listed item's pl_no with the
        // typed text.
        if (is_check) {
            for (int i = 0; i < item_list.size(); i++) {
                if (item_list.get(i).pl_no.equals(in_pl)) {
                    is_check = false;
                    actv_pl.setError("Duplicate Entry");
                    break;
                }
            }
        }
        return is_check;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, reads any picked signature images into
     * memory and queues a multipart POST to issue_to.php. The dialog is closed by the
     * request-finished listener, or in the catch blocks if reading an image fails.
     */
    private void send_data() {
        pd = new ProgressDialog(this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // These 1024-byte arrays stay only when no image was picked, and in that case getByteData
        // adds no part for them.
        byte[] inputData = new byte[1024];
        byte[] inputData2 = new byte[1024];
        byte[] inputData3 = new byte[1024];
        try {
            if (isignuri != null) {
                InputStream iStream = getContentResolver().openInputStream(isignuri);
                inputData = getBytes(iStream);
            }

            if (dsignuri != null) {
                InputStream iStream2 = getContentResolver().openInputStream(dsignuri);
                inputData2 = getBytes(iStream2);
            }

            if (rsignuri != null) {
                InputStream iStream3 = getContentResolver().openInputStream(rsignuri);
                inputData3 = getBytes(iStream3);
            }
            //our custom volley request
            final byte[] finalInputData = inputData;
            final byte[] finalInputData2 = inputData2;
            final byte[] finalInputData3 = inputData3;
            // The listeners run after the request completes; the form fields are read later, when
            // Volley asks for params, so they reflect the state at send time.
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Const_asansol.api_url + "issue_to.php",
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            String rawResult = new String(response.data);
                            System.out.println(rawResult);
                            try {
                                JSONObject obj = new JSONObject(rawResult);
                                String error = obj.getString("error");
                                // Only an "error" value of "0" counts as success; any other value
                                // shows a toast and keeps the form. A reply that is not JSON or
                                // has no "error" key only prints a stack trace.
                                if (error.equals("0")) {
                                    reset();
                                    Toast.makeText(getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                                    Login_asansol.get_issue_to();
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
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Adding parameters
                    Map<String, String> params = new HashMap<>();
                    params.put("invoice_no", voucher);
                    params.put("cashier", Const_asansol.user.name);
                    params.put("name", issue);
                    params.put("date", Const_asansol.getDate());
                    params.put("pl_no", pl_list);
                    params.put("storetype", store);
                    params.put("username", Const_asansol.user.username);
                    params.put("currentdate", Const_asansol.getDate());
                    params.put("month", month);
                    params.put("issuedate", date);
                    params.put("itemname", name_list);
                    params.put("open", open_list);
                    params.put("sale", quant_list);
                    params.put("close", close_list);
                    params.put("mc", mc_list);
                    params.put("unit", unit_list);
                    params.put("session", session);
                    params.put("dname", name_demand);
                    params.put("ddeg", desig_demand);
                    params.put("iname", name_issue);
                    params.put("ideg", desig_issue);
                    params.put("rname", name_receive);
                    params.put("rdeg", desig_receive);
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    if (dsignuri != null) {
                        params.put("demand_sign", new DataPart(sign_demand, finalInputData2));
                    }

                    if (rsignuri != null) {
                        params.put("receive_sign", new DataPart(sign_receive, finalInputData3));
                    }
                    if (isignuri != null) {
                        params.put("issue_sign", new DataPart(sign_issue, finalInputData));
                    }
                    return params;
                }
            };

            //adding the request to volley
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The retry policy above is set before the request is queued.
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);
            // A finished listener on the shared queue is told about every request, so it ignores
            // any request other than this one.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    if (request != volleyMultipartRequest) return;
                    pd.dismiss();
                    // The listener hands itself back to the controller for removal after
                    // dismissing the dialog.
                    ApplicationController.getInstance().removeRequestFinishedListenerLater(this);
                }
            });
        } catch (FileNotFoundException e) {
            // Either image read failing stops the save before anything is queued, so the dialog
            // must be dismissed here.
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
     * Reads the whole stream in 1024-byte chunks until read returns -1, and the finally block
     * closes the stream even when a read fails.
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
     * All four checks run, so every problem is flagged at once. Empty quant_list or pl_list means
     * no item was added, because get_data yields an empty string only for an empty list.
     */
    private boolean check_data() {
        boolean is_check = true;
        if (!Arrays.asList(store_type).contains(store)) {
            is_check = false;
            actv_store.setError("Incorrect Input");
        }
        if (quant_list.isEmpty() || pl_list.isEmpty()) {
            is_check = false;
            Toast.makeText(this, "Add products.", Toast.LENGTH_LONG).show();
        }
        if (voucher.isEmpty()) {
            is_check = false;
            actv_voucher.setError("Field can't be empty!");
        }
        if (date.isEmpty()) {
            is_check = false;
            actv_date.setError("Field can't be empty!");
        }
        return is_check;
    }

    /**
     * Runs after a successful save to clear the form, the items, the signature URIs and all stored
     * values, so the next issue starts from nothing.
     */
    private void reset() {
        // A new list replaces the old one; the adapter reads the field, so notifyDataSetChanged
        // shows it empty.
        item_list = new ArrayList<>();
        adapter.notifyDataSetChanged();
        actv_pl.setText("");
        actv_date.setText("");
        actv_voucher.setText("");
        actv_quant.setText("");
        actv_issue.setText("");
        actv_store.setText("");
        actv_desig_demand.setText("");
        actv_name_demand.setText("");
        actv_desig_issue.setText("");
        actv_name_issue.setText("");
        actv_desig_receive.setText("");
        actv_name_receive.setText("");
        isignuri = null;
        dsignuri = null;
        // Clearing the URIs leaves the next upload without signature parts until new ones are
        // picked.
        rsignuri = null;
        name_demand = "";
        desig_demand = "";
        name_receive = "";
        desig_receive = "";
        name_issue = "";
        desig_issue = "";
        in_quant = "";
        in_pl = "";
        quant_list = "";
        store = "";
        date = "";
        issue = "";
        voucher = "";
        month = "";
        pl_list = "";
        name_list = "";
        open_list = "";
        close_list = "";
        name = "";
        session = "";
        mc_list = "";
        unit_list = "";
    }

    /**
     * Binds the views and sets up the dropdowns and the date picker. The PL dropdown is built from
     * product_list once, here, so later changes to that list do not show in it.
     */
    private void initialize() {
        b_sign_receive = findViewById(R.id.b_issue_asansol_receive);
        b_sign_issue = findViewById(R.id.b_issue_asansol_issued);
        b_sign_demand = findViewById(R.id.b_issue_asansol_demand);
        actv_name_demand = findViewById(R.id.actv_issue_asansol_demand_name);
        actv_desig_demand = findViewById(R.id.actv_issue_asansol_demand_desg);
        actv_name_receive = findViewById(R.id.actv_issue_asansol_receive_name);
        actv_desig_receive = findViewById(R.id.actv_issue_asansol_receive_desg);
        actv_name_issue = findViewById(R.id.actv_issue_asansol_issue_name);
        actv_desig_issue = findViewById(R.id.actv_issue_asansol_issue_desg);
        rv_list = findViewById(R.id.rv_issue_asansol_list);
        ib_add = findViewById(R.id.ib_issue_asansol_add);
        b_save = findViewById(R.id.b_issue_asansol_issue);
        tv_title = findViewById(R.id.tv_issue_asansol_title);
        actv_quant = findViewById(R.id.actv_issue_asansol_quant);
        String[] pl_array = new String[Const_asansol.product_list.size()];
        for (int i = 0; i < Const_asansol.product_list.size(); i++) {
            // The suggestions are product names, which check_add later maps to PL numbers.
            pl_array[i] = Const_asansol.product_list.get(i).name;
        }
        actv_pl = findViewById(R.id.actv_issue_asansol_pl);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, pl_array);
        actv_pl.setAdapter(adapter);
        actv_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actv_pl.showDropDown();
                actv_pl.requestFocus();
            }
        });
        actv_store = findViewById(R.id.actv_issue_asansol_store_type);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, store_type);
        actv_store.setAdapter(adapter2);
        actv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the dropdown opens, so the list of choices stays
                // in view.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_store.showDropDown();
                actv_store.requestFocus();
            }
        });
        actv_date = findViewById(R.id.actv_issue_asansol_date);
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picked date is kept in myCalendar, so the picker opens on it next time; it
                // also fills the field as yyyy-MM-dd and month as the full English month name.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                actv_date.setText(sdf.format(myCalendar.getTime()));
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.US);
                month = month_date.format(myCalendar.getTime());
                // January to March belong to the session that started the previous year
                if (monthOfYear <= 2) {
                    // monthOfYear is zero-based, so 2 is March; a date from January to March of
                    // year Y gives "(Y-1)-Y", and any later month gives "Y-(Y+1)".
                    session = (year - 1) + "-" + (year);
                } else {
                    session = (year) + "-" + (year + 1);
                }
                System.out.println(session);
            }

        };

        actv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The dialog opens on the date kept in myCalendar, which is today until a date has
                // been picked.
                new DatePickerDialog(Issue_to_asansol.this, dateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        actv_issue = findViewById(R.id.actv_issue_asansol_to);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Const_asansol.issue_to);
        actv_issue.setAdapter(adapter3);
        actv_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_issue.showDropDown();
                actv_issue.requestFocus();
            }
        });
        actv_voucher = findViewById(R.id.actv_issue_asansol_voucher);
    }

    @Override
    public void onBackPressed() {
        // Back opens the main Asansol screen without calling super, so this activity is not
        // finished.
        startActivity(new Intent(this, MainActivity_asansol.class));
    }

    //for the list of items to issue
    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
        /**
         * Shows one row per entry of the outer item_list and lets each row remove its own entry.
         */
        private Context mContext;

        public CustomAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_issue_list, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // The row's first column shows item.name and the name column shows item.pl_no, the
            // reverse of the field names.
            viewHolder.itemView.setTag(item_list.get(position));
            viewHolder.tv_pl_no.setText(item_list.get(position).name);
            viewHolder.tv_quant.setText(item_list.get(position).quant);
            viewHolder.tv_name.setText(item_list.get(position).pl_no);
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete handler removes by the position captured at bind time and then
                    // refreshes the whole list, so every remaining row is bound again with its new
                    // position.
                    item_list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return item_list.size();
        }


        /**
         * Keeps the row's views found once, so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_delete;
            public TextView tv_pl_no;
            public TextView tv_quant;
            public TextView tv_name;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_pl_no = itemView.findViewById(R.id.tv_item_issue_pl);
                tv_quant = itemView.findViewById(R.id.tv_item_issue_quant);
                tv_name = itemView.findViewById(R.id.tv_item_issue_name);
                iv_delete = itemView.findViewById(R.id.iv_item_issue_remove);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }
}
