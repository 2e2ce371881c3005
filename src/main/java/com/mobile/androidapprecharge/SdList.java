/*
 * Shows a grid of super distributor accounts fetched from the server for the user stored in shared
 * preferences. getsearch builds a request URL from the stored username, the stored password and a
 * search text, then starts a WebService call. When the reply arrives, parseResult turns each
 * Recharge element of the XML into a GridItem5 in mGridData, and the adapter is then given that
 * list. A reply with no Recharge elements opens a not-found dialog instead. The toolbar search box
 * filters the already loaded mGridData in memory without a new request, so it only sees the rows
 * from the most recent fetch.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SdList extends AppCompatActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private static final String TAG = Rechargehistory.class.getSimpleName();
    /**
     * Rows from the latest fetch. Every getsearch call replaces this list, and the query filter in
     * onCreateOptionsMenu reads it.
     */
    ArrayList<GridItem5> mGridData;
    /**
     * The adapter bound to the grid is replaced with a new one on each fetch and on each filter
     * change.
     */
    GridViewAdapter5 mGridAdapter;
    Intent intent;
    EditText etNo;
    SearchView sv;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Super Distributor List");
        // Must be loaded before getsearch runs, because the request URL reads the stored Username
        // and Password from it.
        SharedPrefs = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        etNo=findViewById(R.id.etNo);
        // The first load sends the four-letter text null as the search term, not a Java null, so
        // URLEncoder receives a real string.
        getsearch("null");
        // Tapping the field, not typing in it, reruns the server search with the field's current
        // text; an empty field sends an empty searchtext.
        etNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getsearch(etNo.getText().toString());
            }
        });

    }

    private void getsearch(String strsearch) {
        try{
            // Each value is URL-encoded as UTF-8. If Username or Password is missing, getString
            // returns null and URLEncoder.encode throws, so the catch below logs the error and no
            // request is sent.
            String FEED_URL=clsVariables.DomailUrl(getApplicationContext())+"sdlistnew.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8")+"&searchtext="+URLEncoder.encode(strsearch,"UTF-8");
            mGridView = findViewById(R.id.gridView);
            mProgressBar = findViewById(R.id.progressBar);
            //Initialize with empty data
            mGridData = new ArrayList<>();
            // A fresh list and adapter on each call drop the rows of an earlier search before the
            // new reply arrives; the adapter wraps mGridData so parseResult can fill that list.
            mGridAdapter = new GridViewAdapter5(this, R.layout.grid_item_layout5, mGridData,this);
            Animation animation= AnimationUtils.loadAnimation(this,R.anim.fade_out);
            // Each cell's start is delayed by 0.2 of the fade duration per column and per row, so
            // the cells animate in a staggered sweep.
            GridLayoutAnimationController controller=new GridLayoutAnimationController(animation,0.2f,0.2f);
            mGridView.setLayoutAnimation(controller);
            mGridView.setAdapter(mGridAdapter);
            new WebService(SdList.this,FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    int varretval =0;
                    // parseResult appends to mGridData in place, so the list handed to setGridData
                    // already holds every parsed row.
                    parseResult(responseData);
                    varretval = 1;
                    if(varretval ==1)
                    {
                        mGridAdapter.setGridData(mGridData);
                    }
                    else
                    {
                        Toast.makeText(SdList.this,responseData,Toast.LENGTH_SHORT).show();
                    }
                    // Hidden here and in onError, which pairs with the show that follows execute.
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Toast.makeText(SdList.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
            // Shown only after execute has started the request. If building the URL throws, this
            // line is skipped and the bar keeps its earlier state.
            mProgressBar.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu, replaces the SearchView's magnifier icon with a white filter
        // icon, and wires up a live filter over mGridData.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menuSearch);
        SearchView searchView = (SearchView) item.getActionView();
        // The SearchView's collapsed search button is a framework view, so its id is looked up by
        // name rather than taken from the app's R class.
        int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView v = searchView.findViewById(searchImgId);
        v.setImageResource(R.drawable.ic_filter);
        v.setColorFilter(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                System.out.println("output:......."+newText);
                ArrayList<GridItem5> listDatatemp=new ArrayList<>();
                for(int i=0;i<mGridData.size();i++)
                {
                    GridItem5 item=mGridData.get(i);
                    System.out.println("output:......."+newText);
                    if(item.getId().contains(newText) || item.getName().contains(newText) ||item.getBalance().contains(newText) || item.getUsername().contains(newText)||item.getDmr().contains(newText)|| item.getCreditid().contains(newText)|| item.getNumber().contains(newText))
                    {
                        System.out.println("output:......."+item.getId());
                        listDatatemp.add(item);
                    }
                    mGridAdapter = new GridViewAdapter5(SdList.this, R.layout.grid_item_layout5, listDatatemp,SdList.this);
                    Animation animation= AnimationUtils.loadAnimation(SdList.this,R.anim.fade_out);
                    GridLayoutAnimationController controller=new GridLayoutAnimationController(animation,0.2f,0.2f);
                    mGridView.setLayoutAnimation(controller);
                    mGridView.setAdapter(mGridAdapter);
                }
                // Returning false leaves the change to the SearchView's default handling; the grid
                // has already been refiltered above.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Reads the stream line by line and joins the lines with no separator, so a reply of a and b
     * on two lines becomes ab. The stream is closed after reading.
     */
    String streamToString(InputStream stream) throws IOException {

        String line;
        String result = "";

        // Wrap our stream with Buffered reader
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));

        // Read the stream
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }

        // We have our stream to String
        if (stream != null) {
            stream.close();
        }

        return result;
    }
    /**
     * Parses the reply as XML and appends one GridItem5 per Recharge element to mGridData. Returns
     * found when at least one element exists, and otherwise returns the input text.
     */
    private String parseResult(String endresult) {
        try {
            System.out.println(endresult);
            try {
                Document doc = DocumentBuilderFactory
                        .newInstance()
                        .newDocumentBuilder()
                        .parse(new InputSource(
                                new ByteArrayInputStream(endresult.getBytes())));

                // Merging adjacent text nodes lets getValue read a whole field value from a single
                // first child.
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if(listOfPersons.getLength()>0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem5 item = new GridItem5();

                            // Each field is the text of the first element with that name anywhere
                            // inside this Recharge element.
                            String Name = getValue("Name",
                                    firstPersonElement);
                            String Id = getValue("Id",
                                    firstPersonElement);
                            String Username = getValue("Username",
                                    firstPersonElement);
                            String Mobile = getValue("Mobile",
                                    firstPersonElement);
                            String Balance = getValue("Balance",
                                    firstPersonElement);
                            String DMR = getValue("DMR",
                                    firstPersonElement);
                            String CreditId = getValue("CreditId",
                                    firstPersonElement);
                            item.setName(Name);
                            item.setId(Id);
                            item.setUsername(Username);
                            // Mobile is stored as the item's number, which the filter searches
                            // through getNumber.
                            item.setNumber(Mobile);
                            item.setCreditid(CreditId);
                            item.setBalance(Balance);
                            item.setDmr(DMR);
                            mGridData.add(item);
                        }
                    }
                    return "found";
                }
                else{
                    // The not-found layout is inflated against the content view so its layout
                    // params resolve, but with attachToRoot false it is shown only through the
                    // dialog.
                    final ViewGroup viewGroup = findViewById(android.R.id.content);
                    Rect displayRectangle = new Rect();
                    Window window = getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SdList.this,R.style.NewDialog);
                    View dialogView = LayoutInflater.from(SdList.this).inflate(R.layout.data_not_found, viewGroup, false);
                    // Back and outside taps cannot dismiss it, so the button below is the only way
                    // to close it.
                    builder.setCancelable(false);
                    builder.setView(dialogView);
                    Button bttnSubmit=dialogView.findViewById(R.id.bttnSubmit);
                    final AlertDialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                    // A transparent window background lets the inflated layout's own shape show
                    // without the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }

            }
            catch (Exception ex)
            {
                // Any failure lands here and the raw reply is shown in a toast, including a reply
                // that is not XML or a Recharge element missing a field. Rows added before the
                // failure stay in mGridData.
                ex.printStackTrace();
                Toast.makeText(SdList.this, endresult, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return endresult;
    }

    /**
     * Returns the text of the first descendant element named tag, or an empty string when that
     * element has no children. Example: <Balance>150</Balance> gives 150, and <Balance/> gives an
     * empty string. A missing element makes item(0) null, so getChildNodes throws and the caller's
     * catch handles it.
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
