package com.elvevel.menalabz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in and registering, with the SMS code. */
public class AccountTest extends ShopTest {

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static CharSequence error(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getError();
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("Elvevel", Context.MODE_PRIVATE);
	}

	/** Fills Register's form and sends it; answers the number the SMS goes to. */
	static String register(Register screen, String email, String password, String confirmation) {
		String phone = fill(screen, email, password, confirmation);
		screen.findViewById(R.id.button_register_op).performClick();
		return "962" + phone.substring(1);
	}

	static String fill(Register screen, String email, String password, String confirmation) {
		String phone = "07" + (System.nanoTime() / 1000 % 100000000);
		type(screen, R.id.editText_email_register, email);
		type(screen, R.id.edittext_password_register, password);
		type(screen, R.id.editText_passconfirm_register, confirmation);
		type(screen, R.id.editText_phonenumber_register, phone);
		return phone;
	}

	@Test
	public void aRegisteredAccountLogsIn() throws Exception {
		String[] account = newAccount();
		prefs(RuntimeEnvironment.getApplication()).edit().putString("username", account[0])
				.putString("password", account[1]).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(account[0], ((EditText) login.findViewById(R.id.email)).getText().toString());
		login.findViewById(R.id.sign_in_button).performClick();
		waitFor("the login", login::isFinishing);
		assertEquals(2, shadowOf(login).getResultCode());
		assertEquals("Login successful!", shadowOf(login).getResultIntent().getStringExtra("MESSAGE"));
		assertEquals(account[0], prefs(login).getString("user1", ""));
		assertFalse(prefs(login).getString("user_id", "").isEmpty());
	}

	@Test
	public void loginRefusesABadFormAndAWrongPassword() throws Exception {
		String[] account = newAccount();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email, "no-at-sign");
		type(login, R.id.password, "abc");
		login.findViewById(R.id.sign_in_button).performClick();
		assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.email));
		assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.password));

		type(login, R.id.email, account[0]);
		type(login, R.id.password, "wrong-password");
		login.findViewById(R.id.sign_in_button).performClick();
		String refused = login.getString(R.string.error_incorrect_password);
		waitFor("the refusal", () -> refused.equals(String.valueOf(error(login, R.id.password))));
		assertFalse(login.isFinishing());
		assertEquals("", prefs(login).getString("user_id", ""));
	}

	@Test
	public void registeringConfirmsTheSmsCodeThenOpensLogin() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.register_menu);
		Register screen = next(main, Register.class);
		String email = "new" + System.nanoTime() + "@mail.example";
		String phone = register(screen, email, "pass1234", "pass1234");
		TextView counter = (TextView) screen.findViewById(R.id.textView_counterb);
		waitFor("the code SMS countdown", () -> counter.getVisibility() == View.VISIBLE);
		assertTrue(counter.getText().toString().startsWith("please wait until you get the sms"));
		deliverSms(phone);
		waitFor("the confirmation", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("Confirmed successfully!", ShadowToast.getTextOfLatestToast());
		assertEquals(email, prefs(screen).getString("username", ""));
		assertEquals("pass1234", prefs(screen).getString("password", ""));
		LoginActivity login = next(screen, LoginActivity.class);
		assertEquals(email, ((EditText) login.findViewById(R.id.email)).getText().toString());
	}

	@Test
	public void loginsRegisterButtonComesBackWithTheConfirmedAccount() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String email = "back" + System.nanoTime() + "@mail.example";
		type(login, R.id.email, email);
		login.findViewById(R.id.register_login_bt).performClick();
		Intent toRegister = shadowOf(login).peekNextStartedActivity();
		Register screen = next(login, Register.class);
		assertEquals(email, ((EditText) screen.findViewById(R.id.editText_email_register)).getText().toString());
		String phone = register(screen, email, "pass1234", "pass1234");
		waitFor("the code SMS", () -> screen.findViewById(R.id.textView_counterb).getVisibility() == View.VISIBLE);
		deliverSms(phone);
		waitFor("the confirmation", screen::isFinishing);
		shadowOf(login).receiveResult(toRegister,
				shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("pass1234", ((EditText) login.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void registerRefusesABadFormAndAWrongCode() throws Exception {
		ActivityController<Register> controller = Robolectric.buildActivity(Register.class).setup();
		Register screen = controller.get();
		int[] fields = { R.id.editText_email_register, R.id.edittext_password_register,
				R.id.editText_passconfirm_register, R.id.editText_phonenumber_register };
		for (int field : fields) {
			fill(screen, "a@mail.example", "pass1234", "pass1234");
			type(screen, field, "");
			screen.findViewById(R.id.button_register_op).performClick();
			assertEquals(screen.getString(R.string.error_field_required), error(screen, field));
		}
		register(screen, "a@mail.example", "pass1234", "pass9999");
		assertEquals(screen.getString(R.string.error_password_confirm),
				error(screen, R.id.editText_passconfirm_register));
		assertNull("nothing is sent", ShadowDialog.getLatestDialog());

		String phone = register(screen, "wrong" + System.nanoTime() + "@mail.example", "pass1234", "pass1234");
		waitFor("the code SMS", () -> screen.findViewById(R.id.textView_counterb).getVisibility() == View.VISIBLE);
		controller.pause().stop().restart().start().resume(); // the user looks at the SMS app
		assertFalse(screen.isFinishing());
		get(SHOP + "sms/" + phone + "/");
		sms("ElveVel CONFIRMATION CODE: 000000");
		waitFor("the refusal", () -> "wrong code.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).peekNextStartedActivity());
	}
}
