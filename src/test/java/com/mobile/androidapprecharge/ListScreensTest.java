/*
 * Robolectric tests for the list screens, checking the rows each one builds from server data after
 * a signed-in user opens it, plus its search, tap and no-data handling. The helpers open a screen
 * with a chosen intent, build one grid row through the adapter and read a TextView from it. Data
 * loads asynchronously, so each check waits for rows, a dialog or a hidden progress bar first. The
 * last test walks a list of activities and checks that each one's title comes from its own
 * manifest label.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ListScreensTest extends AppTest {

    /**
     * Binding the caller's intent to the class keeps its extras, and setup() drives the activity
     * through creation to resumed and visible.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(context(), type)).setup().get();
    }

    /**
     * A null convertView makes the adapter inflate a fresh row each call, so reading it does not
     * depend on the grid having laid out its children.
     */
    private static View row(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * The id must resolve to a TextView inside the row, or the cast or the call on null throws and
     * fails the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tollfreeListsTheNumbersOfItsTypeAndDialsATappedOne() {
        signIn("retailer1", "ret123");
        // The rechargetype extra picks which numbers are listed and also names the title: "DTH"
        // gives "DTH Tollfree".
        SelectOperatorTollfree dth = open(SelectOperatorTollfree.class, new Intent().putExtra("rechargetype", "DTH"));
        assertEquals("DTH Tollfree", dth.getTitle().toString());
        GridView grid = loadedGrid(dth, 2);
        assertEquals("Tata Play", text(row(grid, 0), R.id.tvName));
        assertEquals("18001803474", text(row(grid, 1), R.id.tvNumber));

        // "Prepaid" selects the mobile operators, three rows against two for DTH.
        SelectOperatorTollfree mobile = open(SelectOperatorTollfree.class, new Intent().putExtra("rechargetype", "Prepaid"));
        grid = loadedGrid(mobile, 3);
        assertEquals("Jio", text(row(grid, 1), R.id.tvName));
        // Clicking row 1 (Jio) must produce an ACTION_DIAL intent, which opens the dialer with the
        // number filled in rather than placing the call.
        grid.performItemClick(row(grid, 1), 1, 1);
        Intent dial = nextStarted(mobile);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800889999", dial.getDataString());
    }

    @Test
    public void superDistributorListShowsTheDownlineAndItsSearchFiltersIt() {
        SdList list = tapOpen(more(signIn("admin", "admin123")), "Super Distributor List", SdList.class);
        GridView grid = loadedGrid(list, 2);
        assertEquals("Rakesh North", text(row(grid, 0), R.id.tvName));
        assertEquals("Username: sdsouth", text(row(grid, 1), R.id.tvUsername));

        // The search widget sits in the menu of the support action bar's Toolbar, found by the
        // appcompat id.
        Toolbar bar = list.findViewById(androidx.appcompat.R.id.action_bar);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.menuSearch).getActionView();
        // Passing false means the query is not submitted, so the list must filter as the text
        // changes; "South" matches only the second of the two rows.
        search.setQuery("South", false);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Meena South", text(row(grid, 0), R.id.tvName));
        // A query that matches nothing leaves the adapter empty rather than falling back to the
        // full list.
        search.setQuery("nobody", false);
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void superDistributorListWithNoneShowsTheNoDataDialog() {
        // This user has no super distributors, so an empty result must raise the no-data dialog
        // instead of an empty grid alone.
        SdList list = tapOpen(more(signIn("shead", "shd123")), "Super Distributor List", SdList.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, ((GridView) list.findViewById(R.id.gridView)).getAdapter().getCount());
        click(dialog.findViewById(R.id.bttnSubmit));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payoutSurchargeAndCommissionSlabsShowTheServerRows() {
        ActivityMore more = more(signIn("retailer1", "ret123"));
        ActivityPayoutSurchargeDetails payout = tapOpen(more, "Payout Surcharge", ActivityPayoutSurchargeDetails.class);
        RecyclerView rows = payout.findViewById(R.id.rvstatement2);
        // The RecyclerView only has children once rows are bound and laid out, so waiting for
        // three children means the response arrived.
        waitFor(() -> rows.getChildCount() == 3);
        // GST is read from the screen itself, not from any row.
        assertEquals("18", text(payout, R.id.tv_GST));
        View last = rows.getChildAt(2);
        // Amounts are shown with a rupee sign and a space, and the percent charge keeps two
        // decimals, "0.10".
        assertEquals("\u20b9 25001", text(last, R.id.tvFromAmt));
        assertEquals("\u20b9 200000", text(last, R.id.tvToAmt));
        assertEquals("Percent", text(last, R.id.tvChargeType));
        assertEquals("0.10", text(last, R.id.tvAmount));
        assertEquals("NEFT", text(last, R.id.tvTranType));

        // The same ActivityMore instance is reused to open the second screen.
        ActivityUsercommSlabDetails slabs = tapOpen(more, "Slab Commission", ActivityUsercommSlabDetails.class);
        RecyclerView slabRows = slabs.findViewById(R.id.rvstatement2);
        waitFor(() -> slabRows.getChildCount() == 3);
        View dth = slabRows.getChildAt(2);
        assertEquals("Tata Play", text(dth, R.id.tvOperator));
        assertEquals("\u20b9 100", text(dth, R.id.tvMinAmt));
        assertEquals("\u20b9 10000", text(dth, R.id.tvMaxAmt));
        assertEquals("3.50", text(dth, R.id.tvCommission));
    }

    @Test
    public void paymentRequestsListTheUsersRequestsNewestFirst() {
        signIn("retailer1", "ret123");
        Paymentreq screen = open(Paymentreq.class, new Intent().putExtra("rechargetype", "DTH"));
        GridView grid = loadedGrid(screen, 2);
        View newest = row(grid, 0);
        assertEquals("\u20b9 2000", text(newest, R.id.tvAmount));
        assertEquals("Pending", text(newest, R.id.tvStatus));
        assertEquals("Bank: HDFC Bank", text(newest, R.id.tvBank));
        assertEquals("Remarks: Top up for June", text(row(grid, 1), R.id.tvRemarks));
    }

    @Test
    public void paymentRequestsTellANetworkFailure() {
        signIn("retailer1", "ret123");
        // Port 1 on loopback refuses connections, so the request fails; commit() writes
        // synchronously, so the activity sees the new Url when it is created.
        urlPrefs().edit().putString("Url", "http://127.0.0.1:1/").commit();
        Paymentreq screen = open(Paymentreq.class, new Intent());
        // A hidden progress bar marks that the failed request has finished, so the toast can be
        // checked.
        waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNamedScreenOpensWithItsManifestLabelAsTitle() throws Exception {
        PackageManager pm = context().getPackageManager();
        String appName = context().getString(R.string.app_name);
        for (String name : ("AadhaarATMICICI AboutUs AccountReport Acstmt ActivityAePSSlabDetails ActivityAepsToMain "
                + "ActivityCreateCommPackage ActivityCreditCard ActivityDmtSlabDetails ActivityGooglePlay ActivityPayoutBanks "
                + "ActivitySetComm ActivitySetCommAdmin ActivityTermAndPrivacy Addmoney Addmoney2 Adduser AePSDetails "
                + "Bankdetails ChangePin ChangePwd Comm ComplainHistory ContactUs CreditBalance DistributorList Dmrhistory "
                + "DownlineReport EditProfile Forgot ForgotPin JioPhoneBooking MyKYC Notification OtpClass Postpaid "
                + "Rechargehistory ReferEarn RetailerList SelectOperator SendMoney Stateheadlist UserPaymentRequest "
                + "UtilityReport").split(" ")) {
            // Class.forName throws if a name has no class in the test's package, and asSubclass
            // throws if it is not an Activity; either fails the test.
            Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name)
                    .asSubclass(Activity.class);
            // loadLabel falls back to the application label when an activity has none, which the
            // next assertion rules out.
            String label = pm.getActivityInfo(new ComponentName(context(), type), 0).loadLabel(pm).toString();
            assertNotEquals(name, appName, label);
            // Built without an intent, the activity's title must equal that manifest label.
            assertEquals(name, label, Robolectric.buildActivity(type).setup().get().getTitle().toString());
        }
    }
}
