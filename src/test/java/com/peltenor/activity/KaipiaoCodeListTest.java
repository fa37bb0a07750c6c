/*
 * Drives the older invoicing-code list, its code screen and the QR business-card screen under
 * Robolectric, against the test server that the Stage rule runs. Each test signs a member in
 * through stage and seeds or reads server state through its modules. It then builds activities and
 * waits with Stage.until or Stage.settle for background replies to land before asserting on views
 * or on UserSession.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.mobileclient.TwoCodeActivity;
import com.peltenor.util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;
import server.TaitouModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The first invoicing-code screens, on the older XML server through StringThread: the member's
 * codes listed, one opened with its QR code; the member's QR business card made, kept and shown
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class KaipiaoCodeListTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void listsTheMembersCodesAndOpensOne() {
		// The member id ties the title created next to the signed-in account.
		Accounts.Member member = stage.signIn("13900139010");
		TaitouModule.Title title = stage.server.module(TaitouModule.class).newTitle(member.memberId);
		title.fkfMc = "杭州测试商贸有限公司";
		title.fkfSbh = "91330100MA2CFX1234";
		title.mobile = "13900139010";

		Kaipiao_List_Activity list = Robolectric.buildActivity(Kaipiao_List_Activity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.activity_relevanaccount_ls);
		Stage.until(() -> Stage.dump(list).contains("\"杭州测试商贸有限公司\""));
		assertEquals(View.GONE, list.findViewById(R.id.fl_null).getVisibility());

		// The code screen shows the code as the server holds it now.
		title.mobile = "13900139012";
		// Row position 1 is the tap that opens the seeded title. Robolectric does not start
		// activities by itself, so the intent it records is handed to a freshly built detail
		// activity.
		rows.performItemClick(null, 1, 1);
		Activity code = Robolectric.buildActivity(Kaipiao_SecondActivity.class, Stage.nextStarted(list)).setup().get();
		Stage.settle();
		assertEquals("发票抬头：杭州测试商贸有限公司\n手机号码：13900139012",
				((TextView) code.findViewById(R.id.tv_content)).getText().toString());
		// The QR image is checked only for being a bitmap, not decoded.
		assertTrue(((ImageView) code.findViewById(R.id.tv_barcode)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void makesTheBusinessCardAndShowsItAgain() {
		Accounts.Member member = stage.signIn("13900139011");
		TwoCodeActivity make = Robolectric.buildActivity(TwoCodeActivity.class).setup().get();
		make.findViewById(R.id.next_btn).performClick();
		// The card is kept on the server, and its id in the session.
		Stage.until(() -> !android.text.TextUtils.isEmpty(UserSession.newInstance().getErm()));
		// The session's erm must equal the one the server recorded for the member, so the id came
		// from the server's reply.
		assertEquals(member.erm, UserSession.newInstance().getErm());

		// A second screen, built after the card exists, shows the card instead of asking for
		// input: the name field is hidden and a 400-pixel-wide bitmap is drawn.
		TwoCodeActivity shown = Robolectric.buildActivity(TwoCodeActivity.class).setup().get();
		ImageView card = (ImageView) shown.findViewById(R.id.imagetwocode);
		Stage.until(() -> card.getDrawable() instanceof BitmapDrawable);
		assertEquals(400, ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, shown.findViewById(R.id.editText1).getVisibility());
	}

	@Test
	public void theCardCarriesTheTypedName() {
		stage.signIn("13900139013");
		TwoCodeActivity make = Robolectric.buildActivity(TwoCodeActivity.class).setup().get();
		((EditText) make.findViewById(R.id.editText1)).setText("张三");
		make.findViewById(R.id.next_btn).performClick();
		Stage.until(() -> !android.text.TextUtils.isEmpty(UserSession.newInstance().getErm()));
		// codeMessage is a static field on TwoCodeActivity, so it holds what the last card made in
		// this process carried.
		assertEquals("张三", TwoCodeActivity.codeMessage.getUserName());
	}
}
