/*
 * Exercises two screens. The first is the plan browser, Prepaid, whose pages list plans and hand a
 * picked amount back to the caller. The second is the receipt screen, RechargeDetails, reached by
 * tapping a row of the home screen's last recharges. firstPlanPage opens the browser, checks its
 * tab titles in order and returns the grid of the page whose "index" argument is 0. assertReturned
 * reads the result that grid's activity set. receiptIntent taps a recharge row and returns the
 * intent that tap started, and receipt builds the screen from it. Each helper idles the main
 * looper so posted work has run before views are read.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlansReceiptTest extends AppTest {

    /** Opens the plan browser as HomeFragment does and returns the first page's row list once the tabs are there. */
    private static GridView firstPlanPage(String rechargetype, String... tabs) {
        Intent intent = new Intent(context(), Prepaid.class).putExtra("rechargetype", rechargetype);
        Prepaid plans = Robolectric.buildActivity(Prepaid.class, intent).setup().get();
        TabLayout tabLayout = plans.findViewById(R.id.tabLayout);
        // The wait ends only when the tab count equals the number of titles passed, so the caller
        // must name every tab, three for Prepaid and two for DTH.
        waitFor(() -> tabLayout.getTabCount() == tabs.length);
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], tabLayout.getTabAt(i).getText().toString());
        }
        // Runs pending main-thread work so the pager's page fragments exist and have views before
        // the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : plans.getSupportFragmentManager().getFragments()) {
            // Every fragment found here is read for an "index" argument without a null check, and
            // page 0 belongs to the first tab.
            if (page.getArguments().getInt("index") == 0) {
                return page.getView().findViewById(R.id.lv);
            }
        }
        throw new AssertionError("no first page");
    }

    private static void assertReturned(GridView page, String amount) {
        // The grid's context is cast to Activity, so the grid must have been inflated with the
        // plan activity itself as its context.
        Activity plans = (Activity) page.getContext();
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        assertEquals(amount, shadowOf(plans).getResultIntent().getStringExtra("Amount"));
        assertTrue(plans.isFinishing());
    }

    /** The receipt intents that the home screen's last recharges list sends, newest first. */
    private static Intent receiptIntent(MainActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.card_recycler_view);
        // The count must be exactly five before any row is bound, which keeps positions 0 to 4
        // valid for the callers below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // The row is created and bound straight through the adapter rather than laid out by the
        // RecyclerView, so the click reaches the listener set in binding.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
        return nextStarted(home);
    }

    private static RechargeDetails receipt(Intent intent) {
        RechargeDetails receipt = Robolectric.buildActivity(RechargeDetails.class, intent).setup().get();
        // Idling after setup lets work posted during creation run, so the status text and its
        // colour are final before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return receipt;
    }

    @Test
    public void prepaidPlansShowATabPerGroupAndAPickedPlanReturnsItsAmount() {
        signIn("retailer1", "ret123");
        GridView page = firstPlanPage("Prepaid", "Unlimited", "Data", "Talktime");
        // The Unlimited page holds two plans, so position 1 is its second and last plan.
        assertEquals(2, page.getAdapter().getCount());
        View row = page.getAdapter().getView(1, null, page);
        assertEquals("\u20b9 719", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("Validity : 84 Days", ((TextView) row.findViewById(R.id.tvValidity)).getText().toString());
        // Acts as a tap on row 1, with position 1 and id 1, which fires the grid's item click
        // listener.
        page.performItemClick(row, 1, 1);
        assertReturned(page, "719");
    }

    @Test
    public void dthPlansShowTheXmlGroupsAndATappedAmountReturnsIt() {
        signIn("retailer1", "ret123");
        GridView page = firstPlanPage("DTH", "Monthly", "Annual");
        View row = page.getAdapter().getView(0, null, page);
        assertEquals("Hindi Basic", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // A DTH row holds one TextView per price option inside llAmounts, and child 1 is the
        // second option, the 3-month price.
        ViewGroup amounts = row.findViewById(R.id.llAmounts);
        assertEquals(2, amounts.getChildCount());
        TextView threeMonths = (TextView) amounts.getChildAt(1);
        assertEquals("\u20b9 720 (3 Months)", threeMonths.getText().toString());
        click(threeMonths);
        assertReturned(page, "720");
    }

    @Test
    public void receiptShowsTheRechargeWithItsStatusColour() {
        MainActivity home = signIn("retailer1", "ret123");
        RechargeDetails success = receipt(receiptIntent(home, 3));
        assertEquals("Transaction Receipt", success.getTitle().toString());
        assertEquals("Tata Play", text(success, R.id.opname));
        assertEquals("1234567890", text(success, R.id.tv_number));
        assertEquals("\u20b9 350", text(success, R.id.amountop));
        assertEquals("2024-06-02 11:05:10", text(success, R.id.dateop));
        assertEquals("102", text(success, R.id.tvTranNo));
        assertEquals("TP240602B7", text(success, R.id.tvOpref));
        assertEquals("Mobile No : 9876500002", text(success, R.id.tv_mobile_number));
        // Each pair is {row position, expected colour resource}: row 3 should show green, row 2
        // red and row 0 yellow.
        int[][] statusRows = {{3, R.color.greendark}, {2, R.color.red}, {0, R.color.yellow}};
        for (int[] s : statusRows) {
            TextView status = receipt(receiptIntent(home, s[0])).findViewById(R.id.status);
            // The status text is the failure message, so a mismatch names the status it came from,
            // and getColor turns the resource into the ARGB value the TextView reports.
            assertEquals(status.getText().toString(), context().getColor(s[1]), status.getCurrentTextColor());
        }
    }

    @Test
    public void receiptShareWritesTheImageAndOffersItThroughTheFileProvider() {
        MainActivity home = signIn("retailer1", "ret123");
        RechargeDetails receipt = receipt(receiptIntent(home, 3));
        View parent = receipt.findViewById(R.id.parent);
        // The shared image is drawn from this view, and the test then expects a non-empty file, so
        // the view must have a laid-out size first.
        assertTrue(parent.getWidth() > 0 && parent.getHeight() > 0);
        click(receipt.findViewById(R.id.imgShare));

        File image = new File(receipt.getCacheDir(), "images/image.jpeg");
        assertTrue(image.length() > 0);
        Intent chooser = nextStarted(receipt);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT; the JPEG type and
        // stream URI are checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The content URI's authority and path must point to the cache file written above,
        // images/image.jpeg, as served by the provider with this authority.
        assertEquals("com.mobile.androidapprecharge.provider", uri.getAuthority());
        assertEquals("/images/image.jpeg", uri.getPath());
    }
}
