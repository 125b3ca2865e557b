/*
 * Shows a list of records fetched from the server: onCreate puts up a LOADING label, starts
 * get_data and attaches a vertical RecyclerView with CustomAdapter. get_data sends a GET to
 * view_weld.php with the user's position as the type, turns each object of the reply's weld array
 * into an item_view_weld appended to record_list, then shows either the list or NO DATA FOUND. The
 * adapter reads record_list directly for its count and its rows, so the callback and the adapter
 * share that one ArrayList. Failures show a toast and leave the label in place.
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

import androidx.annotation.NonNull;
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

public class weld_mach_view_mnp extends AppCompatActivity {

    /**
     * Filled by the response callback and read by CustomAdapter; created in onCreate before the
     * request goes out, so it is never null when the reply arrives.
     */
    ArrayList<item_view_weld> record_list;
    CustomAdapter adapter;
    /**
     * Serves both as the loading label and as the empty-result message, and each state set in this
     * class shows exactly one of it and rv_records.
     */
    TextView tv_no_data;
    RecyclerView rv_records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weld_mach_view_mnp);

        tv_no_data = findViewById(R.id.tv_view_weld_no_data);
        rv_records = findViewById(R.id.rv_view_weld);

        record_list = new ArrayList<item_view_weld>();
        // The list starts hidden behind LOADING..., and only a reply whose message is "1" changes
        // that.
        tv_no_data.setText("LOADING...");
        tv_no_data.setVisibility(View.VISIBLE);
        rv_records.setVisibility(View.GONE);
        // This only queues the request, and its reply is handled later in a callback, so the
        // layout manager and adapter below are set up while it is pending.
        get_data();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_records.setLayoutManager(layoutManager);
        adapter = new CustomAdapter(this);
        rv_records.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back opens MainActivity_mnp through a new Intent
        // in place of the default handling.
        Intent intent = new Intent(weld_mach_view_mnp.this,MainActivity_mnp.class);
        startActivity(intent);
    }

    private void get_data() {
        // The position value is appended as is as the type query value, e.g. position abc gives
        // view_weld.php?type=abc after api_url.
        String URL = Const_mnp.api_url + "view_weld.php?type=" + Const_mnp.user.position;
        System.out.println(URL);
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            // A reply that is not a JSON object, or one without a message key,
                            // throws JSONException and goes to the catch below.
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the exact string "1" counts as success, and any other value
                            // reaches the toast branch without touching record_list.
                            if (jsonObject.getString("message").equals("1")) {
                                JSONArray arr = jsonObject.getJSONArray("weld");
                                // Each object must carry all 25 keys: getString throws on the
                                // first missing one, which ends the loop and leaves any items
                                // already added in record_list.
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject object = arr.getJSONObject(i);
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

                                    // Arguments follow the constructor's positional order, and
                                    // because all are Strings, a swap here would store a value in
                                    // the wrong field with no error.
                                    item_view_weld item = new item_view_weld(id,machineid,description,po,cdate,loaction,
                                            schedule,scheduledes,scheduleimage,breakdown,breakd,breakimage,action,date,sdate,
                                            bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,
                                            pono,codallife,sby);
                                    // record_list is never cleared, so each run of get_data appends
                                    // to what is already there.
                                    record_list.add(item);

                                }
                                // This tests the running total, not this reply: an empty weld
                                // array after an earlier load of 3 items still leaves size 3, so
                                // the list stays shown.
                                if (record_list.size()==0){
                                    tv_no_data.setText("NO DATA FOUND!!!");
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    rv_records.setVisibility(View.GONE);
                                } else {
                                    // With, say, 3 objects parsed into an empty list, size is 3,
                                    // so the label hides and the RecyclerView shows.
                                    tv_no_data.setVisibility(View.GONE);
                                    rv_records.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(weld_mach_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is printed and reported, and the screen stays on LOADING.
                            e.printStackTrace();
                            Toast.makeText(weld_mach_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and reported, and the screen stays on LOADING.
                // String.valueOf turns a null message into "null" before it reaches Log.e.
                Log.e("Error: ", String.valueOf(error.getMessage()));
                Toast.makeText(weld_mach_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // The request runs on the queue obtained from ApplicationController, and the listeners
        // above receive its result.
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * As an inner, non-static class it reads the enclosing activity's record_list field directly
     * instead of holding its own data.
     */
    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
        private Context mContext;

        public CustomAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public CustomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row to the parent itself and
            // would fail if the view already had one.
            View view = layoutInflater.inflate(R.layout.item_view_weld, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull CustomAdapter.ViewHolder holder, int position) {
            // The row view keeps its item as a tag, so code holding only the view can reach the
            // record behind it.
            holder.itemView.setTag(record_list.get(position));
            item_view_weld item = record_list.get(position);

            // Only seven of the 25 fields reach the row: sdate goes to tv_sch_maint_date and date
            // to tv_date.
            holder.tv_mac_id.setText(item.machineid);
            holder.tv_desc.setText(item.description);
            holder.tv_po.setText(item.po);
            holder.tv_cdate.setText(item.cdate);
            holder.tv_status.setText(item.status);
            holder.tv_sch_maint_date.setText(item.sdate);
            holder.tv_date.setText(item.date);
        }

        @Override
        public int getItemCount() {
            // The count tracks record_list directly, with no separate copy.
            return record_list.size();
        }

        /**
         * Looks up the seven TextViews once when the row is created, so each bind only sets text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_mac_id,tv_desc,tv_po,tv_cdate,tv_status,tv_sch_maint_date,tv_date;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_mac_id = itemView.findViewById(R.id.tv_item_view_weld_mac_id);
                tv_desc = itemView.findViewById(R.id.tv_item_view_weld_desc);
                tv_po = itemView.findViewById(R.id.tv_item_view_weld_po);
                tv_cdate = itemView.findViewById(R.id.tv_item_view_weld_comm_date);
                tv_status = itemView.findViewById(R.id.tv_item_view_weld_status);
                tv_sch_maint_date = itemView.findViewById(R.id.tv_item_view_weld_sch_maint_date);
                tv_date = itemView.findViewById(R.id.tv_item_view_weld_date);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }
}
