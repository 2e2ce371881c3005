/*
 * Declares an activity screen that adds no code to AppCompatActivity.
 */
package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class UserPaymentRequest extends AppCompatActivity {
}
