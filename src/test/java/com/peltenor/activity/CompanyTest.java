/*
 * Robolectric tests drive the company screens against the server held by the Stage rule. Each test
 * signs in with its own number, registers companies in KaipiaoBaoxiaoModule with an invitation
 * code and departments, clicks views by id, and waits for replies with Stage.until or
 * Stage.settle. The first test follows one flow through the list, choose and info screens, taking
 * each started intent with Stage.nextStarted and bringing it up with Stage.start. The others stay
 * on the choose screen to check a refused code, a picker that follows the code now entered, and a
 * screen left before its reply.
 */
package com.peltenor.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.KaipiaoBaoxiaoModule;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Linking a company for reimbursement: joined with the company's invitation code and department,
 * listed as joined, and its mobile changed with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	/**
	 * Gives each test its server, sign-in and the helpers for started activities and waiting.
	 */
	@Rule
	public Stage stage = new Stage();

	private KaipiaoBaoxiaoModule module() {
		return stage.server.module(KaipiaoBaoxiaoModule.class);
	}

	@Test
	public void joinsACompanyWithItsInvitationCodeAndChangesTheMobile() throws Exception {
		stage.signIn("13700137000");
		module().enterprises.register("91110000MA0012345X", "北京示例科技有限公司", "ENT001", "财务部", "销售部");
		// setup() takes the list screen through create, start and resume; settle then lets its
		// first load finish.
		ActivityController<RelevanceMyCompanyActivity> listScreen = Robolectric.buildActivity(RelevanceMyCompanyActivity.class).setup();
		RelevanceMyCompanyActivity list = listScreen.get();
		Stage.settle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.nt).getVisibility());
		list.findViewById(R.id.a96).performClick();
		// The intent the list started is taken and brought up as the choose screen.
		AddMyCompanyChooseActivity choose = (AddMyCompanyChooseActivity) Stage.start(Stage.nextStarted(list));

		((RadioGroup) choose.findViewById(R.id.ii)).check(R.id.g_);
		Stage.settle();
		assertEquals(1, ((ViewPager) choose.findViewById(R.id.ij)).getCurrentItem());
		((EditText) choose.findViewById(R.id.fe)).setText("ENT001");
		((EditText) choose.findViewById(R.id.fp)).setText("李四");
		choose.findViewById(R.id.fm).performClick();
		// The picker appears as a popup only once the departments for ENT001 arrive, so the test
		// polls for it.
		Stage.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RadioGroup depts = (RadioGroup) popup.getContentView().findViewById(R.id.aa2);
		((RadioButton) depts.getChildAt(2)).performClick();
		assertEquals("销售部", ((TextView) choose.findViewById(R.id.fm)).getText().toString());
		choose.findViewById(R.id.a96).performClick();
		// The choose screen finishing is what marks the join as done.
		Stage.until(choose::isFinishing);

		// Pausing and resuming the list is expected to make it load again, now with the joined
		// company.
		listScreen.pause().resume();
		ListView rows = (ListView) list.findViewById(R.id.th);
		// The list's first row is its pull header, the last its footer; the company lies between.
		Stage.until(() -> rows.getAdapter().getCount() > 2);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("北京示例科技有限公司", ((TextView) row.findViewById(R.id.company_name_tv)).getText().toString());
		assertEquals("已加入", ((TextView) row.findViewById(R.id.company_status_tv)).getText().toString());

		// Clicking the company row at position 1 starts the info screen.
		rows.performItemClick(row, 1, 1);
		ModMyCompanyInfoActivity info = (ModMyCompanyInfoActivity) Stage.start(Stage.nextStarted(list));
		info.findViewById(R.id.s1).performClick();
		((EditText) info.findViewById(R.id.s4)).setText("13700137001");
		info.findViewById(R.id.fu).performClick();
		// Waits until the SignInModule has recorded a code for the new number, then types that
		// code.
		Stage.until(() -> stage.server.module(SignInModule.class).accounts.lastCode("13700137001") != null);
		((EditText) info.findViewById(R.id.s6)).setText(
				stage.server.module(SignInModule.class).accounts.lastCode("13700137001"));
		info.findViewById(R.id.a96).performClick();
		Stage.until(() -> "13700137001".equals(((TextView) info.findViewById(R.id.s0)).getText().toString()));
		// The new number shows in s0 and the toast confirms the change.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The change ends the resend countdown (and its thread) at the next tick.
		Stage.until(() -> "重发".equals(((TextView) info.findViewById(R.id.fu)).getText().toString()));
	}

	@Test
	public void refusesAWrongInvitationCode() {
		stage.signIn("13700137002");
		module().enterprises.register("91110000MA0012345X", "北京示例科技有限公司", "ENT001", "财务部");
		AddMyCompanyChooseActivity choose = Robolectric.buildActivity(AddMyCompanyChooseActivity.class).setup().get();
		((RadioGroup) choose.findViewById(R.id.ii)).check(R.id.g_);
		((EditText) choose.findViewById(R.id.fe)).setText("ENT999");
		// ENT999 was never registered, so the request is expected to be refused with this toast.
		choose.findViewById(R.id.fn).performClick();
		Stage.until(() -> "您输入的企业邀请码有误！".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code must not open the department picker.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null);
	}

	@Test
	public void thePickerShowsTheDepartmentsOfTheCodeNowEntered() {
		stage.signIn("13700137003");
		module().enterprises.register("91110000MA0012345X", "北京示例科技有限公司", "ENT001", "财务部");
		module().enterprises.register("91310000MA0067890Y", "上海示例贸易有限公司", "ENT002", "采购部");
		AddMyCompanyChooseActivity choose = Robolectric.buildActivity(AddMyCompanyChooseActivity.class).setup().get();
		((RadioGroup) choose.findViewById(R.id.ii)).check(R.id.g_);
		((EditText) choose.findViewById(R.id.fe)).setText("ENT001");
		choose.findViewById(R.id.fn).performClick();
		Stage.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The first picker lists ENT001's department.
		assertEquals("财务部", ((RadioButton) ((RadioGroup) first.getContentView().findViewById(R.id.aa2)).getChildAt(0)).getText().toString());
		first.dismiss();

		((EditText) choose.findViewById(R.id.fe)).setText("ENT002");
		choose.findViewById(R.id.fn).performClick();
		// Waits for a popup other than the first, the one asked for with ENT002.
		Stage.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != first);
		PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("采购部", ((RadioButton) ((RadioGroup) second.getContentView().findViewById(R.id.aa2)).getChildAt(0)).getText().toString());
	}

	@Test
	public void leavingBeforeTheDepartmentsArriveShowsNoPicker() {
		stage.signIn("13700137004");
		module().enterprises.register("91110000MA0012345X", "北京示例科技有限公司", "ENT001", "财务部");
		ActivityController<AddMyCompanyChooseActivity> screen = Robolectric.buildActivity(AddMyCompanyChooseActivity.class).setup();
		AddMyCompanyChooseActivity choose = screen.get();
		((RadioGroup) choose.findViewById(R.id.ii)).check(R.id.g_);
		Stage.settle();
		((EditText) choose.findViewById(R.id.fe)).setText("ENT001");
		// The picker is asked for and the screen left before the departments come.
		choose.findViewById(R.id.fn).performClick();
		// The activity is destroyed before settle lets the reply arrive.
		screen.pause().stop().destroy();
		Stage.settle();
		// No picker may open once the screen is gone.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null);
	}
}
