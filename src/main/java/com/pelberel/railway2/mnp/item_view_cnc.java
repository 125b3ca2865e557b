/*
 * Stores a single machine record as 25 public String fields, assigned once in the constructor.
 */
package com.pelberel.railway2.mnp;

import java.io.Serializable;

public class item_view_cnc implements Serializable {
    /**
     * The fields are public, mutable, raw strings. The class implements Serializable but declares
     * no serialVersionUID, so Java derives one from its structure. Any change to these fields
     * alters that value, and objects serialized before the change are then rejected when read
     * back.
     */
    public String id,machineid,description,po,cdate,loaction,schedule,scheduledes,scheduleimage,breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,workorderdetails,pono,codallife,sby;

    /**
     * Assigns every parameter to its matching field as is, with no null or format checks. With 25
     * String parameters, passing two values in swapped places compiles, so callers must follow
     * this order exactly.
     */
    public item_view_cnc(String id, String machineid, String description, String po, String cdate, String loaction, String schedule, String scheduledes, String scheduleimage, String breakdown, String breakd, String breakimage, String action, String date, String sdate, String bdate, String status, String notworking, String notworkingdate, String underrepair, String repairdetails, String workorderdetails, String pono, String codallife,String sby) {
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
