/*
 * Shows the signed-in user's payout surcharge slabs in a single-column list. onCreate sets up the
 * RecyclerView and calls getsearch, which builds a request URL from the stored credentials and
 * hands it to WebService. The response string comes back in onTaskDone, where parseResult turns
 * each Recharge element of the XML into a GridItem in mGridData and writes the GST value into
 * tv_GST. An adapter over mGridData is attached only when parseResult reports "found"; otherwise a
 * toast says no data was found.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class ActivityPayoutSurchargeDetails extends AppCompatActivity {

    RecyclerView rvstatement2;
    private ProgressBar mProgressBar;
    /**
     * Rebuilt by every parseResult call and then handed to the adapter, so it holds only the rows
     * of the latest response.
     */
    private ArrayList<GridItem> mGridData;
    /**
     * Holds the GST text of the last Recharge element that had one; an element without a GST tag
     * leaves the earlier value in place.
     */
    String GST="";
    TextView tv_GST;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_surcharge);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs=getSharedPreferences("MyPrefs", MODE_PRIVATE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Payout Surcharge");
        tv_GST=findViewById(R.id.tv_GST);
        rvstatement2 = findViewById(R.id.rvstatement2);

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(layoutManager2);
        rvstatement2.setHasFixedSize(true);

        getsearch();


    }
    private void getsearch() {
        try {
            String DomainUrl= clsVariables.DomailUrl(getApplicationContext());
            // Username and Password are read from MyPrefs and URL-encoded into the query string.
            // If either was never stored, getString yields null and URLEncoder.encode throws. The
            // catch below only prints the trace, so no request is sent.
            String FEED_URL = DomainUrl+"getpayoutsurcharge.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mProgressBar = findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webservice=new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    int result = 0;String msg="";
                    // parseResult must run before the adapter is built, because it is what fills
                    // mGridData.
                    String Res=parseResult(responseData);
                    mProgressBar.setVisibility(View.GONE);
                    // Any status other than "found" is treated as no data. Both an empty response
                    // and a parse failure come back as "notfound".
                    if (Res.equals("found")) result = 0; else result = 1;
                    if (result ==0){
                        GridViewAdapterPayoutSurcharge mGridAdapter=new GridViewAdapterPayoutSurcharge(ActivityPayoutSurchargeDetails.this, mGridData);
                        rvstatement2.setAdapter(mGridAdapter);
                    } else if (result == 1) {msg="No data found";Toast.makeText(ActivityPayoutSurchargeDetails.this,msg,Toast.LENGTH_SHORT).show();}
                    else{msg=responseData;Toast.makeText(ActivityPayoutSurchargeDetails.this,msg,Toast.LENGTH_SHORT).show();}
                }
                @Override
                public void onError() {
                    String msg="Error!";
                    Toast.makeText(ActivityPayoutSurchargeDetails.this,msg,Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            webservice.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private  String parseResult(String Response) {
        String status = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(Response.getBytes()));
            Document doc = db.parse(is);
            // Normalizing merges adjacent text nodes, so the first child that getValue reads holds
            // an element's whole text.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            mGridData = new ArrayList<>();
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node mainNode = listOfPersons.item(s);
                    if (mainNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element mainElement = (Element) mainNode;
                        // These four tags are required: getValue throws when a tag is absent. That
                        // jumps to the outer catch, which reports "notfound" for the whole
                        // response even if earlier rows were added.
                        String FromAmt = getValue("FromAmt", mainElement);
                        String ToAmt = getValue("ToAmt", mainElement);
                        String ChargeType = getValue("ChargeType", mainElement);
                        String Amount = getValue("Amount", mainElement);
                        String TranType = "-";
                        // TranType and GST are optional. The inner catches swallow the missing-tag
                        // exception, keeping "-" for TranType and the previous GST.
                        try{
                            TranType = getValue("TranType", mainElement);
                        }catch(Exception ex){}
                        try{
                            GST = getValue("GST", mainElement);
                        }catch(Exception ex){}
                        GridItem item = new GridItem();
                        item.setAPI1(FromAmt);
                        item.setAPI2(ToAmt);
                        item.setCharge(ChargeType);
                        item.setTranType(TranType);
                        item.setAmount(Amount);
                        mGridData.add(item);
                    }
                    // Runs once per Recharge node, so the label ends up showing the GST from the
                    // last element read.
                    tv_GST.setText(""+GST);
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
        // Takes the first descendant with the tag. It returns "" for an empty element and throws a
        // NullPointerException when the tag is missing, because item(0) is then null.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String value = "";if (node != null)  value = nodes.item(0).getNodeValue();
        return value;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows a menu with no items of its own.
        return true;
    }
}
