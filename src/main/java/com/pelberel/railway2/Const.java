/*
 * Holds process-wide static state that the screens share: three fixed server base URLs, an
 * initially empty api_url and product_url, a login flag, the current user and product, and the
 * product and issue_to lists. It also offers a helper that formats today's date.
 */
package com.pelberel.railway2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Const {
    public static String andal_api_url="http://203.0.113.15:1001/uinfo_api/";
    /**
     * Starts empty, unlike the three fixed URLs above.
     */
    public static String api_url="";
    public static String asansol_api_url="http://203.0.113.15:1005/uinfo_api/";
    public static String mp_api_url="http://203.0.113.15:1006/uinfo_api/";
    public static String product_url="";
    public static Boolean is_login = false;
    public static item_user user = null;
    public static item_product product = null;
    public static ArrayList<String> issue_to = new ArrayList<>();

    public static String getDate()
    {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // pattern yields a ten-character local date with a zero-padded month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String currentDate = sdf.format(date);

        return currentDate;
    }


    public static ArrayList<item_product> product_list = new ArrayList<>();

}
