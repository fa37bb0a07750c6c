/*
 * Opens ModifyNickActivity and ModifySexActivity for a signed-in member. The value is changed, the
 * save view a96 is tapped, and the test waits for the screen to finish. It then checks result code
 * 1 and the value stored on the server's member; for the nickname it also checks the session copy.
 */
package com.peltenor.activity;

import android.content.Intent;
import android.widget.EditText;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;
import com.peltenor.util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the nickname and the sex on their screens: the server keeps the change (the login reply
 * gives the new nickname), and the screen ends with the result code on which the profile reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void changesTheNickname() {
		Accounts.Member me = stage.signIn("13800138000");
		ModifyNickActivity nick = Robolectric.buildActivity(ModifyNickActivity.class).setup().get();

		((EditText) nick.findViewById(R.id.modify_nick_input)).setText("小发");
		nick.findViewById(R.id.a96).performClick();
		Stage.until(nick::isFinishing);

		assertEquals(1, shadowOf(nick).getResultCode());
		// toItem builds the member's key-value map; nick_name there must hold the new value.
		assertEquals("小发", me.toItem().get("nick_name"));
		assertEquals("小发", UserSession.newInstance().getNick_name());
	}

	@Test
	public void changesTheSex() {
		Accounts.Member me = stage.signIn("13800138000");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifySexActivity.class);
		// The extra passes the current sex as "0". Tapping rw picks the other option, which the
		// server stores as "1".
		intent.putExtra("sex", "0");
		ModifySexActivity sex = Robolectric.buildActivity(ModifySexActivity.class, intent).setup().get();

		sex.findViewById(R.id.rw).performClick();
		sex.findViewById(R.id.a96).performClick();
		Stage.until(sex::isFinishing);

		assertEquals(1, shadowOf(sex).getResultCode());
		assertEquals("1", me.sex);
	}
}
