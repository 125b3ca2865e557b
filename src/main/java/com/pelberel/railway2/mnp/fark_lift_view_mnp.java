/*
 * Shows a scrolling list of records fetched from the server for the current user's position.
 * onCreate shows a loading message, hides the list and starts get_data, then attaches a vertical
 * layout manager and a CustomAdapter to the RecyclerView. get_data sends one GET request through
 * the application-wide Volley queue. Its listener parses the JSON, appends one item_view_fark per
 * array entry to record_list, and then replaces the loading text with either the list or a no-data
 * message. record_list is the state shared by the response handler and the adapter, which reads it
 * directly for the row count and for binding.
 */
package com.pelberel.railway2.mnp;

import android.content.Context;
import android.content.Intent;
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

public class fark_lift_view_mnp extends AppCompatActivity {

    /**
     * Status text shown in place of the list. It reads LOADING... at first, becomes NO DATA
     * FOUND!!! on an empty result, and is hidden once rows have been parsed.
     */
    TextView tv_no_data;
    RecyclerView rv_records;
    CustomAdapter adapter;
    /**
     * Only the get_data response handler fills this list, and only CustomAdapter reads it.
     * onCreate creates it empty just before the request is sent, so each response appends to an
     * empty list.
     */
    ArrayList<item_view_fark> record_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fark_lift_view_mnp);
        tv_no_data=findViewById(R.id.tv_view_fark_no_data);
        rv_records=findViewById(R.id.rv_view_fark);
        record_list=new ArrayList<>();
        // Start in the loading state, with the message visible and the list GONE. Only the success
        // path of the response handler changes these, so on every failure path the screen stays in
        // this state.
        tv_no_data.setText("LOADING...");
        tv_no_data.setVisibility(View.VISIBLE);
        rv_records.setVisibility(View.GONE);
        // Volley delivers the response on the main thread after onCreate has returned. So the
        // layout manager and adapter below are attached before record_list is filled.
        get_data();
        // Create vertical linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_records.setLayoutManager(linearLayoutManager);

        adapter=new CustomAdapter(this);
        rv_records.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity_mnp instead of calling super.onBackPressed. This activity is
        // therefore not finished and stays beneath the new one on the back stack.
        startActivity(new Intent(fark_lift_view_mnp.this, MainActivity_mnp.class));
    }

    private void get_data() {
        // The user's position is joined in as the type query value without URL encoding, so it
        // must already be safe to place in a query string.
        String url = Const_mnp.api_url+"view_fark.php?type="+Const_mnp.user.position;
        // Prints the full request URL to standard output, which Android routes to logcat.
        System.out.println(url);
        StringRequest stringRequest= new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a message of exactly "1" counts as success. Any other value shows the
                    // failure toast and leaves the loading text, whether or not a fark array is
                    // present.
                    if (jsonObject.getString("message").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("fark");
                        // Entries are appended in array order, so the list shows rows in the order
                        // the server sent them.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each key is read with getString, which throws if the key is missing.
                            // One incomplete object ends the loop, leaving earlier rows in
                            // record_list but the screen still on "LOADING...".
                            String id = object.getString("id");
                            String machineid = object.getString("machineid");
                            String description = object.getString("description");
                            String po = object.getString("po");
                            String cdate = object.getString("cdate");
                            String loaction = object.getString("loaction");
                            String schedule = object.getString("schedule");
                            String scheduledes = object.getString("scheduledes");
                            String scheduleimage = object.getString("scheduleimage");
                            String breakdown = object.getString("breakdown");
                            String breakd = object.getString("breakd");
                            String breakimage = object.getString("breakimage");
                            String action = object.getString("action");
                            String date = object.getString("date");
                            String sdate = object.getString("sdate");
                            String bdate = object.getString("bdate");
                            String status = object.getString("status");
                            String notworking = object.getString("notworking");
                            String notworkingdate = object.getString("notworkingdate");
                            String underrepair = object.getString("underrepair");
                            String repairdetails = object.getString("repairdetails");
                            String workorderdetails = object.getString("workorderdetails");
                            String pono = object.getString("pono");
                            String codallife = object.getString("codallife");
                            String sby = object.getString("sby");


                            // The 25 values must be passed in the constructor's parameter order.
                            // Every parameter is a String, so passing two of them in swapped
                            // places still compiles.
                            item_view_fark item=new item_view_fark(id, machineid, description, po, cdate, loaction, schedule,
                                    scheduledes, scheduleimage, breakdown, breakd, breakimage, action, date, sdate, bdate,
                                    status, notworking, notworkingdate, underrepair, repairdetails, workorderdetails,
                                    pono, codallife,sby);
                            // Rows go straight into record_list, which getItemCount and
                            // onBindViewHolder read.
                            record_list.add(item);
                        }
                        // This check runs only when every entry parsed. A message of "1" with an
                        // empty fark array leaves the list at size 0 and shows the no-data text.
                        if (record_list.size() == 0) {
                            tv_no_data.setText("NO DATA FOUND!!!");
                            tv_no_data.setVisibility(View.VISIBLE);
                            rv_records.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            rv_records.setVisibility(View.VISIBLE);

                        }
                    } else {
                        Toast.makeText(fark_lift_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(fark_lift_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null message into the text "null". The screen keeps its
                // loading text.
                Log.e("Error: ", String.valueOf(error.getMessage()));
                Toast.makeText(fark_lift_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // Sets an initial timeout of 0 ms with Volley's default retry count. The backoff adds the
        // current timeout times the multiplier on each retry, so 0 + 0 × multiplier keeps the
        // timeout at 0 on every attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Reads record_list directly from the enclosing activity rather than holding its own copy.
     */
    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder>
    {
        private Context mContext;


        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Each row shows seven of the item's fields: machineid, description, po, cdate,
             * status, sdate and date. The other parsed fields are not displayed in this list.
             */
            public TextView tv_mac_id,tv_desc,tv_po,tv_cdate,tv_status,tv_sch_maint_date,tv_date;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_mac_id=itemView.findViewById(R.id.tv_item_view_fark_mac_id);
                tv_desc=itemView.findViewById(R.id.tv_item_view_fark_desc);
                tv_po=itemView.findViewById(R.id.tv_item_view_fark_po);
                tv_cdate=itemView.findViewById(R.id.tv_item_view_fark_comm_date);
                tv_status=itemView.findViewById(R.id.tv_item_view_fark_status);
                tv_sch_maint_date=itemView.findViewById(R.id.tv_item_view_fark_sch_maint_date);
                tv_date=itemView.findViewById(R.id.tv_item_view_fark_date);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }
        }

        // Pass in the context
        public CustomAdapter(Context context) {
            mContext = context;

        }



        // Usually involves inflating a layout from XML and returning the holder
        @Override
        public CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the custom layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_fark, parent, false);


            // Return a new holder instance
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(CustomAdapter.ViewHolder holder, final int position) {

            // Populate item with List data
            holder.itemView.setTag(record_list.get(position));
            // RecyclerView passes a position from 0 to getItemCount() - 1, so it indexes
            // record_list directly. The row view was tagged just above with this same item.
            item_view_fark item = record_list.get(position);

            holder.tv_mac_id.setText(item.machineid);
            holder.tv_desc.setText(item.description);
            holder.tv_po.setText(item.po);
            holder.tv_cdate.setText(item.cdate);
            holder.tv_status.setText(item.status);
            // The view named for the scheduled maintenance date shows sdate, while tv_date below
            // shows date.
            holder.tv_sch_maint_date.setText(item.sdate);
            holder.tv_date.setText(item.date);

        }


        @Override
        public int getItemCount() {
            // Reads the live size of record_list, so the count includes rows appended after the
            // adapter was attached.
            return record_list.size();
        }
    }
}
