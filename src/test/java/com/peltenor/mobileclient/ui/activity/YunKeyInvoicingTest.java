/*
 * Issues and searches invoices through the YunKey screens in Robolectric. Before each test the
 * server module is given one goods item for SELLER, and the home screen is opened and kept in a
 * field. The customer helper goes from the home screen through the customer form to the goods
 * screen. The issue helper adds one goods line at a price and taps the invoice button. The tests
 * then search by date, buyer or number and read the result rows straight from the adapter's data,
 * checking the detail screen and the downloaded PDF file.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.model.KaiPiaoData.SearchDateData;
import com.peltenor.mobileclient.ui.adapter.YunKeySearchResultAdapter;
import com.peltenor.mobileclient.ui.weiget.KaiPiaoDialog;
import com.peltenor.mobileclient.ui.weiget.KaiPiaoSingleDialog;
import com.peltenor.mobileclient.utils.FileUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.TitleCloudKeyModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Invoicing through the cloud key (the device stand-in inside the server): an invoice issued for a
 * customer with goods, found by date with its detail and PDF; found by buyer and by number; an
 * invoice without lines and a short tax number refused.
 */
@RunWith(RobolectricTestRunner.class)
public class YunKeyInvoicingTest {

	/** The seller the screens name. */
	private static final String SELLER = "1101011234567890000Q";

	/**
	 * Gives the server module and Stage's helpers to the Before method and the tests.
	 */
	@Rule
	public Stage stage = new Stage();

	/**
	 * Opened before each test, and both the tests and the customer helper start from it.
	 */
	private YunKeyKaiPiaoActivity home;

	@Before
	public void openHome() throws Exception {
		// Registered before the home screen opens, so that the item screen's goods load lists this
		// item. Its code 3040201 is what the item screen later shows.
		stage.server.module(TitleCloudKeyModule.class).addGoods(SELLER, "信息技术服务", "3040201", "月", "项", "0.06");
		home = (YunKeyKaiPiaoActivity) Stage.start(new Intent(RuntimeEnvironment.getApplication(),
				YunKeyKaiPiaoActivity.class));
	}

	@Test
	public void anIssuedInvoiceIsFoundByDateWithItsDetailAndPdf() throws Exception {
		// The price includes tax: at the goods' rate of 0.06, 106 / 1.06 = 100 net, so the tax is
		// 6.00 and the total ¥106.00.
		YunKeyShopDetailActivity goods = issue("示例科技有限公司", "91110000123456789X", "106");
		assertEquals("¥106.00", text(goods, R.id.tv_total_count));
		assertEquals("¥6.00", text(goods, R.id.tv_shui_total));

		// Tapping the today option starts the result screen straight away, with no search button.
		home.findViewById(R.id.rb_today).performClick();
		SearchResultActivity result = (SearchResultActivity) Stage.start(Stage.nextStarted(home));
		Stage.until(() -> rows(result).size() == 1);
		SearchDateData.DataBean.ListBean row = rows(result).get(0);
		assertEquals("示例科技有限公司", row.getGmfMc());
		assertEquals("106.00", row.getJshj());

		RecyclerView recycler = result.findViewById(R.id.recyclerView);
		// The single data row sits at adapter position 1, after the item the adapter places first,
		// and it must be laid out before it can be clicked.
		Stage.until(() -> recycler.findViewHolderForAdapterPosition(1) != null);
		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
		File pdf = new File(FileUtil.download + "testShow.pdf");
		// Removes any earlier copy of the file, so that the exists check below proves this detail
		// screen downloaded it.
		pdf.delete();
		YunKeyVersionStyleActivity detail = (YunKeyVersionStyleActivity) Stage.start(Stage.nextStarted(result));
		// The detail screen loads its number and downloads the PDF asynchronously, and the test
		// waits for both.
		Stage.until(() -> row.getFpHm().equals(text(detail, R.id.tv_num)) && pdf.exists());
		assertEquals(row.getFpDm(), text(detail, R.id.tv_code));
		assertEquals("示例科技有限公司", text(detail, R.id.tv_purchaser));
		assertEquals("¥106.00", text(detail, R.id.tv_count));
		// ISO-8859-1 maps each byte to one char, so the binary file can be searched as text
		// without decoding errors.
		String file = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(file.startsWith("%PDF-"));
		// The PDF must carry a text string holding the invoice's code and number from the search
		// row.
		assertTrue(file.contains("(Invoice " + row.getFpDm() + " " + row.getFpHm() + ")"));

		// The layout file opens full screen, downloaded again.
		detail.findViewById(R.id.rl_show).performClick();
		Intent show = Stage.nextStarted(detail);
		assertEquals(YunKeyShowPDFActivity.class.getName(), show.getComponent().getClassName());
		// Deleted again, so the file can only exist if the full-screen viewer downloads it anew.
		pdf.delete();
		Stage.start(show);
		Stage.until(pdf::exists);
	}

	@Test
	public void issuedInvoicesAreFoundByBuyerAndByNumber() throws Exception {
		issue("示例科技有限公司", "91110000123456789X", "106");
		issue("样例商贸有限公司", "91310000987654321A", "53");

		home.findViewById(R.id.rb_search_purchaser).performClick();
		// Lets the switch of search mode take effect before its fields are typed into.
		Stage.settle();
		// A part of a name matches only the second buyer of the two issued.
		type(home, R.id.et_purchaser, "商贸");
		home.findViewById(R.id.tv_search).performClick();
		SearchResultActivity byBuyer = (SearchResultActivity) Stage.start(Stage.nextStarted(home));
		Stage.until(() -> rows(byBuyer).size() == 1);
		SearchDateData.DataBean.ListBean found = rows(byBuyer).get(0);
		assertEquals("样例商贸有限公司", found.getGmfMc());
		assertEquals("53.00", found.getJshj());

		home.findViewById(R.id.rb_search_num).performClick();
		Stage.settle();
		// The code and number come from the row found by buyer, so the number search must find the
		// same invoice.
		type(home, R.id.et_invoice_code, found.getFpDm());
		type(home, R.id.et_invoice_num, found.getFpHm());
		home.findViewById(R.id.tv_search).performClick();
		SearchResultActivity byNumber = (SearchResultActivity) Stage.start(Stage.nextStarted(home));
		Stage.until(() -> rows(byNumber).size() == 1);
		assertEquals("样例商贸有限公司", rows(byNumber).get(0).getGmfMc());
		assertEquals("共有1条", ((TextView) byNumber.findViewById(R.id.tv_total)).getText().toString());
	}

	@Test
	public void anInvoiceWithoutGoodsIsNotIssued() throws Exception {
		// No goods line has been added, so the invoice tap opens KaiPiaoSingleDialog. With a goods
		// line, issue sees KaiPiaoDialog.
		YunKeyShopDetailActivity goods = customer("示例科技有限公司", "91110000123456789X");
		goods.findViewById(R.id.tv_kai_piao).performClick();
		Stage.until(() -> ShadowDialog.getLatestDialog() instanceof KaiPiaoSingleDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aBuyerTaxNumberTooShortIsRefused() throws Exception {
		home.findViewById(R.id.tv_kai_piao).performClick();
		CustomerInfoActivity info = (CustomerInfoActivity) Stage.start(Stage.nextStarted(home));
		type(info, R.id.et_purchaser, "示例科技有限公司");
		// Ten characters is below the 15 to 20 the form asks for, so the form shows a toast and
		// starts no screen.
		type(info, R.id.et_num, "9111000012");
		info.findViewById(R.id.tv_submit).performClick();
		Stage.settle();
		assertEquals("请输入15-20位的税号", ShadowToast.getTextOfLatestToast());
		assertNull(Stage.nextStarted(info));
	}

	/** From the home: the customer, then the goods screen of their invoice. */
	private YunKeyShopDetailActivity customer(String buyer, String taxNumber) throws Exception {
		// Each step starts the next screen, and Stage.start brings up the intent that the previous
		// tap started.
		home.findViewById(R.id.tv_kai_piao).performClick();
		CustomerInfoActivity info = (CustomerInfoActivity) Stage.start(Stage.nextStarted(home));
		type(info, R.id.et_purchaser, buyer);
		type(info, R.id.et_num, taxNumber);
		type(info, R.id.et_phone, "13900001409");
		info.findViewById(R.id.tv_submit).performClick();
		return (YunKeyShopDetailActivity) Stage.start(Stage.nextStarted(info));
	}

	/** Issues an invoice for the buyer: one line of the seller's first goods at this price. */
	private YunKeyShopDetailActivity issue(String buyer, String taxNumber, String price) throws Exception {
		YunKeyShopDetailActivity goods = customer(buyer, taxNumber);
		goods.findViewById(R.id.tv_add_ying_shui).performClick();
		// The item screen loads the seller's goods when it opens.
		AddYingShuiActivity item = (AddYingShuiActivity) Stage.start(Stage.nextStarted(goods));
		// The seller's goods have come once the loading dialog is gone.
		Stage.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		item.findViewById(R.id.tv_shop_detail).performClick();
		// Tapping the goods field opens a picker dialog, and its finish button takes the goods it
		// is showing, here the only one registered.
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.tv_finish).performClick();
		// The choice fills the item screen asynchronously, and its goods code is the sign that the
		// choice has landed.
		Stage.until(() -> "3040201".equals(text(item, R.id.yun_key_shopping_code)));
		assertEquals("信息技术服务", text(item, R.id.tv_shop_detail));
		type(item, R.id.tv_han_shui_single, price);
		item.findViewById(R.id.tv_submit).performClick();
		Stage.settle();
		// A submitted line finishes the item screen and returns to the goods screen.
		assertTrue(item.isFinishing());
		goods.findViewById(R.id.tv_kai_piao).performClick();
		// The helper returns once KaiPiaoDialog is up after the invoice tap; the searches in the
		// tests then find the issued invoice.
		Stage.until(() -> ShadowDialog.getLatestDialog() instanceof KaiPiaoDialog);
		return goods;
	}

	/**
	 * Reads the adapter's data instead of its views, so every row counts, including rows that are
	 * not laid out.
	 */
	private static List<SearchDateData.DataBean.ListBean> rows(SearchResultActivity a) {
		RecyclerView recycler = a.findViewById(R.id.recyclerView);
		return ((YunKeySearchResultAdapter) recycler.getAdapter()).getData();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads a TextView's text from an activity by its id.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
