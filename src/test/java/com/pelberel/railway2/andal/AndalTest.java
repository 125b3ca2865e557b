/*
 * Drives the Andal material screens end to end under Robolectric, against the stub server that the
 * AppDriver rule starts. It covers loading issue-to names and products, signing in as a user or a
 * guest, scanning, adding and checking issue rows, and saving an issue with signature uploads. It
 * also covers viewing and printing issued rows, logging out, and the April-to-March session. The
 * helpers build on each other: login_screen, then sign_in, then save_issue or save_next. Each test
 * checks both the screens and what the stub recorded in sales and files.
 */
package com.pelberel.railway2.andal;

import static com.pelberel.railway2.AppDriver.await;
import static com.pelberel.railway2.AppDriver.click;
import static com.pelberel.railway2.AppDriver.next;
import static com.pelberel.railway2.AppDriver.pick_date;
import static com.pelberel.railway2.AppDriver.pick_file;
import static com.pelberel.railway2.AppDriver.pick_unreadable_file;
import static com.pelberel.railway2.AppDriver.text;
import static com.pelberel.railway2.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.pelberel.railway2.AppDriver;
import com.pelberel.railway2.Dashboard2;
import com.pelberel.railway2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AndalTest {

    /**
     * Before each test the rule starts fresh stub servers and resets the session statics, so sales
     * saved in one test never show up in another.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** Dashboard2 -> Material -> Andal: the login screen, once it has loaded the lists. */
    static Login_andal login_screen() throws Exception {
        // Dashboard2 is built directly rather than through launch; each click then opens the
        // activity the button started.
        Activity dashboard = click(Robolectric.buildActivity(Dashboard2.class).setup().get(), R.id.b_dash_mat);
        Login_andal login = click(dashboard, R.id.b_dash_andal);
        // The lists arrive on Volley's threads after the screen opens, so the helper waits until
        // products are present before returning.
        await("the product list", () -> !Const_andal.product_list.isEmpty());
        return login;
    }

    /**
     * Signs in as "andal". The result is null when the password is refused, because no screen
     * follows.
     */
    static MainActivity_andal sign_in(String password) throws Exception {
        return AppDriver.sign_in(login_screen(), "andal", password);
    }

    @Test
    public void openingTheLoginScreenLoadsIssueToNamesAndProducts() throws Exception {
        login_screen();
        // The expected values come from the data in stubs/andal.txt; Brake Block is the first of
        // four products.
        assertEquals("Carriage Shop", Const_andal.issue_to.get(0));
        item_product brake = Const_andal.product_list.get(0);
        assertEquals("29100010", brake.pl_no);
        assertEquals("Brake Block", brake.name);
        assertEquals("120", brake.closing_stock);
        assertEquals(4, Const_andal.product_list.size());
    }

    @Test
    public void signInWithTheRightPasswordOpensTheMainScreenWithIssueAndView() throws Exception {
        MainActivity_andal main = sign_in("andal123");
        // No started activity here means the main screen stayed open instead of sending the user
        // back to sign in.
        assertNull("sent back to the login screen", shadowOf(main).peekNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.b_main_andal_issue).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.b_main_andal_view_issue).getVisibility());
        assertEquals("Ramesh Kumar", Const_andal.user.name);
    }

    @Test
    public void signInRefusesAWrongPasswordAndEmptyFields() throws Exception {
        // A wrong password yields a toast and no next screen, and no user is stored.
        assertNull(sign_in("andal321"));
        assertEquals("Username/Password didn't match", ShadowToast.getTextOfLatestToast());
        assertNull(Const_andal.user);

        // A fresh login screen is used, and both fields are left empty; one click must mark both
        // fields, and no screen may start.
        Login_andal login = login_screen();
        login.findViewById(R.id.b_login_signin).performClick();
        assertEquals("Field can't be empty!", ((TextInputEditText) login.findViewById(R.id.et_login_username)).getError());
        assertEquals("Field can't be empty!", ((TextInputEditText) login.findViewById(R.id.et_login_password)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aGuestSeesTheMainScreenWithoutIssueAndView() throws Exception {
        // The guest button skips the password and hides both issue actions.
        MainActivity_andal main = click(login_screen(), R.id.b_login_guest);
        assertEquals(View.GONE, main.findViewById(R.id.b_main_andal_issue).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.b_main_andal_view_issue).getVisibility());
    }

    @Test
    public void scanningAProductOpensItsDetails() throws Exception {
        MainActivity_andal main = sign_in("andal123");
        // AppDriver.scan hands the code straight to the detector's processor. The product screen
        // opens after a server reply, hence the wait.
        AppDriver.scan(main.barcodeDetector, "29100031");
        await("the product screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Product_andal product = next(main);
        assertEquals("29100031", text(product, R.id.tv_product_andal_plno));
        assertEquals("Coil Spring", text(product, R.id.tv_product_andal_name));
        assertEquals("40", text(product, R.id.tv_product_andal_stock));
        assertEquals("DRG-CS-12", text(product, R.id.tv_product_andal_drawing));
        assertEquals("1200.00", text(product, R.id.tv_product_andal_rate));
    }

    @Test
    public void scanningAnUnknownCodeSaysItemNotFound() throws Exception {
        MainActivity_andal main = sign_in("andal123");
        // This code is not in the stub's product data, so only the toast appears and no screen
        // opens.
        AppDriver.scan(main.barcodeDetector, "38200011");
        await("the toast", () -> "Item not found!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Fills the product and quantity fields and taps add. The product is typed by name here, for
     * example "Brake Block".
     */
    static void add(Issue_to_andal screen, String product, String quantity) {
        type(screen, R.id.actv_issue_andal_pl, product);
        type(screen, R.id.actv_issue_andal_quant, quantity);
        screen.findViewById(R.id.ib_issue_andal_add).performClick();
    }

    /** Signs in, fills the whole issue form with two products and saves it. */
    static Issue_to_andal save_issue() throws Exception {
        // Brake Block 5 and Grease 2.5 are added, then the first row (Brake Block) is removed and
        // re-added. Grease becomes row 0 and Brake Block row 1, which is the order the server
        // later records.
        Issue_to_andal screen = click(sign_in("andal123"), R.id.b_main_andal_issue);
        add(screen, "Brake Block", "5");
        add(screen, "Grease", "2.5");
        // Lets the RecyclerView lay out its rows before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        screen.rv_list.getChildAt(0).findViewById(R.id.iv_item_issue_remove).performClick();
        add(screen, "Brake Block", "5");
        // Calendar months count from 0, so month 1 is February.
        pick_date(screen, R.id.actv_issue_andal_date, 2026, 1, 10);
        type(screen, R.id.actv_issue_andal_store_type, "F/D");
        type(screen, R.id.actv_issue_andal_to, "Carriage Shop");
        type(screen, R.id.actv_issue_andal_voucher, "V-101");
        type(screen, R.id.actv_issue_andal_demand_name, "A. Sen");
        type(screen, R.id.actv_issue_andal_demand_desg, "SSE");
        type(screen, R.id.actv_issue_andal_issue_name, "B. Roy");
        type(screen, R.id.actv_issue_andal_issue_desg, "Store Keeper");
        type(screen, R.id.actv_issue_andal_receive_name, "C. Pal");
        type(screen, R.id.actv_issue_andal_receive_desg, "Technician");
        // Each signature has distinct content, so it can be matched on the server by the file name
        // each sale row sends.
        pick_file(screen, R.id.b_issue_andal_demand, "demand-sign");
        pick_file(screen, R.id.b_issue_andal_issued, "issue-sign");
        pick_file(screen, R.id.b_issue_andal_receive, "receive-sign");
        screen.findViewById(R.id.b_issue_andal_issue).performClick();
        // Waits for any toast, success or failure; the callers check which one it was.
        await("the save", () -> ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    @Test
    public void issuingStockSavesTheRowsAndLowersTheStock() throws Exception {
        Issue_to_andal screen = save_issue();
        assertEquals("Saved Successfully...", ShadowToast.getTextOfLatestToast());
        // After a successful save, the added rows are cleared and the voucher field is emptied.
        assertEquals(0, screen.item_list.size());
        assertEquals("", text(screen, R.id.actv_issue_andal_voucher));

        assertEquals(2, AppDriver.andal.sales.size());
        // There is one sale row for each product row, in list order: Grease first, then Brake
        // Block.
        Map<String, String> grease = AppDriver.andal.sales.get(0), brake = AppDriver.andal.sales.get(1);
        assertEquals("29100047", grease.get("pl"));
        assertEquals("Grease", grease.get("itemname"));
        assertEquals("2.5", grease.get("sale"));
        assertEquals("25", grease.get("openinstock"));
        // The closing stock is the opening stock minus the quantity sold: 25 - 2.5 = 22.5.
        assertEquals("22.5", grease.get("closingstokc"));
        assertEquals("29100010", brake.get("pl"));
        // Brake Block goes from 120 to 120 - 5; the ".0" shows the value was computed as a decimal
        // number.
        assertEquals("115.0", brake.get("closingstokc"));
        assertEquals("V-101", brake.get("invoiceno"));
        assertEquals("F/D", brake.get("storetype"));
        assertEquals("Carriage Shop", brake.get("name"));
        assertEquals("2026-02-10", brake.get("issuedate"));
        assertEquals("February", brake.get("monthname"));
        // A February pick belongs to the session that began the April before, so it spans the year
        // before the pick and the picked year.
        assertEquals("2025-2026", brake.get("session"));
        assertEquals("Ramesh Kumar", brake.get("cashier"));
        assertEquals("C. Pal", brake.get("rname"));
        // The stub keys each uploaded file by its name, and the row names that file in rsign. The
        // 5 ms pause in pick_file keeps the three names apart.
        assertEquals("receive-sign", new String(AppDriver.andal.files.get(brake.get("rsign"))));
        assertEquals("demand-sign", new String(AppDriver.andal.files.get(brake.get("dsign"))));
        assertEquals("issue-sign", new String(AppDriver.andal.files.get(brake.get("isign"))));

        // After a save the screen reloads the products; index 3 is Grease and now shows the
        // lowered stock.
        await("the reloaded stock", () -> Const_andal.product_list.get(3).closing_stock.equals("22.5"));
        assertEquals("115", Const_andal.product_list.get(0).closing_stock);
    }

    /** Adds one Grease to the open form, fills what save needs and saves. */
    static void save_next(Issue_to_andal screen, String voucher) {
        // Leaves the names, designations and signatures empty and fills only what save needs.
        add(screen, "Grease", "1");
        pick_date(screen, R.id.actv_issue_andal_date, 2026, 1, 11);
        type(screen, R.id.actv_issue_andal_store_type, "F/D");
        type(screen, R.id.actv_issue_andal_voucher, voucher);
        // Clears the previous "Saved Successfully..." toast so the await sees only this save's
        // toast.
        ShadowToast.reset();
        screen.findViewById(R.id.b_issue_andal_issue).performClick();
    }

    @Test
    public void theNextIssueSendsOnlyItsOwnSignaturesAndAnUnreadableOneIsReported() throws Exception {
        Issue_to_andal screen = save_issue();
        // Waits for the first save's reload to finish before starting the second save, so the two
        // don't overlap.
        await("the reloaded stock", () -> Const_andal.product_list.get(3).closing_stock.equals("22.5"));
        save_next(screen, "V-102");
        await("the second save", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved Successfully...", ShadowToast.getTextOfLatestToast());
        Map<String, String> grease = AppDriver.andal.sales.get(2);
        assertEquals("V-102", grease.get("invoiceno"));
        // The three values are joined; the result is "" only when each is empty, since a null
        // would add "null". So signatures picked for the first save are not sent again.
        assertEquals("", grease.get("dsign") + grease.get("isign") + grease.get("rsign"));

        // Only the demand signature is picked, with a stream that throws on its first read.
        pick_unreadable_file(screen, R.id.b_issue_andal_demand);
        save_next(screen, "V-103");
        // The assertions follow the click with no wait, so the failure toast and the dismissed
        // progress dialog must happen during the click itself.
        assertFalse("the progress dialog stays", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong!!!", ShadowToast.getTextOfLatestToast());
        // The count stays at three: the first save's two rows plus V-102, and no row for V-103.
        assertEquals(3, AppDriver.andal.sales.size());
    }

    @Test
    public void viewListsTheIssuedRowsAndATapOpensTheRowsPrintPage() throws Exception {
        Issue_to_andal issue = save_issue();
        // Back from the issue screen starts a main screen, which next then opens.
        issue.onBackPressed();
        View_issue_to_andal view = click(next(issue), R.id.b_main_andal_view_issue);
        // The list view becomes visible only once the rows have arrived from the server.
        await("the rows", () -> view.rv_sales_data.getVisibility() == View.VISIBLE);
        assertEquals(2, view.rv_sales_data.getAdapter().getItemCount());
        // Row 0 is the Grease sale, the first row that save_issue saved.
        View row = view.rv_sales_data.getChildAt(0);
        assertEquals("V-101", ((TextView) row.findViewById(R.id.tv_item_view_issue_invoice)).getText().toString());
        assertEquals("29100047", ((TextView) row.findViewById(R.id.tv_item_view_issue_pl_no)).getText().toString());
        assertEquals("Grease", ((TextView) row.findViewById(R.id.tv_item_view_issue_itemname)).getText().toString());
        assertEquals("2.5", ((TextView) row.findViewById(R.id.tv_item_view_issue_quant)).getText().toString());
        assertEquals("A. Sen", ((TextView) row.findViewById(R.id.tv_item_view_issue_demand)).getText().toString());
        assertEquals("2026-02-10", ((TextView) row.findViewById(R.id.tv_item_view_issue_date)).getText().toString());

        // Tapping a row starts an ACTION_VIEW intent for print.php with that row's invoice number.
        row.performClick();
        Intent print = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, print.getAction());
        assertTrue(print.getDataString().endsWith("/print.php?invoice=V-101"));
    }

    @Test
    public void viewWithNoIssuesSaysNoDataFound() throws Exception {
        View_issue_to_andal view = click(sign_in("andal123"), R.id.b_main_andal_view_issue);
        // A fresh stub holds no sales, so the screen shows the no-data text and keeps the list
        // hidden.
        await("the answer", () -> text(view, R.id.tv_view_issue_andal_no_data).equals("NO DATA FOUND!!!"));
        assertEquals(View.GONE, view.rv_sales_data.getVisibility());
    }

    @Test
    public void theMenuItemLogsOutAndThenOpensTheLoginScreen() throws Exception {
        MainActivity_andal main = sign_in("andal123");
        // Runs pending main-looper work before the static MainActivity_andal.login menu item is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_login, shadowOf(MainActivity_andal.login.getIcon()).getCreatedFromResId());

        // The first selection while signed in clears the session, switches the icon to ic_logout
        // and opens nothing. The second selection, now signed out, opens Login_andal.
        main.onOptionsItemSelected(MainActivity_andal.login);
        assertEquals(R.drawable.ic_logout, shadowOf(MainActivity_andal.login.getIcon()).getCreatedFromResId());
        assertNull(Const_andal.user);
        assertFalse(Const_andal.is_login);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onOptionsItemSelected(MainActivity_andal.login);
        assertEquals(Login_andal.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addRefusesEmptyFieldsAnUnknownProductTooMuchAndADuplicate() throws Exception {
        Issue_to_andal screen = click(sign_in("andal123"), R.id.b_main_andal_issue);
        // With both fields empty, one tap sets both errors.
        add(screen, "", "");
        assertEquals("PL number not found.", screen.actv_pl.getError());
        assertEquals("Enter Quantity.", screen.actv_quant.getError());

        // Clears the error first, so the next assertion sees an error that this add set again.
        screen.actv_pl.setError(null);
        add(screen, "Brake Shoe", "1");
        assertEquals("PL number not found.", screen.actv_pl.getError());

        // Coil Spring's stock is 40: 41 is refused, while exactly 40 is accepted as the first row.
        add(screen, "Coil Spring", "41");
        assertEquals("Quantity too high", screen.actv_quant.getError());
        add(screen, "Coil Spring", "40");
        assertEquals(1, screen.item_list.size());

        // Adding the same product a second time is refused, and the list keeps one row.
        screen.actv_pl.setError(null);
        add(screen, "Coil Spring", "1");
        assertEquals("Duplicate Entry", screen.actv_pl.getError());
        assertEquals(1, screen.item_list.size());
        // The row's name field holds Coil Spring's PL number.
        assertEquals("29100031", screen.item_list.get(0).name);
    }

    @Test
    public void saveRefusesAWrongStoreTypeNoItemsAndAnEmptyVoucherAndDate() throws Exception {
        Issue_to_andal screen = click(sign_in("andal123"), R.id.b_main_andal_issue);
        // "FD" lacks the slash of "F/D". One tap reports the store type, the empty list, the
        // voucher and the date all at once.
        type(screen, R.id.actv_issue_andal_store_type, "FD");
        screen.findViewById(R.id.b_issue_andal_issue).performClick();
        assertEquals("Incorrect Input", screen.actv_store.getError());
        assertEquals("Add products.", ShadowToast.getTextOfLatestToast());
        assertEquals("Field can't be empty!", screen.actv_voucher.getError());
        assertEquals("Field can't be empty!", screen.actv_date.getError());
        // Runs pending main-looper work, then checks that the server recorded no sale.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.andal.sales.isEmpty());
    }

    @Test
    public void theSessionRunsFromAprilToMarch() throws Exception {
        Issue_to_andal screen = click(sign_in("andal123"), R.id.b_main_andal_issue);
        // The last day of March still belongs to the session that started the April before.
        pick_date(screen, R.id.actv_issue_andal_date, 2026, Calendar.MARCH, 31);
        assertEquals("2026-03-31", text(screen, R.id.actv_issue_andal_date));
        assertEquals("March", screen.month);
        assertEquals("2025-2026", screen.session);
        // The first of April starts a new session, so both years move on by one.
        pick_date(screen, R.id.actv_issue_andal_date, 2026, Calendar.APRIL, 1);
        assertEquals("April", screen.month);
        assertEquals("2026-2027", screen.session);
    }
}
