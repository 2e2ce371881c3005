/*
 * Declares an activity that adds nothing to the AppCompatActivity it extends.
 */
package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class Addmoney2 extends AppCompatActivity {
}
