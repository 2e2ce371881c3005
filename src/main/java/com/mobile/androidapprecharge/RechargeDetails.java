/*
 * Shows a transaction receipt built from the string extras of the launching Intent, plus contact
 * lines read from the "MyPrefs" shared preferences, and colours the status text by its value.
 * Tapping imgShare draws the whole parent layout into a bitmap, shows it in the screenShot image
 * view, writes it as a JPEG into the app cache and offers it through a system share chooser as a
 * FileProvider content URI. screenShot relies on the views bound in onCreate, so it can only run
 * after onCreate has finished.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RechargeDetails extends AppCompatActivity {
    ImageView imageop;
    /**
     * Filled once in onCreate; imgShare is a TextView used only as the tap target that starts the
     * share.
     */
    TextView tv_number,opname,amountop,dateop,statusop,tvTranNo,tvOpref,imgShare,tvcashback,tvbalance2,tv_corporate_details,tv_mobile_number,tv_email;
    SharedPreferences SharedPrefs;
    ImageView screenShort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_details2);
        // Sets the enter animation for this screen.
        overridePendingTransition(R.anim.right_move,R.anim.move_left);

        // The same "MyPrefs" file that RechargeFragment reads its gateway flags from.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        setTitle("Transaction Receipt");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        LinearLayout parent = findViewById(R.id.parent);
        screenShort=findViewById(R.id.screenShot);
        imageop=findViewById(R.id.imageop);
        tv_number=findViewById(R.id.tv_number);
        amountop=findViewById(R.id.amountop);
        tvOpref=findViewById(R.id.tvOpref);
        tvTranNo=findViewById(R.id.tvTranNo);
        statusop=findViewById(R.id.status);
        opname=findViewById(R.id.opname);
        dateop=findViewById(R.id.dateop);
        tvcashback=findViewById(R.id.tvcashback);
        tvbalance2=findViewById(R.id.tvbalance);
        imgShare=findViewById(R.id.imgShare);
        tv_corporate_details = findViewById(R.id.tv_corporate_details);
        tv_mobile_number = findViewById(R.id.tv_mobile_number);
        tv_email = findViewById(R.id.tv_email);

        // getString falls back to "", so a missing key gives a blank line here and just the label
        // below, for example "Mobile No : ".
        tv_corporate_details.setText(SharedPrefs.getString("aaddress", "") + "");
        tv_mobile_number.setText("Mobile No : "+ SharedPrefs.getString("amobile", "") + "");
        tv_email.setText("Email : "+SharedPrefs.getString("aemail", "") + "");

        // Every extra below is null when the caller did not put it; the "" + prefix used when
        // setting text turns such a null into the word "null" instead of passing null to setText.
        Intent intent=getIntent();
        String image=intent.getStringExtra("image");
        String amount=intent.getStringExtra("amount");
        String status=intent.getStringExtra("status");
        String date=intent.getStringExtra("date");
        String opname2=intent.getStringExtra("opname");
        final String  number=intent.getStringExtra("number");
        final String txnid=intent.getStringExtra("txnid");
        final String  Opref=intent.getStringExtra("Opref");
        final String cashback=intent.getStringExtra("cashback");
        final String closingBal=intent.getStringExtra("closingBal");
        final String st=intent.getStringExtra("service");

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parent is an effectively final local, which is what lets the anonymous listener
                // capture it.
                screenShot(parent);
            }
        });


        // Picasso fetches and decodes the image off the main thread and sets it into imageop when
        // it is ready.
        Picasso.get().load(image).into(imageop);

        tv_number.setText(""+number);
        amountop.setText("\u20B9 "+amount);
        tvOpref.setText(""+Opref);
        tvTranNo.setText(""+txnid);
        statusop.setText(""+status);
        // Matching ignores case, so "SUCCESS" is dark green and "failure" is red; any other value,
        // for example "Pending", falls through to yellow.
        if(status.equalsIgnoreCase("Success"))
        {
            statusop.setTextColor(getResources().getColor(R.color.greendark));
        }
        else  if(status.equalsIgnoreCase("Failure"))
        {
            statusop.setTextColor(getResources().getColor(R.color.red));
        }
        else
        {
            statusop.setTextColor(getResources().getColor(R.color.yellow));
        }
        opname.setText(""+opname2);
        dateop.setText(""+date);

        // Html.fromHtml parses the text, so any markup in the cashback or balance value is
        // rendered rather than shown literally.
        tvcashback.setText(Html.fromHtml("\u20B9 "+cashback));
        tvbalance2.setText(Html.fromHtml("\u20B9 "+closingBal));

    }
    public void screenShot(View view) {
        // The bitmap takes the view's current laid-out size; createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and all its children onto the canvas, which is backed by the
        // bitmap.
        view.draw(canvas);
        //here you can show the image on the screen
        screenShort.setImageBitmap(bitmap);
        //we also call a method to share the image
        shareBitmap(bitmap);
    }
    public static final int PERMISSION_WRITE = 0;

    private void shareBitmap(Bitmap bitmap){
        // Receipts go under an "images" folder in the app cache; mkdirs simply returns false when
        // the folder already exists.
        File file = new File(getCacheDir(),"images");
        file.mkdirs();
        // The name is fixed, so each share overwrites the previous receipt image.
        file = new File(file,"/image.jpeg");
        // If writing fails, the user is told and nothing is shared.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; flush and close must finish before the file
            // is handed out, or the receiver could read a partial image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Receipt could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        // getUriForFile needs an authority that matches a provider declared by the app, here the
        // package name plus ".provider"; it throws if the file lies outside that provider's
        // configured paths.
        Uri myImageFileUri = FileProvider.getUriForFile(RechargeDetails.this, getApplicationContext().getPackageName() +".provider",file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets whichever app is picked read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, myImageFileUri);
        intent.setType("image/jpeg");
        // Wrapping in createChooser makes the system show the app picker every time instead of
        // reusing a default.
        startActivity(Intent.createChooser(intent, "Share with"));

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action bar up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                // app icon in action bar clicked; close this screen
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are added; returning true still lets the (empty) options menu be displayed.
        return true;
    }

}
