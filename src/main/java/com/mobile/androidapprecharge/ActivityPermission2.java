/*
 * Terms-and-permissions consent screen that records the user's choice under the "Agree" key in
 * MyPrefsUrl and then closes with RESULT_OK. Agreeing requires the tnc checkbox and triggers a
 * runtime request for READ_CONTACTS and POST_NOTIFICATIONS. The choice is stored once
 * onRequestPermissionsResult returns any results. Disagreeing stores "Disagree" at once.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class ActivityPermission2 extends AppCompatActivity {
    ProgressBar mProgressBar;
    TextView tvData;
    CheckBox tnc;
    SharedPreferences SharedPrefsUrl;
    private static final int PERMISSION_REQUEST_CODE = 200;
    ConstraintLayout nextBtn;
    /**
     * Both spans open the same ActivityTermAndPrivacy screen.
     */
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(ActivityPermission2.this, ActivityTermAndPrivacy.class));
        }
    };
    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(ActivityPermission2.this, ActivityTermAndPrivacy.class));
        }
    };


    public void setClickableString(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpans){
        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i = 0; i < clickableValue.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = clickableValue[i];
            int startIndexOfLink = wholeValue.indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what makes the spans respond to taps, and the transparent
        // highlight hides the tap colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission2);
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", MODE_PRIVATE);
        findViews();
        TextView tvtandc=findViewById(R.id.tvtandc);
        tnc=findViewById(R.id.tnc);
        // Both phrases must appear in the terms_and_policy text exactly as written, case included,
        // for the spans to be placed.
        setClickableString(getString(R.string.terms_and_policy),tvtandc, new String[]{"Terms and condition","Privacy Commitment"},new ClickableSpan[]{terms,privacy});
        tvData = findViewById(R.id.tvData);
        mProgressBar = findViewById(R.id.progressBar);
    }

    private void findViews() {
        TextView tv_agree=findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(view -> {
            if (tnc.isChecked()) requestPermission();
            else Toast.makeText(ActivityPermission2.this,"Please accept the terms and conditions and privacy policy",Toast.LENGTH_SHORT).show();
        });

        TextView tv_disagree=findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(view -> {
            // This path also returns RESULT_OK, so the result code alone does not tell agree from
            // disagree; the stored Agree value does.
            setResult(RESULT_OK);
            SharedPreferences.Editor editor = SharedPrefsUrl.edit();
            editor.putString("Agree", "Disagree");
            // commit writes synchronously, so the value is saved before finish closes the screen.
            editor.commit();
            finish();
        });
    }
    private void requestPermission() {
        androidx.core.app.ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.READ_CONTACTS,                        android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An interrupted request delivers empty arrays. In that case nothing is stored and
                // the screen stays open.
                if (grantResults.length > 0) {
                    // The agreement is recorded whether or not the permissions were granted
                    setResult(RESULT_OK);
                    SharedPreferences.Editor editor = SharedPrefsUrl.edit();
                    editor.putString("Agree", "Agree");
                    editor.commit();
                    finish();
                }
        }
    }
    @Override
    public void onBackPressed() {
        // Backing out stores nothing and sets no result, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
    }
}
