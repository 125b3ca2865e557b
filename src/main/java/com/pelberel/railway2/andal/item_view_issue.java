/*
 * Plain holder for one issue record shown by View_issue_to_andal. Every field is kept as the
 * string the server sent, numeric ones such as sale and openinstock included. Field names follow
 * the JSON keys, except pl_no, which comes from "pl".
 */
package com.pelberel.railway2.andal;

public class item_view_issue {
    public String no;
    public String cashier;
    public String date;
    public String name;
    public String storetype;
    public String currentdate;
    public String monthname;
    public String issuedate;
    public String session;
    public String dname;
    public String ddeg;
    public String dsign;
    public String iname;
    public String ideg;
    public String isign;
    public String rname;
    public String rdeg;
    public String rsign;
    public String invoiceno;
    public String pl_no;
    public String itemname;
    public String openinstock;
    public String sale;
    public String closingstokc;

    /**
     * Takes all 24 values positionally, in the same order as the fields. Because every parameter
     * is a String, a caller that swaps two arguments still compiles and then shows the wrong text,
     * so the call in View_issue_to_andal must stay in step with this order.
     */
    public item_view_issue(String no, String cashier, String date, String name, String storetype,
                           String currentdate, String monthname, String issuedate, String session,
                           String dname, String ddeg, String dsign, String iname,
                           String ideg, String isign, String rname, String rdeg,
                           String rsign, String invoiceno, String pl_no, String itemname,
                           String openinstock, String sale, String closingstokc) {
        this.no = no;
        this.cashier = cashier;
        this.date = date;
        this.name = name;
        this.storetype = storetype;
        this.currentdate = currentdate;
        this.monthname = monthname;
        this.issuedate = issuedate;
        this.session = session;
        this.dname = dname;
        this.ddeg = ddeg;
        this.dsign = dsign;
        this.iname = iname;
        this.ideg = ideg;
        this.isign = isign;
        this.rname = rname;
        this.rdeg = rdeg;
        this.rsign = rsign;
        this.invoiceno = invoiceno;
        this.pl_no = pl_no;
        this.itemname = itemname;
        this.openinstock = openinstock;
        this.sale = sale;
        this.closingstokc = closingstokc;
    }
}
