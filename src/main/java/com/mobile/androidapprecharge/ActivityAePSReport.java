package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAePSReport extends AppCompatActivity {

    GridView mGridView;
    private ProgressBar mProgressBar;
    private ArrayList<GridItem10> mGridData;
    GridViewAdapterAepsHis mGridAdapter;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_report);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", 0);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("AePS History");
        mGridView = (GridView) findViewById(R.id.gridView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        getsearch();
    }

    private void getsearch() {
        try {
            String DomainUrl = clsVariables.DomailUrl(getApplicationContext());
            String FEED_URL = DomainUrl + "aepshistory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webservice = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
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
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(Response.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            mGridData = new ArrayList<>();
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node mainNode = listOfPersons.item(s);
                    if (mainNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element mainElement = (Element) mainNode;
                        GridItem10 item = new GridItem10();
                        item.setRechargeid(getValue("Id", mainElement));
                        item.setTransMode(getValue("TransMode", mainElement));
                        item.setTranstype(getValue("TransType", mainElement));
                        item.setAccountname(getValue("AccountName", mainElement));
                        item.setBank(getValue("Bank", mainElement));
                        item.setAccountno(getValue("AccountNo", mainElement));
                        item.setMobileNo(getValue("MobileNo", mainElement));
                        item.setAmount(getValue("Amount", mainElement));
                        item.setTDS(getValue("TDS", mainElement));
                        item.setGST(getValue("GST", mainElement));
                        item.setCommamt(getValue("Comm", mainElement));
                        item.setSurchargeAmt(getValue("Surcharge", mainElement));
                        item.setTotalamt(getValue("TotalAmt", mainElement));
                        item.setBalance(getValue("Balance", mainElement));
                        item.setStatus(getValue("Status", mainElement));
                        item.setOperatorid(getValue("UTR", mainElement));
                        item.setRechargedate(getValue("Date", mainElement));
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

    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null) OperatorRef = nodes.item(0).getNodeValue();
        return OperatorRef;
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
