package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RechargeFragmentTest extends AppTest {

    /** Signs in, lets the home screen's requests finish and picks "Recharge" in the drawer. */
    private static MainActivity recharge(String user, String password) {
        MainActivity main = signIn(user, password);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_recharge, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static List<String> tiles(MainActivity main) {
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            labels.add(((TextView) row.findViewById(R.id.gridview_text)).getText().toString());
        }
        return labels;
    }

    private static Intent tap(MainActivity main, String label) {
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        int i = tiles(main).indexOf(label);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(main);
    }

    @Test
    public void servicesGridByGatewayFlags() {
        List<String> withGateway = tiles(recharge("retailer1", "ret123"));
        assertEquals(15, withGateway.size());
        assertEquals(List.of("Add Money", "Add Balance 2", "Prepaid"), withGateway.subList(0, 3));
        List<String> noGateway = tiles(recharge("retailer2", "ret456"));
        assertEquals(13, noGateway.size());
        assertEquals("Prepaid", noGateway.get(0));
        assertFalse(noGateway.contains("Add Money"));
    }

    @Test
    public void tileOpensOperatorsOfItsType() {
        MainActivity main = recharge("retailer1", "ret123");
        Intent loan = tap(main, "Loan Repayment");
        assertEquals(SelectOperator.class.getName(), loan.getComponent().getClassName());
        assertEquals("Loan", loan.getStringExtra("rechargetype"));
    }

    @Test
    public void unknownTileSaysComingSoon() {
        MainActivity main = recharge("retailer1", "ret123");
        assertNull(tap(main, "Add Balance 2"));
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsButtonOpensNotifications() {
        MainActivity main = recharge("retailer1", "ret123");
        click(main.findViewById(R.id.fab));
        assertEquals(Notification.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
