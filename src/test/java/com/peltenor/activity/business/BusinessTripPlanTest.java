package com.peltenor.activity.business;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.peltenor.fragment.BusinessHomeFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Accounts;
import server.BusinessModule;
import server.InvoiceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip plans as a signed-in user makes and uses them against the server stand-in: a plan in
 * its two steps with invoices of the folder, seen in the trips tab with its total; a trip report
 * sent by e-mail; the second step's refusal of a journey without a destination, and a plan left
 * unsaved dropped. Kept in src/test/pending until the older main screen's group (GROUPS.md), which
 * holds AddSecondBusinessPlanActivity and BusinessHomeFragment, builds.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTripPlanTest {

    private static final String MOBILE = "13800138009";

    @Rule
    public Stage stage = new Stage();

    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private final String today = LocalDate.now().toString();
    private Accounts.Member member;
    private InvoiceModule folder;
    private BusinessModule trips;

    @Before
    public void signedIn() {
        member = stage.signIn(MOBILE);
        folder = stage.server.module(InvoiceModule.class);
        trips = stage.server.module(BusinessModule.class);
        // The device is allowed to locate itself, and is at the station.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(22.609725);
        fix.setLongitude(114.029113);
        fix.setAddrStr("深圳市龙华区致远中路28号");
        LocationClient.setLocation(fix);
    }

    @After
    public void closeScreens() {
        // EventBus is process-wide: screens left open would hear the next test's events.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        LocationClient.setLocation(null);
        InvoiceSelectionStore.clear();
    }

    @Test
    public void makesAPlanInTwoStepsWithInvoicesAndSeesItInTheTripsTab() throws Exception {
        invoice("深圳市好味餐饮有限公司", "10.50");
        invoice("深圳出租汽车公司", "20.25");

        AddFirstBusinessPlanActivity first = open(AddFirstBusinessPlanActivity.class, null);
        first.findViewById(R.id.business_next).performClick();
        assertEquals("请填写出差事由", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.business_reason_edit)).setText("上海客户拜访");
        first.findViewById(R.id.business_next).performClick();
        Stage.until(first::isFinishing);
        BusinessModule.Trip trip = trips.trips(member.memberId).get(0);
        assertEquals("上海客户拜访", trip.reason);

        AddSecondBusinessPlanActivity second = open(AddSecondBusinessPlanActivity.class, Stage.nextStarted(first));
        // The departure is where the device is.
        Stage.runClock(Duration.ofSeconds(1));
        assertEquals("深圳市龙华区致远中路28号", text(second, R.id.a4t));
        ((EditText) second.findViewById(R.id.a4v)).setText("上海虹桥站");

        // Both invoices of the folder for the item, through the picker.
        second.findViewById(R.id.a5o).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(second).getNextStartedActivityForResult();
        BusinessSelectInvoiceActivity pick = open(BusinessSelectInvoiceActivity.class, asked.intent);
        Stage.until(() -> pick.allInvoices.size() == 2);
        pick.findViewById(R.id.ox).performClick();
        pick.findViewById(R.id.p0).performClick();
        shadowOf(second).receiveResult(asked.intent, shadowOf(pick).getResultCode(), null);
        assertEquals("30.75", text(second, R.id.a5i));
        assertEquals("30.75", text(second, R.id.a5l));

        save(second);
        Stage.until(() -> trip.items.size() == 1);
        Stage.runClock(Duration.ofSeconds(3));
        assertTrue(second.isFinishing());
        BusinessModule.Item item = trip.items.get(0);
        assertEquals(new BigDecimal("30.75"), item.money);
        assertEquals("上海虹桥站", item.endAddr);
        assertEquals(2, item.invoices.size());
        // The day's first trip item earns the task's points.
        assertEquals("10", member.score);

        BusinessHomeFragment tab = openTripsTab();
        ListView list = (ListView) tab.getView().findViewById(R.id.jz);
        Stage.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 2);
        String rows = Stage.dump(tab.getActivity());
        assertTrue(rows, rows.contains("\"上海客户拜访\"") && rows.contains("\"1个明细\"") && rows.contains("\"30.75元\""));

        openTrip(tab, list);
        tab.getView().findViewById(R.id.k3).performClick();
        Stage.settle();
        assertEquals("1个明细共30.75元", text(tab.getActivity(), R.id.k7));
        assertTrue(Stage.dump(tab.getActivity()).contains("\"2张发票\""));
    }

    @Test
    public void sendsATripReportByEmail() throws Exception {
        InvoiceModule.Invoice meal = invoice("深圳市好味餐饮有限公司", "10.50");
        BusinessModule.Trip trip = trips.addTrip(member.memberId, "张三", "上海客户拜访", today, today);
        BusinessModule.Item item = trips.addItem(trip, "03", new BigDecimal("10.50"), Arrays.asList(meal.recordId));
        item.tripDate = today;
        item.startAddr = "好味餐厅";

        BusinessHomeFragment tab = openTripsTab();
        ListView list = (ListView) tab.getView().findViewById(R.id.jz);
        Stage.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 2);
        openTrip(tab, list);
        tab.getView().findViewById(R.id.k3).performClick();
        tab.getView().findViewById(R.id.k5).performClick();
        View mail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) mail.findViewById(R.id.el)).setText("finance@company.test");
        mail.findViewById(R.id.hv).performClick();
        Stage.until(() -> trips.reports().size() == 1);

        BusinessModule.Report report = trips.reports().get(0);
        assertEquals("finance@company.test", report.to);
        assertTrue(report.body, report.body.contains("发票 044031900111") && report.body.contains("合计：10.50元"));
        // The drawer turns to the trip's forwards.
        Stage.until(() -> Stage.dump(tab.getActivity()).contains("\"转发金额 10.50元\""));
    }

    @Test
    public void aJourneyWithoutADestinationIsRefused() throws Exception {
        BusinessModule.Trip trip = trips.addTrip(member.memberId, "张三", "上海客户拜访", today, today);
        AddSecondBusinessPlanActivity second = open(AddSecondBusinessPlanActivity.class, secondStep(trip));
        Stage.runClock(Duration.ofSeconds(1));
        ((EditText) second.findViewById(R.id.a5l)).setText("120");

        save(second);
        assertEquals("第1个出差项目您还未填写目的地", ShadowToast.getTextOfLatestToast());
        Stage.settle();
        assertTrue(trip.items.isEmpty());
    }

    @Test
    public void aPlanLeftUnsavedIsDropped() throws Exception {
        BusinessModule.Trip trip = trips.addTrip(member.memberId, "张三", "上海客户拜访", today, today);
        AddSecondBusinessPlanActivity second = open(AddSecondBusinessPlanActivity.class, secondStep(trip));

        // The title bar's back.
        second.findViewById(R.id.e8).performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stage.until(() -> trips.trips(member.memberId).isEmpty());
        assertTrue(second.isFinishing());
    }

    private Intent secondStep(BusinessModule.Trip trip) {
        return new Intent(RuntimeEnvironment.getApplication(), AddSecondBusinessPlanActivity.class)
                .putExtra("bt_id", trip.btId).putExtra("start_date", trip.startDate).putExtra("end_date", trip.endDate);
    }

    /** Taps the title bar's 保存, two seconds after any tap before (the screen drops quicker ones). */
    private static void save(Activity second) throws InterruptedException {
        Thread.sleep(2100);
        second.findViewById(R.id.eb).performClick();
    }

    private BusinessHomeFragment openTripsTab() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        BusinessHomeFragment tab = new BusinessHomeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Stage.settle();
        return tab;
    }

    /** Taps the first trip of the list, opening its drawer on its items. */
    private static void openTrip(BusinessHomeFragment tab, ListView list) {
        list.performItemClick(null, 1, 1);
        Stage.until(() -> Stage.dump(tab.getActivity()).contains("张发票"));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        Stage.settle();
        return c.get();
    }

    private InvoiceModule.Invoice invoice(String seller, String money) {
        InvoiceModule.Invoice i = new InvoiceModule.Invoice();
        i.fpdm = "044031900111";
        i.fphm = String.valueOf(20000000 + folder.invoices(member.memberId).size());
        i.payee = seller;
        i.money = money;
        i.invoiceDate = today;
        i.invoiceType = "1";
        return folder.addInvoice(member.memberId, i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
