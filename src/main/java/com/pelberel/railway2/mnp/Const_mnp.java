/*
 * Holds the machine & plant module's shared state in static fields. These are the server base URL
 * that Login_mnp appends page names to, the signed-in user, the four maintenance schedule names
 * and one machine-id list per machine type. The id lists start empty until get_mac_id replaces
 * them.
 */
package com.pelberel.railway2.mnp;

import com.pelberel.railway2.Const;
import com.pelberel.railway2.item_user;

import java.util.ArrayList;
import java.util.Arrays;

public class Const_mnp {
    public static String api_url = Const.mp_api_url;
    public static item_user user = null;
    /**
     * The schedule choices, in this fixed order. The list is a mutable ArrayList shared by every
     * reader.
     */
    public static ArrayList<String> sch_maint = new ArrayList<>(Arrays.asList("Monthly", "Quarterly", "Half Yearly", "Yearly"));

    // machine ids of each type, loaded by Login_mnp from get_mac_id.php
    public static ArrayList<String> eot_mac_id = new ArrayList<>();
    /**
     * Each list below is swapped for a new object on a successful load, so a reference taken
     * earlier keeps the old ids.
     */
    public static ArrayList<String> air_mac_id = new ArrayList<>();
    public static ArrayList<String> weld_mac_id = new ArrayList<>();
    public static ArrayList<String> fark_mac_id = new ArrayList<>();
    public static ArrayList<String> cnc_mac_id = new ArrayList<>();
    public static ArrayList<String> road_mac_id = new ArrayList<>();
    public static ArrayList<String> platform_mac_id = new ArrayList<>();
    public static ArrayList<String> ctrb_mac_id = new ArrayList<>();
    public static ArrayList<String> hug_mac_id = new ArrayList<>();
    public static ArrayList<String> electrode_mac_id = new ArrayList<>();
    public static ArrayList<String> mig_mac_id = new ArrayList<>();
    public static ArrayList<String> plasma_mac_id = new ArrayList<>();
}
