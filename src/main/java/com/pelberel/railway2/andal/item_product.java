/*
 * Holds one product record as strings, filled from the "product" array in
 * Login_asansol.get_issue_to. It can also compute the stock left after an issue by subtracting an
 * issued quantity from closing_stock.
 */
package com.pelberel.railway2.andal;

import java.io.Serializable;

public class item_product implements Serializable {
    public String id;
    public String pl_no;
    public String name;
    public String closing_stock;
    public String unit;
    public String nunit;
    public String mc;
    public String mcproposed;
    public String drawingno;
    public String rate;
    public String findingdepo;
    public String issuenoteno;
    public String date;

    public item_product(String id, String pl_no, String name, String closing_stock, String unit, String nunit,
                        String mc, String mcproposed, String drawingno, String rate, String findingdepo,
                        String issuenoteno, String date) {
        this.id = id;
        this.pl_no = pl_no;
        this.name = name;
        this.closing_stock = closing_stock;
        this.unit = unit;
        this.nunit = nunit;
        this.mc = mc;
        this.mcproposed = mcproposed;
        this.drawingno = drawingno;
        this.rate = rate;
        this.findingdepo = findingdepo;
        this.issuenoteno = issuenoteno;
        this.date = date;
    }

    /**
     * Both strings are parsed as doubles and the difference is turned back into text in
     * Double.toString form: closing "10" minus issued "3" gives "7.0". Non-numeric input throws
     * NumberFormatException, and a result below zero is returned as is.
     */
    public String rem_stock(String issued_stock) {
        String rem_stock;
        rem_stock = (Double.parseDouble(closing_stock) - Double.parseDouble(issued_stock)) + "";
        return rem_stock;
    }
}
