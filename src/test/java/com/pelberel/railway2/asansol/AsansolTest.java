/*
 * Robolectric tests that drive the Asansol store screens end to end, from Dashboard2 through the
 * login screen and the main screen to the issue form. login_screen, sign_in and add are the shared
 * steps, and every test starts by building a new Dashboard2 through them. Results are read back
 * from the static lists in Const_asansol and from the rows and files held under AppDriver.asansol.
 * Work that finishes later is awaited with AppDriver.await before asserting, and the main looper
 * is idled before RecyclerView rows are touched.
 */
package com.pelberel.railway2.asansol;

import static com.pelberel.railway2.AppDriver.await;
import static com.pelberel.railway2.AppDriver.click;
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
import android.os.Looper;
import android.view.View;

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
public class AsansolTest {

    @Rule
    public final AppDriver app = new AppDriver();

    /** Dashboard2 -> Material -> Asansol: the login screen, once it has loaded the lists. */
    static Login_asansol login_screen() throws Exception {
        // click hands back the activity that the click opens, which is why its result is clicked
        // again to reach the Asansol login screen.
        Activity dashboard = click(Robolectric.buildActivity(Dashboard2.class).setup().get(), R.id.b_dash_mat);
        Login_asansol login = click(dashboard, R.id.b_dash_asansol);
        // The lists arrive after the screen opens, so this waits for product_list to have entries;
        // returning earlier would let callers see empty lists.
        await("the product list", () -> !Const_asansol.product_list.isEmpty());
        return login;
    }

    /**
     * Yields null when the sign-in is refused, which the wrong-password test asserts.
     */
    static MainActivity_asansol sign_in(String password) throws Exception {
        return AppDriver.sign_in(login_screen(), "asansol", password);
    }

    /**
     * Does not wait after pressing add, so field errors and item_list can be checked straight
     * after the call.
     */
    static void add(Issue_to_asansol screen, String product, String quantity) {
        type(screen, R.id.actv_issue_asansol_pl, product);
        type(screen, R.id.actv_issue_asansol_quant, quantity);
        screen.findViewById(R.id.ib_issue_asansol_add).performClick();
    }

    @Test
    public void openingTheLoginScreenLoadsIssueToNamesAndProducts() throws Exception {
        // Opening the screen is enough; the first entry of each static list is then checked field
        // by field.
        login_screen();
        assertEquals("Electric Loco Shed", Const_asansol.issue_to.get(0));
        assertEquals("38200011", Const_asansol.product_list.get(0).pl_no);
        assertEquals("Pantograph Strip", Const_asansol.product_list.get(0).name);
        assertEquals("60", Const_asansol.product_list.get(0).closing_stock);
    }

    @Test
    public void signInWithTheRightPasswordOpensTheMainScreenWithIssue() throws Exception {
        MainActivity_asansol main = sign_in("asansol123");
        // No further started activity means the main screen stayed open rather than going back to
        // login.
        assertNull("sent back to the login screen", shadowOf(main).peekNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.b_main_asansol_issue).getVisibility());
        assertEquals("Sunil Das", Const_asansol.user.name);
        assertEquals(Issue_to_asansol.class, click(main, R.id.b_main_asansol_issue).getClass());
    }

    @Test
    public void signInRefusesAWrongPasswordAndEmptyFields() throws Exception {
        // A refused password makes sign_in return null and leaves a toast.
        assertNull(sign_in("andal123"));
        assertEquals("Username/Password didn't match", ShadowToast.getTextOfLatestToast());

        Login_asansol login = login_screen();
        // Pressing sign in with both fields blank puts the same error on each field.
        login.findViewById(R.id.b_login_signin).performClick();
        assertEquals("Field can't be empty!", ((TextInputEditText) login.findViewById(R.id.et_login_username)).getError());
        assertEquals("Field can't be empty!", ((TextInputEditText) login.findViewById(R.id.et_login_password)).getError());
    }

    @Test
    public void aGuestSeesTheMainScreenWithoutIssue() throws Exception {
        // The guest path skips the password and hides the issue button instead of showing it.
        MainActivity_asansol main = click(login_screen(), R.id.b_login_guest);
        assertEquals(View.GONE, main.findViewById(R.id.b_main_asansol_issue).getVisibility());
    }

    @Test
    public void issuingStockSavesTheRowsAndLowersTheStock() throws Exception {
        Issue_to_asansol screen = click(sign_in("asansol123"), R.id.b_main_asansol_issue);
        // Strip 5 and disc 2.5 are added, then row 0 (the strip) is removed and the strip added
        // again, so the list becomes [disc, strip], matching sales.get(0) and sales.get(1) below.
        add(screen, "Pantograph Strip", "5");
        add(screen, "Insulator Disc", "2.5");
        // Idling lets the RecyclerView lay out its rows, otherwise getChildAt(0) has nothing to
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        screen.rv_list.getChildAt(0).findViewById(R.id.iv_item_issue_remove).performClick();
        add(screen, "Pantograph Strip", "5");
        // A January 2027 date belongs to the session that began in April 2026, hence "2026-2027"
        // below.
        pick_date(screen, R.id.actv_issue_asansol_date, 2027, Calendar.JANUARY, 20);
        type(screen, R.id.actv_issue_asansol_store_type, "O/S");
        type(screen, R.id.actv_issue_asansol_to, "Coaching Depot");
        type(screen, R.id.actv_issue_asansol_voucher, "AS-7");
        type(screen, R.id.actv_issue_asansol_demand_name, "D. Ghosh");
        type(screen, R.id.actv_issue_asansol_demand_desg, "JE");
        type(screen, R.id.actv_issue_asansol_issue_name, "E. Mitra");
        type(screen, R.id.actv_issue_asansol_issue_desg, "Store Keeper");
        type(screen, R.id.actv_issue_asansol_receive_name, "F. Khan");
        type(screen, R.id.actv_issue_asansol_receive_desg, "Fitter");
        // Each picked file carries the given text as content, so the receive file's bytes can
        // later be found through the rsign key.
        pick_file(screen, R.id.b_issue_asansol_demand, "demand");
        pick_file(screen, R.id.b_issue_asansol_issued, "issue");
        pick_file(screen, R.id.b_issue_asansol_receive, "receive");
        screen.findViewById(R.id.b_issue_asansol_issue).performClick();
        // The save completes asynchronously; any toast marks that it has finished.
        await("the save", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Saved Successfully...", ShadowToast.getTextOfLatestToast());
        // A successful save empties the item list and clears the voucher field.
        assertEquals(0, screen.item_list.size());
        assertEquals("", text(screen, R.id.actv_issue_asansol_voucher));
        assertEquals(2, AppDriver.asansol.sales.size());
        Map<String, String> disc = AppDriver.asansol.sales.get(0), strip = AppDriver.asansol.sales.get(1);
        assertEquals("38200038", disc.get("pl"));
        assertEquals("Insulator Disc", disc.get("itemname"));
        // Disc: opening 30 minus sale 2.5 gives 27.5; the strip below has 60 minus 5 written as
        // "55.0", with a decimal point.
        assertEquals("2.5", disc.get("sale"));
        assertEquals("30", disc.get("openinstock"));
        assertEquals("27.5", disc.get("closingstokc"));
        assertEquals("38200011", strip.get("pl"));
        assertEquals("60", strip.get("openinstock"));
        assertEquals("55.0", strip.get("closingstokc"));
        assertEquals("O/S", strip.get("storetype"));
        assertEquals("AS-7", strip.get("invoiceno"));
        assertEquals("January", strip.get("monthname"));
        assertEquals("2026-2027", strip.get("session"));
        assertEquals("Sunil Das", strip.get("cashier"));
        assertEquals("receive", new String(AppDriver.asansol.files.get(strip.get("rsign"))));
        // The Andal store receives nothing, so the save went only to Asansol.
        assertTrue(AppDriver.andal.sales.isEmpty());

        // The product list is reloaded after the save; its strip stock then reads "55" without a
        // decimal point, and entry 2 is the disc at 27.5.
        await("the reloaded stock", () -> Const_asansol.product_list.get(0).closing_stock.equals("55"));
        assertEquals("27.5", Const_asansol.product_list.get(2).closing_stock);
    }

    @Test
    public void addAndSaveRefuseWhatTheFormDoesNotAllowOrCannotReadAndTheSessionStartsInApril() throws Exception {
        Issue_to_asansol screen = click(sign_in("asansol123"), R.id.b_main_asansol_issue);
        // Empty PL and quantity each get their own error from a single press.
        add(screen, "", "");
        assertEquals("PL number not found.", screen.actv_pl.getError());
        assertEquals("Enter Quantity.", screen.actv_quant.getError());
        // Clearing the error proves that the next add sets it again rather than leaving the old
        // one.
        screen.actv_pl.setError(null);
        // A name missing from product_list gives the same PL error as an empty one.
        add(screen, "Brake Block", "1");
        assertEquals("PL number not found.", screen.actv_pl.getError());
        // 31 exceeds the disc's stock of 30, while 30 itself is accepted by the next add.
        add(screen, "Insulator Disc", "31");
        assertEquals("Quantity too high", screen.actv_quant.getError());
        add(screen, "Insulator Disc", "30");
        // Cleared again so that the Duplicate Entry error can only come from the repeated disc.
        screen.actv_pl.setError(null);
        add(screen, "Insulator Disc", "1");
        assertEquals("Duplicate Entry", screen.actv_pl.getError());
        // Only the 30-unit disc row was accepted out of all these adds.
        assertEquals(1, screen.item_list.size());

        // "OS" without the slash is rejected; one press also flags the empty voucher and date
        // fields together.
        type(screen, R.id.actv_issue_asansol_store_type, "OS");
        screen.findViewById(R.id.b_issue_asansol_issue).performClick();
        assertEquals("Incorrect Input", screen.actv_store.getError());
        assertEquals("Field can't be empty!", screen.actv_voucher.getError());
        assertEquals("Field can't be empty!", screen.actv_date.getError());
        shadowOf(Looper.getMainLooper()).idle();
        // With the only row removed, saving is refused with a toast instead of field errors.
        screen.rv_list.getChildAt(0).findViewById(R.id.iv_item_issue_remove).performClick();
        screen.findViewById(R.id.b_issue_asansol_issue).performClick();
        assertEquals("Add products.", ShadowToast.getTextOfLatestToast());

        // 1 April is the first day of a session, so 2027 becomes the start year.
        pick_date(screen, R.id.actv_issue_asansol_date, 2027, Calendar.APRIL, 1);
        assertEquals("April", screen.month);
        assertEquals("2027-2028", screen.session);

        add(screen, "Insulator Disc", "1");
        type(screen, R.id.actv_issue_asansol_store_type, "O/S");
        type(screen, R.id.actv_issue_asansol_voucher, "AS-8");
        // An unreadable receive file makes the save fail: the dialog is gone, a toast is shown and
        // no rows are stored.
        pick_unreadable_file(screen, R.id.b_issue_asansol_receive);
        screen.findViewById(R.id.b_issue_asansol_issue).performClick();
        assertFalse("the progress dialog stays", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong!!!", ShadowToast.getTextOfLatestToast());
        // Pending work runs before the check, so a late save would still show up in sales.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.asansol.sales.isEmpty());
    }
}
