/*
 * Holds one record parsed by fark_lift_view_mnp, with one public String field for each JSON key
 * that activity reads.
 */
package com.pelberel.railway2.mnp;

import java.io.Serializable;

public class item_view_fark implements Serializable {
    /**
     * Field names match the JSON keys fark_lift_view_mnp reads, loaction included. The class is
     * Serializable with no declared serialVersionUID, so Java computes one from the fields.
     * Renaming or adding a field changes that value and breaks reading back older serialized
     * instances.
     */
    public String id,machineid,description,po,cdate,loaction,schedule,scheduledes,scheduleimage,breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby;

    /**
     * Assigns arguments to same-named fields unchecked. fark_lift_view_mnp calls it with values in
     * this exact order, and since all 25 parameters are Strings, a swapped pair there would
     * compile without error.
     */
    public item_view_fark(String id, String machineid, String description, String po, String cdate, String loaction, String schedule, String scheduledes, String scheduleimage, String breakdown, String breakd, String breakimage, String action, String date, String sdate, String bdate, String status, String notworking, String notworkingdate, String underrepair, String repairdetails, String workorderdetails, String pono, String codallife,String sby) {
        this.id = id;
        this.machineid = machineid;
        this.description = description;
        this.po = po;
        this.cdate = cdate;
        this.loaction = loaction;
        this.schedule = schedule;
        this.scheduledes = scheduledes;
        this.scheduleimage = scheduleimage;
        this.breakdown = breakdown;
        this.breakd = breakd;
        this.breakimage = breakimage;
        this.action = action;
        this.date = date;
        this.sdate = sdate;
        this.bdate = bdate;
        this.status = status;
        this.notworking = notworking;
        this.notworkingdate = notworkingdate;
        this.underrepair = underrepair;
        this.repairdetails = repairdetails;
        this.workorderdetails = workorderdetails;
        this.pono = pono;
        this.codallife = codallife;
        this.sby = sby;
    }
}
