/*
 * Exercises the invoicing-code flow on the current screens. AddKaipiaoActivity validates and sends
 * a title, the card list lays titles out as a stack of views, KaipiaoActivity shows the title with
 * a QR code, and KaipiaoSecondActivity routes by sign-in state. Tests seed or read titles through
 * the server's TaitouModule and override one reply with stage.server.mark for the empty case. They
 * advance Robolectric's clock or call Stage helpers so that replies and delayed layouts are done
 * before asserting. readQrCode decodes the drawn bitmap with ZXing, so the payload itself is
 * checked.
 */
package com.peltenor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import server.Replies;
import server.TaitouModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invoicing codes: a title's QR card created, listed as a card and shown with its QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class KaipiaoTest {

	/**
	 * Shared by the add form, the assertions on the stored title and the search of the decoded QR
	 * payload.
	 */
	private static final String COMPANY = "杭州测试商贸有限公司";
	private static final String TAX_NO = "91330100MA2CFX1234";

	@Rule
	public Stage stage = new Stage();

	@Test
	public void createsACodeListsItAndShowsItsQrCode() throws Exception {
		String memberId = stage.signIn("13900139000").memberId;
		AddKaipiaoActivity add = Robolectric.buildActivity(AddKaipiaoActivity.class).setup().get();
		setText(add, R.id.kp_payunit_et, COMPANY);
		setText(add, R.id.kp_taxno_et, TAX_NO);
		setText(add, R.id.kp_bankname_et, "工商银行杭州分行");
		setText(add, R.id.kp_bankcount_et, "1202020209000012345");
		add.findViewById(R.id.a98).performClick();
		// Saving waits on the server; the activity finishes only after the title is accepted, with
		// RESULT_FIRST_USER as its result code.
		Stage.until(add::isFinishing);
		assertEquals(android.app.Activity.RESULT_FIRST_USER, shadowOf(add).getResultCode());

		List<TaitouModule.Title> titles = stage.server.module(TaitouModule.class).titles(memberId);
		assertEquals(1, titles.size());
		assertEquals(COMPANY, titles.get(0).fkfMc);
		assertEquals(TAX_NO, titles.get(0).fkfSbh);
		// No mobile was typed, yet the stored title carries the signed-in member's number.
		assertEquals("13900139000", titles.get(0).mobile);

		// The card list class shares its simple name with KaipiaoListActivity of this package,
		// hence the full name.
		ActivityController<com.peltenor.activity.card.KaipiaoListActivity> cards =
				Robolectric.buildActivity(com.peltenor.activity.card.KaipiaoListActivity.class).setup();
		ViewGroup stack = (ViewGroup) cards.get().findViewById(R.id.qy);
		// At most 20 steps of 500 ms, ten seconds of Robolectric time, are run. The loop stops as
		// soon as a card view appears.
		for (int i = 0; i < 20 && stack.getChildCount() == 0; i++) {
			// The cards are laid out a moment after the titles arrive.
			Stage.runClock(Duration.ofMillis(500));
		}
		assertEquals(1, stack.getChildCount());
		assertEquals(COMPANY, ((TextView) stack.getChildAt(0).findViewById(R.id.card_name_tv)).getText().toString());
		cards.pause().stop().destroy();

		KaipiaoActivity code = Robolectric.buildActivity(KaipiaoActivity.class).setup().get();
		// Waiting until qr is visible means the title has been fetched and drawn, so the text and
		// image below can be read.
		Stage.until(() -> code.findViewById(R.id.qr).getVisibility() == android.view.View.VISIBLE);
		assertEquals("发票抬头：" + COMPANY + "\n手机号码：13900139000",
				((TextView) code.findViewById(R.id.l8)).getText().toString());
		// The QR text is Base64 without line wraps, over UTF-8 JSON. Decoding both layers lets the
		// test look for the title's fields by their JSON keys.
		String json = new String(Base64.decode(readQrCode((ImageView) code.findViewById(R.id.qu)), Base64.NO_WRAP),
				StandardCharsets.UTF_8);
		assertTrue(json, json.contains("\"fkfMc\":\"" + COMPANY + "\"") && json.contains("\"fkfSbh\":\"" + TAX_NO + "\""));
		code.findViewById(R.id.a98).performClick();
		// With a member signed in, a98 on the code screen opens this package's
		// KaipiaoListActivity.
		assertEquals(KaipiaoListActivity.class.getName(), Stage.nextStarted(code).getComponent().getClassName());
	}

	@Test
	public void aTappedCardOfThreeComesUpAndGoesBackOnBack() {
		String memberId = stage.signIn("13900139004").memberId;
		// Three titles are seeded straight on the server, so the stack should hold three cards.
		for (String name : new String[]{"甲公司", "乙公司", "丙公司"}) {
			stage.server.module(TaitouModule.class).newTitle(memberId).fkfMc = name;
		}
		com.peltenor.activity.card.KaipiaoListActivity cards =
				Robolectric.buildActivity(com.peltenor.activity.card.KaipiaoListActivity.class).setup().get();
		ViewGroup stack = (ViewGroup) cards.findViewById(R.id.qy);
		for (int i = 0; i < 20 && stack.getChildCount() < 3; i++) {
			Stage.runClock(Duration.ofMillis(500));
		}
		android.view.View first = stack.getChildAt(0);
		android.view.View second = stack.getChildAt(1);
		// The second card's resting offset in the stack is kept, to check that it returns there
		// after back.
		float secondInStack = second.getTranslationY();
		// Tapping the first card brings it to offset 0 and pushes the second further down. Back
		// restores the stacked offsets without moving the first card.
		first.performClick();
		assertEquals(0f, first.getTranslationY(), 0f);
		assertTrue(second.getTranslationY() > secondInStack);
		cards.onBackPressed();
		assertEquals(0f, first.getTranslationY(), 0f);
		assertEquals(secondInStack, second.getTranslationY(), 0f);
	}

	@Test
	public void refusesACodeWithoutPayingUnitOrWithAShortMobile() {
		String memberId = stage.signIn("13900139001").memberId;
		AddKaipiaoActivity add = Robolectric.buildActivity(AddKaipiaoActivity.class).setup().get();
		// With the form empty, the paying-unit check fails at once, so its toast is there without
		// settling.
		add.findViewById(R.id.a98).performClick();
		assertEquals("收款单位不能为空", ShadowToast.getTextOfLatestToast());
		setText(add, R.id.kp_payunit_et, COMPANY);
		// Seven digits fail the eleven-digit rule. Settling runs any queued work first, so the
		// toast read is the latest and the empty title list shows no request got through.
		setText(add, R.id.kp_mobile_et, "1390013");
		add.findViewById(R.id.a98).performClick();
		Stage.settle();
		assertEquals("手机不是11位，请检查", ShadowToast.getTextOfLatestToast());
		assertTrue(stage.server.module(TaitouModule.class).titles(memberId).isEmpty());
	}

	@Test
	public void theCodeScreenSendsASignedOutUserToLogIn() {
		// No stage.signIn here, so the session has no member.
		KaipiaoActivity code = Robolectric.buildActivity(KaipiaoActivity.class).setup().get();
		Stage.settle();
		code.findViewById(R.id.a98).performClick();
		Intent next = Stage.nextStarted(code);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theListClosesWhenTheServerSendsNoCodes() throws Exception {
		stage.signIn("13900139002");
		// Requests marked 10004 get back an OK root carrying only a message and no titles.
		stage.server.mark("10004", req -> Replies.root(Replies.OK, "查询成功"));
		KaipiaoActivity code = Robolectric.buildActivity(KaipiaoActivity.class).setup().get();
		Stage.settle();
		code.findViewById(R.id.a98).performClick();
		// Stage.start builds the started list activity, which finishes itself on finding no codes.
		android.app.Activity list = Stage.start(Stage.nextStarted(code));
		assertTrue(list.isFinishing());
	}

	@Test
	public void theCodeDetailSendsASignedInUserToTheList() {
		stage.signIn("13900139003");
		InvoiceKaipiaoBean bean = new InvoiceKaipiaoBean();
		bean.setId("1");
		// Only an id is set on the bean; that is enough for the detail screen to route a signed-in
		// user.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaipiaoSecondActivity.class).putExtra("", bean);
		KaipiaoSecondActivity detail = Robolectric.buildActivity(KaipiaoSecondActivity.class, intent).setup().get();
		Stage.settle();
		detail.findViewById(R.id.a98).performClick();
		assertEquals(KaipiaoListActivity.class.getName(), Stage.nextStarted(detail).getComponent().getClassName());
	}

	private static void setText(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Copies the bitmap's ARGB pixels row by row (stride equal to width) into one array and wraps
	 * it as a luminance source. It binarizes that with HybridBinarizer and returns the decoded
	 * text. decode throws when no QR code is found, which fails the test.
	 */
	private static String readQrCode(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}
}
