/*
 * Shows the AePS transaction history for the user whose Username and Password are saved in
 * MyPrefs. onCreate sets up the screen and calls getsearch, which builds a request URL from those
 * two values and hands it to WebService along with a listener. When the listener's onTaskDone
 * receives the response, parseResult turns each Recharge element into a GridItem10 in mGridData.
 * Only after that is a new GridViewAdapterAepsHis built over the list. The progress bar is shown
 * before the request is sent and hidden in both callbacks.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityAePSReport extends AppCompatActivity {

    GridView mGridView;
    private ProgressBar mProgressBar;
    /**
     * Rebuilt on every parseResult call, and the adapter is created over whatever list the latest
     * parse produced.
     */
    private ArrayList<GridItem10> mGridData;
    GridViewAdapterAepsHis mGridAdapter;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_report);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Holds the Username and Password that getsearch sends with the request.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("AePS History");
        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);

        getsearch();
    }

    private void getsearch() {
        try {
            String DomainUrl = clsVariables.DomailUrl(getApplicationContext());
            // Both values are URL-encoded so characters such as & or spaces cannot break the query
            // string. If either preference is missing, encode throws on the null, the catch below
            // only logs it, and no request is made.
            String FEED_URL = DomainUrl + "aepshistory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webservice = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Parsing runs before the progress bar is hidden and before the adapter is
                    // made, because the adapter needs the list that parseResult has just filled.
                    String Res = parseResult(responseData);
                    mProgressBar.setVisibility(View.GONE);
                    if (Res.equals("found")) {
                        mGridAdapter = new GridViewAdapterAepsHis(ActivityAePSReport.this, R.layout.grid_item_aeps_his, mGridData);
                        mGridView.setAdapter(mGridAdapter);
                    } else {
                        Toast.makeText(ActivityAePSReport.this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAePSReport.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            webservice.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String parseResult(String Response) {
        String status = "";
        try {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(Response);
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            mGridData = new ArrayList<>();
            // Example: a response with two Recharge elements gives two GridItem10 rows and found,
            // while a response with none gives an empty list and notfound.
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node mainNode = listOfPersons.item(s);
                    if (mainNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element mainElement = (Element) mainNode;
                        GridItem10 item = new GridItem10();
                        // Server tags and item fields do not always share names: Id goes to
                        // rechargeid, Comm to commamt, Surcharge to surchargeAmt, UTR to
                        // operatorid and Date to rechargedate.
                        item.setRechargeid(parser.getValue(mainElement, "Id"));
                        item.setTransMode(parser.getValue(mainElement, "TransMode"));
                        item.setTranstype(parser.getValue(mainElement, "TransType"));
                        item.setAccountname(parser.getValue(mainElement, "AccountName"));
                        item.setBank(parser.getValue(mainElement, "Bank"));
                        item.setAccountno(parser.getValue(mainElement, "AccountNo"));
                        item.setMobileNo(parser.getValue(mainElement, "MobileNo"));
                        item.setAmount(parser.getValue(mainElement, "Amount"));
                        item.setTDS(parser.getValue(mainElement, "TDS"));
                        item.setGST(parser.getValue(mainElement, "GST"));
                        item.setCommamt(parser.getValue(mainElement, "Comm"));
                        item.setSurchargeAmt(parser.getValue(mainElement, "Surcharge"));
                        item.setTotalamt(parser.getValue(mainElement, "TotalAmt"));
                        item.setBalance(parser.getValue(mainElement, "Balance"));
                        item.setStatus(parser.getValue(mainElement, "Status"));
                        item.setOperatorid(parser.getValue(mainElement, "UTR"));
                        item.setRechargedate(parser.getValue(mainElement, "Date"));
                        mGridData.add(item);
                    }
                }
                status = "found";
            } else {
                status = "notfound";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = "notfound";
        }
        return status;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen instead of navigating to a
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
