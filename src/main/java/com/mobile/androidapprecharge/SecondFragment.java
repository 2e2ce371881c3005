/*
 * Lists the stored user's payment requests in a grid inside a fragment. onCreateView inflates the
 * layout and loads shared preferences before calling getsearch, because the request URL is built
 * from the stored Username and Password. The WebService reply goes to parseResult, which turns
 * each Recharge element of the XML into a GridItem6 in mGridData, and the adapter then receives
 * that list. A reply without Recharge elements leaves the grid empty and shows no message.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class SecondFragment extends Fragment {
    private GridView mGridView;
    private static final String TAG = Rechargehistory.class.getSimpleName();
    private ProgressBar mProgressBar;
    /**
     * Replaced on every getsearch call and filled in place by parseResult.
     */
    private ArrayList<GridItem6> mGridData;
    private GridViewAdapter6 mGridAdapter;
    Intent intent;
    View rootView;
    SharedPreferences SharedPrefs;
    /**
     * The framework needs an empty public constructor to recreate the fragment.
     */
    public SecondFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView must be set before getsearch, which finds the grid and the progress bar through
        // it.
        rootView=inflater.inflate(R.layout.fragment_two, container, false);
        // Reads the same MyPrefs file that the activities use for the stored credentials.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getsearch();
        return rootView;
    }

    private void getsearch() {
        try{
            // searchtext is always sent empty here. A missing Username or Password makes encode
            // throw, and the catch then skips the request.
            String FEED_URL= clsVariables.DomailUrl(getContext())+"paymentreqlist.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8")+"&searchtext=";
            mGridView = rootView.findViewById(R.id.gridView);
            mProgressBar = rootView.findViewById(R.id.progressBar);
            //Initialize with empty data
            mGridData = new ArrayList<>();
            // The adapter wraps the same mGridData list that parseResult fills, before setGridData
            // hands it over again.
            mGridAdapter = new GridViewAdapter6(getActivity(), R.layout.grid_item_layout6, mGridData,getActivity());
            mGridView.setAdapter(mGridAdapter);
            new WebService(getActivity(),FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    int varretval =0;
                    // Rows are appended to mGridData during parsing, so setGridData receives the
                    // complete list.
                    parseResult(responseData);
                    varretval = 1;
                    if(varretval ==1)
                    {
                        mGridAdapter.setGridData(mGridData);
                    }
                    else
                    {
                        Toast.makeText(getActivity(),responseData,Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // Returns early when the fragment is detached, because getActivity is then
                    // null and the toast needs a context.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
            // Shown only once the request has started; the reply and error callbacks hide it
            // again.
            mProgressBar.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Joins the stream's lines with no separator between them and closes the stream after the last
     * line.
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
     * Parses the reply as XML and adds one GridItem6 per Recharge element to mGridData.
     */
    private void parseResult(String endresult) {
        try {
            System.out.println(endresult);
            try {
                Document doc = DocumentBuilderFactory
                        .newInstance()
                        .newDocumentBuilder()
                        .parse(new InputSource(
                                new ByteArrayInputStream(endresult.getBytes())));

                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                // With no Recharge elements nothing is added and no message appears, so the grid
                // stays empty.
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem6 item = new GridItem6();
                            String Balancetype = getValue("Balancetype",
                                    firstPersonElement);
                            String Id = getValue("Id",
                                    firstPersonElement);
                            String Amount = getValue("Amount",
                                    firstPersonElement);
                            String Remarks = getValue("Remarks",
                                    firstPersonElement);
                            String Approved = getValue("Approved",
                                    firstPersonElement);
                            String Bank = getValue("Bank",
                                    firstPersonElement);
                            String PaymentMode = getValue("PaymentMode",
                                    firstPersonElement);
                            String Date = getValue("Date",
                                    firstPersonElement);

                            item.setBalancetype(Balancetype);
                            item.setId(Id);
                            item.setAmount(Amount);
                            item.setRemarks(Remarks);
                            // Approved is stored as the item's status and PaymentMode as its mode;
                            // the other fields keep their names.
                            item.setStatus(Approved);
                            item.setBank(Bank);
                            item.setMode(PaymentMode);
                            item.setDate(Date);
                            mGridData.add(item);
                        }
                    }

                }
            }
            catch (Exception ex)
            {
                // Malformed XML or a Recharge element lacking one of the eight fields lands here,
                // and the raw reply is shown. Rows parsed before the failure stay in the list.
                ex.printStackTrace();
                Toast.makeText(getActivity(), endresult, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the first child's text of the first descendant named tag, or an empty string when
     * that element is empty. A missing tag makes item(0) null and throws into the caller's catch.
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
