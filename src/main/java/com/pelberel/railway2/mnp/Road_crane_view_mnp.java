/*
 * Fetches the current user's road records from the web API once, when the screen is created, and
 * lists them with one row per record. get_data sends a Volley GET, parses the JSON reply into
 * item_view_road objects and appends them to record_list. The inner CustomAdapter reads that same
 * list to build the rows. A single text view serves as the loading, empty and idle message, and it
 * is swapped with the RecyclerView once a reply is parsed. Any failure shows a long toast, and the
 * screen stays on "LOADING...".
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

public class Road_crane_view_mnp extends AppCompatActivity {

    /**
     * Doubles as the loading and the "no data" message; the code keeps exactly one of this and
     * rv_records visible.
     */
    TextView tv_no_data;
    RecyclerView rv_records;

    /**
     * The adapter's only data source, filled only by the response handler and never cleared, so
     * the list holds just what one successful reply delivered.
     */
    ArrayList<item_view_road> record_list;
    Road_crane_view_mnp.CustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_crane_view_mnp);

        tv_no_data = findViewById(R.id.tv_view_road_no_data);

        rv_records = findViewById(R.id.rv_view_road);

        record_list = new ArrayList<item_view_road>();

        // The list stays hidden until a reply with message "1" is parsed; if the reply fails or
        // carries another message, this text stays on screen.
        tv_no_data.setText("LOADING...");
        tv_no_data.setVisibility(View.VISIBLE);
        rv_records.setVisibility(View.GONE);

        // The request is asynchronous and Volley delivers its callbacks on the main thread after
        // onCreate returns, so the adapter set up below is already attached when record_list is
        // filled.
        get_data();

        LinearLayoutManager linear_layout_manager = new LinearLayoutManager(this);
        linear_layout_manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_records.setLayoutManager(linear_layout_manager);

        adapter = new Road_crane_view_mnp.CustomAdapter(this);
        rv_records.setAdapter(adapter);

    }

    /**
     * Back opens MainActivity_mnp instead of the default behaviour; super is not called, so the
     * system does not finish this activity on its own.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity_mnp.class));
    }

    /**
     * Being a non-static inner class, the adapter reads the outer record_list directly rather than
     * holding its own copy.
     */
    private class CustomAdapter extends RecyclerView.Adapter<Road_crane_view_mnp.CustomAdapter.ViewHolder> {

        private Context mContext;

        public CustomAdapter(Context context) {

            mContext = context;
        }

        @Override
        public Road_crane_view_mnp.CustomAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_road, parent, false);

            return new Road_crane_view_mnp.CustomAdapter.ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final Road_crane_view_mnp.CustomAdapter.ViewHolder holder, final int position) {

            // Attaches the bound record to the row view, so code that only has the view can get
            // the record back.
            holder.itemView.setTag(record_list.get(position));

            item_view_road item = record_list.get(position);
            // Only seven of the parsed fields are shown; the rest travel in the item object but
            // are not bound to any view.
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
            // Reading the shared list's size directly means the row count follows whatever
            // get_data has appended.
            return record_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_mac_id,tv_desc,tv_po,tv_cdate,tv_status,tv_sch_maint_date,tv_date;


            public ViewHolder(View itemView) {
                super(itemView);

                tv_mac_id = itemView.findViewById(R.id.tv_item_view_road_mac_id);
                tv_desc = itemView.findViewById(R.id.tv_item_view_road_desc);
                tv_po = itemView.findViewById(R.id.tv_item_view_road_po);
                tv_cdate = itemView.findViewById(R.id.tv_item_view_road_comm_date);
                tv_status = itemView.findViewById(R.id.tv_item_view_road_status);
                tv_sch_maint_date = itemView.findViewById(R.id.tv_item_view_road_sch_maint_date);
                tv_date = itemView.findViewById(R.id.tv_item_view_road_date);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


            }
        }
    }

    /**
     * Builds the request URL, parses the reply into record_list and switches the visible views;
     * each failure path ends in the same toast.
     */
    private void get_data() {

        // The user's position is appended as-is as the type parameter; a position of 3, for
        // example, requests view_road.php?type=3 under Const_mnp.api_url.
        String url = Const_mnp.api_url + "view_road.php?type="+Const_mnp.user.position;
        System.out.println(url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println(response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String success_msg = jsonObject.getString("message");
                            // A missing "message" key throws JSONException and lands in the catch
                            // below, not in the else branch.
                            if (success_msg.equals("1")) {

                                // The records sit in the array named "air"; if that key is absent,
                                // the catch handles it.
                                JSONArray mainJArray = jsonObject.getJSONArray("air");

                                // getString throws if any element lacks one of these keys; the
                                // loop then stops, records already added stay in record_list, and
                                // the view switch below is skipped.
                                for (int i = 0; i < mainJArray.length(); i++) {

                                    JSONObject jObject = mainJArray.getJSONObject(i);

                                    String id = jObject.getString("id");
                                    String machineid = jObject.getString("machineid");
                                    String description = jObject.getString("description");
                                    String po = jObject.getString("po");
                                    String cdate = jObject.getString("cdate");
                                    String location = jObject.getString("loaction");
                                    String schedule = jObject.getString("schedule");
                                    String scheduledes = jObject.getString("scheduledes");
                                    String scheduleimage = jObject.getString("scheduleimage");
                                    String breakdown = jObject.getString("breakdown");
                                    String breakd = jObject.getString("breakd");
                                    String breakimage = jObject.getString("breakimage");
                                    String action= jObject.getString("action");
                                    String date = jObject.getString("date");
                                    String sdate = jObject.getString("sdate");
                                    String bdate = jObject.getString("bdate");
                                    String status = jObject.getString("status");
                                    String notworking = jObject.getString("notworking");
                                    String notworkingdate = jObject.getString("notworkingdate");
                                    String underrepair = jObject.getString("underrepair");
                                    String repairdetails = jObject.getString("repairdetails");
                                    String workorderdetails = jObject.getString("workorderdetails");
                                    String pono = jObject.getString("pono");
                                    String codallife = jObject.getString("codallife");
                                    String sby = jObject.getString("sby");

                                    // The arguments are positional, so their order must match the
                                    // item_view_road constructor's parameter order exactly.
                                    item_view_road item = new item_view_road(

                                            id,
                                            machineid,
                                            description,
                                            po,
                                            cdate,
                                            location,
                                            schedule,
                                            scheduledes,
                                            scheduleimage,
                                            breakdown,
                                            breakd,
                                            breakimage,
                                            action,
                                            date,

                                            sdate,
                                            bdate,
                                            status,
                                            notworking,
                                            notworkingdate,
                                            underrepair,
                                            repairdetails,
                                            workorderdetails,
                                            pono,
                                            codallife,
                                            sby


                                    );


                                    record_list.add(item);

                                }


                                // Reached only when every element parsed; an empty "air" array
                                // gives size 0 and shows the no-data text.
                                if (record_list.size() == 0) {
                                    tv_no_data.setText("NO DATA FOUND!!!");
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    rv_records.setVisibility(View.GONE);
                                } else {
                                    tv_no_data.setVisibility(View.GONE);
                                    rv_records.setVisibility(View.VISIBLE);
                                }


                            } else {

                                // Any message other than "1" is treated as a failed fetch, and the
                                // list stays hidden.
                                Toast.makeText(Road_crane_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Covers a reply that is not valid JSON as well as one missing any key
                            // read above.
                            Toast.makeText(Road_crane_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // getMessage() is often null (e.g. timeouts), and Log rejects a null message
                Log.e("Error: ", String.valueOf(error.getMessage()));
                Toast.makeText(Road_crane_view_mnp.this, "Product not fetched!!!", Toast.LENGTH_LONG).show();
            }
        }
        ) {

        };

        // Initial timeout 0, one retry, multiplier 1.0; the timeout for the retry is the current
        // value scaled by the multiplier, so it stays at 0 rather than growing.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1.0f));
        // Sending goes through the app-wide queue held by the ApplicationController singleton;
        // nothing here cancels the request if the activity is closed first.
        ApplicationController.getInstance().addToRequestQueue(stringRequest);


    }


}
