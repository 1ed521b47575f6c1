/*
 * Drives SignInActivity, where the submitted phone number decides between the enroll form for an
 * unknown number and the password form for a member. The tests then type into the form, submit and
 * wait for an alert or for MainActivity to be started, checking the server's members and the
 * stored preferences afterwards. submitPhone builds a new activity on each call, while submit
 * reuses the current one, so one test can carry on through several steps of the same screen.
 */
package com.calretix.inlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class SignInActivityTest extends ServerTest {

	private SignInActivity signIn;

	private void type(int id, String text) {
		((EditText) signIn.findViewById(id)).setText(text);
	}

	private void submitPhone(String phone) {
		// A new activity on every call, so nothing typed earlier carries over.
		signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		type(R.id.tv_input_phone, phone);
		signIn.findViewById(R.id.button_submit).performClick();
	}

	private void submit() {
		signIn.findViewById(R.id.button_submit).performClick();
	}

	@Test
	public void registersANewMember() {
		// The dash and space are dropped: the member is stored under 01055551234.
		submitPhone("010-5555 1234");
		assertEquals(View.VISIBLE, signIn.findViewById(R.id.ll_enroll).getVisibility());
		assertEquals(View.VISIBLE, signIn.findViewById(R.id.ll_email).getVisibility());
		// A space and a plus are kept in the password as typed.
		type(R.id.tv_input_pwd, "pa ss+1");
		type(R.id.tv_input_cpwd, "pa ss+1");
		type(R.id.tv_input_email, "parent@mail.example");
		submit();
		idleUntil(() -> MainActivity.class.getName().equals(nextStarted(signIn)));
		// The main screen is started once.
		shadowOf(signIn).getNextStartedActivity();
		assertNull(shadowOf(signIn).getNextStartedActivity());

		BackendServer.Member member = BackendServer.members.get("01055551234");
		assertEquals("pa ss+1", member.password);
		assertEquals("01055551234", prefs().getString("inlabHpNum", ""));
		assertEquals("pa ss+1", prefs().getString("inlabPwd", ""));
		assertEquals(member.uid, prefs().getString("inlabUid", ""));
	}

	@Test
	public void signsInWithTheRightPasswordOnly() throws Exception {
		signedInMember("01077778888", "secret");
		// Clearing the preferences signs the device out while the server still knows the number.
		prefs().edit().clear().commit();
		submitPhone("01077778888");
		assertEquals(View.VISIBLE, signIn.findViewById(R.id.ll_login).getVisibility());
		assertEquals(View.GONE, signIn.findViewById(R.id.ll_enroll).getVisibility());

		type(R.id.tv_input_pwd, "wrong");
		submit();
		idleUntil(() -> string(R.string.login_alert_userpwd_wrong).equals(alertMessage()));
		// A wrong password stores nothing on the device.
		assertEquals("", prefs().getString("inlabHpNum", ""));

		type(R.id.tv_input_pwd, "secret");
		submit();
		idleUntil(() -> MainActivity.class.getName().equals(nextStarted(signIn)));
		assertEquals("01077778888", prefs().getString("inlabHpNum", ""));
	}

	@Test
	public void aSignInOpenedAgainChecksTheNumberFirst() throws Exception {
		signedInMember("01077778888", "secret");
		prefs().edit().clear().commit();
		submitPhone("01077778888");
		assertEquals(View.VISIBLE, signIn.findViewById(R.id.ll_login).getVisibility());
		// The user leaves at the password step and comes back with a new number.
		submitPhone("01099990000");
		assertEquals(View.VISIBLE, signIn.findViewById(R.id.ll_enroll).getVisibility());
	}

	@Test
	public void refusesAnEmptyNumberAndDifferingPasswords() {
		// A blank number is refused before any form is shown.
		submitPhone(" ");
		assertEquals(string(R.string.mentInsertHp2), alertMessage());

		// On the same activity, the number is submitted first to show the enroll form, then
		// differing passwords are refused.
		type(R.id.tv_input_phone, "01099990000");
		submit();
		type(R.id.tv_input_pwd, "one");
		type(R.id.tv_input_cpwd, "two");
		type(R.id.tv_input_email, "parent@mail.example");
		submit();
		assertEquals(string(R.string.mentErrPwdInsame), alertMessage());
		// No member was registered on the server.
		assertTrue(BackendServer.members.isEmpty());
	}

	@Test
	public void forgottenPasswordIsReplacedAndSignsIn() throws Exception {
		signedInMember("01012121212", "forgotten");
		prefs().edit().clear().commit();
		submitPhone("01012121212");
		signIn.findViewById(R.id.tvFindPassword).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		search.findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> string(R.string.login_pwd_send).equals(alertMessage()));
		String temporary = printed("temporary password");
		assertNotNull(temporary);

		type(R.id.tv_input_pwd, temporary);
		submit();
		// Signing in with the temporary password opens a new dialog for a new password; the check
		// on the search dialog makes sure it is a different one.
		idleUntil(() -> ShadowDialog.getLatestDialog() != search && ShadowDialog.getLatestDialog().findViewById(R.id.intxt_newpwd) != null);
		Dialog reset = ShadowDialog.getLatestDialog();
		((EditText) reset.findViewById(R.id.intxt_newpwd)).setText("renewed");
		((EditText) reset.findViewById(R.id.intxt_newpwdchk)).setText("renewed");
		reset.findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> string(R.string.login_new_pwd).equals(alertMessage()));
		// button1 is the alert's positive button, which goes on to the main screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
		idleUntil(() -> MainActivity.class.getName().equals(nextStarted(signIn)));
		assertEquals("renewed", BackendServer.members.get("01012121212").password);
		assertEquals("renewed", prefs().getString("inlabPwd", ""));
	}

	@Test
	public void termsAndPrivacyPagesOpenForTheLanguage() {
		// An empty number is enough, since the policy buttons are tapped without going on.
		submitPhone("");
		signIn.findViewById(R.id.button_policy).performClick();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
		// The English page is loaded, matching the language the app is set to.
		assertEquals("http://apps.service.example/app2014_en/service.html",
				shadowOf((WebView) info.findViewById(R.id.webviewInfo)).getLastLoadedUrl());
		signIn.findViewById(R.id.button_privacy).performClick();
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
		assertEquals("http://privacy.sample-app.example/app2014_en/privacy.html",
				shadowOf((WebView) privacy.findViewById(R.id.webviewPrivacy)).getLastLoadedUrl());
	}
}
