package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {
    @Test
    public void opensWithFieldsAndButton() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertNotNull((EditText) login.findViewById(R.id.etUsername));
        assertNotNull((EditText) login.findViewById(R.id.etPassword));
        assertEquals("Login", ((Button) login.findViewById(R.id.bttnLogin)).getText().toString());
    }
}
