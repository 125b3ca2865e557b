/*
 * Holds one stock item as a Serializable record whose fields are all kept as strings, so it can be
 * placed in a Bundle or an Intent extra. rem_stock derives the stock that would remain after a
 * given quantity is taken.
 */
package com.pelberel.railway2;

import java.io.Serializable;

public class item_product implements Serializable {

    public String
            id,
            pl_no,
            name,
            closing_stock,
            unit,
            nunit,
            mc,
            mcproposed,
            drawingno,
            rate,
            findingdepo,
            issuenoteno,
            date;

    public item_product(String id, String pl_no, String name, String closing_stock, String unit, String nunit, String mc, String mcproposed, String drawingno, String rate, String findingdepo, String issuenoteno, String date) {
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
     * Parses closing_stock and quantity as decimal ints and returns their difference as a string.
     * For example, 10 minus 3 gives "7", and 3 minus 5 gives "-2", because negatives are not
     * blocked. A null, empty or non-integer value throws NumberFormatException, and closing_stock
     * itself is left unchanged.
     */
    public String rem_stock(String quantity)
    {
        int remv = Integer.parseInt(closing_stock)- Integer.parseInt(quantity);
        return remv+"";
    }
}
