/*
 * Tests the trip screens against the test server and scripted map and location classes.
 * BusinessSelectPoiActivity with SearchPoiActivity picks a place, BusinessSelectInvoiceActivity
 * chooses folder invoices for a plan item, and DisplayBusinessInvoiceListActivity lists an item's
 * invoices. Setup signs a member in and gives PoiSearch four places, three near the device's spot
 * and one in another city. Teardown empties the places, clears the location and clears
 * InvoiceSelectionStore, whose picks are reached statically and would otherwise reach the next
 * test. The helpers add invoices to the server folder, turn one into a RecordMes and read a row's
 * status from the pick adapter.
 */
package com.peltenor.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.peltenor.bean.RecordMes;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.Accounts;
import server.BusinessModule;
import server.InvoiceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip screens that build before the older main screen's group, against the server stand-in
 * and the map stand-in: searching a place for a trip item, picking invoices of the folder for an
 * item, and an item's invoices.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTripTest {

    private static final String MOBILE = "13800138008";
    /** 深圳北站, where the device is. */
    private static final double LAT = 22.609725;
    private static final double LNG = 114.029113;

    @Rule
    public Stage stage = new Stage();

    private Accounts.Member member;
    /**
     * The server's invoice module, kept to add the member's invoices and to count them for
     * numbering.
     */
    private InvoiceModule folder;

    @Before
    public void signedInWithPlacesAround() {
        member = stage.signIn(MOBILE);
        folder = stage.server.module(InvoiceModule.class);
        PoiSearch.setPlaces(Arrays.asList(
                place("深圳北站", "深圳市龙华区致远中路28号", LAT, LNG),
                place("维也纳酒店(深圳北站店)", "深圳市龙华区民治大道1号", 22.6110, 114.0310),
                place("如家酒店(龙华店)", "深圳市龙华区人民路2号", 22.6500, 114.0300),
                place("白云宾馆酒店", "广州市越秀区环市东路3号", 23.1300, 113.2600)));
    }

    @After
    public void forgetPlacesAndPicks() {
        PoiSearch.setPlaces(Collections.<PoiInfo>emptyList());
        // With no location set, the location client gives no fix.
        LocationClient.setLocation(null);
        InvoiceSelectionStore.clear();
    }

    @Test
    public void searchesAPlaceNearTheDeviceAndChoosesIt() {
        // A network-type fix at LAT and LNG puts the device at the first place.
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        LocationClient.setLocation(fix);
        BusinessSelectPoiActivity map = Robolectric.buildActivity(BusinessSelectPoiActivity.class).setup().get();
        // The spot the device is at, named after the nearest place, then the places within reach.
        Stage.until(() -> map.listview.getAdapter() != null && map.listview.getAdapter().getCount() == 3);
        // Four places are set but only three rows show. Item 0 bears the nearest place's name, and
        // the place in another city is not among the rows.
        assertEquals("深圳北站", ((PoiInfo) map.listview.getAdapter().getItem(0)).name);
        assertEquals("维也纳酒店(深圳北站店)", ((PoiInfo) map.listview.getAdapter().getItem(2)).name);

        map.findViewById(R.id.tw).performClick();
        // The search screen is started for a result. It is built from that intent, and its result
        // is fed back through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        SearchPoiActivity search = Robolectric.buildActivity(SearchPoiActivity.class, asked.intent).setup().get();
        // Searching with an empty keyword is refused with a toast.
        search.findViewById(R.id.tx).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        Stage.settle();

        ((EditText) search.findViewById(R.id.ot)).setText("酒店");
        search.findViewById(R.id.tx).performClick();
        // Hotels within reach, nearest first; the one in another city is not.
        Stage.until(() -> search.poiAdapter.getCount() == 2);
        assertEquals("维也纳酒店(深圳北站店)", search.poiAdapter.getItem(0).getLocName());
        assertEquals("如家酒店(龙华店)", search.poiAdapter.getItem(1).getLocName());

        // Position 2 picks the adapter's item 1, 如家酒店(龙华店), because the list's positions run one
        // ahead of the adapter's.
        search.listviwew.performItemClick(null, 2, 2);
        // 1000 is the result code the search returns with the chosen place.
        assertEquals(1000, shadowOf(search).getResultCode());
        shadowOf(map).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The chosen place becomes item 0 on the map screen.
        Stage.until(() -> "如家酒店(龙华店)".equals(((PoiInfo) map.listview.getAdapter().getItem(0)).name));

        map.findViewById(R.id.hv).performClick();
        assertTrue(map.isFinishing());
        // Result code 30000 and the addr extra carry the chosen name back to the caller.
        assertEquals(30000, shadowOf(map).getResultCode());
        assertEquals("如家酒店(龙华店)", shadowOf(map).getResultIntent().getStringExtra("addr"));
    }

    @Test
    public void noPlaceCanBeChosenBeforeTheDeviceIsLocated() {
        // The location service cannot place the device.
        LocationClient.setLocation(null);
        BusinessSelectPoiActivity map = Robolectric.buildActivity(BusinessSelectPoiActivity.class).setup().get();
        Stage.settle();

        // hv confirms the place; without a fix no place is selected, so the screen stays open.
        map.findViewById(R.id.hv).performClick();
        assertEquals("请选择一个地点", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }

    @Test
    public void picksInvoicesOfTheFolderForAnItem() {
        String today = LocalDate.now().toString();
        invoice("深圳市好味餐饮有限公司", "10.50", today);
        invoice("深圳出租汽车公司", "20.25", today);
        // The hotel invoice is kept as a RecordMes so it can be saved as picked for item 2 and
        // checked against later.
        RecordMes elsewhere = record(invoice("维也纳酒店", "300.00", today));
        InvoiceModule.Invoice inTrip = invoice("南方航空", "800.00", today);
        // One invoice is in a trip the server holds, another is chosen for item 2 of this plan.
        BusinessModule trips = stage.server.module(BusinessModule.class);
        BusinessModule.Trip trip = trips.addTrip(member.memberId, "张三", "上海客户拜访", today, today);
        // The airline invoice is put in an item of a trip on the server, with today as its trip
        // date.
        trips.addItem(trip, "01", new BigDecimal("800"), Collections.singletonList(inTrip.recordId)).tripDate = today;
        InvoiceSelectionStore.saveSelected(2, Collections.singletonList(elsewhere));

        // The picker is opened for item 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessSelectInvoiceActivity.class).putExtra("item", 1);
        BusinessSelectInvoiceActivity pick = Robolectric.buildActivity(BusinessSelectInvoiceActivity.class, intent).setup().get();
        // All four folder invoices are listed, including those already used.
        Stage.until(() -> pick.allInvoices.size() == 4);
        // Nothing picked yet: nothing to add.
        pick.findViewById(R.id.p0).performClick();
        assertEquals("请选择发票后再加入账单！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ListView list = pick.pullToRefreshListView;
        // The airline invoice, held by a server trip, shows its trip date and no checkbox. The
        // hotel, picked for item 2, shows 已添加到其它项 instead.
        assertEquals(today, status(pick, list, "南方航空"));
        assertEquals("已添加到其它项", status(pick, list, "维也纳酒店"));
        // Tapping the taxi's row picks one invoice.
        row(pick, list, "深圳出租汽车公司").performClick();
        assertEquals("1张发票", ((TextView) pick.findViewById(R.id.oj)).getText().toString());
        // Select all takes the others that may be picked.
        pick.findViewById(R.id.ox).performClick();
        assertEquals("2张发票", ((TextView) pick.findViewById(R.id.oj)).getText().toString());
        // 10.50 + 20.25 = 30.75, so only the meal and taxi were free to pick.
        assertEquals("共30.75元", ((TextView) pick.findViewById(R.id.oz)).getText().toString());

        pick.findViewById(R.id.p0).performClick();
        assertTrue(pick.isFinishing());
        // Result code 1, and the picks are saved under item 1 in the store, without item 2's
        // hotel.
        assertEquals(1, shadowOf(pick).getResultCode());
        List<RecordMes> chosen = InvoiceSelectionStore.getSelected(1);
        assertEquals(2, chosen.size());
        assertFalse(chosen.contains(elsewhere));
    }

    @Test
    public void listsTheInvoicesOfATripItem() {
        String today = LocalDate.now().toString();
        InvoiceModule.Invoice meal = invoice("深圳市好味餐饮有限公司", "10.50", today);
        InvoiceModule.Invoice taxi = invoice("深圳出租汽车公司", "20.25", today);
        BusinessModule trips = stage.server.module(BusinessModule.class);
        BusinessModule.Trip trip = trips.addTrip(member.memberId, "张三", "上海客户拜访", today, today);
        // An item of category 03 holds the meal and taxi record ids; the screen is opened with the
        // item's id.
        BusinessModule.Item item = trips.addItem(trip, "03", new BigDecimal("30.75"), Arrays.asList(meal.recordId, taxi.recordId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayBusinessInvoiceListActivity.class)
                .putExtra("item_id", item.itemId);
        Activity shown = Robolectric.buildActivity(DisplayBusinessInvoiceListActivity.class, intent).setup().get();
        ListView list = (ListView) shown.findViewById(R.id.eh);
        // The rows the list's adapter gives, once the server's answer is in.
        Stage.until(() -> moneys(list).size() == 2);
        assertTrue(moneys(list).containsAll(Arrays.asList("10.50", "20.25")));
        assertTrue(list.isShown());
    }

    /** The amounts of the invoices the list shows (past its pull-to-refresh header and footer). */
    private static List<String> moneys(ListView list) {
        // Items are kept by type, not by position.
        List<String> moneys = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof RecordMes) {
                moneys.add(((RecordMes) row).getMoney());
            }
        }
        return moneys;
    }

    private InvoiceModule.Invoice invoice(String seller, String money, String date) {
        InvoiceModule.Invoice i = new InvoiceModule.Invoice();
        i.fpdm = "044031900111";
        // fphm is 10000000 plus the member's invoice count so far, so each added invoice gets a
        // new number: 10000000 first, then 10000001.
        i.fphm = String.valueOf(10000000 + folder.invoices(member.memberId).size());
        i.payee = seller;
        i.money = money;
        i.invoiceDate = date;
        i.invoiceType = "1";
        // The invoice addInvoice returns carries the recordId the tests use.
        return folder.addInvoice(member.memberId, i);
    }

    /**
     * A RecordMes with just the record id and money copied from the invoice.
     */
    private static RecordMes record(InvoiceModule.Invoice i) {
        RecordMes r = new RecordMes();
        r.setRecord_id(i.recordId);
        r.setMoney(i.money);
        return r;
    }

    /**
     * Finds the seller's index in allInvoices and builds that row from the adapter. It fails the
     * test when the seller is not listed.
     */
    private static View row(BusinessSelectInvoiceActivity pick, ListView list, String seller) {
        for (int i = 0; i < pick.allInvoices.size(); i++) {
            if (seller.equals(pick.allInvoices.get(i).getPayee())) {
                return pick.adapter.getView(i, null, list);
            }
        }
        throw new AssertionError(seller + " not listed");
    }

    /**
     * A row that cannot be picked must hide its checkbox; the a89 text then tells why.
     */
    private static String status(BusinessSelectInvoiceActivity pick, ListView list, String seller) {
        View row = row(pick, list, seller);
        assertEquals(View.GONE, row.findViewById(R.id.checkbox).getVisibility());
        return ((TextView) row.findViewById(R.id.a89)).getText().toString();
    }

    private static PoiInfo place(String name, String address, double lat, double lng) {
        PoiInfo p = new PoiInfo();
        p.name = name;
        p.address = address;
        p.location = new LatLng(lat, lng);
        return p;
    }
}
