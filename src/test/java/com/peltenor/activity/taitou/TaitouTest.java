/*
 * Runs the invoice title screens under Robolectric against the server held by the Stage rule,
 * checking both what the screens show and what TaitouModule stores for the signed-in member. Each
 * test signs in, then moves from screen to screen by reading the intent the last screen started
 * and building that activity from it. The chain (list, add, detail, edit, shares) shares nothing
 * but the server state and the process. Every controller is recorded so it can be torn down after
 * the test. Results are polled for with Stage.until after each action rather than asserted at
 * once.
 */
package com.peltenor.activity.taitou;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Replies;
import server.TaitouModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older invoice title screens as a signed-in user runs them against the server stand-in:
 * adding company and personal titles, a title's detail with its QR code, editing, deleting, and
 * sharing a title under a code word.
 */
@RunWith(RobolectricTestRunner.class)
public class TaitouTest {

    /**
     * Mobile the member signs in with; the add screen must prefill it, and a saved company title
     * must carry it.
     */
    private static final String MOBILE = "13800138000";
    /**
     * Company name and tax number of the company title; together they open the QR content checked
     * in opensATitlesDetailWithItsQrCode.
     */
    private static final String COMPANY = "上海测试科技有限公司";
    private static final String TAX_NO = "91310000MA1FL0XX1K";

    /**
     * Supplies the server and sign-in per test; Stage's static helpers wait for work and read the
     * intents screens start.
     */
    @Rule
    public Stage stage = new Stage();

    /**
     * Every controller open() built, in opening order, so closeScreens can destroy the newest
     * screens first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    /**
     * Set by each test's sign-in before any title lookup; titles().titles(memberId) reads this
     * member's stored titles.
     */
    private String memberId;

    @After
    public void closeScreens() {
        // EventBus is process-wide: screens left open would hear the next test's events.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Reverse order destroys later screens (edit, detail) before the screens that started
            // them.
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * A new member's empty list starts the guide and shows a9n; after one company and one personal
     * title, the server holds them in adding order and the list shows them in the same order.
     */
    @Test
    public void addsACompanyAndAPersonalTitleAndListsBoth() {
        TaitouListActivity list = openList();
        // nextStarted also removes the guide intent from the queue, so later reads see only newer
        // screens.
        assertEquals(GuideKptt.class.getName(), Stage.nextStarted(list).getComponent().getClassName());
        assertEquals(View.VISIBLE, list.findViewById(R.id.a9n).getVisibility());

        addCompany(list);
        // Clicking hg before filling hk gives a title stored with fkflb "1", where the company
        // title has "0".
        AddKpTtActivity add = startedFrom(list, R.id.vb, AddKpTtActivity.class);
        ((TextView) add.findViewById(R.id.hg)).performClick();
        setText(add, R.id.hk, "张三");
        add.findViewById(R.id.hv).performClick();
        // The add screen finishing comes first; the row count reaching two is what shows the list
        // has reloaded.
        Stage.until(add::isFinishing);
        Stage.until(() -> rows(list) == 2);

        // Index 0 is the company title and index 1 the personal one, the order they were added in.
        List<TaitouModule.Title> titles = titles().titles(memberId);
        TaitouModule.Title company = titles.get(0);
        assertEquals(COMPANY, company.fkfMc);
        assertEquals("0", company.fkflb);
        assertEquals(TAX_NO, company.fkfSbh);
        assertEquals("上海市浦东新区1号", company.fkfdz);
        assertEquals("021-12345678", company.telephone);
        assertEquals("招商银行上海分行", company.bankname);
        assertEquals("6225880212345678", company.bankcount);
        assertEquals("0", company.fpttlx);
        assertEquals(MOBILE, company.mobile);
        assertEquals("张三", titles.get(1).fkfMc);
        assertEquals("1", titles.get(1).fkflb);
        // p2 shows once titles exist, and rows follow the server's order.
        assertEquals(View.VISIBLE, list.findViewById(R.id.p2).getVisibility());
        assertEquals(COMPANY, rowText(list, 0));
        assertEquals("张三", rowText(list, 1));
    }

    @Test
    public void aSuccessReplyWithoutTitlesClosesTheList() {
        // The reply to request 10004 is replaced by a bare success root with no titles; the list
        // then finishes at once.
        stage.server.mark("10004", req -> Replies.root(Replies.OK, "查询成功"));
        TaitouListActivity list = openList();
        assertTrue(list.isFinishing());
    }

    /**
     * The detail prints the stored barcode in v6 and draws a QR code in v7 whose text is Base64 of
     * a query string led by payunit, buyidentifier and fkflb.
     */
    @Test
    public void opensATitlesDetailWithItsQrCode() throws Exception {
        TaitouListActivity list = openList();
        addCompany(list);

        TaitouDetailActivity detail = openDetail(list);

        assertEquals(COMPANY, ((TextView) detail.findViewById(R.id.uv)).getText().toString());
        assertEquals(TAX_NO, ((TextView) detail.findViewById(R.id.ux)).getText().toString());
        assertEquals("招商银行上海分行", ((TextView) detail.findViewById(R.id.v2)).getText().toString());
        TaitouModule.Title title = titles().titles(memberId).get(0);
        assertEquals(title.barcode, ((TextView) detail.findViewById(R.id.v6)).getText().toString());
        // The QR text is Base64 (no line breaks) of UTF-8 bytes, so it is decoded before the
        // prefix check; content is also the failure message.
        String qr = readQrCode((ImageView) detail.findViewById(R.id.v7));
        String content = new String(Base64.decode(qr, Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(content, content.startsWith("payunit=" + COMPANY + "&buyidentifier=" + TAX_NO + "&fkflb=0"));
    }

    /**
     * ef opens the add screen prefilled from the title; saving a new bank name updates that one
     * title in place, keeps the tax number, and the open detail shows the change without being
     * reopened.
     */
    @Test
    public void editsATitleAndSeesTheChange() {
        TaitouListActivity list = openList();
        addCompany(list);
        TaitouDetailActivity detail = openDetail(list);

        AddKpTtActivity edit = startedFrom(detail, R.id.ef, AddKpTtActivity.class);
        assertEquals(TAX_NO, ((EditText) edit.findViewById(R.id.hp)).getText().toString());
        setText(edit, R.id.hs, "工商银行浦东支行");
        edit.findViewById(R.id.hv).performClick();
        Stage.until(edit::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("工商银行浦东支行", ((TextView) detail.findViewById(R.id.v2)).getText().toString());
        List<TaitouModule.Title> titles = titles().titles(memberId);
        assertEquals(1, titles.size());
        assertEquals("工商银行浦东支行", titles.get(0).bankname);
        assertEquals(TAX_NO, titles.get(0).fkfSbh);
    }

    @Test
    public void deletesATitleBySwipingItsRow() {
        TaitouListActivity list = openList();
        addCompany(list);

        // The row's swipe menu: the content, then the menu with its one delete button.
        ViewGroup row = (ViewGroup) ((ListView) list.findViewById(R.id.u5)).getChildAt(1);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // The delete completes after the click, so this polls for its toast before checking the
        // server and the rows.
        Stage.until(() -> "删除抬头成功".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(titles().titles(memberId).isEmpty());
        assertEquals(0, rows(list));
    }

    /**
     * Shares the company title under a code word from the card pager, then finds it under that
     * code word in the shared list and opens its details.
     */
    @Test
    public void sharesATitleAndSeesItInTheSharedListAndItsDetail() {
        TaitouListActivity list = openList();
        addCompany(list);
        TaitousListActivity cards = open(TaitousListActivity.class, null);
        // The pager a7 loads the titles by itself; waiting for one page makes sure the card exists
        // before sharing.
        Stage.until(() -> ((ViewPager) cards.findViewById(R.id.a7)).getAdapter().getCount() == 1);

        share(cards, "alpha");
        Stage.until(() -> "暗号创建成功！".equals(ShadowToast.getTextOfLatestToast()));

        TaitouShareListActivity shares = startedFrom(cards, R.id.km, TaitouShareListActivity.class);
        ListView sharesList = (ListView) shares.findViewById(R.id.l5);
        Stage.until(() -> rows(sharesList) == 1);
        assertEquals("alpha", ((TextView) sharesList.getChildAt(1).findViewById(R.id.share_signal)).getText().toString());
        // Child and position 1 are the first row; 0 is the list header.
        sharesList.performItemClick(sharesList.getChildAt(1), 1, 0);
        // The details screen is built from the intent the item click started.
        TaitouShareDetailsActivity shared = open(TaitouShareDetailsActivity.class, Stage.nextStarted(shares));
        assertEquals("alpha", ((TextView) shared.findViewById(R.id.vc)).getText().toString());
        assertEquals(COMPANY, ((TextView) shared.findViewById(R.id.m1)).getText().toString());
        assertEquals(TAX_NO, ((TextView) shared.findViewById(R.id.ho)).getText().toString());
    }

    /**
     * Sharing the same code word a second time shows the refusal inside the popup, which stays
     * open.
     */
    @Test
    public void aCodeWordAlreadySharedIsRefused() {
        TaitouListActivity list = openList();
        addCompany(list);
        TaitousListActivity cards = open(TaitousListActivity.class, null);
        Stage.until(() -> ((ViewPager) cards.findViewById(R.id.a7)).getAdapter().getCount() == 1);
        share(cards, "alpha");
        Stage.until(() -> "暗号创建成功！".equals(ShadowToast.getTextOfLatestToast()));

        // share returns the latest popup, the second one, so error and isShowing refer to it.
        PopupWindow popup = share(cards, "alpha");
        TextView error = (TextView) popup.getContentView().findViewById(R.id.abi);
        Stage.until(() -> error.getVisibility() == View.VISIBLE);

        assertEquals("该暗号已被使用，请换一个", error.getText().toString());
        assertTrue(popup.isShowing());
    }

    @Test
    public void aCompanyTitleWithoutATaxNumberIsRefused() {
        // Signs in without the list, so the add screen opens on its own with no intent.
        memberId = stage.signIn(MOBILE).memberId;
        AddKpTtActivity add = open(AddKpTtActivity.class, null);

        setText(add, R.id.fi, COMPANY);
        add.findViewById(R.id.hv).performClick();
        // settle rather than until: the test checks that nothing happens, so there is no condition
        // to wait for.
        Stage.settle();

        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(titles().titles(memberId).isEmpty());
    }


    /**
     * v_ pins one home-screen shortcut; its intent opens a read-only detail of the title with the
     * edit button ef gone.
     */
    @Test
    public void sendsATitleToTheHomeScreenWhereItOpensReadOnly() {
        TaitouListActivity list = openList();
        addCompany(list);
        TaitouDetailActivity detail = openDetail(list);

        detail.findViewById(R.id.v_).performClick();

        assertEquals("已发送到桌面", ShadowToast.getTextOfLatestToast());
        List<ShortcutInfo> pinned = detail.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        TaitouDetailHomeActivity home = open(TaitouDetailHomeActivity.class, pinned.get(0).getIntent());
        assertEquals(COMPANY, ((TextView) home.findViewById(R.id.uv)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.ef).getVisibility());
    }

    /** Signs in and opens the titles list as the home tab does, waiting for its first load. */
    private TaitouListActivity openList() {
        // memberId must be set before any titles() lookup.
        memberId = stage.signIn(MOBILE).memberId;
        TaitouListActivity list = open(TaitouListActivity.class, null);
        Stage.settle();
        return list;
    }

    /** Adds the company title through the list's add button. */
    private void addCompany(TaitouListActivity list) {
        // Counting before makes the wait right whether or not the list already holds titles.
        int before = rows(list);
        AddKpTtActivity add = startedFrom(list, R.id.vb, AddKpTtActivity.class);
        // The add screen prefills hu with the signed-in mobile.
        assertEquals(MOBILE, ((EditText) add.findViewById(R.id.hu)).getText().toString());
        setText(add, R.id.fi, COMPANY);
        setText(add, R.id.hp, TAX_NO);
        setText(add, R.id.hq, "上海市浦东新区1号");
        setText(add, R.id.hr, "021-12345678");
        setText(add, R.id.hs, "招商银行上海分行");
        setText(add, R.id.ht, "6225880212345678");
        add.findViewById(R.id.hv).performClick();
        Stage.until(add::isFinishing);
        Stage.until(() -> rows(list) == before + 1);
    }

    /** Taps the list's first title and opens the detail it asks for. */
    private TaitouDetailActivity openDetail(TaitouListActivity list) {
        ListView titles = (ListView) list.findViewById(R.id.u5);
        // Child and position 1 are the first title; 0 is the list header.
        titles.performItemClick(titles.getChildAt(1), 1, 0);
        return open(TaitouDetailActivity.class, Stage.nextStarted(list));
    }

    /** 设置共享 on the current card, with the code word typed and sent; the popup it shows. */
    private PopupWindow share(TaitousListActivity cards, String signal) {
        // eb shows a popup, found as the application's latest popup window; abg takes the code
        // word and y8 sends it. Nothing waits here, so callers poll for the toast or the error.
        cards.findViewById(R.id.eb).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.abg)).setText(signal);
        popup.getContentView().findViewById(R.id.y8).performClick();
        return popup;
    }

    /**
     * Drains intents left queued on from (such as the guide), so the one read after the click is
     * the one it started; the class check fails before a wrong screen is built.
     */
    private <T extends Activity> T startedFrom(Activity from, int viewId, Class<T> cls) {
        drain(from);
        from.findViewById(viewId).performClick();
        Intent next = Stage.nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Forgets the screens this one asked for before (the guide…). */
    private static void drain(Activity from) {
        // nextStarted removes each intent it returns, so the loop ends when the queue is empty.
        while (Stage.nextStarted(from) != null) {
            // dropped
        }
    }

    /**
     * setup runs create, start and resume with the given intent or none; the controller is
     * recorded for closeScreens, and settle lets the screen's first work finish.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        Stage.settle();
        return c.get();
    }

    private TaitouModule titles() {
        return stage.server.module(TaitouModule.class);
    }

    /** The titles the list shows. */
    private static int rows(TaitouListActivity list) {
        return rows((ListView) list.findViewById(R.id.u5));
    }

    /** The rows of a pull-to-refresh list, without its header and footer. */
    private static int rows(ListView list) {
        // The adapter count includes header and footer views: one title with one header and one
        // footer gives 3 - 1 - 1 = 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Child index + 1 skips the header; getChildAt sees only laid-out rows, so the row must be on
     * screen.
     */
    private static String rowText(TaitouListActivity list, int index) {
        ListView titles = (ListView) list.findViewById(R.id.u5);
        return ((TextView) titles.getChildAt(index + 1).findViewById(R.id.tv_companyName)).getText().toString();
    }

    /**
     * Copies the bitmap's ARGB pixels into ZXing's luminance source, binarises with
     * HybridBinarizer and decodes with QRCodeReader, which throws if no QR code is found.
     */
    private static String readQrCode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
