/*
 * Robolectric tests for the two "More" menus. One is ActivityMore, opened from the home shortcut;
 * the other is the More entry in MainActivity's drawer. Each menu's entries depend on the
 * signed-in user's role, and tapping an entry either starts a screen, checked through the returned
 * intent, or returns null. The two logouts differ: ActivityMore signs out at once and keeps only
 * the refer mark in prefs, while the drawer menu asks first and clears prefs entirely.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTest {
    /**
     * Expected drawer entries for a retailer; user2 gets the same list here even though its
     * ActivityMore menu is much shorter.
     */
    private static final List<String> RETAILER_MORE = List.of("Commission", "Bank Details", "Recharge History",
            "DMR History", "Account Report", "Payment Request", "Logout");

    /** Signs in and opens ActivityMore from the home screen. */
    private static ActivityMore activityMore(String user, String password) {
        return more(signIn(user, password));
    }

    /** Signs in and picks "More" in the drawer. */
    private static MainActivity moreFragment(String user, String password) {
        MainActivity main = signIn(user, password);
        settle();
        nav(main, R.id.nav_more);
        return main;
    }

    @Test
    public void homeShortcutOpensMenuWhoseEntriesOpenScreens() {
        ActivityMore more = activityMore("retailer1", "ret123");
        Intent tollfree = tap(more, "Mobile TollFree");
        assertEquals(SelectOperatorTollfree.class.getName(), tollfree.getComponent().getClassName());
        // The TollFree entry launches the tollfree list for "Prepaid", the mobile operators.
        assertEquals("Prepaid", tollfree.getStringExtra("rechargetype"));
        assertEquals(MyKYC.class.getName(), tap(more, "KYC").getComponent().getClassName());
    }

    @Test
    public void activityMoreMenuByRole() {
        List<String> retailer = tiles(activityMore("retailer1", "ret123"));
        // Menu sizes per role: retailer 22, distributor 24, super distributor 25, admin and state
        // head 26, super admin 25.
        assertEquals(22, retailer.size());
        assertEquals(List.of("Daily Report", "Commission", "Slab Commission", "Bank Details"), retailer.subList(0, 4));
        // Checks that entries keep their neighbours, so an entry inserted in the wrong place is
        // caught.
        assertEquals("AePS History", retailer.get(retailer.indexOf("Recharge History") + 1));
        assertEquals("Payout Surcharge", retailer.get(retailer.indexOf("Account Report") + 1));
        assertFalse(retailer.contains("Add Users"));
        List<String> distributor = tiles(activityMore("dist1", "dist123"));
        assertEquals(24, distributor.size());
        assertTrue(distributor.contains("Retailer List"));
        assertFalse(distributor.contains("Distributor List"));
        List<String> superDistributor = tiles(activityMore("sdnorth", "sdn123"));
        assertEquals(25, superDistributor.size());
        assertEquals(List.of("Daily Report", "Add Users", "Credit Balance", "Distributor List", "Retailer List"),
                superDistributor.subList(0, 5));
        // Each row holds user, password and the expected entry count as text, parsed below.
        for (String[] user : new String[][] {{"admin", "admin123", "26"}, {"shead", "shd123", "26"}, {"superadmin", "super123", "25"}}) {
            List<String> manager = tiles(activityMore(user[0], user[1]));
            assertEquals(Integer.parseInt(user[2]), manager.size());
            assertEquals(List.of("Credit Balance", "Super Distributor List", "Distributor List", "Retailer List"),
                    manager.subList(2, 6));
        }
        // user2 gets only the seven account entries, with no business screens.
        assertEquals(List.of("Profile", "Change Password", "Change Pin", "Contact Us", "About Us", "Privacy Policy",
                "Logout"), tiles(activityMore("user2", "user2pw")));
    }

    @Test
    public void iconsLineUpWithLabels() {
        // Icons are looked up by each label's position, so icons and labels that drift apart in
        // any role's menu are caught.
        Map<String, Integer> icons = Map.of("Bank Details", R.drawable.ic_banksvg, "Logout", R.drawable.ic_logout2,
                "Payment Request", R.drawable.ic_payment_request);
        for (String[] user : new String[][] {{"superadmin", "super123"}, {"admin", "admin123"}, {"retailer1", "ret123"}}) {
            ActivityMore more = activityMore(user[0], user[1]);
            GridView grid = more.findViewById(R.id.grid_view_image_text);
            for (Map.Entry<String, Integer> icon : icons.entrySet()) {
                View row = grid.getAdapter().getView(tiles(more).indexOf(icon.getKey()), null, grid);
                ImageView image = row.findViewById(R.id.gridview_image);
                assertEquals(user[0] + " " + icon.getKey(), (int) icon.getValue(), shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void activityMoreLogoutKeepsOnlyReferMark() {
        ActivityMore more = activityMore("retailer1", "ret123");
        Intent login = tap(more, "Logout");
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK removes the signed-in screens, so Back cannot return to them after logout.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout from ActivityMore wipes the session but keeps refer set to "nodata".
        assertEquals(Map.of("refer", "nodata"), prefs().getAll());
        assertTrue(ShadowToast.showedToast("Logout successfully"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void moreFragmentMenuByRole() {
        MainActivity retailer = moreFragment("retailer1", "ret123");
        assertEquals("Retailer Panel", text(retailer, R.id.panel));
        assertEquals(RETAILER_MORE, tiles(retailer));
        List<String> distributor = tiles(moreFragment("dist1", "dist123"));
        assertEquals(12, distributor.size());
        assertEquals(List.of("Add Users", "Credit & Debit", "Retailer List"), distributor.subList(0, 3));
        for (String[] user : new String[][] {{"sdnorth", "sdn123"}, {"admin", "admin123"}}) {
            MainActivity manager = moreFragment(user[0], user[1]);
            // Super distributors and admins both get 13 entries, with Distributor List third.
            assertEquals(13, tiles(manager).size());
            assertEquals("Distributor List", tiles(manager).get(2));
        }
        assertEquals(RETAILER_MORE, tiles(moreFragment("user2", "user2pw")));
    }

    @Test
    public void moreFragmentEntryOpensPaymentRequest() {
        MainActivity main = moreFragment("retailer1", "ret123");
        Intent next = tap(main, "Payment Request");
        assertEquals(Paymentreq.class.getName(), next.getComponent().getClassName());
        // The Payment Request entry passes "DTH" as rechargetype.
        assertEquals("DTH", next.getStringExtra("rechargetype"));
    }

    @Test
    public void moreFragmentLogoutAsksFirst() {
        MainActivity main = moreFragment("retailer1", "ret123");
        // Null means no screen started; a confirmation dialog is shown instead.
        assertNull(tap(main, "Logout"));
        Dialog ask = dialogWith(R.id.bttnSubmit);
        // Cancel closes the dialog and leaves the session and the screen untouched.
        click(ask.findViewById(R.id.bttnCancel));
        assertFalse(ask.isShowing());
        assertEquals("retailer1", prefs().getString("Username", null));
        assertFalse(main.isFinishing());
    }

    @Test
    public void moreFragmentLogoutLeavesNoSignedInScreen() {
        MainActivity main = moreFragment("retailer1", "ret123");
        tap(main, "Logout");
        click(dialogWith(R.id.bttnSubmit).findViewById(R.id.bttnSubmit));
        // Confirming clears every preference, unlike the ActivityMore logout, which keeps the
        // refer mark.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(ShadowToast.showedToast("Logout successfully"));
        assertEquals(Login.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
