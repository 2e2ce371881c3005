/*
 * Declares an activity that adds no fields or methods to AppCompatActivity.
 */
package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class Dmrhistory extends AppCompatActivity {
}
