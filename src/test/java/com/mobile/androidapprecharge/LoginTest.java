/*
 * Robolectric tests for the Login screen: its fields, where it goes at start depending on consent
 * and a remembered user, the support details it loads, sign-in success and rejection, the password
 * eye toggle and its links. Two preference stores are in play: urlPrefs holds settings read at
 * start such as "Agree" and "Url", and prefs holds the signed-in session that a successful login
 * writes. Server replies arrive asynchronously, so checks wait on text, a started intent or a
 * dialog before asserting.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    @Test
    public void opensWithFieldsAndButton() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertNotNull((EditText) login.findViewById(R.id.etUsername));
        assertNotNull((EditText) login.findViewById(R.id.etPassword));
        assertEquals("Login", ((Button) login.findViewById(R.id.bttnLogin)).getText().toString());
    }

    @Test
    public void startAsksConsentFirstThenStaysAndRememberSkipsToHome() {
        // Without the "Agree" mark, Login must send the user to the consent screen first.
        urlPrefs().edit().remove("Agree").commit();
        Login first = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(ActivityPermission2.class.getName(), nextStarted(first).getComponent().getClassName());

        urlPrefs().edit().putString("Agree", "Agree").commit();
        Login agreed = Robolectric.buildActivity(Login.class).setup().get();
        // With consent given and no remembered user, Login starts nothing and stays open for
        // input.
        assertNull(nextStarted(agreed));
        assertFalse(agreed.isFinishing());

        // Remember "On" plus a stored Username makes Login jump straight to MainActivity and
        // finish. Only create() is run because the redirect already happens there.
        prefs().edit().putString("Remember", "On").putString("Username", "retailer1").commit();
        Login remembered = Robolectric.buildActivity(Login.class).create().get();
        assertEquals(MainActivity.class.getName(), nextStarted(remembered).getComponent().getClassName());
        assertTrue(remembered.isFinishing());
    }

    @Test
    public void showsSupportDetailsFromSettings() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Support details come from a settings request, so the test waits until the email is
        // filled in.
        waitFor(() -> !text(login, R.id.tvEmail).isEmpty());
        assertEquals("support@recharge.test", text(login, R.id.tvEmail));
        assertEquals("9876500001", text(login, R.id.tvWhatsAppSupport));
        assertEquals("http://127.0.0.1/recharge", text(login, R.id.tvWebsite));
    }

    @Test
    public void logInStoresTheUserAndOpensHome() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("retailer1");
        ((EditText) login.findViewById(R.id.etPassword)).setText("ret123");
        // The click toggles the box on, so a successful login stores Remember as "On".
        click(login.findViewById(R.id.chkRemember));
        assertTrue(((CheckBox) login.findViewById(R.id.chkRemember)).isChecked());
        click(login.findViewById(R.id.bttnLogin));
        // A one-element array lets the lambda hand back the intent, since a lambda may only
        // capture effectively final locals.
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        assertTrue(login.isFinishing());
        // User type, balance and the welcome name all come from the server's login reply.
        assertEquals("Retailer", prefs().getString("Usertype", null));
        assertEquals("1500.50", prefs().getString("Balance", null));
        assertEquals("On", prefs().getString("Remember", null));
        assertEquals("retailer1", prefs().getString("Username", null));
        assertTrue(ShadowToast.showedToast("Welcome Ravi Kumar"));
    }

    @Test
    public void logInRejectsEmptyFieldsAndWrongPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        CustomTextInputLayout user = login.findViewById(R.id.CustomTextInputLayout);
        CustomTextInputLayout password = login.findViewById(R.id.CustomTextInputLayout2);
        click(login.findViewById(R.id.bttnLogin));
        // String.valueOf turns the CharSequence error into text; fields are checked in order,
        // username first, so only that error shows.
        assertEquals("Please enter username", String.valueOf(user.getError()));

        ((EditText) login.findViewById(R.id.etUsername)).setText("retailer1");
        // Typing into a field must clear its error before the next attempt.
        assertNull(user.getError());
        click(login.findViewById(R.id.bttnLogin));
        assertEquals("Please enter password", String.valueOf(password.getError()));

        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        assertNull(password.getError());
        click(login.findViewById(R.id.bttnLogin));
        // Wrong credentials surface as the app dialog, with no navigation and nothing saved as
        // Username.
        waitFor(() -> dialogText() != null);
        assertEquals("Invalid username or password", dialogText());
        assertNull(nextStarted(login));
        assertNull(prefs().getString("Username", null));
    }

    @Test
    public void passwordEyeShowsAndHidesThePassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ImageView eye = login.findViewById(R.id.imgPassword);
        EditText password = login.findViewById(R.id.etPassword);
        password.setText("ret123");
        // The password starts masked.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(eye);
        // The tag records which icon is shown, and the drawable's resource must match it; showing
        // removes the masking.
        assertEquals(R.drawable.ic_show_password, eye.getTag());
        assertEquals(R.drawable.ic_show_password, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(eye);
        assertEquals(R.drawable.ic_hide_password, eye.getTag());
        assertEquals(R.drawable.ic_hide_password, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void linksOpenTheirScreens() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The WhatsApp link is built from the loaded support number, so the test waits for it
        // before clicking.
        waitFor(() -> text(login, R.id.tvWhatsAppSupport).length() > 0);
        assertOpens(login, R.id.tvForgot, Forgot.class);
        assertOpens(login, R.id.tvForhotPin, ForgotPin.class);
        assertOpens(login, R.id.tvRegister, RegisterRefer.class);

        TextView terms = login.findViewById(R.id.tvtandc);
        // The terms text carries exactly two clickable spans, and both must open
        // ActivityTermAndPrivacy.
        ClickableSpan[] spans = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            span.onClick(terms);
            assertEquals(ActivityTermAndPrivacy.class.getName(), nextStarted(login).getComponent().getClassName());
        }

        click(login.findViewById(R.id.tvWhatsAppSupport));
        Intent whatsapp = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        // The support number is placed after a "+" in the WhatsApp send link.
        assertEquals("https://api.whatsapp.com/send?phone=+9876500001", whatsapp.getDataString());
    }

    private static void assertOpens(Login login, int link, Class<?> screen) {
        // Each call takes one started intent, so links checked in a row must each start exactly
        // one screen.
        click(login.findViewById(link));
        assertEquals(screen.getName(), nextStarted(login).getComponent().getClassName());
    }

    /** The message of the app's my_dialog when it is the latest dialog shown, else null. */
    private static String dialogText() {
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second null check also covers a showing dialog that lacks tvDialogText, such as one
        // built from another layout.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvDialogText);
        return message == null ? null : message.getText().toString();
    }
}
