/*
 * Sends an AePS settlement transfer to a beneficiary whose id, name, IFSC and account number
 * arrive as intent extras and are shown read-only. On start it reads the AePSOnboarding flag from
 * shared preferences and opens ActivityAepsOnboarding when the flag is "false". It then loads
 * transfer modes from the server into spMode through getsearch2 and parseResult2. Choosing a mode
 * sets Modetype from griditem and may show a NEFT or IMPS note. Send checks the amount and mode
 * and posts through mobile_recharge2, and handler parses the reply. griditem and worldlist are
 * filled in step, so one spinner position indexes both.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAepsSettlementTran extends AppCompatActivity {
    /**
     * Mode entries kept in parallel with worldlist: index i here is the item whose title the
     * spinner shows at position i.
     */
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    ArrayAdapter<String> adapter;
    CustomProgress customProgress;
    AlertDialog alertDialog, alertDialog2, alertDialog3;
    SharedPreferences SharedPrefs;
    /**
     * The mode sent as the mode parameter. While it holds this sentinel text, Send refuses to
     * post.
     */
    String Modetype = " - Select - ";
    /**
     * Beneficiary id from the id extra, sent as recipient_id.
     */
    String Id = "";
    EditText amount, accountno, IFSC, accountname;
    TextView tv_info;
    Spinner spMode;
    Intent intent;

    String responseMobile = "";
    /**
     * A no-argument Handler runs on the thread that built the activity. Its hideProgress call
     * relies on customProgress, which the Send click assigns before starting the only request that
     * reaches this handler.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    System.out.println(responseMobile);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = factory.newDocumentBuilder();
                    // The reply must contain a data element with status and message. Without a
                    // data element nothing more happens, and a data element missing either tag
                    // makes getValue throw into the catch.
                    Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // Success is matched ignoring case. On success the amount is cleared and
                        // the closing dialog is shown, so OK ends the screen. On failure the other
                        // dialog only dismisses, leaving the form for another try.
                        if (strstatus.equalsIgnoreCase("Success")) {
                            amount.setText("");
                            showCustomDialog1(strmessage);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions use the closing dialog, so OK ends this screen.
                    showCustomDialog1(ex.getMessage());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_settlement_tran);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Settlement");
        SharedPrefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        intent = getIntent();
        // ActivityAepsOnboarding stores this flag after its verify step succeeds. Only the text
        // false, in any case, triggers the redirect below.
        String AePSOnboarding = SharedPrefs.getString("AePSOnboarding", null);
        if (AePSOnboarding.equalsIgnoreCase("false")) {
            Intent intent = new Intent(this.getApplicationContext(), ActivityAepsOnboarding.class);
            startActivity(intent);
            // finish() only closes the activity after control returns to the system. The rest of
            // onCreate, including the mode request, still runs for this instance.
            finish();
        }
        final Button bttnSend = findViewById(R.id.bttnSend);
        amount = findViewById(R.id.Amount);
        accountno = findViewById(R.id.AccountNo);
        IFSC = findViewById(R.id.IFSC);
        accountname = findViewById(R.id.AccountName);

        // The three beneficiary fields cannot take focus, so of the four text fields only Amount
        // can be edited.
        accountno.setFocusable(false);
        IFSC.setFocusable(false);
        accountname.setFocusable(false);
        Id = intent.getStringExtra("id");
        accountname.setText(intent.getStringExtra("name"));
        IFSC.setText(intent.getStringExtra("ifsc"));
        accountno.setText(intent.getStringExtra("account"));

        tv_info = findViewById(R.id.tv_info);
        spMode = findViewById(R.id.spMode);
        // Maps the chosen position straight into griditem, so worldlist and griditem must keep the
        // same order. An entry whose text equals the sentinel, ignoring case, resets Modetype
        // instead.
        spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                if (!arg0.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select - ")) {
                    System.out.println("Mode: " + arg0.getItemAtPosition(position).toString());
                    Modetype = griditem.get(position).getTitle();
                    System.out.println(Modetype);
                    tv_info.setVisibility(View.VISIBLE);
                    // NEFT must match the whole title ignoring case, while any title containing
                    // the uppercase text IMPS gets the IMPS note. For example, "IMPS Fast" shows
                    // the IMPS note, and "RTGS" hides the panel but still becomes Modetype.
                    if (Modetype.equalsIgnoreCase("NEFT")) {
                        tv_info.setText(Html.fromHtml("<b>NEFT</b> Available from 8:00AM to 7:00PM on Bank working days. Transfer will be reflects on beneficiary's account within 3 to 4 hours."));
                    } else if (Modetype.contains("IMPS")) {
                        tv_info.setText(Html.fromHtml("<b>IMPS</b> (Immediately) Available 24x7, Maximum limit 2 lakhs per transaction."));
                    } else {
                        tv_info.setVisibility(View.GONE);
                    }
                } else {
                    tv_info.setVisibility(View.GONE);
                    Modetype = " - Select - ";
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // The mode list loads through a callback. Until it arrives the spinner has no adapter and
        // Modetype keeps the sentinel.
        getsearch2();

        bttnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the amount is sent as typed.
                if (amount.getText().toString().equals("")) {
                    amount.requestFocus();
                    amount.setError("Enter Amount");
                } else if (Modetype.equalsIgnoreCase(" - Select - ")) {
                    showCustomDialog1("Select Mode");
                } else {
                    // customProgress is obtained here, before the request whose reply reaches
                    // handler and its hideProgress call.
                    customProgress = CustomProgress.getInstance();
                    customProgress.showProgress(ActivityAepsSettlementTran.this, getString(R.string.title_pleasewait), false);
                    try {
                        // Credentials come from shared preferences. The account number and IFSC
                        // come from the locked fields filled from the intent extras.
                        mobile_recharge2(clsVariables.DomailUrl(getApplicationContext())
                                + "aepssett.aspx?UserName="
                                + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                                + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                                + "&accountno=" + URLEncoder.encode(accountno.getText().toString(), "UTF-8")
                                + "&ifsc=" + URLEncoder.encode(IFSC.getText().toString(), "UTF-8")
                                + "&Amount=" + URLEncoder.encode(amount.getText().toString(), "UTF-8")
                                + "&mode=" + URLEncoder.encode(Modetype, "UTF-8")
                                + "&recipient_id=" + Id);
                    } catch (UnsupportedEncodingException e) {
                        // encode(String, String) declares this checked exception; UTF-8 is a
                        // charset every Java platform must support.
                        e.printStackTrace();
                    }

                }
            }
        });


    }

    /**
     * Requests the mode list with the stored credentials and passes the reply to parseResult2. No
     * progress dialog is shown for this request, so onError only toasts.
     */
    private void getsearch2() {
        try {

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())
                    + "getmode.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            WebService webService = new WebService(ActivityAepsSettlementTran.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAepsSettlementTran.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces griditem and worldlist with new lists and adds one entry per Recharge element, with
     * User as the title and Id as the opcode. For example, two elements NEFT/1 and IMPS/2 give
     * spinner positions 0 and 1, matching griditem 0 and 1.
     */
    private void parseResult2(String result) {
        try {
            System.out.println(result);
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = factory.newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                // With no Recharge elements the spinner gets no adapter and a toast reports it, so
                // no mode can be chosen.
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem item = new GridItem();
                            String Title = getValue("User", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            item.setTitle(Title);
                            item.setOpcode(Id);
                            griditem.add(item);
                            worldlist.add(Title);



                        }

                    }
                    // The closed spinner uses the platform item layout, and the drop-down uses the
                    // app's simple_dialog layout.
                    adapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, worldlist);
                    adapter.setDropDownViewResource(R.layout.simple_dialog);

                    spMode.setAdapter(adapter);

                } else {
                    Toast.makeText(getApplicationContext(), "Type Not Found", Toast.LENGTH_LONG).show();

                }

            } catch (Exception ex) {
                // Parse failures, including a Recharge element that lacks User or Id, end here
                // with the same toast.
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Type Not Found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed three-entry list in place of the current lists: a placeholder with opcode 0,
     * NEFT with 1 and IMPS with 2. It sets no adapter on the spinner.
     */
    private void getType() {
        try {
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem item = new GridItem();
            item.setTitle(" - Select Mode - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select Mode - ");

            GridItem item1 = new GridItem();
            item1.setTitle("NEFT");
            item1.setOpcode("1");
            griditem.add(item1);
            worldlist.add("NEFT");
            GridItem item2 = new GridItem();
            item2.setTitle("IMPS");
            item2.setOpcode("2");
            griditem.add(item2);
            worldlist.add("IMPS");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same request pattern as getsearch2, but the reply is stored in responseMobile and parsed by
     * handler. onError toasts and hides the progress, and the entered amount stays.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService webService = new WebService(ActivityAepsSettlementTran.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAepsSettlementTran.this, "error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            // A failure to build or start the request goes through handler as if it were the
            // reply.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or an empty string
     * for an empty element. If the tag is absent, item(0) is null and the call throws
     * NullPointerException.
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
     * Failure dialog: back and outside touches cannot cancel it, and OK only dismisses it, so the
     * form keeps its values.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAepsSettlementTran.this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        alertDialog3.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.dismiss();
            }
        });
    }

    /**
     * Closing dialog: also non-cancellable, but OK dismisses it and finishes the activity.
     */
    private void showCustomDialog1(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAepsSettlementTran.this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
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
