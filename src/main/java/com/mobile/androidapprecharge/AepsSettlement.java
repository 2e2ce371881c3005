/*
 * Lists the bank accounts returned for AePS settlement and records the user's AePSOnboarding
 * value. getsearch sends the saved Username and Password to getsettlementbank.aspx through
 * WebService. onTaskDone passes the response to parseResult, which first checks the status and
 * message of a data element and then turns each Recharge element into a GridItem8. The strmessage
 * field carries the server message from parseResult to the callback. The three results, found,
 * failure and notfound, choose between showing the grid, showing the server message and showing a
 * generic toast.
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

public class AepsSettlement extends AppCompatActivity {

    GridView mGridView;
    private ProgressBar mProgressBar;
    private ArrayList<GridItem8> mGridData;
    GridViewAdapterAepsSettlement mGridAdapter;
    SharedPreferences SharedPrefs;
    /**
     * Written by parseResult from the data element's message and read by onTaskDone only for the
     * failure result. It starts out empty.
     */
    String strmessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_settlement);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("AePS Settlement");
        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);

        getsearch();
    }

    private void getsearch() {
        try {
            String DomainUrl = clsVariables.DomailUrl(getApplicationContext());
            // Both values are URL-encoded for the query string. A missing saved value makes encode
            // throw on the null, the catch only logs it, and nothing is sent.
            String FEED_URL = DomainUrl + "getsettlementbank.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webservice = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    String Res = parseResult(responseData);
                    mProgressBar.setVisibility(View.GONE);
                    if (Res.equals("found")) {
                        mGridAdapter = new GridViewAdapterAepsSettlement(AepsSettlement.this, R.layout.grid_item_aeps_settlement, mGridData, AepsSettlement.this);
                        mGridView.setAdapter(mGridAdapter);
                    } else if (Res.equals("failure")) {
                        Toast.makeText(AepsSettlement.this, strmessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AepsSettlement.this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(AepsSettlement.this, "Error!", Toast.LENGTH_SHORT).show();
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
            NodeList listOfData = doc.getElementsByTagName("data");
            // The data block is optional: without one, parsing goes straight to the Recharge rows.
            if (listOfData.getLength() > 0) {
                Element dataElement = (Element) listOfData.item(0);
                strmessage = parser.getValue(dataElement, "message");
                // The comparison is exact and case-sensitive, so only Success passes. Returning
                // here skips the rows and leaves mGridData as it was, which the failure branch
                // never reads.
                if (!parser.getValue(dataElement, "status").equals("Success")) {
                    return "failure";
                }
                // On success the AePSOnboarding value is saved to MyPrefs. apply writes to disk
                // later, but other readers of the same preferences see the new value at once.
                SharedPreferences.Editor editor = SharedPrefs.edit();
                editor.putString("AePSOnboarding", parser.getValue(dataElement, "AePSOnboarding"));
                editor.apply();
            }
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            mGridData = new ArrayList<>();
            // Example: status Success with three Recharge elements gives three GridItem8 rows and
            // found. Success with no rows gives notfound and the No data found toast.
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node mainNode = listOfPersons.item(s);
                    if (mainNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element mainElement = (Element) mainNode;
                        GridItem8 item = new GridItem8();
                        item.setId(parser.getValue(mainElement, "Id"));
                        item.setName(parser.getValue(mainElement, "Name"));
                        item.setBank(parser.getValue(mainElement, "Bank"));
                        item.setIfsc(parser.getValue(mainElement, "IFSC"));
                        // The AccountNo tag is stored through setAccount.
                        item.setAccount(parser.getValue(mainElement, "AccountNo"));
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
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
