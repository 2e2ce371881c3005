/*
 * Shows toll-free numbers for the recharge type passed in the starting intent, and opens the
 * dialer for a tapped entry. onCreate builds the getollfree URL with the rechargetype extra as the
 * type parameter, shows the progress bar and starts a WebService request. parseResult turns each
 * Recharge element into a GridItem holding the name, logo and number. Only when at least one
 * element exists does it create the adapter and bind it to the grid. The reply and error paths
 * hide the progress bar again.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SelectOperatorTollfree extends AppCompatActivity
{
    private GridView mGridView;
    private GridViewAdapterTollfree mGridAdapter;
    /**
     * Filled by parseResult and then handed to the adapter that parseResult creates.
     */
    private ArrayList<GridItem> mGridData;
    ProgressBar progressBar;
    Intent intent;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating anything, so the toolbar shows only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dth_tollfree);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        intent = getIntent();
        // Example: a rechargetype extra of DTH gives the title DTH Tollfree.
        setTitle(intent.getStringExtra("rechargetype") +" Tollfree");
        String FEED_URL =clsVariables.DomailUrl(getApplicationContext())+"getollfree.aspx";
        try{
            // If the extra is missing, encode throws and the catch leaves FEED_URL without the
            // type query.
            FEED_URL += "?type="+URLEncoder.encode(intent.getStringExtra("rechargetype"),"UTF-8");
            System.out.println(""+FEED_URL);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mGridView = findViewById(R.id.gridView);
        progressBar = findViewById(R.id.progressBar);
        // Shown before the request starts; parseResult or onError hides it.
        progressBar.setVisibility(View.VISIBLE);
        //Initialize with empty data
        mGridData = new ArrayList<>();
        new WebService(SelectOperatorTollfree.this,FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult(responseData);

            }

            @Override
            public void onError() {
                Toast.makeText(SelectOperatorTollfree.this,"Server Error",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }).execute();


        // The grid has no items until parseResult sets the adapter, so taps can only reach loaded
        // entries.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                GridItem item = (GridItem) parent.getItemAtPosition(position);

                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+item.getOpcode()));
                startActivity(callIntent);
            }

        });


    }

    /**
     * Parses the XML reply into GridItems and binds them to the grid, or shows a toast when there
     * are no records or parsing fails.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            try {
                Document doc = DocumentBuilderFactory
                        .newInstance()
                        .newDocumentBuilder()
                        .parse(new InputSource(
                                new ByteArrayInputStream(result.getBytes())));

                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if(listOfPersons.getLength()>0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem item = new GridItem();

                            String Logo = getValue("Logo",
                                    firstPersonElement);
                            String Name = getValue("Name",
                                    firstPersonElement);
                            // The Number element is stored in the item's opcode field, which the
                            // click handler dials.
                            String OperatorCode = getValue("Number",
                                    firstPersonElement);
                            String Id = getValue("Id",
                                    firstPersonElement);

                            item.setTitle(Name);
                            item.setImage(Logo);
                            item.setOpcode(OperatorCode);
                            mGridData.add(item);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                    // The adapter is created only after every row has been added, and only when at
                    // least one Recharge element exists.
                    mGridAdapter = new GridViewAdapterTollfree(this, R.layout.grid_item_layout_tollfree, mGridData);
                    mGridView.setAdapter(mGridAdapter);
                    mGridAdapter.setGridData(mGridData);
                }
                else{
                    // The grid keeps no adapter in this case, so it stays blank under the toast.
                    Toast.makeText(getApplicationContext(),"No record(s) found",Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // A reply that is not XML, or that lacks a field, shows a generic error rather
                // than the raw reply.
                Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first descendant element named tag, or an empty string for an empty
     * element. A missing element throws, and parseResult's catch handles that.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodeList.item(0);
        String value = "";
        if (node != null) {
            value = nodeList.item(0).getNodeValue();
        }
        return value;
    }
}
