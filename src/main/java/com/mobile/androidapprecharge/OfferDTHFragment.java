/*
 * Lists the plans of one DTH plan group, taken from an XML string stored under "opData" in the
 * "MyPrefs" preferences. onCreateView reads the "index" argument, parses the XML and selects the
 * Plan element at that position. Each nested Plans element becomes a GridItem, its Rs1 children
 * become GridItemInner entries, and the items are bound to ListViewDTHAdapter together with this
 * fragment. getfinish hands a chosen amount back to the hosting activity as its result and closes
 * it.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OfferDTHFragment extends Fragment implements  AdapterView.OnItemClickListener {
    View v;
    private String mParam1;
    private String  mParam2;
    SharedPreferences SharedPrefs;
    GridView listView;
    ListViewDTHAdapter listViewAdapter;
    ArrayList<GridItem> mGridData;
    int index;
    myDbAdapter.myDbHelper myhelper;
    TextView textView;
    Intent intent;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle. A missing "index" key falls back to 0, the first Plan group.
        index = getArguments().getInt("index", 0);

        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_offer_dth_fragment, container, false);
        listView = v.findViewById(R.id.lv);
        // Parsing runs before the intent field is set just below. getfinish reads that field, so
        // it must not run until onCreateView has returned.
        getsearch(index);
        intent = getActivity().getIntent();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Puts str as the "Amount" extra on the intent that started the activity, returns that intent
     * with RESULT_OK, and finishes the activity, so the caller receives the amount in its result.
     */
    public void getfinish(String str){
        System.out.println("final-"+str);
        intent.putExtra("Amount", str);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    private void getsearch(int index) {
        // A fresh list is made on each call, so a repeated call does not append to the previous
        // plans.
        mGridData = new ArrayList<GridItem>();
        parseResult(index);
    }
    private void parseResult(int index) {

        try {
            System.out.println(""+index);
            // dataop is null if "opData" was never stored. The exception getBytes then throws is
            // caught below, and the list gets no adapter.
            String dataop = SharedPrefs.getString("opData", null);
            System.out.println(dataop);
            System.out.println("xyz1");

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(new InputSource(new ByteArrayInputStream(dataop.getBytes())));
                document.getDocumentElement().normalize();
                // getElementsByTagName returns every Plan descendant in document order, so index
                // counts Plan elements across the whole document; for example, index 2 picks the
                // third Plan.
                NodeList listOfPersons = document.getElementsByTagName("Plan");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        // Only the matching group is parsed, and the loop stops after it. The
                        // adapter is bound even if that group has no Plans, which gives an empty
                        // list.
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE && index==s) {

                        Element firstPersonElement = (Element) firstPersonNode;
                        NodeList firstNameList = firstPersonElement.getElementsByTagName("Plans");
                        System.out.println(firstNameList.getLength());
                        if(firstNameList.getLength()>0) {
                            for (int s1 = 0; s1 < firstNameList.getLength(); s1++) {
                                Node firstPersonNode1 = firstNameList.item(s1);
                                if (firstPersonNode1.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement1 = (Element) firstPersonNode1;
                                    // Name becomes the item's title and Desc goes into its opcode
                                    // field.
                                    String Name = getValue("Name", firstPersonElement1);
                                    String Desc = getValue("Desc", firstPersonElement1);
                                    GridItem item = new GridItem();
                                    item.setTitle(Name);
                                    item.setOpcode(Desc);
                                    // setGridItemInners is called only when at least one Rs1
                                    // exists, so an item without Rs1 children keeps GridItem's own
                                    // default inner list.
                                    NodeList lastNameList = firstPersonElement1.getElementsByTagName("Rs1");
                                    if(lastNameList.getLength()>0) {
                                        // This list holds only the Rs1 entries for the current
                                        // Plans element.
                                        ArrayList<GridItemInner> gridItemInners = new ArrayList<>();
                                        for (int s2 = 0; s2 < lastNameList.getLength(); s2++) {
                                            Node firstPersonNode2 = lastNameList.item(s2);
                                            if (firstPersonNode2.getNodeType() == Node.ELEMENT_NODE) {
                                                Element firstPersonElement2 = (Element) firstPersonNode2;
                                                String Name2 = getValue("Name2", firstPersonElement2);
                                                String Amount2 = getValue("Amount2", firstPersonElement2);
                                                GridItemInner item2 = new GridItemInner();
                                                item2.setTitle(Name2);
                                                item2.setAmount(Amount2);
                                                gridItemInners.add(item2);
                                            }
                                        }
                                        item.setGridItemInners(gridItemInners);
                                    }
                                    mGridData.add(item);
                                }
                            }
                        }
                        listViewAdapter = new ListViewDTHAdapter(getActivity(),R.layout.row_dth_layout, mGridData,this);
                        listView.setAdapter(listViewAdapter);
                        listViewAdapter.setGridData(mGridData);
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element has no children; for example, <Amount2>150</Amount2> gives "150" and <Amount2/>
     * gives "". If no such element exists, item(0) is null, and the exception ends parsing through
     * the catch in parseResult.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList= element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String value = "";
        if(node!=null)value = (nodeList.item(0)).getNodeValue();
        return  value;

    }
}
