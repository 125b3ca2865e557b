/*
 * Shows one machine record on a detail screen. onCreate reads a type tag and a record object from
 * the launching intent's extras, picks the record class that matches the tag, copies its string
 * fields into this activity's own fields, and then writes a subset of them into twelve TextViews
 * of the activity_product_mnp layout. The tag is kept in a field so that onBackPressed can pass it
 * on to Scan_mnp when the user leaves. A tag that matches no case starts MainActivity_mnp.
 */
package com.pelberel.railway2.mnp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelberel.railway2.R;

/**
 * All fields of this activity are assigned inside onCreate and nowhere else; onBackPressed only
 * reads type.
 */
public class Product_mnp extends AppCompatActivity {

    /**
     * View references, looked up once in onCreate after the layout is inflated; each one displays
     * exactly one of the String fields below.
     */
    TextView tv_macid, tv_des, tv_po, tv_codal, tv_cdate, tv_loc, tv_sch_by, tv_sch_main, tv_sch_main_date,tv_action,tv_status,tv_bdate;


    /**
     * Copies of the selected record's fields. Every switch case assigns these same names from its
     * own record class, so the code after the switch can read them without knowing which class
     * supplied them.
     */
    String
            id,machineid,description,po,cdate,loaction,schedule, scheduledes,scheduleimage ,
            breakdown,breakd,breakimage ,action, date,sdate,bdate,status,notworking,notworkingdate,
            underrepair,repairdetails,workorderdetails,pono, codallife, sby;

    /**
     * Tag taken from the "type" extra. It selects the record class in onCreate and is sent back
     * unchanged to Scan_mnp in onBackPressed, which is why it is a field rather than a local
     * variable.
     */
    String type;

    /**
     * Silences the listed lint checks for this method only; it has no effect at run time.
     */
    @SuppressLint({"NewApi", "CutPasteId", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Android throws if an activity's onCreate does not call through to the superclass, so
        // this call has to stay.
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls further down; looked up before
        // this line, they would return null.
        setContentView(R.layout.activity_product_mnp);


        // getExtras returns null when the intent carries no extras, so every caller has to supply
        // at least the "type" and "data" extras or the next line fails.
        Bundle extras = getIntent().getExtras();
        type = extras.getString("type");

        // A switch on a String compares with equals, so the tag must match one of the lowercase
        // labels exactly; a null tag makes the switch itself throw NullPointerException.
        switch (type) {

            // Each case follows one pattern: fetch the "data" extra as a plain Object, cast it to
            // the record class for this tag, then copy the fields one by one. For example, an
            // intent with type "air" must carry an item_view_air under "data"; if it carries an
            // item_view_hug instead, the cast throws ClassCastException.
            case "air":

                // Bundle.get returns Object, so this cast is what ties the tag to the record
                // class; a missing "data" extra gives null, and the first field read below then
                // throws NullPointerException.
                item_view_air itemview = (item_view_air) extras.get("data");
                id = itemview.id;
                machineid = itemview.machineid;
                description = itemview.description;
                po = itemview.po;
                cdate = itemview.cdate;
                loaction = itemview.loaction;
                schedule = itemview.schedule;
                scheduledes = itemview.scheduledes;
                scheduleimage = itemview.scheduleimage;
                breakdown = itemview.breakdown;
                breakd = itemview.breakd;
                breakimage = itemview.breakimage;
                action = itemview.action;
                date = itemview.date;
                // sdate, not date, is the value that later fills the schedule date view.
                sdate=itemview.sdate;
                bdate = itemview.bdate;
                status = itemview.status;
                notworking = itemview.notworking;
                notworkingdate = itemview.notworkingdate;
                underrepair = itemview.underrepair;
                repairdetails = itemview.repairdetails;
                workorderdetails = itemview.workorderdetails;
                pono = itemview.pono;
                codallife = itemview.codallife;
                sby = itemview.sby;
                // Without this break, control would fall into the "hug" case and cast the same
                // object to item_view_hug, which throws unless the object is also of that class.
                break;

            // Same copy as the "air" case, only read from item_view_hug. Adding a field to this
            // screen means adding its assignment to every case; a tag whose case lacks it leaves
            // that field null on first creation.
            case "hug":

                item_view_hug itemview_hug =(item_view_hug) extras.get("data");
                id = itemview_hug.id;
                machineid = itemview_hug.machineid;
                description = itemview_hug.description;
                po = itemview_hug.po;
                cdate = itemview_hug.cdate;
                loaction = itemview_hug.loaction;
                schedule = itemview_hug.schedule;
                scheduledes = itemview_hug.scheduledes;
                scheduleimage = itemview_hug.scheduleimage;
                breakdown = itemview_hug.breakdown;
                breakd =itemview_hug. breakd;
                breakimage = itemview_hug.breakimage;
                action = itemview_hug.action;
                date = itemview_hug.date;
                sdate=itemview_hug.sdate;
                bdate = itemview_hug.bdate;
                status = itemview_hug.status;
                notworking = itemview_hug.notworking;
                notworkingdate = itemview_hug.notworkingdate;
                underrepair = itemview_hug.underrepair;
                repairdetails = itemview_hug.repairdetails;
                workorderdetails = itemview_hug.workorderdetails;
                pono = itemview_hug.pono;
                codallife = itemview_hug.codallife;
                sby =itemview_hug. sby;
                break;


            // The "electrode" tag reads from item_view_electrode. Fields are read directly rather
            // than through getters, so each record class needs fields with exactly these names,
            // accessible from this class.
            case "electrode":

                item_view_electrode itemview_el = (item_view_electrode) extras.get("data");
                id = itemview_el.id;
                machineid = itemview_el.machineid;
                description = itemview_el.description;
                po =itemview_el. po;
                cdate = itemview_el.cdate;
                loaction = itemview_el.loaction;
                schedule = itemview_el.schedule;
                scheduledes =itemview_el.  scheduledes;
                scheduleimage = itemview_el.scheduleimage;
                breakdown = itemview_el.breakdown;
                breakd = itemview_el.breakd;
                breakimage = itemview_el.breakimage;
                action = itemview_el.action;
                date = itemview_el. date;
                sdate=itemview_el.sdate;
                bdate = itemview_el.bdate;
                status = itemview_el.status;
                notworking = itemview_el.notworking;
                notworkingdate = itemview_el.notworkingdate;
                underrepair = itemview_el.underrepair;
                repairdetails = itemview_el.repairdetails;
                workorderdetails = itemview_el.workorderdetails;
                pono = itemview_el. pono;
                codallife = itemview_el.codallife;
                sby = itemview_el.sby;

                break;


            // "mig" maps to item_view_mig. The order of the assignments carries no meaning, since
            // each one only copies a reference into a separate field.
            case "mig":

                item_view_mig itemview_mig =(item_view_mig) extras.get("data");
                id = itemview_mig.id;
                machineid = itemview_mig.machineid;
                description =itemview_mig.description;
                po = itemview_mig.po;
                cdate = itemview_mig.cdate;
                loaction = itemview_mig.loaction;
                schedule = itemview_mig.schedule;
                scheduledes = itemview_mig.scheduledes;
                scheduleimage = itemview_mig.scheduleimage;
                breakdown = itemview_mig.breakdown;
                breakd = itemview_mig.breakd;
                breakimage = itemview_mig.breakimage;
                action = itemview_mig.action;
                date = itemview_mig.date;
                sdate=itemview_mig.sdate;
                bdate =itemview_mig.bdate;
                status =itemview_mig.status;
                notworking = itemview_mig.notworking;
                notworkingdate = itemview_mig.notworkingdate;
                underrepair = itemview_mig.underrepair;
                repairdetails =itemview_mig.repairdetails;
                workorderdetails = itemview_mig.workorderdetails;
                pono = itemview_mig.pono;
                codallife = itemview_mig.codallife;
                sby = itemview_mig.sby;

                break;

            // "fark" maps to item_view_fark. The activity's fields end up referring to the same
            // String objects as the record; Strings are immutable, so neither side can alter what
            // the other sees.
            case "fark":

                item_view_fark itemview_fark =(item_view_fark) extras.get("data");

                id = itemview_fark.id;
                machineid = itemview_fark.machineid;
                description = itemview_fark.description;
                po =itemview_fark. po;
                cdate = itemview_fark.cdate;
                loaction = itemview_fark.loaction;
                schedule = itemview_fark.schedule;
                scheduledes = itemview_fark.scheduledes;
                scheduleimage = itemview_fark.scheduleimage;
                breakdown =itemview_fark.  breakdown;
                breakd =itemview_fark. breakd;
                breakimage = itemview_fark.breakimage;
                action = itemview_fark.action;
                date = itemview_fark.date;
                sdate=itemview_fark.sdate;
                bdate = itemview_fark.bdate;
                status = itemview_fark.status;
                notworking = itemview_fark.notworking;
                notworkingdate = itemview_fark.notworkingdate;
                underrepair =itemview_fark.  underrepair;
                repairdetails = itemview_fark.repairdetails;
                workorderdetails = itemview_fark.workorderdetails;
                pono = itemview_fark.pono;
                codallife = itemview_fark.codallife;
                sby = itemview_fark.sby;

                break;

            // "road" maps to item_view_road, with the same field list as the other cases.
            case "road":
                item_view_road itemview_road =(item_view_road) extras.get("data");

                id = itemview_road.id;
                machineid = itemview_road.machineid;
                description = itemview_road.description;
                po = itemview_road. po;
                cdate = itemview_road.cdate;
                loaction = itemview_road.loaction;
                schedule = itemview_road.schedule;
                scheduledes = itemview_road.scheduledes;
                scheduleimage = itemview_road.scheduleimage;
                breakdown = itemview_road.breakdown;
                breakd = itemview_road.breakd;
                breakimage = itemview_road.breakimage;
                action = itemview_road.action;
                date = itemview_road.date;
                sdate=itemview_road.sdate;
                bdate = itemview_road. bdate;
                status = itemview_road.status;
                notworking = itemview_road.notworking;
                notworkingdate = itemview_road.notworkingdate;
                underrepair = itemview_road.underrepair;
                repairdetails =itemview_road. repairdetails;
                workorderdetails = itemview_road.workorderdetails;
                pono = itemview_road.pono;
                codallife = itemview_road.codallife;
                sby =itemview_road. sby;

                break;

            // The space before the colon is ignored by Java, so this label is the plain string
            // "plasma" and maps to item_view_plasma.
            case "plasma" :

                item_view_plasma itemview_plasma =(item_view_plasma) extras.get("data");
                id = itemview_plasma. id;
                machineid = itemview_plasma.machineid;
                description = itemview_plasma. description;
                po = itemview_plasma.po;
                cdate = itemview_plasma.cdate;
                loaction = itemview_plasma.loaction;
                schedule =itemview_plasma.  schedule;
                scheduledes = itemview_plasma.scheduledes;
                scheduleimage = itemview_plasma.scheduleimage;
                breakdown = itemview_plasma.breakdown;
                breakd = itemview_plasma.breakd;
                breakimage = itemview_plasma.breakimage;
                action =itemview_plasma.  action;
                date = itemview_plasma.date;
                sdate=itemview_plasma.sdate;
                bdate =itemview_plasma.  bdate;
                status = itemview_plasma.status;
                notworking = itemview_plasma.notworking;
                notworkingdate =itemview_plasma. notworkingdate;
                underrepair =itemview_plasma.  underrepair;
                repairdetails = itemview_plasma.repairdetails;
                workorderdetails = itemview_plasma.workorderdetails;
                pono = itemview_plasma.pono;
                codallife = itemview_plasma.codallife;
                sby =itemview_plasma.  sby;

                break;

            // "cnc" maps to item_view_cnc. Labels are case-sensitive, so a tag of "CNC" would
            // reach the default branch rather than this one.
            case "cnc":

                item_view_cnc itemview_cnc =(item_view_cnc) extras.get("data");
                id = itemview_cnc.id;
                machineid = itemview_cnc.machineid;
                description = itemview_cnc.description;
                po = itemview_cnc.po;
                cdate = itemview_cnc.cdate;
                loaction = itemview_cnc.loaction;
                schedule = itemview_cnc.schedule;
                scheduledes = itemview_cnc.scheduledes;
                scheduleimage = itemview_cnc.scheduleimage;
                breakdown = itemview_cnc.breakdown;
                breakd = itemview_cnc.breakd;
                breakimage = itemview_cnc.breakimage;
                action = itemview_cnc.action;
                date = itemview_cnc.date;
                sdate=itemview_cnc.sdate;
                bdate = itemview_cnc. bdate;
                status = itemview_cnc.status;
                notworking = itemview_cnc.notworking;
                notworkingdate =itemview_cnc. notworkingdate;
                underrepair =itemview_cnc.  underrepair;
                repairdetails = itemview_cnc.repairdetails;
                workorderdetails = itemview_cnc.workorderdetails;
                pono = itemview_cnc.pono;
                codallife = itemview_cnc.codallife;
                sby = itemview_cnc.sby;

                break;

            // "platform" maps to item_view_platform; the break at its end keeps control from
            // running into the "eot" case.
            case "platform":

                item_view_platform itemview_platform =(item_view_platform) extras.get("data");

                id = itemview_platform. id;
                machineid = itemview_platform.machineid;
                description = itemview_platform. description;
                po =itemview_platform.  po;
                cdate = itemview_platform.cdate;
                loaction = itemview_platform.loaction;
                schedule =itemview_platform.  schedule;
                scheduledes = itemview_platform.scheduledes;
                scheduleimage = itemview_platform.scheduleimage;
                breakdown =itemview_platform.  breakdown;
                breakd = itemview_platform.breakd;
                breakimage = itemview_platform.breakimage;
                action = itemview_platform.action;
                date = itemview_platform.date;
                sdate=itemview_platform.sdate;
                bdate = itemview_platform.bdate;
                status = itemview_platform.status;
                notworking = itemview_platform.notworking;
                notworkingdate =itemview_platform. notworkingdate;
                underrepair =itemview_platform.  underrepair;
                repairdetails = itemview_platform.repairdetails;
                workorderdetails = itemview_platform.workorderdetails;
                pono = itemview_platform.pono;
                codallife = itemview_platform.codallife;
                sby = itemview_platform.sby;

                break;

            // "eot" maps to item_view_eot.
            case "eot":

                item_view_eot itemview_eot =(item_view_eot) extras.get("data");

                id = itemview_eot. id;
                machineid = itemview_eot.machineid;
                description = itemview_eot. description;
                po =itemview_eot.  po;
                cdate = itemview_eot.cdate;
                loaction = itemview_eot.loaction;
                schedule =itemview_eot.  schedule;
                scheduledes = itemview_eot.scheduledes;
                scheduleimage = itemview_eot.scheduleimage;
                breakdown =itemview_eot.  breakdown;
                breakd = itemview_eot.breakd;
                breakimage = itemview_eot.breakimage;
                action = itemview_eot.action;
                date = itemview_eot.date;
                sdate=itemview_eot.sdate;
                bdate = itemview_eot.bdate;
                status = itemview_eot.status;
                notworking = itemview_eot.notworking;
                notworkingdate =itemview_eot. notworkingdate;
                underrepair =itemview_eot.  underrepair;
                repairdetails = itemview_eot.repairdetails;
                workorderdetails = itemview_eot.workorderdetails;
                pono = itemview_eot.pono;
                codallife = itemview_eot.codallife;
                sby = itemview_eot.sby;

                break;


            // "ctrb" maps to item_view_ctrb.
            case "ctrb":

                item_view_ctrb itemview_ctrb =(item_view_ctrb) extras.get("data");

                id = itemview_ctrb.id;
                machineid = itemview_ctrb.machineid;
                description = itemview_ctrb.description;
                po =itemview_ctrb.  po;
                cdate = itemview_ctrb.cdate;
                loaction = itemview_ctrb.loaction;
                schedule =itemview_ctrb.  schedule;
                scheduledes = itemview_ctrb.scheduledes;
                scheduleimage = itemview_ctrb.scheduleimage;
                breakdown =itemview_ctrb.  breakdown;
                breakd = itemview_ctrb.breakd;
                breakimage = itemview_ctrb.breakimage;
                action = itemview_ctrb.action;
                date = itemview_ctrb.date;
                sdate=itemview_ctrb.sdate;
                bdate = itemview_ctrb.bdate;
                status = itemview_ctrb.status;
                notworking = itemview_ctrb.notworking;
                notworkingdate =itemview_ctrb. notworkingdate;
                underrepair =itemview_ctrb.  underrepair;
                repairdetails = itemview_ctrb.repairdetails;
                workorderdetails = itemview_ctrb.workorderdetails;
                pono = itemview_ctrb.pono;
                codallife = itemview_ctrb.codallife;
                sby = itemview_ctrb.sby;

                break;


            // "weld" is the last named tag and maps to item_view_weld; its break skips the default
            // branch.
            case "weld":

                item_view_weld itemview_weld =(item_view_weld) extras.get("data");
                id = itemview_weld.id;
                machineid = itemview_weld. machineid;
                description =itemview_weld. description;
                po = itemview_weld.po;
                cdate = itemview_weld.cdate;
                loaction = itemview_weld.loaction;
                schedule = itemview_weld.schedule;
                scheduledes = itemview_weld.scheduledes;
                scheduleimage = itemview_weld.scheduleimage;
                breakdown = itemview_weld.breakdown;
                breakd =itemview_weld. breakd;
                breakimage = itemview_weld.breakimage;
                action = itemview_weld.action;
                date = itemview_weld.date;
                sdate=itemview_weld.sdate;
                bdate = itemview_weld.bdate;
                status = itemview_weld.status;
                notworking = itemview_weld.notworking;
                notworkingdate = itemview_weld.notworkingdate;
                underrepair = itemview_weld.underrepair;
                repairdetails = itemview_weld.repairdetails;
                workorderdetails = itemview_weld.workorderdetails;
                pono = itemview_weld.pono;
                codallife =itemview_weld. codallife;
                sby =itemview_weld. sby;

                break;

            // Reached for any tag that matches none of the twelve labels. startActivity only asks
            // the system to open the new screen and does not return from onCreate, so control
            // still continues past the switch with the String fields not assigned in this call.
            default :
                startActivity(new Intent(Product_mnp.this, MainActivity_mnp.class));

        }

        // Each lookup must name a view id present in activity_product_mnp; an id missing from that
        // layout yields null and the matching setText below then throws.
        tv_macid = findViewById(R.id.tv_product_mnp_macid);
        tv_des = findViewById(R.id.tv_product_mnp_desc);
        tv_po = findViewById(R.id.tv_product_mnp_po);
        tv_codal = findViewById(R.id.tv_product_mnp_codal);
        tv_cdate = findViewById(R.id.tv_product_mnp_cdate);
        tv_loc = findViewById(R.id.tv_product_mnp_loc);
        tv_sch_by = findViewById(R.id.tv_product_mnp_schby);
        tv_sch_main = findViewById(R.id.tv_product_mnp_sch_main);
        tv_sch_main_date = findViewById(R.id.tv_product_mnp_sdate);
        tv_action=findViewById(R.id.tv_product_mnp_finding_action);
        tv_status=findViewById(R.id.tv_product_mnp_issue_status);
        tv_bdate=findViewById(R.id.tv_product_mnp_brkdate);

        // Only some copied fields reach the screen, and view names do not always match field
        // names: tv_po shows pono, tv_sch_by shows sby, tv_sch_main_date shows sdate, and tv_bdate
        // shows breakd.
        tv_macid.setText(machineid);
        tv_des.setText(description);
        tv_po.setText(pono);
        tv_codal.setText(codallife);
        tv_cdate.setText(cdate);
        tv_loc.setText(loaction);
        tv_sch_by.setText(sby);
        tv_sch_main.setText(schedule);
        tv_sch_main_date.setText(sdate);
        tv_action.setText(action);
        tv_status.setText(status);
        tv_bdate.setText(breakd);

    }

    /**
     * Replaces the default back behaviour: super.onBackPressed is not called, so this activity is
     * not finished here, and Scan_mnp is opened on top of it.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Product_mnp.this, Scan_mnp.class);
        // Passing the same tag back lets Scan_mnp know which category this record came from; if
        // onCreate took the default branch, this is the unmatched tag.
        intent.putExtra("type", type);

        // No intent flags are set, so how the new Scan_mnp screen joins the task depends only on
        // how that activity is declared.
        startActivity(intent);
    }
}
