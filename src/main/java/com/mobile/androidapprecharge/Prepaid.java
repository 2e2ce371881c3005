/*
 * Fetches plans for the rechargetype extra from getplans.aspx, using the stored username and
 * password. The raw response is saved under "opData", and then one ViewPager tab is built for each
 * plan group. When rechargetype is "DTH", parseResult fills mTitles from the name attribute of
 * each XML Plan element; otherwise it reads the name fields of the JSON "plans" array. The pager's
 * count and tab titles come from mTitles. Each tab is an OfferDTHFragment or an OfferFragment, and
 * its page index is passed as the "index" argument.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Plan browser: fetches the plans of the rechargetype extra, keeps the answer under "opData" and
 * shows one tab per plan group. The fragments return a picked plan's "Amount" as the result.
 */
public class Prepaid extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    private ProgressBar mProgressBar;
    SharedPreferences SharedPrefs;
    /**
     * Empty when the extra is absent; comparing it with "DTH" picks both the parser and the
     * fragment type.
     */
    String rechargetype = "";
    ArrayList<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Browse Plans");
        if (getIntent().getStringExtra("rechargetype") != null) {
            rechargetype = getIntent().getStringExtra("rechargetype");
        }
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        mProgressBar = findViewById(R.id.progressBar);

        getsearch();
    }

    private void getsearch() {
        try {
            String DomainUrl = clsVariables.DomailUrl(getApplicationContext());
            // Username and Password must be in the preferences: encode throws on null, the catch
            // below only prints the trace, and no request is sent.
            String FEED_URL = DomainUrl + "getplans.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&rechargetype=" + URLEncoder.encode(rechargetype, "UTF-8");
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webservice = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    mProgressBar.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("opData", responseData);
                    // commit writes synchronously, so "opData" is saved before the tabs and their
                    // fragments are created below.
                    editor.commit();
                    parseResult(responseData);
                    // An empty or unparseable response leaves mTitles empty, so no adapter is set
                    // and a toast is shown instead.
                    if (mTitles.size() > 0) {
                        viewPager.setAdapter(new PlansPagerAdapter(getSupportFragmentManager()));
                        tabLayout.setupWithViewPager(viewPager);
                    } else {
                        Toast.makeText(Prepaid.this, "No plans found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(Prepaid.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            webservice.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult(String Response) {
        // A new list on each call keeps titles from an earlier response from carrying over; if
        // parsing throws, titles added before the failure remain.
        mTitles = new ArrayList<>();
        try {
            if (rechargetype.equals("DTH")) {
                Document doc = new XMLParser().getDomElement(Response);
                NodeList listOfPlans = doc.getElementsByTagName("Plan");
                for (int s = 0; s < listOfPlans.getLength(); s++) {
                    Node planNode = listOfPlans.item(s);
                    // Non-element nodes are skipped; a Plan with no name attribute gives an empty
                    // title.
                    if (planNode.getNodeType() == Node.ELEMENT_NODE) {
                        mTitles.add(((Element) planNode).getAttribute("name"));
                    }
                }
            } else {
                // optJSONArray returns null when "plans" is missing or not an array, and the loop
                // then stops at once.
                JSONArray array = new JSONObject(Response).optJSONArray("plans");
                for (int s = 0; array != null && s < array.length(); s++) {
                    mTitles.add(array.getJSONObject(s).optString("name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class PlansPagerAdapter extends FragmentPagerAdapter {
        PlansPagerAdapter(FragmentManager fm) {
            // Only the visible tab is resumed; neighbouring tabs are created but held at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is passed as "index" and follows the same order as mTitles.
            Fragment fragment = rechargetype.equals("DTH") ? new OfferDTHFragment() : new OfferFragment();
            Bundle args = new Bundle();
            args.putInt("index", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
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
