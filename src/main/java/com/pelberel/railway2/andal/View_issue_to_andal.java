/*
 * Shows a vertical list of issue records fetched once from the server's view_issue_to.php endpoint
 * each time the screen is created. onCreate shows a loading label and hides the list, then
 * get_data queues a GET on the shared ApplicationController queue. Its listener parses each
 * element of the "sales" array into an item_view_issue, appends it to sale_list, and swaps the
 * label for the list. CustomAdapter reads sale_list directly, so that list is the state shared
 * between the network callback and the rows. Tapping a row opens that row's invoice number in a
 * browser through an ACTION_VIEW intent.
 */
package com.pelberel.railway2.andal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelberel.railway2.ApplicationController;
import com.pelberel.railway2.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class View_issue_to_andal extends AppCompatActivity {
    TextView tv_no_data;
    RecyclerView rv_sales_data;
    /**
     * Filled only by the response listener in get_data, in the order the server sends the records;
     * nothing here clears it, and each onCreate starts from a fresh empty list.
     */
    ArrayList<item_view_issue> sale_list;
    CustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_issue_to_andal);

        tv_no_data = findViewById(R.id.tv_view_issue_andal_no_data);
        rv_sales_data = findViewById(R.id.rv_view_issue_andal);
        sale_list = new ArrayList<>();
        // The screen starts in the loading state and only a successful parse with message "1"
        // leaves it, so after a network error or another message the label keeps showing
        // LOADING...
        tv_no_data.setText("LOADING...");
        tv_no_data.setVisibility(View.VISIBLE);
        rv_sales_data.setVisibility(View.GONE);

        // The request is asynchronous: Volley delivers the response on the main thread after
        // onCreate returns, so the layout manager and adapter set below are in place before
        // sale_list is filled.
        get_data();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_sales_data.setLayoutManager(linearLayoutManager);

        adapter = new CustomAdapter(this);
        rv_sales_data.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity_andal as a new activity instead of returning to the previous
        // screen; this activity is not finished here.
        startActivity(new Intent(this, MainActivity_andal.class));
    }

    private void get_data() {
        String url = Const_andal.api_url + "view_issue_to.php";
        System.out.println(url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only message "1" counts as success; any other value gives a toast
                            // and leaves the loading label showing, and a missing "message" key
                            // throws JSONException into the catch below.
                            if (obj.getString("message").equals("1")) {
                                JSONArray plData = obj.getJSONArray("sales");
                                // Each element must carry every key read below, because getString
                                // throws on a missing key; that aborts the loop, keeps the items
                                // already added in sale_list and skips the visibility switch
                                // further down.
                                for (int i = 0; i < plData.length(); i++) {
                                    JSONObject object = plData.getJSONObject(i);

                                    String cashier = object.getString("cashier");
                                    String date = object.getString("date");
                                    String name = object.getString("name");
                                    String storetype = object.getString("storetype");
                                    String currentdate = object.getString("currentdate");
                                    String monthname = object.getString("monthname");
                                    String issuedate = object.getString("issuedate");
                                    String session = object.getString("session");
                                    String dname = object.getString("dname");
                                    String ddeg = object.getString("ddeg");
                                    String dsign = object.getString("dsign");
                                    String iname = object.getString("iname");
                                    String ideg = object.getString("ideg");
                                    String isign = object.getString("isign");
                                    String rname = object.getString("rname");
                                    String rdeg = object.getString("rdeg");
                                    String rsign = object.getString("rsign");
                                    String invoiceno = object.getString("invoiceno");
                                    // The server key "pl" becomes pl_no; every other field keeps
                                    // its key name.
                                    String pl_no = object.getString("pl");
                                    String itemname = object.getString("itemname");
                                    String openinstock = object.getString("openinstock");
                                    String sale = object.getString("sale");
                                    String closingstokc = object.getString("closingstokc");
                                    String no = object.getString("no");

                                    // The arguments are positional and all Strings, so this order
                                    // must match the item_view_issue constructor; a swapped pair
                                    // still compiles and shows the wrong text.
                                    item_view_issue item = new item_view_issue(no, cashier, date, name, storetype, currentdate,
                                            monthname, issuedate, session, dname, ddeg, dsign,
                                            iname, ideg, isign, rname, rdeg, rsign, invoiceno, pl_no,
                                            itemname, openinstock, sale, closingstokc);

                                    sale_list.add(item);
                                }

                                // A "sales" array that is empty while message is "1" is the only
                                // path to the no-data text.
                                if (sale_list.size() == 0) {
                                    tv_no_data.setText("NO DATA FOUND!!!");
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    rv_sales_data.setVisibility(View.GONE);
                                } else {
                                    tv_no_data.setVisibility(View.GONE);
                                    rv_sales_data.setVisibility(View.VISIBLE);
                                }

                            } else {
                                Toast.makeText(View_issue_to_andal.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(View_issue_to_andal.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error: ", String.valueOf(error.getMessage()));
                        Toast.makeText(View_issue_to_andal.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                    }
                }) {
        };
        // Initial timeout of 0 ms, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // Goes on the app-wide queue held by ApplicationController, not on one owned by this
        // activity.
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
        private Context mContext;

        public CustomAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_issue, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The row's item is stored as the view tag so the click listener, set once in
            // ViewHolder, reads whichever item is bound now, even after the holder has been
            // recycled for another position.
            holder.itemView.setTag(sale_list.get(position));

            // Shows 12 of the 24 fields; the "sale" value is shown as the quantity and "no" as the
            // voucher.
            item_view_issue item = sale_list.get(position);
            holder.tv_invoice_no.setText(item.invoiceno);
            holder.tv_issue_to.setText(item.name);
            holder.tv_store.setText(item.storetype);
            holder.tv_itemname.setText(item.itemname);
            holder.tv_pl_no.setText(item.pl_no);
            holder.tv_quant.setText(item.sale);
            holder.tv_name.setText(item.cashier);
            holder.tv_date.setText(item.issuedate);
            holder.tv_voucher.setText(item.no);
            holder.tv_demand.setText(item.dname);
            holder.tv_receive.setText(item.rname);
            holder.tv_issue.setText(item.iname);
        }

        @Override
        public int getItemCount() {
            // Reads sale_list live, so the count is whatever get_data has appended so far.
            return sale_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_invoice_no;
            public TextView tv_issue_to;
            public TextView tv_store;
            public TextView tv_itemname;
            public TextView tv_pl_no;
            public TextView tv_quant;
            public TextView tv_name;
            public TextView tv_date;
            public TextView tv_voucher;
            public TextView tv_demand;
            public TextView tv_receive;
            public TextView tv_issue;

            /**
             * Each TextView is looked up once per inflated row, so binding only has to set text.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                tv_voucher = itemView.findViewById(R.id.tv_item_view_issue_voucher);
                tv_invoice_no = itemView.findViewById(R.id.tv_item_view_issue_invoice);
                tv_issue_to = itemView.findViewById(R.id.tv_item_view_issue_issue);
                tv_store = itemView.findViewById(R.id.tv_item_view_issue_store);
                tv_itemname = itemView.findViewById(R.id.tv_item_view_issue_itemname);
                tv_pl_no = itemView.findViewById(R.id.tv_item_view_issue_pl_no);
                tv_quant = itemView.findViewById(R.id.tv_item_view_issue_quant);
                tv_name = itemView.findViewById(R.id.tv_item_view_issue_name);
                tv_date = itemView.findViewById(R.id.tv_item_view_issue_date);
                tv_demand = itemView.findViewById(R.id.tv_item_view_issue_demand);
                tv_issue = itemView.findViewById(R.id.tv_item_view_issue_issued);
                tv_receive = itemView.findViewById(R.id.tv_item_view_issue_received);

                // open the printable invoice of the tapped row in a browser
                itemView.setOnClickListener(v -> {
                    // Relies on the tag set in onBindViewHolder; the tapped item's invoiceno
                    // becomes the invoice query parameter.
                    String url = "http://203.0.113.10:1001/print.php?invoice=" + ((item_view_issue) v.getTag()).invoiceno;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                });
            }
        }
    }
}
