/*
 * Shows the details of the product last stored in Const_andal.product by the QR lookup in
 * MainActivity_andal. onCreate looks up each TextView, then copies the item_product fields into
 * them as text. The Back button starts MainActivity_andal again instead of returning to the
 * earlier instance.
 */
package com.pelberel.railway2.andal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelberel.railway2.R;

public class Product_andal extends AppCompatActivity {

	TextView tv_pl, tv_name, tv_unit, tv_nunit, tv_mc, tv_mcproposed, tv_drawing, tv_rate, tv_depo, tv_isuue_note, tv_date, tv_stock;
	Button b_issue;
	item_product data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_andal);

		initialize();
		set_data();
	}

	private void initialize() {
		// Read once when the screen is created, so a later change to Const_andal.product doesn't
		// update this screen. The field must be set before this activity starts, or set_data fails
		// on null.
		data = Const_andal.product;

		/*
		 * Button definition here
		 */
		b_issue = findViewById(R.id.b_product_andal_issue);

		/*
		 * TextView definition here
		 */
		tv_pl = findViewById(R.id.tv_product_andal_plno);
		tv_name = findViewById(R.id.tv_product_andal_name);
		tv_unit = findViewById(R.id.tv_product_andal_unit);
		tv_nunit = findViewById(R.id.tv_product_andal_nunit);
		tv_mc = findViewById(R.id.tv_product_andal_mc);
		tv_mcproposed = findViewById(R.id.tv_product_andal_mcproposed);
		tv_drawing = findViewById(R.id.tv_product_andal_drawing);
		tv_rate = findViewById(R.id.tv_product_andal_rate);
		tv_depo = findViewById(R.id.tv_product_andal_finding_depo);
		tv_isuue_note = findViewById(R.id.tv_product_andal_issue_note);
		tv_date = findViewById(R.id.tv_product_andal_date);
		tv_stock = findViewById(R.id.tv_product_andal_stock);
	}


	/**
	 * Must run after initialize, which assigns data and every TextView used here.
	 */
	private void set_data() {
		tv_pl.setText(data.pl_no);
		tv_name.setText(data.name);
		tv_unit.setText(data.unit);
		tv_nunit.setText(data.nunit);
		tv_mc.setText(data.mc);
		tv_mcproposed.setText(data.mcproposed);
		tv_drawing.setText(data.drawingno);
		tv_rate.setText(data.rate);
		tv_depo.setText(data.findingdepo);
		tv_isuue_note.setText(data.issuenoteno);
		tv_date.setText(data.date);
		tv_stock.setText(data.closing_stock);
	}

	@Override
	public void onBackPressed() {
		// The new MainActivity_andal checks login_type again in onCreate and builds a new detector
		// and camera source.
		Intent main = new Intent(this, MainActivity_andal.class);
		startActivity(main);
	}
}
