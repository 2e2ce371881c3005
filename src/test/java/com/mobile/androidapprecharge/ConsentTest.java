/*
 * Checks the consent screen that Login opens when no agreement is stored in the MyPrefsUrl
 * preferences. Agreeing needs the terms box ticked; it then requests two permissions. Once their
 * result comes back, it stores "Agree", sets RESULT_OK and finishes. Disagreeing stores "Disagree"
 * and finishes at once.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

public class ConsentTest extends AppTest {
    @Test
    public void agreeNeedsTheBoxThenAsksPermissionsAndStoresAgree() {
        ActivityPermission2 consent = openFromLogin();
        // Without the box ticked, agreeing only toasts: no permission request, no stored answer,
        // and the screen stays open.
        click(consent.findViewById(R.id.tv_agree));
        assertEquals("Please accept the terms and conditions and privacy policy", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(consent).getLastRequestedPermission());
        assertNull(urlPrefs().getString("Agree", null));
        assertFalse(consent.isFinishing());

        click(consent.findViewById(R.id.tnc));
        assertTrue(((CheckBox) consent.findViewById(R.id.tnc)).isChecked());
        click(consent.findViewById(R.id.tv_agree));
        PermissionsRequest request = shadowOf(consent).getLastRequestedPermission();
        // Contacts and notification permissions are requested together, in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS},
                request.requestedPermissions);

        // Robolectric does not answer the request itself, so the test grants both permissions and
        // delivers the result by hand.
        shadowOf(consent.getApplication()).grantPermissions(request.requestedPermissions);
        consent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Only after the result arrives is Agree stored and the screen finished with RESULT_OK.
        assertEquals("Agree", urlPrefs().getString("Agree", null));
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void disagreeStoresDisagreeAndCloses() {
        ActivityPermission2 consent = openFromLogin();
        click(consent.findViewById(R.id.tv_disagree));
        // Disagreeing needs neither the checkbox nor any permission.
        assertEquals("Disagree", urlPrefs().getString("Agree", null));
        assertTrue(consent.isFinishing());
    }

    /** A first start: Login finds no agreement and opens the consent screen. */
    private static ActivityPermission2 openFromLogin() {
        // The base setup stores Agree before every test, so it is removed here so that Login opens
        // the consent screen when created.
        urlPrefs().edit().remove("Agree").commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        return Robolectric.buildActivity(ActivityPermission2.class, nextStarted(login)).setup().get();
    }
}
