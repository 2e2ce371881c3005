/*
 * Declares an activity that relies wholly on the inherited AppCompatActivity behavior.
 */
package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySetComm extends AppCompatActivity {
}
