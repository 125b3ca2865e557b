/*
 * Keeps a single machine record as 25 public String fields, each written once by the constructor.
 */
package com.pelberel.railway2.mnp;

import java.io.Serializable;

public class item_view_eot implements Serializable {
    /**
     * All fields are public, mutable and hold unconverted strings. Serializable with no declared
     * serialVersionUID means Java computes the ID from the class structure. Editing this field
     * list changes the ID, and objects serialized under the old list fail to load.
     */
    public String id,machineid,description,po,cdate,loaction,schedule,scheduledes,scheduleimage,breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby;

    /**
     * Writes each argument into the field with the same name and checks nothing, so nulls and
     * empty strings are stored as given. The 25 parameters are all Strings, so the compiler cannot
     * catch values passed out of order.
     */
    public item_view_eot(String id, String machineid, String description, String po, String cdate, String loaction, String schedule, String scheduledes, String scheduleimage, String breakdown, String breakd, String breakimage, String action, String date, String sdate, String bdate, String status, String notworking, String notworkingdate, String underrepair, String repairdetails, String workorderdetails, String pono, String codallife,String sby) {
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
