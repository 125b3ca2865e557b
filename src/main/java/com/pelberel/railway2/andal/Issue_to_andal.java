/*
 * Records an issue of stock items to a recipient and posts it to the server as one multipart form.
 * The user picks products by name from Const_andal.product_list and enters quantities; each row
 * that passes check_add is kept in item_list and shown through CustomAdapter. Up to three
 * signature images are chosen from the gallery, and their URIs are kept until save. On save,
 * get_data copies the form fields and flattens item_list into parallel comma-separated strings,
 * check_data validates them, and send_data uploads fields and images with Volley. A reply whose
 * error field is "0" clears the form through reset.
 */
package com.pelberel.railway2.andal;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Issue_to_andal extends AppCompatActivity {

    Button b_sign_receive, b_sign_issue, b_sign_demand;
    AutoCompleteTextView actv_name_demand, actv_desig_demand;
    AutoCompleteTextView actv_name_receive, actv_desig_receive;
    AutoCompleteTextView actv_name_issue, actv_desig_issue;
    RecyclerView rv_list;
    Button ib_add, b_save;
    TextView tv_title;
    AutoCompleteTextView actv_quant, actv_pl;
    AutoCompleteTextView actv_store;
    AutoCompleteTextView actv_date;
    AutoCompleteTextView actv_issue;
    AutoCompleteTextView actv_voucher;
    /**
     * Header values copied from the name and designation fields by get_data and sent as
     * dname/ddeg, rname/rdeg and iname/ideg.
     */
    String name_demand = "", desig_demand = "";
    String name_receive = "", desig_receive = "";
    String name_issue = "", desig_issue = "";
    /**
     * The only accepted store types. The array also feeds the store dropdown, and check_data
     * rejects any store text that is not exactly one of these.
     */
    String store_type[] = {"F/D", "O/D", "O/S"};
    /**
     * Built by get_data as parallel comma-separated lists with one entry per item_list row in row
     * order, so the nth quantity pairs with the nth PL number, name, opening and closing stock, mc
     * and unit.
     */
    String quant_list = "", pl_list = "", name_list = "", open_list = "", close_list = "", unit_list = "", mc_list = "";
    /**
     * in_quant and in_pl hold the add-row inputs checked by check_add; the sign_* values are
     * upload file names made in onActivityResult.
     */
    String in_quant, in_pl, sign_demand, sign_receive, sign_issue;
    /**
     * month and session are set only by the date picker listener; the other four are copied from
     * the form by get_data.
     */
    String store, date, issue, voucher, month;
    CustomAdapter adapter;
    ArrayList<item_issue> item_list;
    /**
     * Holds the last picked date, so the date dialog reopens on it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Signature image URIs, null until a picture is chosen; send_data reads and attaches only the
     * non-null ones.
     */
    Uri dsignuri, rsignuri, isignuri;
    ProgressDialog pd;
    /**
     * PL number of the product last matched by check_add, read by the add handler right after a
     * successful check.
     */
    String name = "";
    String session = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_to_andal);
        // startActivity does not stop this method, so the screen is still set up below even when
        // the login screen is opened.
        if (!Const_andal.is_login) {
            startActivity(new Intent(Issue_to_andal.this, Login_andal.class));
        }
        // Must run before the listeners below, which use the views it binds and the dropdowns it
        // fills.
        initialize();

        item_list = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(Issue_to_andal.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(llm);
        adapter = new CustomAdapter(Issue_to_andal.this);
        rv_list.setAdapter(adapter);
        ib_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.print("add pressed");
                in_quant = actv_quant.getText().toString();
                in_pl = actv_pl.getText().toString();
                if (check_add()) {
                    // name was just set by check_add to the matched product's pl_no, so the row is
                    // built from that number, the quantity and the typed product text.
                    item_issue item = new item_issue(name, in_quant, in_pl);
                    item_list.add(item);
                    adapter.notifyDataSetChanged();
                    // Clearing the inputs and focusing the product field readies the form for the
                    // next row.
                    actv_pl.setText("");
                    actv_quant.setText("");
                    actv_pl.requestFocus();
                }
            }
        });


        b_sign_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 marks the demand signature; 101 and 102 below mark issue and
                // receive, and onActivityResult routes on these codes.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // setAction replaces ACTION_PICK, and setType also clears the data URI given to
                // the constructor, so the intent leaves as ACTION_GET_CONTENT with only a MIME
                // type.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/jpg*");
                startActivityForResult(intent, 100);
            }
        });
        b_sign_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/jpg*");
                startActivityForResult(intent, 101);
            }
        });
        b_sign_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/jpg*");
                startActivityForResult(intent, 102);
            }
        });
        b_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get_data must come first, because check_data tests the fields and lists it
                // fills.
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data is stored; a cancelled picker leaves any earlier
        // signature for that slot in place.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                dsignuri = data.getData();
                Calendar cal = Calendar.getInstance();
                // The long is joined with ".jpg" before String.valueOf sees it, so a time of 12345
                // ms gives the file name "12345.jpg".
                sign_demand = String.valueOf(cal.getTimeInMillis() + ".jpg");
                Log.d("ooooooo", sign_demand);
                // setBackgroundTintList exists only from Lollipop on, so older devices get no
                // green marker for a picked signature.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_sign_demand.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_sign_demand.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                isignuri = data.getData();
                Calendar cal = Calendar.getInstance();
                sign_issue = String.valueOf(cal.getTimeInMillis() + ".jpg");
                Log.d("ooooooo", sign_issue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_sign_issue.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_sign_issue.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                rsignuri = data.getData();
                Calendar cal = Calendar.getInstance();
                sign_receive = String.valueOf(cal.getTimeInMillis() + ".jpg");
                Log.d("ooooooo", sign_receive);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b_sign_receive.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                    b_sign_receive.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Copies every form field into the values send_data posts and rebuilds the item lists from
     * item_list. For each row it finds the product whose pl_no equals the row's name. That product
     * supplies the opening value (its closing_stock), name, mc and unit, and rem_stock with the
     * row quantity gives the closing value.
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

        // The lists are cleared first, so a second save attempt does not append to the strings
        // from the previous one.
        quant_list = "";
        pl_list = "";
        open_list = "";
        name_list = "";
        close_list = "";
        mc_list = "";
        unit_list = "";
        for (int i = 0; i < item_list.size(); i++) {
            item_issue item = item_list.get(i);
            int j = 0;
            while (j < Const_andal.product_list.size()) {
                if (Const_andal.product_list.get(j).pl_no.equals(item_list.get(i).name))
                    break;
                else j++;
            }
            // The search above stops at the first product whose pl_no matches the item's name, where
            // the add handler keeps the PL number. That product supplies the opening stock, name, mc
            // and unit values, and rem_stock() gives the closing stock.
            item_product p = Const_andal.product_list.get(j);
            // Every row except the last gets a trailing comma, so rows with quantities 5 and 3
            // give quant_list "5,3" with no comma at the end.
            if (i != item_list.size() - 1) {
                quant_list += item.quant + ",";
                pl_list += item.name + ",";
                open_list += p.closing_stock + ",";
                name_list += p.name + ",";
                close_list += p.rem_stock(item.quant) + ",";
                mc_list += p.mc + ",";
                unit_list += p.unit + ",";

            } else {
                quant_list += item.quant;
                pl_list += item.name;
                open_list += p.closing_stock;
                name_list += p.name;
                close_list += p.rem_stock(item.quant);
                mc_list += p.mc;
                unit_list += p.unit;
            }
        }
    }

    /**
     * Returns true only if both inputs are filled, the typed text equals some product's name, both
     * numbers parse, the quantity does not exceed that product's closing_stock, and no row already
     * holds that text. Each failed check marks its field, so several errors can show at once. As a
     * side effect it sets name to the matched product's pl_no.
     */
    private boolean check_add() {
        boolean flag = true;
        if (in_pl.equals("")) {
            actv_pl.setError("PL number not found.");
            flag = false;
        }
        if (in_quant.equals("")) {
            actv_quant.setError("Enter Quantity.");
            flag = false;
        }
        // The product lookup runs only when both inputs are present.
        if (flag) {
            int i = 0;
            while (i < Const_andal.product_list.size()) {
                if (Const_andal.product_list.get(i).name.equals(in_pl))
                    break;
                i++;
            }
            if (i < Const_andal.product_list.size()) {
                try {
                    double op = Double.parseDouble(Const_andal.product_list.get(i).closing_stock);
                    double iq = Double.parseDouble(in_quant);
                    System.out.println(op + " " + iq);
                    // Equal amounts pass: with closing_stock "10", a quantity of "10" is accepted
                    // and "12" gives Quantity too high.
                    if (op < iq) {
                        actv_quant.setError("Quantity too high");
                        flag = false;
                    }
                    System.out.println(op + " " + iq);
                    // name is set even when the quantity is too high; the false flag keeps the add
                    // handler from using it.
                    name = Const_andal.product_list.get(i).pl_no;
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "Number formatting error", Toast.LENGTH_LONG).show();
                    flag = false;
                }
            } else {
                actv_pl.setError("PL number not found.");
                flag = false;
            }
        }
        // Runs only after the product checks pass and stops at the first row whose pl_no equals
        // the typed text.
        if (flag) {
            for (int i = 0; i < item_list.size(); i++) {
                if (item_list.get(i).pl_no.equals(in_pl)) {
                    actv_pl.setError("Duplicate Entry");
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Shows a non-cancellable spinner, reads the chosen signature images, then queues one
     * multipart POST to issue_to.php that carries the form fields and images. The spinner is
     * closed by the finish listener added below, or in the catch blocks when reading an image
     * fails before anything is queued.
     */
    private void send_data() {
        pd = new ProgressDialog(Issue_to_andal.this);
        pd.setTitle("Sending Data");
        pd.setMessage("Please wait, data is sending");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
        // These 1024-byte defaults are never uploaded: getByteData adds a part only when the
        // matching URI is set, and in that case the array was replaced by the image bytes.
        byte[] isigndata = new byte[1024];
        byte[] dsigndata = new byte[1024];
        byte[] rsigndata = new byte[1024];

        try {
            if (isignuri != null) {
                // openInputStream throws FileNotFoundException when the URI cannot be opened;
                // getBytes closes the stream it is given.
                InputStream imagestream = getContentResolver().openInputStream(isignuri);
                isigndata = getBytes(imagestream);
            }
            if (dsignuri != null) {
                InputStream imagestream = getContentResolver().openInputStream(dsignuri);
                dsigndata = getBytes(imagestream);
            }
            if (rsignuri != null) {
                InputStream imagestream = getContentResolver().openInputStream(rsignuri);
                rsigndata = getBytes(imagestream);
            }

            String url = Const_andal.api_url + "issue_to.php";
            // Copies are needed because the anonymous request class can capture only effectively
            // final locals, and the originals are reassigned above.
            byte[] finalIsigndata = isigndata;
            byte[] finalDsigndata = dsigndata;
            byte[] finalRsigndata = rsigndata;
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // The body is decoded with the platform default charset and is
                            // expected to be a JSON object with an error field.
                            String resultResponse = new String(response.data);
                            System.out.println(resultResponse);

                            try {
                                JSONObject json = new JSONObject(resultResponse);
                                String result = json.getString("error");
                                // Any value other than "0" leaves the form filled, so the user can
                                // correct it and save again.
                                if (result.equals("0")) {
                                    reset();
                                    Toast.makeText(Issue_to_andal.this.getBaseContext(), "Saved Successfully...", Toast.LENGTH_LONG).show();
                                    Login_andal.get_issue_to();
                                } else {
                                    Toast.makeText(Issue_to_andal.this.getBaseContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not such JSON only prints the stack trace,
                                // leaving the form as it is and showing no message.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Issue_to_andal.this.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                /*
                 * Form fields sent along with the signature images
                 * */
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // date and currentdate both come from Const_andal.getDate, while issuedate is
                    // the date picked on screen; month and session keep whatever the date picker
                    // last set.
                    Map<String, String> params = new HashMap<>();
                    params.put("invoice_no", voucher);
                    params.put("cashier", Const_andal.user.name);
                    params.put("name", issue);
                    params.put("date", Const_andal.getDate());
                    params.put("pl_no", pl_list);
                    params.put("storetype", store);
                    params.put("username", Const_andal.user.username);
                    params.put("currentdate", Const_andal.getDate());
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

                /*
                 *pass files using below method
                 * */
                @Override
                protected Map<String, DataPart> getByteData() {
                    // Part file names are the timestamp names made in onActivityResult; signatures
                    // never chosen are left out of the request entirely.
                    Map<String, DataPart> params = new HashMap<>();
                    if (dsignuri != null)
                        params.put("demand_sign", new VolleyMultipartRequest.DataPart(sign_demand, finalDsigndata));
                    if (rsignuri != null)
                        params.put("receive_sign", new VolleyMultipartRequest.DataPart(sign_receive, finalRsigndata));
                    if (isignuri != null)
                        params.put("issue_sign", new VolleyMultipartRequest.DataPart(sign_issue, finalIsigndata));
                    return params;
                }
            };
            // Initial timeout 0 ms, at most one retry, and a backoff multiplier of 1.0, so the
            // timeout is not scaled on the retry.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            ApplicationController.getInstance().addToRequestQueue(volleyMultipartRequest);
            // The listener is registered on the shared application queue and closes the progress
            // dialog when this request finishes. This covers both the success and the error listener
            // paths.
            ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<NetworkResponse>() {
                @Override
                public void onRequestFinished(Request<NetworkResponse> request) {
                    // The queue is shared by the whole app, so other requests also reach this
                    // listener; the identity check keeps them from closing this dialog.
                    if (request != volleyMultipartRequest) return;
                    pd.dismiss();
                    ApplicationController.getInstance().removeRequestFinishedListenerLater(this);
                }
            });

        } catch (FileNotFoundException e) {
            // Both catch blocks close the dialog themselves, because the failure happens before
            // the request is queued and no finish callback will come.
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
     * Reads the stream to its end in 1024-byte chunks and returns every byte read; an empty stream
     * gives an empty array. The stream is closed in finally, also when a read throws.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            // read returns -1 only at end of stream, and a read can return fewer bytes than the
            // buffer holds, so only len bytes are written each time.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Validates what get_data gathered; every check runs, so each bad field shows its error at
     * once. It fails when the store text is not in store_type, no rows were added, or the voucher
     * or date is empty.
     */
    private boolean check_data() {
        boolean flag = true;
        if (!Arrays.asList(store_type).contains(store)) {
            flag = false;
            actv_store.setError("Incorrect Input");
        }
        // Empty lists mean item_list had no rows when get_data ran.
        if (quant_list.isEmpty() || pl_list.isEmpty()) {
            flag = false;
            Toast.makeText(this, "Add products.", Toast.LENGTH_LONG).show();
        }
        if (voucher.isEmpty()) {
            flag = false;
            actv_voucher.setError("Field can't be empty!");
        }
        if (date.isEmpty()) {
            flag = false;
            actv_date.setError("Field can't be empty!");
        }
        return flag;
    }

    /**
     * After a successful save, clears the rows, the product, date, voucher, quantity, issue and
     * store inputs, the signature URIs and every gathered value.
     */
    private void reset() {
        // A new list is enough, because the adapter reads the item_list field on each call, so
        // notifyDataSetChanged then shows zero rows.
        item_list = new ArrayList<>();
        adapter.notifyDataSetChanged();
        actv_pl.setText("");
        actv_date.setText("");
        actv_voucher.setText("");
        actv_quant.setText("");
        actv_issue.setText("");
        actv_store.setText("");
        // Null URIs make the next send skip the image reads and leave out the signature parts.
        dsignuri = null;
        isignuri = null;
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
        mc_list = "";
        unit_list = "";
        name = "";
        session = "";

    }

    /**
     * Binds all views and wires four pickers: product names, store types, a date dialog and
     * issue-to targets.
     */
    private void initialize() {
        b_sign_receive = findViewById(R.id.b_issue_andal_receive);
        b_sign_issue = findViewById(R.id.b_issue_andal_issued);
        b_sign_demand = findViewById(R.id.b_issue_andal_demand);

        actv_name_demand = findViewById(R.id.actv_issue_andal_demand_name);
        actv_desig_demand = findViewById(R.id.actv_issue_andal_demand_desg);

        actv_name_receive = findViewById(R.id.actv_issue_andal_receive_name);
        actv_desig_receive = findViewById(R.id.actv_issue_andal_receive_desg);

        actv_name_issue = findViewById(R.id.actv_issue_andal_issue_name);
        actv_desig_issue = findViewById(R.id.actv_issue_andal_issue_desg);

        rv_list = findViewById(R.id.rv_issue_andal_list);
        ib_add = findViewById(R.id.ib_issue_andal_add);
        b_save = findViewById(R.id.b_issue_andal_issue);
        tv_title = findViewById(R.id.tv_issue_andal_title);

        actv_quant = findViewById(R.id.actv_issue_andal_quant);
        // The product dropdown lists names in product_list order; check_add matches the typed text
        // against these same names.
        String[] str = new String[Const_andal.product_list.size()];
        for (int i = 0; i < Const_andal.product_list.size(); i++) {
            str[i] = Const_andal.product_list.get(i).name;
        }

        actv_pl = findViewById(R.id.actv_issue_andal_pl);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Issue_to_andal.this, android.R.layout.simple_dropdown_item_1line, str);
        actv_pl.setAdapter(adapter);
        // A click opens the full list without any typing.
        actv_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actv_pl.showDropDown();
                actv_pl.requestFocus();
            }
        });

        actv_store = findViewById(R.id.actv_issue_andal_store_type);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(Issue_to_andal.this, android.R.layout.simple_dropdown_item_1line, store_type);
        actv_store.setAdapter(adapter1);
        // The keyboard is hidden first so it does not cover the dropdown; the date and issue
        // fields below do the same.
        actv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_store.showDropDown();
                actv_store.requestFocus();
            }
        });

        actv_date = findViewById(R.id.actv_issue_andal_date);
        final DatePickerDialog.OnDateSetListener dateListener =
                new DatePickerDialog.OnDateSetListener() {
                    // Stores the picked date in myCalendar, writes it to actv_date, and derives
                    // month and session. monthOfYear is zero-based, so 0 to 2 are January to
                    // March. Picking February (1) in year Y gives session (Y-1)-Y, and picking
                    // April (3) gives Y-(Y+1). The parentheses around year+1 matter: without them
                    // the string would get Y followed by the digit 1.
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The date text is sent as issuedate in yyyy-MM-dd form; Locale.US fixes
                        // the digits and month names whatever the device language is.
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        actv_date.setText(sdf.format(myCalendar.getTime()));
                        // month becomes the full English month name, for example March for
                        // monthOfYear 2.
                        String myFormat1 = "MMMM";
                        sdf = new SimpleDateFormat(myFormat1, Locale.US);
                        month = sdf.format(myCalendar.getTime());
                        // Session runs April to March
                        if (monthOfYear<=2)
                            session = year-1 +"-"+ year;
                        else
                            session = year +"-"+ (year+1);
                        System.out.println(session);
                    }
                };

        actv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The dialog opens on the date held in myCalendar, which is the current date until
                // a date is picked and the last pick after that.
                new DatePickerDialog(Issue_to_andal.this, dateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        actv_issue = findViewById(R.id.actv_issue_andal_to);
        // Issue-to targets come from Const_andal.issue_to; the chosen text is sent as the name
        // field.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(Issue_to_andal.this, android.R.layout.simple_dropdown_item_1line, Const_andal.issue_to);
        actv_issue.setAdapter(adapter2);
        actv_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                actv_issue.showDropDown();
                actv_issue.requestFocus();
            }
        });

        actv_voucher = findViewById(R.id.actv_issue_andal_voucher);
    }

    /**
     * super is not called, so back opens the main screen and this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Issue_to_andal.this, MainActivity_andal.class));
    }

    /**
     * Shows item_list, read directly from the outer field, one row per item with a delete icon.
     */
    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
        private Context mContext;


        public CustomAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public class ViewHolder
                extends RecyclerView.ViewHolder {
            public TextView tv_pl_no, tv_quant, tv_name;
            public ImageView iv_delete;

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

        @NonNull
        @Override
        public CustomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_issue_list, viewGroup, false);
            return new CustomAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final CustomAdapter.ViewHolder viewHolder, final int i) {
            viewHolder.itemView.setTag(item_list.get(i));
            viewHolder.tv_pl_no.setText(item_list.get(i).name);
            viewHolder.tv_quant.setText(item_list.get(i).quant);
            viewHolder.tv_name.setText(item_list.get(i).pl_no);

            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is the position at bind time; notifyDataSetChanged rebinds every row, so
                    // later rows get their shifted positions before the next click.
                    item_list.remove(i);
                    adapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return item_list.size();
        }
    }
}
