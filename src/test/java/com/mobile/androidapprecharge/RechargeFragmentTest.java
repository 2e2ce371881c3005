/*
 * Checks the Recharge page that opens from the drawer: which service tiles each user sees, which
 * screen a tile opens with what "rechargetype", and where the notifications button leads.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import java.util.List;

import org.junit.Test;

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
        // retailer1 sees two balance tiles ahead of Prepaid, so their grid has 15 tiles. retailer2
        // lacks them, so their grid is two shorter and starts at Prepaid.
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
        // The tile's label and the type it sends differ: "Loan Repayment" sends "Loan".
        assertEquals("Loan", loan.getStringExtra("rechargetype"));
    }

    @Test
    public void addBalance2TileOpensAddmoney2() {
        MainActivity main = recharge("retailer1", "ret123");
        Intent add = tap(main, "Add Balance 2");
        assertEquals(Addmoney2.class.getName(), add.getComponent().getClassName());
        // The "Add Balance 2" tile opens Addmoney2 but sends the type "Add Money".
        assertEquals("Add Money", add.getStringExtra("rechargetype"));
    }

    @Test
    public void notificationsButtonOpensNotifications() {
        MainActivity main = recharge("retailer1", "ret123");
        click(main.findViewById(R.id.fab));
        assertEquals(Notification.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
