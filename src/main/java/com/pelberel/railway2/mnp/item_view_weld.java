/*
 * Holds one record of twenty-five String fields, set in one constructor call, and
 * weld_mach_view_mnp builds one per object of the server's weld array and shows seven of its
 * fields in each list row.
 */
package com.pelberel.railway2.mnp;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the ID is derived from the class shape and
 * changes whenever a field is added, removed or retyped.
 */
public class item_view_weld implements Serializable {

    /**
     * Public and mutable, with no checks, so nulls pass straight through, and the adapter in
     * weld_mach_view_mnp reads these fields directly.
     */
    public String id,machineid,description,po,cdate,loaction,schedule,scheduledes,scheduleimage,
            breakdown,breakd,breakimage,action,date,sdate,bdate,status,notworking,notworkingdate,underrepair,repairdetails,
            workorderdetails,pono,codallife,sby;

    /**
     * weld_mach_view_mnp passes the JSON values in this same order; because every parameter is a
     * String, a swap would compile and misfile data.
     */
    public item_view_weld(String id, String machineid, String description, String po, String cdate,
                          String loaction, String schedule, String scheduledes, String scheduleimage, String breakdown,
                          String breakd, String breakimage, String action, String date, String sdate, String bdate,
                          String status, String notworking, String notworkingdate, String underrepair,
                          String repairdetails, String workorderdetails, String pono, String codallife, String sby) {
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
