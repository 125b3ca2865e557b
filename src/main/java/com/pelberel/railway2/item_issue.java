/*
 * A row of an issue, held as three public strings set by the constructor.
 */
package com.pelberel.railway2;

public class item_issue {

    public String name, quant, pl_no;

    public item_issue(String name, String quant, String pl_no) {
        this.name = name;
        this.quant = quant;
        this.pl_no = pl_no;
    }
}
