/*
 * Drives the AePS onboarding, settlement and history screens under Robolectric against the stub
 * server that AppTest starts. It signs in as different accounts to reach each case. Several tests
 * build each screen from the intent the previous screen started, so a step that starts nothing
 * fails on a null intent. Form errors surface either as a field error or as a dialog whose
 * tvDialogText the helpers read. Server answers arrive on worker threads, hence the waits.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AepsTest extends AppTest {

    /**
     * Returns null when there is no dialog, when it is no longer showing, or when it has no
     * tvDialogText view.
     */
    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvDialogText);
        return text == null ? null : text.getText().toString();
    }

    /** Clicks the button and waits for a new dialog, whose text it returns. */
    private static String submit(View button) {
        // Keeping the previous dialog lets the wait ignore one shown by an earlier step. If the
        // click shows no new dialog, waitFor fails after its 15-second limit.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && dialogText() != null);
        return dialogText();
    }

    /**
     * Sets all four fields on every call, so values from the previous step are overwritten, with
     * empty strings where given.
     */
    private static void type(ActivityAepsOnboarding screen, String pan, String aadhaar, String mobile, String email) {
        ((EditText) screen.findViewById(R.id.etPancardNo)).setText(pan);
        ((EditText) screen.findViewById(R.id.etAadhaarNo)).setText(aadhaar);
        ((EditText) screen.findViewById(R.id.etNumber)).setText(mobile);
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
    }

    /** Waits for the one-account settlement list, taps Transfer and opens the transfer screen. */
    private static ActivityAepsSettlementTran transfer(AepsSettlement list) {
        // Exactly one account row is expected; any other count makes the wait time out.
        GridView grid = loadedGrid(list, 1);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.bttnTransfer));
        // Starts the transfer screen from the intent the Transfer tap produced, so a tap that
        // starts nothing fails here.
        return Robolectric.buildActivity(ActivityAepsSettlementTran.class, nextStarted(list)).setup().get();
    }

    @Test
    public void onboardingChecksEachFieldThenShowsTheServersRefusal() {
        signIn("retailer2", "ret456");
        ActivityAepsOnboarding screen = Robolectric.buildActivity(ActivityAepsOnboarding.class).setup().get();
        View submit = screen.findViewById(R.id.bttnSubmit);
        // Each row holds pan, Aadhaar, mobile, email and the expected message. Rows add or correct
        // one field at a time, so each message concerns the field just reached. For example,
        // "ABCDE123" is eight characters and gets the not-valid message, and "1234" fails as an
        // Aadhaar number. The last row fills all four fields.
        String[][] steps = {{"", "", "", "", "Enter Pancard number"}, {"ABCDE123", "", "", "", "Pancard number not valid"},
                {"ABCDE1234F", "", "", "", "Enter Aadhaar number"}, {"ABCDE1234F", "1234", "", "", "Aadhaar number not valid"},
                {"ABCDE1234F", "123412341234", "", "", "Enter Mobile number"},
                {"ABCDE1234F", "123412341234", "98", "", "Mobile number not valid"},
                {"ABCDE1234F", "123412341234", "9800000007", "", "Enter Email"},
                {"1234567890", "123412341234", "9800000007", "pooja@recharge.test", "Invalid PAN card number"}};
        for (String[] s : steps) {
            type(screen, s[0], s[1], s[2], s[3]);
            assertEquals(s[4], submit(submit));
        }
        // No row reached the OTP step, so that section stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_otp).getVisibility());
    }

    @Test
    public void onboardingAsksForTheOtpAndStoresTheFlagWhenItMatches() {
        signIn("retailer2", "ret456");
        ActivityAepsOnboarding screen = Robolectric.buildActivity(ActivityAepsOnboarding.class).setup().get();
        View submit = screen.findViewById(R.id.bttnSubmit);
        type(screen, "ABCDE1234F", "123412341234", "9800000007", "pooja@recharge.test");
        // System.out is teed into a buffer because the OTP is read from a line printed to the
        // console during the request. The original stream still receives every byte, and autoflush
        // is on.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
        try {
            click(submit);
            waitFor(() -> screen.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally, so a failed wait does not leave later output captured.
            System.setOut(out);
        }
        // The pattern names the mobile number and username typed above, so the captured digits
        // belong to this request.
        Matcher sms = Pattern.compile("\\[SMS to 9800000007\\] AePS onboarding OTP for retailer2: (\\d+)").matcher(console.toString());
        assertTrue(sms.find());
        String otp = sms.group(1);
        EditText etOtp = screen.findViewById(R.id.etOTP);

        assertEquals("Enter OTP", submit(submit));
        // Picks a six-digit code that cannot equal the captured one.
        etOtp.setText(otp.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP", submit(submit));
        // A wrong code must not store the onboarding flag.
        assertNull(prefs().getString("AePSOnboarding", null));

        etOtp.setText(otp);
        assertEquals("AePS onboarding completed", submit(submit));
        assertEquals("true", prefs().getString("AePSOnboarding", null));
        // Confirming the success dialog closes the onboarding screen.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOk));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settlementListsTheAccountsAndTransferOpensWithTheAccount() {
        AepsSettlement list = tapOpen(signIn("retailer1", "ret123"), "AePS Settlement", AepsSettlement.class);
        // This account lists two rows. The second row's bank, account number and Transfer tap are
        // checked.
        GridView grid = loadedGrid(list, 2);
        // Loading the list is expected to have stored the onboarding flag as "true" for this
        // account.
        assertEquals("true", prefs().getString("AePSOnboarding", null));
        View hdfc = grid.getAdapter().getView(1, null, grid);
        assertEquals("HDFC Bank", ((TextView) hdfc.findViewById(R.id.tvBank)).getText().toString());
        assertEquals("50100123456789", ((TextView) hdfc.findViewById(R.id.tvAccountNo)).getText().toString());
        click(hdfc.findViewById(R.id.bttnTransfer));
        // Transfer passes the row's account, IFSC, holder name and id as string extras.
        Intent transfer = nextStarted(list);
        assertEquals(ActivityAepsSettlementTran.class.getName(), transfer.getComponent().getClassName());
        assertEquals("50100123456789", transfer.getStringExtra("account"));
        assertEquals("HDFC0000456", transfer.getStringExtra("ifsc"));
        assertEquals("Ravi Kumar", transfer.getStringExtra("name"));
        assertEquals("302", transfer.getStringExtra("id"));
    }

    @Test
    public void settlementTransferChecksAmountAndModeThenSendsWithinTheAepsBalance() {
        AepsSettlement list = tapOpen(signIn("lowbal", "low123"), "AePS Settlement", AepsSettlement.class);
        ActivityAepsSettlementTran tran = transfer(list);
        // The transfer screen shows the account number it received.
        assertEquals("917010012345678", text(tran, R.id.AccountNo));
        Spinner modes = tran.findViewById(R.id.spMode);
        // Three entries: the placeholder at index 0 and two modes, filled from a server answer.
        waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getCount() == 3);
        assertEquals(" - Select - ", modes.getAdapter().getItem(0));
        assertEquals("IMPS", modes.getAdapter().getItem(1));

        View send = tran.findViewById(R.id.bttnSend);
        EditText amount = tran.findViewById(R.id.Amount);
        // With an empty amount, the check sets an error on the field instead of showing a dialog,
        // so a plain click is used rather than submit.
        click(send);
        assertEquals("Enter Amount", amount.getError().toString());
        amount.setText("50");
        // With an amount but the placeholder mode still selected, a dialog asks for the mode.
        assertEquals("Select Mode", submit(send));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        modes.setSelection(1);
        // Picking a real mode reveals tv_info; the test waits for it before sending.
        waitFor(() -> tran.findViewById(R.id.tv_info).getVisibility() == View.VISIBLE);
        amount.setText("500");
        // 500 is above the 120.00 balance quoted in the message, so nothing is settled.
        assertEquals("Insufficient AePS balance (120.00)", submit(send));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOk));
        amount.setText("50");
        // 50 fits within that balance, and the message shows it with two decimals as 50.00.
        assertTrue(submit(send).startsWith("Settlement of Rs 50.00 to A/c 917010012345678 done."));
        // A successful settlement clears the amount field.
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void settlementWithAHashInThePasswordGetsTheModesAndSettles() {
        // The password contains '#', a character with special meaning in URLs. The test expects
        // sign-in, the mode list and the settlement to work anyway.
        AepsSettlement list = tapOpen(signIn("retailer3", "ret#789"), "AePS Settlement", AepsSettlement.class);
        ActivityAepsSettlementTran tran = transfer(list);
        Spinner modes = tran.findViewById(R.id.spMode);
        waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getCount() == 3);
        // Index 2 is the second real mode, after the placeholder and the first mode.
        modes.setSelection(2);
        ((EditText) tran.findViewById(R.id.Amount)).setText("100");
        assertTrue(submit(tran.findViewById(R.id.bttnSend)).startsWith("Settlement of Rs 100.00 to A/c 1234567890 done."));
    }

    @Test
    public void settlementForARetailerNotOnboardedLeadsFromTransferToOnboarding() {
        AepsSettlement list = tapOpen(signIn("retailer4", "ret012"), "AePS Settlement", AepsSettlement.class);
        ActivityAepsSettlementTran tran = transfer(list);
        // This account's flag is stored as "false", so the transfer screen starts onboarding
        // instead and finishes itself.
        assertEquals("false", prefs().getString("AePSOnboarding", null));
        assertEquals(ActivityAepsOnboarding.class.getName(), nextStarted(tran).getComponent().getClassName());
        assertTrue(tran.isFinishing());
    }

    @Test
    public void aepsHistoryRowsShareAndPrintCashWithdrawals() {
        // AePS History is a tile of ActivityMore, reached through the home screen's shortcut.
        ActivityAePSReport report = tapOpen(more(signIn("retailer1", "ret123")), "AePS History", ActivityAePSReport.class);
        GridView grid = loadedGrid(report, 2);
        View enquiry = grid.getAdapter().getView(0, null, grid);
        View withdrawal = grid.getAdapter().getView(1, null, grid);
        assertEquals("Balance Enquiry", ((TextView) enquiry.findViewById(R.id.tv_type)).getText().toString());
        // The print icon shows only on the cash withdrawal row, not on the balance enquiry row.
        assertEquals(View.GONE, enquiry.findViewById(R.id.imgPrint).getVisibility());
        assertEquals("Suresh Das", ((TextView) withdrawal.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.imgPrint).getVisibility());

        // Share sends the row as plain text, one "Label: value" line per field in a fixed order.
        click(withdrawal.findViewById(R.id.imgShare));
        Intent share = nextStarted(report);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Type: Cash Withdrawal\nAccount Name: Suresh Das\nBank Name: Bank of Baroda"));
        assertTrue(body, body.contains("Amount: 1000\nUTR: 415210001234\nStatus: Success"));

        click(withdrawal.findViewById(R.id.imgPrint));
        Intent print = nextStarted(report);
        assertEquals(AePSDetails.class.getName(), print.getComponent().getClassName());
        assertEquals("1000", print.getStringExtra("amount"));
        // The Aadhaar number reaches the details screen masked except for its last four digits.
        assertEquals("XXXXXXXX4321", print.getStringExtra("AadhaarNo"));
        assertEquals("415210001234", print.getStringExtra("txnid"));
    }
}
