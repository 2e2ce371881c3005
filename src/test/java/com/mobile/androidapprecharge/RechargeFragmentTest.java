package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RechargeFragmentTest extends AppTest {

    /** Signs in, lets the home screen's requests finish and picks "Recharge" in the drawer. */
    private static MainActivity recharge(String user, String password) {
        MainActivity main = signIn(user, password);
        settle();
        nav(main, R.id.nav_recharge);
        return main;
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
