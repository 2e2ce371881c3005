/*
 * Drives the sign-up screen reached from Login's register link. verifySponsor types a sponsor
 * mobile, taps Verify and waits until the hidden form shows. assertError taps Register and reads
 * one field's error, so the tests can walk through the checks one field at a time. Replies to a
 * submitted form appear in the app's dialog, which dialogText reads. A successful sign-up's
 * password is taken from that message and used to sign in as the new user.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterReferTest extends AppTest {
    @Test
    public void sponsorCheckShowsFormWithSponsorName() {
        RegisterRefer register = openFromLogin();
        verifySponsor(register, "9800000006");
        // A known sponsor reveals the form, shows the sponsor's name and hides Verify so it can't
        // be tapped again.
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_form).getVisibility());
        assertEquals("Ravi Kumar", text(register, R.id.tv_username));
        assertEquals(View.GONE, register.findViewById(R.id.bttnVerify).getVisibility());
    }

    @Test
    public void sponsorCheckRejectsShortAndUnknownNumbers() {
        RegisterRefer register = openFromLogin();
        EditText sponsor = register.findViewById(R.id.etMobileSponsor);
        // Five digits are refused on the field itself at once, with no wait and no dialog.
        sponsor.setText("98000");
        click(register.findViewById(R.id.bttnVerify));
        assertEquals("Enter Valid Number", String.valueOf(sponsor.getError()));

        // A well-formed ten-digit number that matches no user is refused only once the check
        // finishes, as a dialog, and the form stays hidden.
        sponsor.setText("9999999999");
        click(register.findViewById(R.id.bttnVerify));
        waitFor(() -> dialogText() != null);
        assertEquals("Invalid Sponsor Mobile Number", dialogText());
        assertEquals(View.GONE, register.findViewById(R.id.ll_form).getVisibility());
    }

    @Test
    public void registerChecksEachFieldInTurn() {
        // Each Register tap reports only the first field that fails, so filling one field at a
        // time moves the error along: empty mobile, then short mobile, then empty email, then bad
        // email, then name, then username.
        RegisterRefer register = openFromLogin();
        verifySponsor(register, "9800000005");
        assertError(register, R.id.etMobile, "Please enter your mobile number");
        type(register, R.id.etMobile, "98111");
        assertError(register, R.id.etMobile, "Please enter valid mobile number");
        type(register, R.id.etMobile, "9811100001");
        assertError(register, R.id.etEmail, "Please enter email address");
        // "new@mail" has no dot after the @, so it fails the address check even though it is not
        // empty.
        type(register, R.id.etEmail, "new@mail");
        assertError(register, R.id.etEmail, "Invalid email address");
        type(register, R.id.etEmail, "new@shop-2.mail.test");
        assertError(register, R.id.etName, "Please enter name");
        type(register, R.id.etName, "New Shop");
        assertError(register, R.id.etUsername, "Please enter username");
        // No dialog appeared while the username was still empty, so the form was never sent.
        assertEquals(null, dialogText());
    }

    @Test
    public void registerShowsServerMessageAndNewUserLogsIn() {
        RegisterRefer register = openFromLogin();
        verifySponsor(register, "9800000006");
        fill(register, "9811100002", "newshop");
        waitFor(() -> dialogText() != null);
        // The password is captured as the run of non-space characters after "password", and
        // group(1) is later used to sign in.
        Matcher m = Pattern.compile("Registration successful\\. Username newshop, password (\\S+) \\(sent by SMS to 9811100002\\)")
                .matcher(dialogText());
        assertTrue(dialogText(), m.matches());
        // Tapping OK after a success closes the screen. After a refusal, tested below, the same
        // button leaves the screen open.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOk));
        assertTrue(register.isFinishing());

        // The new account's password was made up by the server, so signing in with the captured
        // text proves the message carried it. The saved type and name come from that account.
        signIn("newshop", m.group(1));
        assertEquals("newshop", prefs().getString("Username", null));
        assertEquals("Retailer", prefs().getString("Usertype", null));
        assertEquals("New Shop", prefs().getString("Name", null));
    }

    @Test
    public void registerShowsServerRefusal() {
        RegisterRefer register = openFromLogin();
        verifySponsor(register, "9800000006");
        // "retailer2" is a username that already exists, so the same valid form is refused for it.
        fill(register, "9811100003", "retailer2");
        waitFor(() -> dialogText() != null);
        assertEquals("Username already exists", dialogText());
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOk));
        assertFalse(register.isFinishing());
    }

    /** Login's register link opens the screen. */
    private static RegisterRefer openFromLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login.findViewById(R.id.tvRegister));
        // The screen is built from the very intent the link started, so it gets whatever extras
        // Login put on it.
        return Robolectric.buildActivity(RegisterRefer.class, nextStarted(login)).setup().get();
    }

    private static void verifySponsor(RegisterRefer register, String mobile) {
        type(register, R.id.etMobileSponsor, mobile);
        click(register.findViewById(R.id.bttnVerify));
        // The wait only ends once the form shows, so callers must pass a sponsor mobile that
        // belongs to a user.
        waitFor(() -> register.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
    }

    private static void fill(RegisterRefer register, String mobile, String username) {
        type(register, R.id.etMobile, mobile);
        // Email and name are the same in every call, and only the mobile and the username vary.
        type(register, R.id.etEmail, "shop@mail.test");
        type(register, R.id.etName, "New Shop");
        type(register, R.id.etUsername, username);
        click(register.findViewById(R.id.bttnRegister));
    }

    private static void type(RegisterRefer register, int id, String value) {
        ((EditText) register.findViewById(id)).setText(value);
    }

    private static void assertError(RegisterRefer register, int field, String error) {
        click(register.findViewById(R.id.bttnRegister));
        // String.valueOf turns a missing error into "null", so a field with no error fails the
        // comparison instead of throwing.
        assertEquals(error, String.valueOf(((EditText) register.findViewById(field)).getError()));
    }

    /** The message of the app's my_dialog when it is the latest dialog shown, else null. */
    private static String dialogText() {
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog or one without tvDialogText counts as none, which is why the check
        // after OK-free field errors can expect null.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvDialogText);
        return message == null ? null : message.getText().toString();
    }
}
