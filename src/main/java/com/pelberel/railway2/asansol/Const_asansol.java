/*
 * Process-wide mutable state for the asansol screens: Login_asansol writes login_type, is_login,
 * user, issue_to and product_list, and api_url is the base that each request path is appended to.
 */
package com.pelberel.railway2.asansol;

import com.pelberel.railway2.andal.item_product;
import com.pelberel.railway2.item_user;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Const_asansol {
    public static String login_type = "-";
    public static String product_url = "";
    public static String api_url = "http://203.0.113.10:1005/uinfo_api/";
    public static Boolean is_login = false;
    public static item_user user = null;
    public static item_product product = null;
    public static ArrayList<String> issue_to = new ArrayList<>();
    public static ArrayList<item_product> product_list = new ArrayList<>();

    /**
     * Today's date in the device's default time zone, as a four-digit year, month and day joined
     * by hyphens.
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
