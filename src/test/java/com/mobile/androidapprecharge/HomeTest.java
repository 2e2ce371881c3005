/*
 * Exercises the home screen after a real sign-in against the stub server. It covers balance and
 * totals, the news line, the slider, recent recharges, the service grid, shortcuts, drawer
 * entries, startup dialogs and logout. Accounts differ in what the test expects of them: a gateway
 * tile or none, a plain user type, a low balance. The home helper waits for both the balance and
 * the recent-recharge list, then drains the request pool so later assertions see every answer.
 * Dialogs are found by a view they contain, since several may be shown.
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /** Signs in and waits until the home screen has the server's answers. */
    private static MainActivity home(String user, String password) {
        MainActivity main = signIn(user, password);
        // A "." in the balance text means a formatted amount has replaced the placeholder. The
        // recent-recharge list gets its adapter separately, so both are awaited before settle
        // drains any remaining requests.
        waitFor(() -> text(main, R.id.tvMain).contains(".")
                && ((RecyclerView) main.findViewById(R.id.card_recycler_view)).getAdapter() != null);
        settle();
        return main;
    }

    @Test
    public void barShowsNameAndUserType() {
        // Checked without waiting, so name and user type must already be set when the screen is
        // created.
        MainActivity main = signIn("retailer1", "ret123");
        assertEquals("Ravi Kumar", text(main, R.id.tv_home));
        assertEquals("Retailer", text(main, R.id.tv_home2));
    }

    @Test
    public void balanceAndTotalsFromServer() {
        MainActivity main = home("retailer1", "ret123");
        // Amounts appear as the rupee sign, a space and two decimals.
        assertEquals("₹ 1500.50", text(main, R.id.tvMain));
        assertEquals("₹ 549.00", text(main, R.id.bttnSuccess));
        assertEquals("₹ 149.00", text(main, R.id.bttnFailure));
        assertEquals("₹ 299.00", text(main, R.id.bttnPending));
        assertEquals("₹ 99.00", text(main, R.id.bttnRefund));
    }

    @Test
    public void newsLineShown() {
        MainActivity main = home("retailer1", "ret123");
        assertEquals("Welcome! Recharges earn extra commission this week.", text(main, R.id.tvNews));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNews).getVisibility());
    }

    @Test
    public void sliderCyclesThroughServerPages() {
        MainActivity main = home("retailer1", "ret123");
        SliderView slider = main.findViewById(R.id.imageSlider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(slider.getCurrentPagePosition());
            // Only one page view is attached at a time.
            assertEquals(1, slider.getChildCount());
            // Each 4-second idle advances one page. The sequence 0, 1, 2, 0 shows three pages with
            // wrap-around.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        pages.add(slider.getCurrentPagePosition());
        assertEquals(List.of(0, 1, 2, 0), pages);
    }

    @Test
    public void lastRechargeRowOpensReceipt() {
        MainActivity main = home("retailer1", "ret123");
        RecyclerView list = main.findViewById(R.id.card_recycler_view);
        // The unchecked cast lets the test create and bind a row by hand, outside a layout pass.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Five recent recharges are listed. Tapping row 0 opens the receipt screen with that
        // transaction's fields as string extras.
        assertEquals(5, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Airtel", ((TextView) row.itemView.findViewById(R.id.tvOperator)).getText().toString());
        click(row.itemView);
        Intent receipt = nextStarted(main);
        assertEquals(RechargeDetails.class.getName(), receipt.getComponent().getClassName());
        assertEquals("105", receipt.getStringExtra("txnid"));
        assertEquals("99", receipt.getStringExtra("amount"));
        assertEquals("Refunded", receipt.getStringExtra("status"));
        assertEquals("9644556677", receipt.getStringExtra("number"));
        assertEquals("AT240605R2", receipt.getStringExtra("Opref"));
        assertEquals("Prepaid", receipt.getStringExtra("service"));
    }

    @Test
    public void refreshRefetchesHiddenBalance() {
        MainActivity main = home("retailer1", "ret123");
        for (int id : new int[] {R.id.imgRefresh1, R.id.imgRefresh}) {
            // Ten seconds after loading, the balance is hidden as "-". Each refresh icon must
            // fetch it again and show it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals("-", text(main, R.id.tvMain));
            click(main.findViewById(id));
            waitFor(() -> text(main, R.id.tvMain).equals("₹ 1500.50"));
        }
    }

    @Test
    public void servicesGridByUserTypeAndGateways() {
        // For retailer1 the grid starts with Add Money, has the three service tiles checked here
        // at positions 8 to 10, and the three link tiles at 11 to 13.
        List<String> withGateway = tiles(home("retailer1", "ret123"));
        assertEquals("Add Money", withGateway.get(0));
        assertEquals(List.of("Insurance", "AePS Settlement", "Google Play"), withGateway.subList(8, 11));
        assertEquals(List.of("Whatsapp", "Youtube", "Telegram"), withGateway.subList(11, 14));
        // retailer2 gets no Add Money tile, so the grid starts at Prepaid and holds 13 tiles; AePS
        // Settlement still follows Insurance.
        List<String> noGateway = tiles(home("retailer2", "ret456"));
        assertEquals("Prepaid", noGateway.get(0));
        assertFalse(noGateway.contains("Add Money"));
        assertEquals(13, noGateway.size());
        assertEquals("AePS Settlement", noGateway.get(noGateway.indexOf("Insurance") + 1));
        // user2 sees only two tiles.
        assertEquals(List.of("Prepaid", "DTH"), tiles(home("user2", "user2pw")));
    }

    @Test
    public void prepaidTileAsksForKycFirst() {
        MainActivity noKyc = home("retailer2", "ret456");
        // Without KYC, the Prepaid tile shows a dialog instead of opening its screen. The dialog's
        // positive button closes it and opens MyKYC.
        tapTile(noKyc, "Prepaid");
        Dialog kyc = dialogWith(R.id.button_positive);
        assertNotNull(kyc);
        click(kyc.findViewById(R.id.button_positive));
        assertFalse(kyc.isShowing());
        assertEquals(MyKYC.class.getName(), nextStarted(noKyc).getComponent().getClassName());

        MainActivity withKyc = home("retailer1", "ret123");
        // With KYC, Prepaid opens directly and passes its label as rechargetype.
        tapTile(withKyc, "Prepaid");
        Intent prepaid = nextStarted(withKyc);
        assertEquals(Prepaid.class.getName(), prepaid.getComponent().getClassName());
        assertEquals("Prepaid", prepaid.getStringExtra("rechargetype"));
    }

    @Test
    public void linkTilesOpenTheServersLinks() {
        MainActivity main = home("retailer1", "ret123");
        // Each link tile opens an ACTION_VIEW intent on the address the server supplied for it.
        Map<String, String> links = Map.of("Whatsapp", "https://api.whatsapp.com/send?phone=+9876500001",
                "Youtube", "https://www.youtube.com/", "Telegram", "https://t.me/");
        for (Map.Entry<String, String> link : links.entrySet()) {
            tapTile(main, link.getKey());
            Intent view = nextStarted(main);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link.getValue(), view.getDataString());
        }
    }

    @Test
    public void linkTilesWithoutServerAnswerSayNotFound() throws Exception {
        MainActivity first = signIn("retailer1", "ret123");
        // Binding and then closing a ServerSocket yields a local port with nothing listening, so
        // every request from the rebuilt screen fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            urlPrefs().edit().putString("Url", "http://127.0.0.1:" + closed.getLocalPort() + "/").commit();
        }
        // A fresh MainActivity, built from the signed-in intent, loads against the unreachable
        // address.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
        settle();
        for (String tile : new String[] {"Youtube", "Telegram"}) {
            ShadowToast.reset();
            tapTile(main, tile);
            // With no link loaded, the tile only toasts and starts nothing.
            assertEquals("Link not Found", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(main));
        }
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity main = home("retailer1", "ret123");
        Map<Integer, Class<?>> shortcuts = Map.of(R.id.add_money, Addmoney.class, R.id.kyc_id, MyKYC.class,
                R.id.profile_id, EditProfile.class, R.id.refer_earn, ReferEarn.class, R.id.teb, ActivityMore.class);
        for (Map.Entry<Integer, Class<?>> shortcut : shortcuts.entrySet()) {
            click(main.findViewById(shortcut.getKey()));
            Intent next = nextStarted(main);
            assertEquals(shortcut.getValue().getName(), next.getComponent().getClassName());
            // The refer shortcut also passes a title extra.
            if (shortcut.getKey() == R.id.refer_earn) {
                assertEquals("refer_earn", next.getStringExtra("title"));
            }
        }
    }

    @Test
    public void shortcutGates() {
        MainActivity noGateway = home("retailer2", "ret456");
        // Without a gateway, the Add Money shortcut toasts and starts nothing, while the KYC
        // shortcut stays visible.
        click(noGateway.findViewById(R.id.add_money));
        assertEquals("Service Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(noGateway));
        assertEquals(View.VISIBLE, noGateway.findViewById(R.id.kyc_id).getVisibility());

        MainActivity user2 = home("user2", "user2pw");
        // For user2 the KYC shortcut is hidden.
        assertEquals(View.GONE, user2.findViewById(R.id.kyc_id).getVisibility());
    }

    @Test
    public void startupBannerShown() {
        // This account gets a startup banner dialog that holds a WebView and is titled
        // Information.
        home("lowbal", "low123");
        Dialog banner = dialogWith(R.id.webView);
        assertNotNull(banner);
        assertEquals("Information", ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void lowBalanceAlertLeadsToAddMoney() {
        MainActivity main = home("lowbal", "low123");
        // The same account also gets a low-balance dialog whose button opens Addmoney.
        Dialog alert = dialogWith(R.id.bttnTransfer);
        assertNotNull(alert);
        assertEquals("Low Balance Alert!!!", ((TextView) alert.findViewById(R.id.tv_title)).getText().toString());
        click(alert.findViewById(R.id.bttnTransfer));
        assertEquals(Addmoney.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void noBannerOrAlertUnlessServerAsks() {
        // For retailer1 neither dialog appears.
        home("retailer1", "ret123");
        assertNull(dialogWith(R.id.webView));
        assertNull(dialogWith(R.id.bttnTransfer));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = home("retailer1", "ret123");
        // Each drawer entry starts its screen; the DTH contact entry also passes DTH as
        // rechargetype.
        Map<Integer, Class<?>> items = Map.of(R.id.nav_profile, EditProfile.class,
                R.id.nav_privacy_policy, ActivityTermAndPrivacy.class, R.id.nav_changepwd, ChangePwd.class,
                R.id.nav_changepin, ChangePin.class, R.id.nav_notifications, Notification.class,
                R.id.nav_contact, ContactUs.class, R.id.nav_about, AboutUs.class,
                R.id.nav_dthcontact_us, SelectOperatorTollfree.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            nav(main, item.getKey());
            Intent next = nextStarted(main);
            assertEquals(item.getValue().getName(), next.getComponent().getClassName());
            if (item.getKey() == R.id.nav_dthcontact_us) {
                assertEquals("DTH", next.getStringExtra("rechargetype"));
            }
        }
        // More starts no screen: it puts MoreFragment into rootLayout and sets the panel label.
        nav(main, R.id.nav_more);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof MoreFragment);
        assertEquals("Retailer Panel", text(main, R.id.panel));
    }

    @Test
    public void logoutFromDrawerAsksFirst() {
        MainActivity main = home("retailer1", "ret123");
        nav(main, R.id.nav_logout);
        // Cancel closes the confirm dialog and leaves the stored username and the screen as they
        // were.
        Dialog ask = dialogWith(R.id.bttnCancel);
        click(ask.findViewById(R.id.bttnCancel));
        assertFalse(ask.isShowing());
        assertEquals("retailer1", prefs().getString("Username", null));
        assertNull(nextStarted(main));

        nav(main, R.id.nav_logout);
        // Confirming clears every MyPrefs entry, toasts, starts Login and finishes the screen.
        click(dialogWith(R.id.bttnSubmit).findViewById(R.id.bttnSubmit));
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(ShadowToast.showedToast("Logout successfully"));
        assertEquals(Login.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutWhenServerRefusesStoredPassword() {
        MainActivity main = home("retailer1", "ret123");
        // Replacing the stored password makes the server refuse the refresh. The test expects an
        // automatic logout to Login that removes Username but leaves refer set to nodata, unlike
        // the drawer logout, which empties MyPrefs.
        prefs().edit().putString("Password", "wrong").commit();
        click(main.findViewById(R.id.imgRefresh1));
        Intent[] login = new Intent[1];
        waitFor(() -> (login[0] = nextStarted(main)) != null);
        assertEquals(Login.class.getName(), login[0].getComponent().getClassName());
        assertNull(prefs().getString("Username", null));
        assertEquals("nodata", prefs().getString("refer", null));
        assertTrue(ShadowToast.showedToast("Logout successfully"));
        assertTrue(main.isFinishing());
    }
}
