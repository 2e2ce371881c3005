/*
 * Runs a two-step AePS onboarding form. The first submit sends PAN, Aadhaar, mobile and email and
 * asks the server for an OTP. The second submit sends the OTP back to finish. The field otp holds
 * the current step, and otpreference and hash carry the first reply into the second request. Each
 * request goes through mobile_recharge2, which stores the reply in responseMobile and signals
 * handler. handler parses the XML, then advances the step, shows the message, or on final success
 * saves the AePSOnboarding flag to shared preferences.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAepsOnboarding extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    AlertDialog alertDialog, alertDialog2;
    CustomProgress customProgress;
    EditText etPancardNo, etNumber, etOTP, etEmail, etAadhaarNo;
    Button bttnSubmit;
    LinearLayout ll_otp;

    /**
     * Step flag: 0 means the next submit requests an OTP, 1 means it verifies one. Only handler
     * changes it, to 1, and nothing sets it back to 0, so after the first success every later
     * submit is a verify request.
     */
    int otp = 0;
    /**
     * Both are filled from the first successful reply and sent back unchanged with the OTP. They
     * stay empty for the first request, so that request carries empty otpreference and hash
     * parameters.
     */
    String otpreference = "", hash = "";
    /**
     * Reply text shared between the network callback and handler. It is written just before each
     * sendEmptyMessage(0), so handler parses whatever was written last.
     */
    String responseMobile = "";
    /**
     * A no-argument Handler is bound to the thread that constructs the activity, so handleMessage
     * runs there and can touch the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = factory.newDocumentBuilder();
                    // The reply must hold a data element with status and message. Without a data
                    // element nothing happens beyond hiding the progress. A data element missing
                    // either tag makes getValue throw, and the catch below shows that error.
                    Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // The match is case-sensitive: only the exact text Success advances the
                        // flow.
                        if (strstatus.equals("Success")) {
                            // First step succeeded: keep the OTP reference and hash for the verify
                            // request, show an empty OTP row and switch to step 1.
                            if (otp == 0) {
                                otpreference = getValue("otpreference", firstPersonElement);
                                hash = getValue("hash", firstPersonElement);
                                ll_otp.setVisibility(View.VISIBLE);
                                etOTP.setText("");
                                otp = 1;
                            } else if (otp == 1) {
                                String AePSOnboarding = getValue("AePSOnboarding", firstPersonElement);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("AePSOnboarding", AePSOnboarding);
                                editor.apply();
                                showCustomDialog2(strmessage);
                            }
                        } else {
                            // A failed OTP request hides and clears the OTP row. A failed verify
                            // keeps the row visible and leaves otp at 1, so the user can correct
                            // the code and submit again.
                            if (otp == 0) {
                                ll_otp.setVisibility(View.GONE);
                                etOTP.setText("");
                            }
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_onboarding);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("KYC");

        SharedPrefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        customProgress = CustomProgress.getInstance();

        etPancardNo = findViewById(R.id.etPancardNo);
        etNumber = findViewById(R.id.etNumber);
        etEmail = findViewById(R.id.etEmail);
        etAadhaarNo = findViewById(R.id.etAadhaarNo);
        ll_otp = findViewById(R.id.ll_otp);
        etOTP = findViewById(R.id.etOTP);
        bttnSubmit = findViewById(R.id.bttnSubmit);
        // Checks run in order and stop at the first failure. For example, a 9-character PAN shows
        // "Pancard number not valid" before Aadhaar is looked at. PAN needs exactly 10 characters,
        // Aadhaar 12, mobile 10, and email only needs to be non-empty.
        bttnSubmit.setOnClickListener(v -> {
            if (etPancardNo.getText().length() == 0) {
                showCustomDialog("Enter Pancard number");
            } else if (etPancardNo.getText().length() != 10) {
                showCustomDialog("Pancard number not valid");
            } else if (etAadhaarNo.getText().length() == 0) {
                showCustomDialog("Enter Aadhaar number");
            } else if (etAadhaarNo.getText().length() != 12) {
                showCustomDialog("Aadhaar number not valid");
            } else if (etNumber.getText().length() == 0) {
                showCustomDialog("Enter Mobile number");
            } else if (etNumber.getText().length() != 10) {
                showCustomDialog("Mobile number not valid");
            } else if (etEmail.getText().length() == 0) {
                showCustomDialog("Enter Email");
            } else if (otp == 1 && ll_otp.getVisibility() == View.VISIBLE && etOTP.getText().length() == 0) {
                showCustomDialog("Enter OTP");
            } else {
                customProgress.showProgress(this, getString(R.string.app_name), false);
                try {
                    if (otp == 0) {
                        // In step 0 the OTP parameter goes out empty, even if the field holds
                        // leftover text.
                        etOTP.setText("");
                    }
                    // Both steps use the same endpoint and parameter set; only the OTP,
                    // otpreference and hash values differ between them. Every value is URL-encoded
                    // as UTF-8.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext())
                            + "aepsonboarding.aspx?UserName="
                            + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                            + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&PancardNo=" + URLEncoder.encode(etPancardNo.getText().toString(), "UTF-8")
                            + "&AadhaarNo=" + URLEncoder.encode(etAadhaarNo.getText().toString(), "UTF-8")
                            + "&Mobile=" + URLEncoder.encode(etNumber.getText().toString(), "UTF-8")
                            + "&Email=" + URLEncoder.encode(etEmail.getText().toString(), "UTF-8")
                            + "&OTP=" + URLEncoder.encode(etOTP.getText().toString(), "UTF-8")
                            + "&otpreference=" + URLEncoder.encode(otpreference, "UTF-8") + "&hash=" + URLEncoder.encode(hash, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // encode(String, String) declares this checked exception; UTF-8 is a charset
                    // every Java platform must support.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Starts the request and routes a successful reply through responseMobile and handler. onError
     * only toasts and hides the progress, leaving the step and the fields as they were.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService webService = new WebService(ActivityAepsOnboarding.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAepsOnboarding.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            // If building or starting the request throws, the exception text goes to handler as if
            // it were a reply and follows the same parse and error-dialog path.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or an empty string
     * for an empty element such as <hash/>. If no such tag exists, item(0) is null and the call
     * throws NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String value = "";
        if (node != null) {
            value = nodeList.item(0).getNodeValue();
        }
        return value;
    }

    /**
     * Message dialog that OK or back can dismiss; the screen stays open.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAepsOnboarding.this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Completion dialog: it cannot be cancelled, and OK both dismisses it and finishes the
     * activity.
     */
    private void showCustomDialog2(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAepsOnboarding.this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog2 = builder.create();
        alertDialog2.show();
        buttonOk.setOnClickListener(view -> {
            alertDialog2.dismiss();
            finish();
        });
    }

    /**
     * The up arrow enabled in onCreate closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * No menu resource is inflated; returning true keeps the menu enabled but empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
