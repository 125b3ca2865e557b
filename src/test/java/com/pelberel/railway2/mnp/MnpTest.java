/*
 * Robolectric tests for the MNP machine screens: login, a hub with add, view and scan buttons per
 * machine type, the add forms with their status checkboxes and panels, the record lists, and
 * scanning. Add-screen view ids are built from a name plus the type string, so id, field and
 * upload look them up by name at run time, letting one loop cover every entry of
 * MainActivity_mnp.types. save and save_on fill in what a record needs and wait until that type's
 * record count in AppDriver.mnp.records has grown and the machine id field is cleared. Saved rows,
 * their position and uploaded file bytes are read back from AppDriver.mnp.
 */
package com.pelberel.railway2.mnp;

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
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.pelberel.railway2.AppDriver;
import com.pelberel.railway2.Dashboard2;
import com.pelberel.railway2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MnpTest {

    @Rule
    public final AppDriver app = new AppDriver();

    /** Dashboard2 -> MNP: the login screen, once it has loaded the machine ids. */
    static Login_mnp login_screen() throws Exception {
        // The machine-id lists load after the screen opens; a non-empty plasma_mac_id is taken as
        // the sign that loading is done.
        Login_mnp login = click(Robolectric.buildActivity(Dashboard2.class).setup().get(), R.id.b_dash_mnp);
        await("the machine ids", () -> !Const_mnp.plasma_mac_id.isEmpty());
        return login;
    }

    /**
     * Yields null when the sign-in is refused.
     */
    static MainActivity_mnp sign_in(String user, String password) throws Exception {
        return AppDriver.sign_in(login_screen(), user, password);
    }

    /** The ids of the add screens follow one pattern per machine type. */
    static int id(String name) {
        // getIdentifier returns 0 for an unknown name; the assert turns a misspelt id into a named
        // failure instead of a later null from findViewById.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.pelberel.railway2");
        assertTrue("no view " + name, id != 0);
        return id;
    }

    static int field(String name, String type) {
        // For example, field("actv_macid", "hug") looks up actv_macid_hug_add_mnp.
        return id(name + "_" + type + "_add_mnp");
    }

    static int upload(String name, String type) {
        // Upload buttons of weld and fark have no "_crane" part: upload("b_po_pdf", "hug") gives
        // b_po_pdf_hug_crane_add_mnp, but for "weld" it gives b_po_pdf_weld_add_mnp.
        return id(name + "_" + type + (type.equals("weld") || type.equals("fark") ? "" : "_crane") + "_add_mnp");
    }

    static void tick(Activity screen, String box, String type) {
        // performClick toggles a CheckBox, so ticking the same box twice unticks it, which the
        // panel tests rely on.
        screen.findViewById(field(box, type)).performClick();
    }

    static boolean shown(Activity screen, String panel, String type) {
        // The breakdown panel id follows ll_brkdwm_<type>_mnp, without "_add", so it cannot go
        // through field.
        return screen.findViewById(panel.equals("ll_brkdwm") ? id("ll_brkdwm_" + type + "_mnp") : field(panel, type))
                .getVisibility() == View.VISIBLE;
    }

    static boolean ticked(Activity screen, String box, String type) {
        return ((CheckBox) screen.findViewById(field(box, type))).isChecked();
    }

    /** Opens the type's add screen from the hub, enters the machine id, a description and any boxes, and saves. */
    static Activity save(MainActivity_mnp main, String type, String machine, String... boxes) throws Exception {
        // The hub button for a type is b_main_mnp_<type>_add, and the screen it opens is filled by
        // save_on.
        return save_on(click(main, id("b_main_mnp_" + type + "_add")), type, machine, boxes);
    }

    /** The same on an add screen that is already open. */
    static Activity save_on(Activity add, String type, String machine, String... boxes) throws Exception {
        type(add, field("actv_macid", type), machine);
        type(add, field("actv_desc", type), "record of " + machine);
        // Boxes are ticked in the order given; the order matters because some boxes untick others.
        for (String box : boxes) tick(add, box, type);
        // The count is taken before saving so the wait can tell that a new record arrived; waiting
        // for the cleared machine id as well means the form has reset before another save_on on
        // the same screen.
        int stored = AppDriver.mnp.records.get(type).size();
        add.findViewById(field("b_save", type)).performClick();
        await("the save", () -> AppDriver.mnp.records.get(type).size() > stored
                && text(add, field("actv_macid", type)).isEmpty());
        return add;
    }

    @Test
    public void signInOpensTheHubAndTheAddScreensOfferTheMachineIds() throws Exception {
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        assertEquals("CarriageShop", Const_mnp.user.position);
        Activity add = click(main, R.id.b_main_mnp_hug_add);
        AutoCompleteTextView machine = add.findViewById(R.id.actv_macid_hug_add_mnp);
        // The hug add screen offers exactly its two machine ids, in order.
        assertEquals(2, machine.getAdapter().getCount());
        assertEquals("HUG-01", machine.getAdapter().getItem(0));
        assertEquals("HUG-02", machine.getAdapter().getItem(1));
    }

    @Test
    public void signInRefusesAWrongPasswordAndEmptyFields() throws Exception {
        assertNull(sign_in("mnp", "mnp234"));
        assertEquals("Username/Password didn't match", ShadowToast.getTextOfLatestToast());
        // A refused sign-in leaves no user in Const_mnp.
        assertNull(Const_mnp.user);

        Login_mnp login = login_screen();
        login.findViewById(R.id.b_login_signin).performClick();
        assertEquals("Field can't be empty!", ((TextInputEditText) login.findViewById(R.id.et_login_username)).getError());
        assertEquals("Field can't be empty!", ((TextInputEditText) login.findViewById(R.id.et_login_password)).getError());
    }

    @Test
    public void eachAddScreenSavesARecordWithItsFilesAndResets() throws Exception {
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        // Every type opens a new add screen from the same hub and saves exactly one record.
        for (String type : MainActivity_mnp.types) {
            Activity add = click(main, id("b_main_mnp_" + type + "_add"));
            assertEquals("CarriageShop", text(add, field("actv_location", type)));
            // Adapter item 1 is the second machine id offered for the type.
            String machine = (String) ((AutoCompleteTextView) add.findViewById(field("actv_macid", type))).getAdapter().getItem(1);
            type(add, field("actv_macid", type), machine);
            type(add, field("actv_desc", type), type + " in bay 3");
            type(add, field("actv_po", type), "PO/" + type);
            type(add, field("actv_codal", type), "15 years");
            pick_date(add, field("actv_comm_date", type), 2024, Calendar.MAY, 10);
            pick_file(add, upload("b_po_pdf", type), "po of " + type);
            type(add, field("actv_sch_main", type), "Quarterly");
            pick_date(add, field("actv_maint_date", type), 2026, Calendar.DECEMBER, 1);
            type(add, field("actv_sch_desc", type), "oiling");
            type(add, field("actv_sch_by", type), "SSE/M");
            pick_file(add, upload("b_sch_upload", type), "schedule of " + type);
            // Ticking breakdown maintenance shows the panel whose date, description, action and
            // file fields follow.
            tick(add, "cb_brkdwm_maint", type);
            assertTrue(shown(add, "ll_brkdwm", type));
            pick_date(add, field("actv_brk_date", type), 2026, Calendar.NOVEMBER, 20);
            type(add, field("actv_brkdwn_desc", type), "motor burnt");
            type(add, field("actv_action", type), "rewound");
            pick_file(add, id("b_brkdwn_pdf_" + type + "_add_mnp"), "break down of " + type);
            // Not working, then under repair, then a status date, then "other", which shows the
            // work-order panel; the row below then reads Under Repair and By Others.
            tick(add, "cb_status_nowork", type);
            tick(add, "cb_status_repair", type);
            pick_date(add, field("actv_status_date", type), 2026, Calendar.NOVEMBER, 21);
            tick(add, "cb_status_other", type);
            assertTrue(shown(add, "ll_work_order", type));
            pick_file(add, upload("b_status_work", type), "work order of " + type);
            // Resetting first keeps the await from seeing the previous type's toast.
            ShadowToast.reset();
            add.findViewById(field("b_save", type)).performClick();
            await(type + " saved", () -> ShadowToast.getTextOfLatestToast() != null);

            assertEquals("Saved Successfully...", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(add, field("actv_macid", type)));
            // After saving, the form hides the status and breakdown panels and unticks "other".
            assertFalse(shown(add, "ll_not_work", type) || shown(add, "ll_brkdwm", type) || ticked(add, "cb_status_other", type));
            assertEquals(1, AppDriver.mnp.records.get(type).size());
            Map<String, String> r = AppDriver.mnp.records.get(type).get(0).row;
            assertEquals("CarriageShop", AppDriver.mnp.records.get(type).get(0).position);
            assertEquals(machine, r.get("machineid"));
            assertEquals(type + " in bay 3", r.get("description"));
            assertEquals("PO/" + type, r.get("po"));
            assertEquals("15 years", r.get("codallife"));
            // Dates are stored as year-month-day: Calendar.MAY, which is 4, 10 May 2024 becomes
            // "2024-05-10".
            assertEquals("2024-05-10", r.get("cdate"));
            assertEquals("CarriageShop", r.get("loaction"));
            assertEquals("Quarterly", r.get("schedule"));
            assertEquals("2026-12-01", r.get("sdate"));
            assertEquals("oiling", r.get("scheduledes"));
            assertEquals("SSE/M", r.get("sby"));
            assertEquals("2026-11-20", r.get("breakd"));
            assertEquals("motor burnt", r.get("breakdown"));
            assertEquals("rewound", r.get("action"));
            assertEquals("Under Repair", r.get("status"));
            assertEquals("By Others", r.get("underrepair"));
            assertEquals("2026-11-21", r.get("notworkingdate"));
            // The file fields hold keys into AppDriver.mnp.files, whose bytes equal the text given
            // to pick_file.
            assertEquals("po of " + type, new String(AppDriver.mnp.files.get(r.get("pono"))));
            assertEquals("schedule of " + type, new String(AppDriver.mnp.files.get(r.get("scheduleimage"))));
            assertEquals("break down of " + type, new String(AppDriver.mnp.files.get(r.get("breakimage"))));
            assertEquals("work order of " + type, new String(AppDriver.mnp.files.get(r.get("workorderdetails"))));
        }
    }

    @Test
    public void theNextRecordOnTheSameScreenSendsOnlyWhatTheFormShows() throws Exception {
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        for (String type : MainActivity_mnp.types) {
            Activity add = click(main, id("b_main_mnp_" + type + "_add"));
            // the server refuses a record with no machine id; the user then unticks repair
            for (String box : new String[]{"cb_status_nowork", "cb_status_repair", "cb_status_depart"}) tick(add, box, type);
            ShadowToast.reset();
            add.findViewById(field("b_save", type)).performClick();
            await(type + " refused", () -> "Something went wrong!!!".equals(ShadowToast.getTextOfLatestToast()));
            // Repair is unticked again while not working and departmental stay ticked, then two
            // files are attached before the first real save.
            tick(add, "cb_status_repair", type);
            pick_file(add, upload("b_po_pdf", type), "po");
            pick_file(add, id("b_brkdwn_pdf_" + type + "_add_mnp"), "break down");
            // Two saves on one screen: the second one must not carry over the status or files of
            // the first.
            save_on(add, type, type + "-1");
            save_on(add, type, type + "-2");

            Map<String, String> first = AppDriver.mnp.records.get(type).get(0).row, next = AppDriver.mnp.records.get(type).get(1).row;
            assertEquals(type, "Not Working", first.get("status"));
            // Departmental repair is still ticked, but with repair unticked the under-repair value
            // stays empty.
            assertEquals(type, "", first.get("underrepair"));
            assertEquals(type, "po", new String(AppDriver.mnp.files.get(first.get("pono"))));
            // All three values must be empty, since their concatenation is compared with "".
            assertEquals(type, "", next.get("status") + next.get("pono") + next.get("breakimage"));
        }
        // Every request-finished listener added during the loops must be gone by now.
        assertEquals("request-finished listeners left", 0, AppDriver.finished_listeners());
    }

    @Test
    public void anUnreadableFileClosesTheDialogAndSaysSoOnEveryAddScreen() throws Exception {
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        for (String type : MainActivity_mnp.types) {
            Activity add = click(main, id("b_main_mnp_" + type + "_add"));
            type(add, field("actv_macid", type), type + "-1");
            pick_unreadable_file(add, upload("b_sch_upload", type));
            ShadowToast.reset();
            add.findViewById(field("b_save", type)).performClick();
            // No await is needed: the failure is already reported when the click returns.
            assertFalse(type + ": the progress dialog stays", ShadowDialog.getLatestDialog().isShowing());
            assertEquals(type, "Something went wrong!!!", ShadowToast.getTextOfLatestToast());
            assertTrue(AppDriver.mnp.records.get(type).isEmpty());
        }
    }

    @Test
    public void theListsShowTheRecordsOfTheUsersPosition() throws Exception {
        // A record saved by another user at another position must not show in this user's weld
        // list.
        save(sign_in("mnp2", "mnp234"), "weld", "WLD-02", "cb_status_nowork");
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        for (String[] list : new String[][]{{"weld", "WLD-01"}, {"fark", "FRK-02"}, {"road", "RDC-01"}}) {
            String type = list[0];
            save(main, type, list[1], "cb_status_work");
            Activity view = click(main, id("b_main_mnp_" + type + "_view"));
            RecyclerView rows = view.findViewById(id("rv_view_" + type));
            // The list becomes visible once its rows have loaded.
            await(type + " list", () -> rows.getVisibility() == View.VISIBLE);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals(list[1], text(view, id("tv_item_view_" + type + "_mac_id")));
            assertEquals("record of " + list[1], text(view, id("tv_item_view_" + type + "_desc")));
            assertEquals("Working", text(view, id("tv_item_view_" + type + "_status")));
        }
    }

    @Test
    public void listsWithNoRecordsSayNoDataFound() throws Exception {
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        // Nothing has been saved for this user, so each list shows its no-data text.
        for (String type : new String[]{"weld", "fark", "road"}) {
            Activity view = click(main, id("b_main_mnp_" + type + "_view"));
            await(type + " list", () -> text(view, id("tv_view_" + type + "_no_data")).equals("NO DATA FOUND!!!"));
        }
    }

    @Test
    public void scanningASavedMachineOfEachTypeOpensItsRecord() throws Exception {
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        for (String type : MainActivity_mnp.types) {
            // Not working plus breakdown is what the record screen shows as "Under Break Down".
            save(main, type, type + "-7", "cb_status_nowork", "cb_status_brkdwn");
            Scan_mnp scan = click(main, id("b_main_mnp_" + type + "_scan"));
            // The machine id is fed to the screen's barcode detector as if it had been scanned.
            AppDriver.scan(scan.barcodeDetector, type + "-7");
            // A found record opens the product screen; next returns that started activity.
            await(type + " record", () -> shadowOf(scan).peekNextStartedActivity() != null);
            Product_mnp product = next(scan);
            assertEquals(type + "-7", text(product, R.id.tv_product_mnp_macid));
            assertEquals("record of " + type + "-7", text(product, R.id.tv_product_mnp_desc));
            assertEquals("Under Break Down", text(product, R.id.tv_product_mnp_issue_status));
            assertEquals("CarriageShop", text(product, R.id.tv_product_mnp_loc));
        }
    }

    @Test
    public void scanningAnUnknownMachineSaysItemNotFound() throws Exception {
        // Nothing has been saved, so the scanned id matches no record.
        Scan_mnp scan = click(sign_in("mnp", "mnp123"), R.id.b_main_mnp_cnc_scan);
        AppDriver.scan(scan.barcodeDetector, "CNC-01");
        await("the toast", () -> "Item not found!!!".equals(ShadowToast.getTextOfLatestToast()));
        // No record screen may be started for an unknown id.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void theStatusBoxesShowAndHideTheirPanelsOnEveryAddScreen() throws Exception {
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        for (String type : MainActivity_mnp.types) {
            Activity add = click(main, id("b_main_mnp_" + type + "_add"));
            // Ticking the box twice shows the panel and then hides it.
            tick(add, "cb_brkdwm_maint", type);
            assertTrue(shown(add, "ll_brkdwm", type));
            tick(add, "cb_brkdwm_maint", type);
            assertFalse(shown(add, "ll_brkdwm", type));

            tick(add, "cb_status_work", type);
            // Not working unticks working and shows both the not-working and date panels.
            tick(add, "cb_status_nowork", type);
            assertFalse(ticked(add, "cb_status_work", type));
            assertTrue(shown(add, "ll_not_work", type) && shown(add, "ll_date", type));
            tick(add, "cb_status_repair", type);
            assertTrue(shown(add, "ll_under_repair", type));
            // Breakdown and repair exclude each other: ticking breakdown unticks repair and hides
            // its panel.
            tick(add, "cb_status_brkdwn", type);
            assertFalse(ticked(add, "cb_status_repair", type) || shown(add, "ll_under_repair", type));

            tick(add, "cb_status_repair", type);
            // Departmental shows the repair panel; "other" then unticks departmental, hides that
            // panel and shows the work order.
            tick(add, "cb_status_depart", type);
            assertTrue(shown(add, "ll_repair", type));
            tick(add, "cb_status_other", type);
            assertFalse(ticked(add, "cb_status_depart", type) || shown(add, "ll_repair", type));
            assertTrue(shown(add, "ll_work_order", type));

            // Unticking not working hides all five dependent panels and unticks repair and
            // "other".
            tick(add, "cb_status_nowork", type);
            for (String panel : new String[]{"ll_not_work", "ll_date", "ll_under_repair", "ll_work_order", "ll_repair"}) {
                assertFalse(type + " " + panel, shown(add, panel, type));
            }
            assertFalse(ticked(add, "cb_status_repair", type) || ticked(add, "cb_status_other", type));
        }
    }

    @Test
    public void theSavedStatusAndUnderRepairFollowTheTickedBoxes() throws Exception {
        MainActivity_mnp main = sign_in("mnp", "mnp123");
        // Each case lists the expected status, the expected under-repair value, then the boxes to
        // tick in order.
        String[][] cases = {{"Working", "", "cb_status_work"}, {"Not Working", "", "cb_status_nowork"},
                {"Under Break Down", "", "cb_status_nowork", "cb_status_brkdwn"},
                {"Under Repair", "By Department", "cb_status_nowork", "cb_status_repair", "cb_status_depart"}};
        for (String type : MainActivity_mnp.types) {
            for (int i = 0; i < cases.length; i++) {
                // The machine ids <type>-0 to <type>-3 differ per case; one record per save means
                // row i belongs to case i.
                save(main, type, type + "-" + i, Arrays.copyOfRange(cases[i], 2, cases[i].length));
                Map<String, String> r = AppDriver.mnp.records.get(type).get(i).row;
                assertEquals(type + " " + i, cases[i][0], r.get("status"));
                assertEquals(type + " " + i, cases[i][1], r.get("underrepair"));
            }
        }
    }
}
