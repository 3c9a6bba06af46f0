/*
 * Drives the shop's cart, checkout and order screens under Robolectric against the shop server
 * that ShopTest reads, checking each screen's toasts, dialogs and next screen as well as what the
 * server then holds. The tests build state mostly through ShopTest helpers (new accounts, logins
 * saved in preferences, server calls) and reach cart contents straight through the server's cart
 * path. The static helpers below then let a test wait for the app's answer dialog and dismiss it.
 */
package com.elvevel.menalabz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.elvevel.menalabz.adapter.JSONParser3;

import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding to the cart, the cart, checkout and the order. */
public class CartTest extends ShopTest {
	/**
	 * The eight text fields that checkout reads; tests fill them all, or all but one, before
	 * pressing the checkout button.
	 */
	static final int[] FORM = { R.id.EditText_First_name, R.id.editText_last_name,
			R.id.EditText_delivery_phone, R.id.EditText_delivery_street1, R.id.EditText_delivery_zone,
			R.id.EditText_billing_phone, R.id.editTextbilling_country, R.id.editTextbilling_street1 };

	/**
	 * Logs in a fresh account and puts item 101 in its cart through the server's cart path rather
	 * than the UI, returning loggedIn's {email, password, phone, user id}.
	 */
	static String[] withItemInCart() throws Exception {
		String[] user = loggedIn();
		get(SHOP + "and/cart/add/" + user[3] + "/101/S/");
		return user;
	}

	/**
	 * Returns the message of the next answer dialog and presses its positive button. A
	 * ProgressDialog is an AlertDialog too, so progress dialogs are skipped while waiting. Idling
	 * the main looper after the click lets whatever the button starts run before the caller goes
	 * on.
	 */
	static String answer() throws InterruptedException {
		waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	@Test
	public void addToCartAsksForLoginFirstThenAddsAndRaisesTheBadge() throws Exception {
		String[] account = newAccount();
		Item_page_category page = BrowseTest.item("101");
		page.addtocart.performClick();
		assertEquals("Please Login First", ShadowToast.getTextOfLatestToast());
		// Without a login the page starts the login screen for a result with request code 2; the
		// test plays that screen and hands its result back, as Android would.
		ShadowActivity.IntentForResult toLogin = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(2, toLogin.requestCode);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		AccountTest.type(login, R.id.email, account[0]);
		AccountTest.type(login, R.id.password, account[1]);
		login.findViewById(R.id.sign_in_button).performClick();
		waitFor("the login", login::isFinishing);
		shadowOf(page).receiveResult(toLogin.intent, shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());

		page.addtocart.performClick();
		assertEquals("item added to your cart successfully.", answer());
		// The badge is a static view on Item_page_category, so it is read without the page.
		waitFor("the badge", () -> "1".equals(Item_page_category.notifCount.getText().toString()));
	}

	@Test
	public void theCartListsItsItemsEmptiesAndGoesToCheckout() throws Exception {
		String[] user = withItemInCart();
		MyCart cart = Robolectric.buildActivity(MyCart.class).setup().get();
		waitFor("the cart", () -> cart.listView.getChildCount() == 1);
		assertEquals("Summer Dress", BrowseTest.text(cart.listView.getChildAt(0), R.id.txt22));
		cart.checkout.performClick();
		// next asserts that the checkout button started Checkout.
		next(cart, Checkout.class);
		cart.remove_all.performClick();
		assertEquals("No Item In Your Cart", answer());
		assertEquals(0, cart.listView.getChildCount());
		assertFalse(cart.checkout.isEnabled());
		// Asking the server for the cart quantity shows that emptying also reached the server, not
		// only the list.
		assertEquals("0", get(SHOP + "and/cart/quantaty/" + user[3] + "/").getString("qty"));
	}

	@Test
	public void theCartAsksForLoginOrSaysItIsEmpty() throws Exception {
		Robolectric.buildActivity(MyCart.class).setup();
		assertEquals("Please Login First", ShadowToast.getTextOfLatestToast());
		loggedIn();
		Robolectric.buildActivity(MyCart.class).setup();
		assertEquals("No Item In Your Cart", answer());
	}

	/**
	 * Each field gets "f" plus its own id, so every value is distinct and a server field can be
	 * matched to the screen field it came from; position 2 of the spinner becomes the delivery
	 * city "al aqaba". A second Checkout opened afterwards must show the same spinner position and
	 * zone, proving the form was kept.
	 */
	@Test
	public void checkoutPlacesTheOrderAndKeepsTheForm() throws Exception {
		withItemInCart();
		Checkout screen = Robolectric.buildActivity(Checkout.class).setup().get();
		for (int field : FORM) {
			AccountTest.type(screen, field, "f" + field);
		}
		screen.sp.setSelection(2);
		screen.findViewById(R.id.buttton_checkout).performClick();
		assertEquals("you have Checkedout successfully.", answer());
		Order_page order = next(screen, Order_page.class);
		JSONObject placed = get(SHOP + "orders/" + order.order_id + "/").getJSONObject("form");
		assertEquals("al aqaba", placed.getString("delivery_city"));
		assertEquals("f" + R.id.editTextbilling_street1, placed.getString("billing_street1"));

		Checkout again = Robolectric.buildActivity(Checkout.class).setup().get();
		assertEquals(2, again.sp.getSelectedItemPosition());
		assertEquals("f" + R.id.EditText_delivery_zone, again.zone.getText().toString());
	}

	@Test
	public void checkoutStopsAStrangerAndTellsARefusalThenSendsTheNewForm() throws Exception {
		Checkout stranger = Robolectric.buildActivity(Checkout.class).setup().get();
		for (int field : FORM) {
			AccountTest.type(stranger, field, "filled");
		}
		stranger.findViewById(R.id.buttton_checkout).performClick();
		// With no login the click must send nothing, so the pair list stays empty.
		assertTrue("nothing is sent", stranger.nameValuePairs.isEmpty());

		String[] user = loggedIn();
		Checkout screen = Robolectric.buildActivity(Checkout.class).setup().get();
		for (int field : FORM) {
			AccountTest.type(screen, field, "old");
		}
		screen.findViewById(R.id.buttton_checkout).performClick();
		assertEquals("your cart is empty.", answer());
		get(SHOP + "and/cart/add/" + user[3] + "/101/S/");
		AccountTest.type(screen, R.id.EditText_First_name, "new");
		screen.findViewById(R.id.buttton_checkout).performClick();
		assertEquals("you have Checkedout successfully.", answer());
		assertEquals("new", get(SHOP + "orders/" + screen.order_id + "/").getJSONObject("form")
				.getString("delivery_first_name"));
	}

	@Test
	public void checkoutRequiresEveryField() throws Exception {
		withItemInCart();
		Checkout screen = Robolectric.buildActivity(Checkout.class).setup().get();
		// Each pass leaves exactly one field empty; every pass must end with an "is Required"
		// toast and no request.
		for (int empty : FORM) {
			for (int field : FORM) {
				AccountTest.type(screen, field, field == empty ? "" : "filled");
			}
			screen.findViewById(R.id.buttton_checkout).performClick();
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is Required"));
			assertTrue("nothing is sent", screen.nameValuePairs.isEmpty());
		}
	}

	@Test
	public void anOrderIsSubmittedAndConfirmedByTheSmsCode() throws Exception {
		// MainActivity is opened first and the test waits until its grid holds 6 entries from both
		// pages of campaigns.
		GridView browsed = (GridView) Robolectric.buildActivity(MainActivity.class).setup().get()
				.findViewById(R.id.gridview);
		waitFor("both pages of campaigns", () -> browsed.getAdapter().getCount() == 6);
		String[] user = withItemInCart();
		List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("delivery_city", "Amman"));
		// The order is placed through JSONParser3 directly, with only a delivery city, to get an
		// order id for Order_page.
		String orderId = new JSONParser3().makehttpreuiestForcheckout("https://www.shop.example/and/checkout/",
				"POST", Arrays.asList(user[3]), form).getString("order_id");
		Order_page page = Robolectric.buildActivity(Order_page.class,
				new Intent().putExtra("order_id", orderId)).setup().get();
		// Order_page fills in the logged-in user's email.
		assertEquals(user[0], ((EditText) page.findViewById(R.id.EditTextEmailOrder)).getText().toString());
		page.confirm.performClick();
		assertEquals("Your order has been submitted, wait for the SMS code.", answer());
		// A first SMS in the server's format carries a code the app must reject before the
		// server's real messages are delivered by deliverSms.
		sms("Dear Valued Customer\n Your order has placed successfully [000000]");
		assertEquals("wrong confirmation code.", answer());
		deliverSms(user[2]);
		assertEquals("the order has been confirmed.", answer());
		GridView grid = (GridView) next(page, MainActivity.class).findViewById(R.id.gridview);
		waitFor("the new arrivals", () -> grid.getChildCount() > 0);
		assertEquals("Summer Dresses", BrowseTest.text(grid.getChildAt(0), R.id.Text2));
		// The confirmed order must end up in the server's list of posted orders.
		waitFor("the order posted", () -> server("orders/posted/").contains("\"order_id\":\"" + orderId + "\""));
	}
}
