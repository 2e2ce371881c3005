/*
 * Lists the plans of one group, taken from a JSON string stored under "opData" in "MyPrefs".
 * onCreateView reads the "index" argument and takes the matching entry of the top-level "plans"
 * array. Each of that entry's "subplan" objects becomes a GridItem bound to ListViewAdapter.
 * Tapping a row, or calling getfinish, returns an amount to the hosting activity as a RESULT_OK
 * result under "Amount" and finishes the activity.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OfferFragment extends Fragment implements AdapterView.OnItemClickListener {
    View v;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    SharedPreferences SharedPrefs;
    GridView listView;
    ListViewAdapter listViewAdapter;
    ArrayList<GridItem> mGridData;
    int index;
    myDbAdapter.myDbHelper myhelper;
    TextView textView;
    Intent intent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() must be non-null; without an "index" key, the first plan group is shown.
        index = getArguments().getInt("index", 0);
        // Inflate the layout for this fragment

        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        v = inflater.inflate(R.layout.fragment_offerfragment, container, false);

        listView = v.findViewById(R.id.lv);
        getsearch(index);
        // The intent is stored before onCreateView returns, so it is already set when the row
        // listener below runs.
        intent = getActivity().getIntent();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {

                // The tapped row's GridItem supplies its price, which is put as "Amount" on the
                // intent that started the activity. That intent is returned as the result before
                // the activity finishes.
                GridItem item = (GridItem) adapterView.getItemAtPosition(i);
                intent.putExtra("Amount", item.getAmount());
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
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
     * Follows the same result path as a row tap, but with an amount supplied by the caller.
     */
    public void getfinish(String str){
        System.out.println("final-"+str);
        intent.putExtra("Amount", str);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    private void getsearch(int index) {
        mGridData = new ArrayList<GridItem>();
        parseResult(index);
    }
    private void parseResult(int index) {

        try {
            System.out.println(""+index);
            String dataop = SharedPrefs.getString("opData", null);
            System.out.println("xyz1");

            try{
                JSONObject obj = new JSONObject(dataop);
                // optJSONArray returns null when "plans" is missing or is not an array. The
                // resulting exception is caught by the outer handler, and no adapter is set.
                JSONArray array = obj.optJSONArray("plans");
                if (array.length() > 0) {
                    for (int s = 0; s < array.length(); s++) {

                        JSONObject jobj = array.getJSONObject(s);
                        String Name = jobj.optString("name");
                        JSONArray array2 = jobj.optJSONArray("subplan");

                        // Only the entry at position index is read, and the loop stops after it;
                        // for index 1, the second entry's subplan list is shown.
                        if (index==s) {

                            for (int i=0; i<array2.length(); i++){

                                JSONObject jobj2 = array2.getJSONObject(i);

                                // optString yields "" for a missing key, so absent fields show as
                                // empty text.
                                String price    = jobj2.optString("price");
                                String plantype = jobj2.optString("plantype");
                                String data     = jobj2.optString("data");
                                String validity = jobj2.optString("validity");
                                String description = jobj2.optString("description");

                                GridItem item = new GridItem();
                                item.setAmount(price);
                                item.setPlanType(plantype);
                                // Data gets a label only when it is present: "1.5GB" becomes "Data
                                // : 1.5GB", while an empty value stays "" so no bare label
                                // appears.
                                if(data.equalsIgnoreCase("")){
                                    item.setData("");
                                }
                                else{
                                    item.setData("Data : "+data);
                                }
                                // Validity is stored in the opcode field, and the description
                                // becomes the title.
                                item.setOpcode(validity);
                                item.setTitle(description);
                                // Each row starts collapsed with a line setting of 3.
                                item.setCollapsed(true);
                                item.setLines(3);
                                mGridData.add(item);
                            }

                            listViewAdapter = new ListViewAdapter(getActivity(),R.layout.row_layout3, mGridData);
                            listView.setAdapter(listViewAdapter);
                            listViewAdapter.setGridData(mGridData);
                            break;
                        }
                    }

                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element has no children.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList= element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String value = "";
        if(node!=null)value = (nodeList.item(0)).getNodeValue();
        return  value;
    }
}
