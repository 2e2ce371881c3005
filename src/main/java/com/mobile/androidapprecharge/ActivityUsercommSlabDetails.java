/*
 * Shows the signed-in user's commission slabs in a single-column list: operator, service, charge
 * type, amount range and commission. onCreate sets up the RecyclerView and calls getsearch, which
 * requests getAmtRangeComm.aspx with the stored credentials through WebService. onTaskDone passes
 * the response to parseResult, which builds one GridItemUsercomm per Recharge element into
 * mGridData. An adapter is attached only when parsing reports "found"; otherwise a "No data found"
 * toast is shown.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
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

public class ActivityUsercommSlabDetails extends AppCompatActivity {

    RecyclerView rvstatement2;
    private ProgressBar mProgressBar;
    /**
     * Replaced with a new list on each parse; the adapter receives it only after a "found" result.
     */
    private ArrayList<GridItemUsercomm> mGridData;
    /**
     * These start as one-element arrays and are reallocated in parseResult to one slot per
     * Recharge element.
     */
    String[] Operator={"1"},Service={"1"},ChargeType={"1"},MinAmt={"1"},MaxAmt={"1"},Commission={"1"};
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comm_slab);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle(Html.fromHtml("Slab Commission"));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs=getSharedPreferences("MyPrefs", MODE_PRIVATE);

        rvstatement2 = findViewById(R.id.rvstatement2);

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(layoutManager2);
        rvstatement2.setHasFixedSize(true);

        getsearch();


    }
    private void getsearch() {
        try {
            String DomainUrl= clsVariables.DomailUrl(getApplicationContext());
            // Credentials come from MyPrefs and are URL-encoded into the query. A missing value
            // makes URLEncoder.encode throw, the catch only prints it, and no request goes out.
            String FEED_URL = DomainUrl+"getAmtRangeComm.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mProgressBar = findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webservice=new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    int result = 0;String msg="";
                    // parseResult fills mGridData, so it has to finish before the adapter below is
                    // created.
                    String Res=parseResult(responseData);
                    mProgressBar.setVisibility(View.GONE);
                    // Both ways parseResult yields "notfound", an empty response or a parse
                    // failure, end in the no-data toast.
                    if (Res.equals("found")) result = 0; else result = 1;
                    if (result ==0){
                        GridViewAdapterUsercommSlab mGridAdapter=new GridViewAdapterUsercommSlab(ActivityUsercommSlabDetails.this, mGridData);
                        rvstatement2.setAdapter(mGridAdapter);
                    } else if (result == 1) {msg="No data found";Toast.makeText(ActivityUsercommSlabDetails.this,msg,Toast.LENGTH_SHORT).show();}
                    else{msg=responseData;Toast.makeText(ActivityUsercommSlabDetails.this,msg,Toast.LENGTH_SHORT).show();}
                }
                @Override
                public void onError() {
                    String msg="Error!";
                    Toast.makeText(ActivityUsercommSlabDetails.this,msg,Toast.LENGTH_SHORT).show();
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
        System.out.println(Response);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(Response.getBytes()));
            Document doc = db.parse(is);
            // Merging adjacent text nodes lets getValue read an element's full text from its first
            // child.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            mGridData = new ArrayList<>();
            // A response without Recharge elements leaves the list empty and reports "notfound".
            if (listOfPersons.getLength() > 0) {
                Operator=new String[listOfPersons.getLength()];
                Service=new String[listOfPersons.getLength()];
                ChargeType=new String[listOfPersons.getLength()];
                MinAmt=new String[listOfPersons.getLength()];
                MaxAmt=new String[listOfPersons.getLength()];
                Commission=new String[listOfPersons.getLength()];
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node mainNode = listOfPersons.item(s);
                    if (mainNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element mainElement = (Element) mainNode;
                        // These locals shadow the same-named array fields, so each value goes only
                        // into the row item.
                        String Operator = getValue("Operator", mainElement);
                        String Service = getValue("ServiceName", mainElement);
                        // Tag names are case-sensitive and must match exactly: Chargetype, MinAMt,
                        // MaxAMt and Comm. All six tags are required, and a missing one makes
                        // getValue throw. The outer catch then reports "notfound" for the whole
                        // response, so no list is shown even if earlier rows parsed.
                        String ChargeType = getValue("Chargetype", mainElement);
                        String MinAmt = getValue("MinAMt", mainElement);
                        String MaxAmt = getValue("MaxAMt", mainElement);
                        String Commission = getValue("Comm", mainElement);
                        GridItemUsercomm item = new GridItemUsercomm();
                        item.setOperator(Operator);
                        item.setService(Service);
                        item.setChargeType(ChargeType);
                        item.setMinAmt(MinAmt);
                        item.setMaxAmt(MaxAmt);
                        item.setCommission(Commission);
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
        // Reads the first descendant with the tag. It yields "" when that element has no child and
        // throws a NullPointerException when the tag is absent, since item(0) is then null.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String value = "";if (node != null)  value = nodes.item(0).getNodeValue();
        return value;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in onCreate simply closes the screen.
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating a menu resource leaves the options menu without items.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back gets the default behaviour, closing the screen the same way the up arrow does.
        super.onBackPressed();

    }
}
