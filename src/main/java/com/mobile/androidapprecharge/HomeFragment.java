/*
 * Builds a home screen that shows wallet balance and transaction totals, a news ticker, an image
 * slider, a grid of service tiles and a horizontal list of recent recharges. The private
 * SharedPreferences file "MyPrefs" holds the shared state: refreshData sends a login request,
 * parseResult2 copies its XML reply into those preferences, and the views then read their text,
 * colours and gate flags back from them. A second request fetches recent recharges, which
 * parseResult turns into GridItem2 rows shown through a DataAdapter. search builds the tile grid
 * from the stored user type and gateway flags and routes each tap, checking the stored KYC status
 * first for most bill and recharge services. refreshData runs from onCreateView, onStart and both
 * refresh controls, and each reply is written to preferences before the views are repainted from
 * it.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every helper below looks up its views through rootView, so onCreateView must have inflated it
 * before search, initViews or any request callback runs.
 */
public class HomeFragment extends Fragment {
    private static final String TAG = HomeFragment.class.getSimpleName();


    LinearLayout sliderDotspanel,add_money,kyc_id,profile_id,refer_earn,teb;
    private ArrayList<GridItem2> mGridData;
    /**
     * tvMain, the four total buttons and tvNews are the text views filled from preferences;
     * tvBalance is looked up in the host activity's layout rather than in this fragment's.
     */
    TextView tvMain,tvSubtitle,tvtext2,tvBalance,tvName,bttnSuccess,bttnFailure,bttnPending,tvNews,bttnRefund,bttnSucess1,bttnFailure1,bttnPending1,bttnRefund1;
    /**
     * mProgressBar is hidden when the recent-recharges request ends and mProgressBar3 follows the
     * login request; mProgressBar2 is only looked up.
     */
    private ProgressBar mProgressBar,mProgressBar2,mProgressBar3;
    View v;
    ProgressBar  refreshProgress;
    private int dotscount;
    private ImageView[] dots;
    GridView androidGridView;
    /**
     * Both icons belong to the host activity's layout; imgRefresh re-runs refreshData when tapped.
     */
    ImageView imgRefresh,imgWhats;
    ViewPager viewPager;
    /**
     * Set by parseResult2 from the login reply and kept only in these fields, so they are null
     * until a successful reply arrives in this fragment instance and the matching tiles show "Link
     * not Found" until then.
     */
    String Telegramlink,YoutubeLink;
    TableRow imgRefresh1;
    /**
     * Parallel arrays filled by search: entry i of gridViewString labels tile i and entry i of
     * gridViewImageId is its icon, so both arrays must keep the same length and order.
     */
    int[] gridViewImageId;
    String[] gridViewString;
    SliderView sliderView;
    View rootView;
    RecyclerView recyclerView;
    /**
     * Held in a field so the button listeners created in showCustomDialogKyc can dismiss it; each
     * call to that method replaces it with the newly built dialog.
     */
    AlertDialog alertDialog3;

    /**
     * Stays -1 until parseResult2 counts the slider elements of a successful reply.
     */
    int slidercount = -1;
    /**
     * Handle on the private "MyPrefs" file; assigned first in onCreateView because the grid, the
     * KYC tile check, both requests and every repaint read from it.
     */
    SharedPreferences SharedPrefs;
    /**
     * Slider image addresses; parseResult2 replaces this with an array of one slot per slider
     * element on each successful reply.
     */
    String[] urls = new String[1];
    /**
     * Delay in milliseconds between a successful login reply and resetting tvMain to "-": 9000 ms
     * is nine seconds.
     */
    private static int balanceHideDelay=9000;

    String strbalance = "" ;
    String strusertype = "";
    String email = "";
    String strname = "";
    String fail = "";
    String success ="";
    String pending = "";
    String refund = "";
    /**
     * Created empty in onCreateView; parseResult2 hands it a new item list whenever a successful
     * reply is parsed.
     */
    private SliderAdapter sliderAdapter;

@Override
    public void onStart() {
        // Refetches the totals and recent recharges whenever the fragment starts again; on first
        // display onCreateView has already called refreshData, so both requests are issued twice.
        refreshData();
        super.onStart();

    }




    /**
     * Inflates the layout, wires every click target, paints the totals and news cached from the
     * previous reply so the screen has content before the network answers, sets up the slider and
     * grid, then starts the refresh and API-type requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.home_fragment2, container, false);
        // Must come before every other step below, since they read stored values through this
        // handle.
        SharedPrefs =  getActivity( ).getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
      viewPager = rootView.findViewById(R.id.viewPager);
        sliderDotspanel = rootView.findViewById(R.id.SliderDots);
        add_money =  rootView.findViewById(R.id.add_money);

        kyc_id =  rootView.findViewById(R.id.kyc_id);
        profile_id =  rootView.findViewById(R.id.profile_id);
          refer_earn=rootView.findViewById(R.id.refer_earn);
            teb=rootView.findViewById(R.id.teb);

        tvMain =  rootView.findViewById(R.id.tvMain);

        // These views come from the activity's layout, so the activity must already have its
        // content view set when this fragment's view is created.
        imgWhats =  getActivity().findViewById(R.id.imgWhatsapp);
        imgRefresh =  getActivity().findViewById(R.id.imgRefresh);
        imgRefresh1 = rootView.findViewById(R.id.imgRefresh1);
        mProgressBar3 = rootView.findViewById(R.id.progressBar3);

        refreshProgress = getActivity().findViewById(R.id.refreshProgress);
// The teb row opens ActivityMore directly, with no KYC or gateway check.
teb.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        startActivity(new Intent(getContext(),ActivityMore.class));
    }
});

        // The activity's refresh icon and the in-fragment row at imgRefresh1 both re-run the same
        // two requests.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshData();
            }
        });

        profile_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile editing opens without any gate.
                startActivity(new Intent(getContext(),EditProfile.class));
            }
        });

        imgRefresh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        kyc_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getContext(),MyKYC.class));
            }
        });
        // Users of type "User2" get no KYC tile; the key must already be stored, because getString
        // returns null for a missing key and equals would then throw.
        if ((SharedPrefs.getString("Usertype", null).equals( "User2"))) {
            kyc_id.setVisibility(View.GONE);
        }

        add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Add Money opens when any of the three gateway flags saved by parseResult2 equals
                // "yes" in any case; a missing flag is null, which equalsIgnoreCase treats as
                // unequal, so with all three missing the toast is shown.
                if ( "yes".equalsIgnoreCase( SharedPrefs.getString( "EnableGateway", null ) )   ||  "yes".equalsIgnoreCase( SharedPrefs.getString( "EnableGateway2", null ))  ||  "yes".equalsIgnoreCase( SharedPrefs.getString( "EnableGateway3", null ))) {

                    startActivity(new Intent(getContext(),Addmoney.class));
                }else {

                    Toast.makeText(getContext(), "Service Not Available", Toast.LENGTH_SHORT).show();

                }
            }
        });
        refer_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ReferEarn.class);
                // ReferEarn reads the "title" extra; the grid's Refer Earn tile passes the same
                // value.
                i.putExtra("title", "refer_earn");

                // Request code 2000 is used for every activity this fragment launches for a
                // result.
                startActivityForResult(i,2000);
            }
        });



        // Looked up in the activity but never written by this fragment; the balance shown here
        // goes to tvMain instead.
        tvBalance =  getActivity().findViewById(R.id.tvBalance);
        bttnSuccess = rootView.findViewById(R.id.bttnSuccess);
        bttnFailure = rootView.findViewById(R.id.bttnFailure);
        bttnPending = rootView.findViewById(R.id.bttnPending);
        bttnRefund = rootView.findViewById(R.id.bttnRefund);

        // Cached totals from the last saved reply, shown without colour until refreshData repaints
        // them with coloured font tags.
        bttnSuccess.setText(Html.fromHtml( "₹ " + SharedPrefs.getString("success",null)  + "</font>"));
        bttnFailure.setText(Html.fromHtml("₹ " + SharedPrefs.getString("fail",null)  + "</font>"));
        bttnPending.setText(Html.fromHtml("₹ " + SharedPrefs.getString("pending",null)  + "</font>"));
        bttnRefund.setText(Html.fromHtml("₹ " + SharedPrefs.getString("refund",null)  + "</font>"));
        tvNews = rootView.findViewById(R.id.tvNews);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws on anything it cannot read,
        // so the stored colour must be in such a form.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color",null)));
        tvNews.setText(SharedPrefs.getString("news",null));
        // Selecting the view is what starts marquee scrolling when the layout uses marquee
        // ellipsizing.
        tvNews.setSelected(true);

        sliderView = rootView.findViewById(R.id.imageSlider);

        // The adapter starts with no items; parseResult2 fills it from the slider elements of a
        // successful reply.
        sliderAdapter = new SliderAdapter(getContext());

        sliderView.setSliderAdapter(sliderAdapter);

        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(0);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds :
        sliderView.setAutoCycle(true);
        // Auto cycling advances the slider every four seconds as set just above.
        sliderView.startAutoCycle();
        // Builds the grid from the flags cached by an earlier reply; parseResult2 calls search
        // again after saving fresh flags.
        search();

        // Tapping an indicator dot only logs the current page; it does not change the page itself.
        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition());
            }
        });

        mProgressBar = rootView.findViewById(R.id.progressBar);
        mProgressBar2 = rootView.findViewById(R.id.progressBar2);
        // Starts the login and recent-recharges requests; getAPI then fetches the API-type data as
        // a separate request.
        refreshData();
        getAPI();
        return rootView;

    }



    /**
     * Chooses tile labels and icons from the stored user type and gateway flags, then installs a
     * new CustomGridViewActivity2 adapter and a new click listener on the grid. Type "User2" gets
     * two tiles; any other type gets fourteen tiles with Add Money first when a gateway flag is
     * "yes", or thirteen without it. Because parseResult2 calls this after each successful reply,
     * the grid follows the latest stored flags.
     */
    private void search(){

        // The stored type must be present here too, since a null from getString would make equals
        // throw.
        if(SharedPrefs.getString("Usertype",null).equals("User2")) {

            gridViewString = new String[]{
                    "Prepaid",
                    "DTH",
            };
            gridViewImageId = new int[] {
                    R.drawable.ic_prepaid,
                    R.drawable.ic_dishtv2,
            };
        }
        else {

            // Same any-of-three gateway test as the Add Money button, so the tile and the button
            // appear under the same flags.
            if ( "yes".equalsIgnoreCase( SharedPrefs.getString( "EnableGateway", null ) )   ||  "yes".equalsIgnoreCase( SharedPrefs.getString( "EnableGateway2", null ))  ||  "yes".equalsIgnoreCase( SharedPrefs.getString( "EnableGateway3", null ))) {

                gridViewString = new String[]{
                        "Add Money",
                        "Prepaid",
                        "DTH",
                        "Refer Earn",
                        "Postpaid",
                        "Electricity",
                        "Book A Cylinder",
                        "FASTag",
                        "Insurance",
                        "AePS Settlement",
                        "Google Play",
                        "Whatsapp",
                            "Youtube",
                            "Telegram",

                };
                gridViewImageId = new int[]{
                        R.drawable.add_money22,
                        R.drawable.ic_prepaid,
                        R.drawable.ic_dishtv2,
                        R.drawable.ic_kyc_ld3,
                        R.drawable.ic_postpaid2,
                        R.drawable.ic_elect,
                        R.drawable.ic_gas_icon,
                        R.drawable.ic_fastag_new,
                        R.drawable.ic_umbrella,
                        R.drawable.ic_banksvg,
                        R.drawable.ic_google_play_new,
                        R.drawable.ic_whatsapp,
                            R.drawable.yout,
                            R.drawable.telegram,
                };
            } else {
                // Same order as the gateway list with Add Money removed, so every later tile sits
                // one position earlier.
                gridViewString = new String[]{
                        "Prepaid",
                        "DTH",
                        "Refer Earn",
                        "Postpaid",
                        "Electricity",
                        "Book A Cylinder",
                        "FASTag",
                        "Insurance",
                        "AePS Settlement",

                        "Google Play",
                        "Whatsapp",
                        "Youtube",
                        "Telegram",

                };
                gridViewImageId = new int[]{
                        R.drawable.ic_prepaid,
                        R.drawable.ic_dishtv2,
                        R.drawable.ic_kyc_ld3,
                        R.drawable.ic_postpaid2,
                        R.drawable.ic_elect,
                        R.drawable.ic_gas_icon,
                        R.drawable.ic_fastag_new,
                        R.drawable.ic_credit_card_new,
                        R.drawable.ic_banksvg,

                        R.drawable.ic_google_play_new,
                        R.drawable.ic_whatsapp,
                            R.drawable.yout,
                            R.drawable.telegram,

                };
            }
        }
        // The adapter reads both arrays by position, so tile i shows gridViewString[i] with
        // gridViewImageId[i].
        CustomGridViewActivity2 adapterViewAndroid = new CustomGridViewActivity2(getActivity(),gridViewString, gridViewImageId);
        androidGridView = rootView.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        // The listener reads the gridViewString field when tapped, so it routes by whichever
        // labels search set most recently.
        androidGridView.setOnItemClickListener((new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {



                // Routing compares the tapped label with fixed strings, so a label renamed in the
                // arrays must be renamed here as well or the tap falls to the final else and shows
                // the generic notice dialog.
                if (gridViewString[i].equals("Prepaid")) {

                    // KYC gate: only a stored KycStatus of "yes" in any case opens the service;
                    // any other value, or a missing key (null), shows the KYC prompt instead.
                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        // Prepaid has its own screen; the rechargetype extra tells it which
                        // service was chosen.
                        Intent i1 = new Intent(getActivity(), Prepaid.class);
                        String rechargetype = "Prepaid";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();


                    }
                }
                else if (gridViewString[i].equals("DTH")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        // DTH and most bill services share SelectOperator, which learns the
                        // service from the rechargetype extra.
                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "DTH";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);


                    }
                    else
                    {


                        showCustomDialogKyc();
                    }
                }
                else  if (gridViewString[i].equals("Add Money")) {
                    // Add Money skips the KYC check and opens directly.
                    Intent i1 = new Intent(getActivity(), Addmoney.class);
                    String rechargetype = "Add Money";
                    i1.putExtra("rechargetype",rechargetype);
                    startActivityForResult(i1,2000);
                }
                else  if (gridViewString[i].equals("Refer Earn")) {
                    // Refer Earn also skips the KYC check and passes the "title" extra as the
                    // refer_earn button does.
                    Intent i1 = new Intent(getActivity(), ReferEarn.class);
                    String rechargetype = "refer_earn";
                    i1.putExtra("title",rechargetype);
                    startActivityForResult(i1,2000);
                }
                else  if (gridViewString[i].equals("QR Payment")) {
                    Intent i1 = new Intent(getActivity(), Addmoney2.class);
                    String rechargetype = "Add Money";
                    i1.putExtra("rechargetype",rechargetype);
                    startActivityForResult(i1,2000);
                }

                else  if (gridViewString[i].equals("Youtube")) {

                    // Opens the stored link with whatever app handles ACTION_VIEW for it; before
                    // any reply has set the link the toast is shown.
                    if (YoutubeLink != null && YoutubeLink!="") {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(YoutubeLink));
                        System.out.println(intent);
                        startActivity(intent);
                    }
                    else  {

                        Toast.makeText(getActivity(), "Link not Found", Toast.LENGTH_LONG).show();
                    }

                }



                else  if (gridViewString[i].equals("Telegram")) {

                    // Same handling as the Youtube tile, using the link stored from the latest
                    // reply.
                    if (Telegramlink != null && Telegramlink!="") {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Telegramlink));
                        System.out.println(intent);
                        startActivity(intent);
                    }
                    else  {

                        Toast.makeText(getActivity(), "Link not Found", Toast.LENGTH_LONG).show();
                    }

                }

                else  if (gridViewString[i].equals("LIC/Insurance")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Insurance";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }

                else  if (gridViewString[i].equals("Google Play")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        // The Google Play screen gets no rechargetype extra, unlike the
                        // SelectOperator services.
                        Intent i1 = new Intent(getActivity(), ActivityGooglePlay.class);

                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }

                else  if (gridViewString[i].equals("Data Card")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Data Card";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }

                else  if (gridViewString[i].equals("Cable TV")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Cable TV";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }

                else  if (gridViewString[i].equals("Add Money")) {
                    Intent i1 = new Intent(getActivity(), Addmoney.class);
                    String rechargetype = "Data Card";
                    i1.putExtra("rechargetype",rechargetype);
                    startActivityForResult(i1,2000);
                }

                else  if (gridViewString[i].equals("Credit Card"))
                {
                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {
                        Intent i1 = new Intent(getActivity(), ActivityCreditCard.class);
                        String rechargetype = "Data Card";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);
                    }
                    else
                    {
                        showCustomDialogKyc();
                    }
                }
                else  if (gridViewString[i].equals("Broadband"))
                {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Broadband";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);


                    }
                    else
                    {

                        showCustomDialogKyc();
                    }
                }

                else  if (gridViewString[i].equals("Postpaid")) {


                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), Postpaid.class);
                        String rechargetype = "Postpaid";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();


                    }
                }

                else  if (gridViewString[i].equals("Loan Repayment")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Loan";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();


                    }
                }


                else  if (gridViewString[i].equals("Electricity")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Electricity";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();


                    }
                }

                else  if (gridViewString[i].equals("Water")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Water";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {


                        showCustomDialogKyc();
                    }
                }

                else  if (gridViewString[i].equals("FASTag")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "FASTag";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }
                else  if (gridViewString[i].equals("Piped Gas")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Piped Gas";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }


                else  if (gridViewString[i].equals("Book A Cylinder")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Book A Cylinder";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }

                else  if (gridViewString[i].equals("Insurance")) {



                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Insurance";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();


                    }
                }

                else  if (gridViewString[i].equals("DTH Connection")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "DTH Connection";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }

                else  if (gridViewString[i].equals("Send Money")) {
                    // Send Money opens without the KYC check.
                    Intent i1 = new Intent(getActivity(), SendMoney.class);
                    String rechargetype = "Insurance";
                    i1.putExtra("rechargetype",rechargetype);
                    startActivityForResult(i1,2000);
                }

                else  if (gridViewString[i].equals("Landline")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Landline";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();



                    }
                }


                else  if (gridViewString[i].equals("AePS")) {
                    // AePS opens a chooser dialog rather than a screen.
                    showCustomDialogAePS();
                }

                else  if (gridViewString[i].equals("AePS Settlement")) {

                    // AePS Settlement opens without the KYC check.
                    Intent i1 = new Intent(getActivity(), AepsSettlement.class);
                    startActivityForResult(i1, 2000);

                }
                else  if (gridViewString[i].equals("Municipal Tax")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {

                        Intent i1 = new Intent(getActivity(), SelectOperator.class);
                        String rechargetype = "Municipal Tax";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);

                    }
                    else
                    {

                        showCustomDialogKyc();


                    }
                }
                else if (gridViewString[i].equals("JIO Phone Booking")) {

                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {




                        // JIO Phone Booking has its own screen but still passes the rechargetype
                        // extra.
                        Intent i1 = new Intent(getActivity(), JioPhoneBooking.class);
                        String rechargetype = "JIO Phone Booking";
                        i1.putExtra("rechargetype",rechargetype);
                        startActivityForResult(i1,2000);
                    }
                    else
                    {





                        showCustomDialogKyc();

                    }
                }
                else if (gridViewString[i].equals("Whatsapp")) {
                    // Any exception while building or starting the view intent, including none
                    // being able to open it, is turned into a short toast.
                    try {

                        String url = "https://api.whatsapp.com/";
                        // The chat address is a fixed prefix, a "+", then the number stored under
                        // "whatsapp" by parseResult2.
                        url += "send?phone=+";
                        String whatsapp =SharedPrefs.getString("whatsapp",null);
                        url += whatsapp;


                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ee) {
                        Toast.makeText(getActivity(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                    }

                }
                else {

                    // Reached only by a label matched by no branch above; shows a notice dialog
                    // that the user must close with its button.
                    showcustomenotification();
                }



            }

        }));
    }


    /**
     * Requests the user-type data with the stored credentials and saves the reply text, unparsed,
     * under "APIData".
     */
    private void getAPI() {
        try {
            // Both credentials are URL-encoded as UTF-8; if either key is missing, encoding the
            // null throws and the catch prints the trace without sending a request.
            String FEED_URL = clsVariables.DomailUrl(getActivity()) + "getusertype.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&gettype=api";
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("APIData", responseData);
                    // commit writes to storage synchronously before returning.
                    editor.commit();
                }

                @Override
                public void onError() {

                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends two requests with the stored credentials: login.aspx, whose reply parseResult2 stores
     * before the header views are repainted from preferences, and lastrecharges.aspx, whose reply
     * becomes the recent-recharges list. An exception while building either address stops the
     * method at that point and is only printed.
     */
    private void refreshData(){
        try {

            String FEED_URL = clsVariables.DomailUrl(getActivity()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") + "&SerialNoUpdate=false";
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    // parse result
                    int counter = 0;
                    // Must run before the repaint below, which reads only the values this call
                    // writes to preferences.
                    parseResult2(responseData);
                    // parseResult2 may finish the activity on its OTP or logout path, and the
                    // fragment may have detached while waiting; in either case the views are left
                    // alone.
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    counter = 1;

                    if (counter == 1) {

                        // Each total is wrapped in its own font colour, so success, failure,
                        // pending and refund can be told apart.
                        bttnSuccess.setText(Html.fromHtml( "<font color='#007239'>" + "₹ " +SharedPrefs.getString("success",null)  + "</font>"));
                        bttnFailure.setText(Html.fromHtml("<font color='red'>" + "₹ " + SharedPrefs.getString("fail",null)  + "</font>"));
                        bttnPending.setText(Html.fromHtml("<font color='#0077CC'>" + "₹ " + SharedPrefs.getString("pending",null)  + "</font>"));
                        bttnRefund.setText(Html.fromHtml("<font color='purple'>" + "₹ " + SharedPrefs.getString("refund",null)  + "</font>"));
                        // The balance appears in black beside a bold rupee sign until the delayed
                        // reset below replaces it.
                        tvMain.setText(Html.fromHtml("<b>₹</b> <font color='#000000'>" + SharedPrefs.getString( "Balance", null ) +  "</font>"));
                        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color",null)));
                        tvNews.setText(SharedPrefs.getString("news",null));
                        tvNews.setSelected(true);
                        // A stored empty news string hides the ticker; the key must exist, since a
                        // null from getString would make equalsIgnoreCase throw.
                        if(SharedPrefs.getString("news",null).equalsIgnoreCase(""))
                        {
                            tvNews.setVisibility(View.GONE);
                        }
                        else
                        {
                            tvNews.setVisibility(View.VISIBLE);
                        }
                        // The refresh row is shown only after a successful reply has been painted.
                        imgRefresh1.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar3.setVisibility(View.GONE);
                    // hide the balance again after a while
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            tvMain.setText("-");
                        }
                    }, balanceHideDelay);


                }

                @Override
                public void onError() {
                    // Same detach check as onTaskDone, so a failure after the screen has gone
                    // neither toasts nor touches the views.
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    mProgressBar3.setVisibility(View.GONE);
                }
            }).execute();
            // Shown once the request has been started; both callbacks above hide it again.
            mProgressBar3.setVisibility(View.VISIBLE);

            // The recycler view must have its layout manager before the recent-recharges callback
            // sets an adapter on it.
            initViews();
            String FEED_URL1 = clsVariables.DomailUrl(getActivity()) + "lastrecharges.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            new WebService(getActivity(), FEED_URL1, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    // parse result
                    int counter = 0;
                    // Replaces mGridData with a new list built from this reply.
                    parseResult(responseData);
                    counter = 1;
                    if (counter == 1) {

                        // A new adapter is built on every refresh rather than updating the
                        // previous one.
                        DataAdapter mAdapter = new DataAdapter(getActivity(), mGridData);
                        recyclerView.setAdapter(mAdapter);

                    } else {
                        Toast.makeText(getActivity(), responseData, Toast.LENGTH_SHORT).show();
                    }


                    mProgressBar.setVisibility(View.GONE);


                }

                @Override
                public void onError() {
                    // On failure the previous adapter and rows stay on screen; only the progress
                    // bar is hidden.
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the recent-recharges list and gives it a horizontal, non-reversed layout; it runs
     * on every refresh, so each call replaces the layout manager with a new one.
     */
    private void initViews() {
        // Initialize recyclerview
        recyclerView = rootView.findViewById(R.id.card_recycler_view);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that changes to its contents do not change its own size,
        // so it can skip relayout of its parent.
        recyclerView.setHasFixedSize(true);


    }
    /**
     * Parses the recent-recharges XML into a new mGridData list: each Recharge element becomes one
     * GridItem2 carrying service, logo, id, operator, number, cost, amount, status, date and
     * operator reference. With no Recharge elements the list stays empty and a toast reports no
     * records; a parse error is printed and leaves whatever rows were added before it.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            mGridData = new ArrayList<GridItem2>();
            try {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                // The reply is turned into bytes with the platform default charset before the XML
                // parser reads it.
                Document document = documentBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                // Normalizing merges adjacent text nodes, so getValue's read of the first child
                // sees the whole text of each tag.
                document.getDocumentElement().normalize();
                NodeList listOfPersons = document.getElementsByTagName("Recharge");
                String Logo;
                String Service;
                String Id;
                String Operator;
                String Number;
                String Cost;
                String Amount;
                String Status;
                String User;
                String Date;
                String OperatorRef;
                if (listOfPersons.getLength() > 0) {
                    for (int i = 0; i < listOfPersons.getLength(); i++) {
                        Node firstPersonNode = listOfPersons.item(i);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem2 gridItem2 = new GridItem2();


                            // getValue throws if a Recharge element lacks any of these child tags,
                            // which ends the loop with the rows already added and skips the rest.
                            Logo = getValue("Logo", firstPersonElement);
                            Service = getValue("Service", firstPersonElement);
                            Id = getValue("Id", firstPersonElement);
                            Operator = getValue("Operator", firstPersonElement);
                            Number = getValue("Number", firstPersonElement);
                            Cost = getValue("Cost", firstPersonElement);
                            Amount = getValue("Amount", firstPersonElement);
                            Status = getValue("Status", firstPersonElement);
                            User = getValue("User", firstPersonElement);
                            Date = getValue("Date", firstPersonElement);
                            OperatorRef = getValue("OperatorRef", firstPersonElement);





                            gridItem2.setServicetype( Service);
                            gridItem2.setImage( Logo);
                            gridItem2.setRechargeid( Id);
                            gridItem2.setOpname(Operator );
                            gridItem2.setNumber(Number);
                            gridItem2.setCost(Cost);
                            gridItem2.setAmount(Amount);
                            gridItem2.setStatus(Status);
                            gridItem2.setRechargedate(Date);
                            gridItem2.setOperatorid(OperatorRef);
                            mGridData.add(gridItem2);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "No record(s) found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the first data element of the login reply. On status "Success" it copies each field
     * into preferences, turning wallettype and shopping into booleans, keeps the video and
     * chat-group links in fields, rebuilds the slider and then the grid. Any other status clears
     * the preferences file and sends the user to Login in a fresh task. Errors at any level are
     * only printed; one raised before the commit leaves preferences as they were.
     */
    private void parseResult2(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document doc = documentBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                try {
                    if (listOfPersons.getLength() > 0) {
                        // Only the first data element is read; any further ones are left alone.
                        Node firstPersonNode = listOfPersons.item(0);

                        Element firstPersonElement = (Element) firstPersonNode;


                        String strstatus = getValue("status", firstPersonElement);
                        final String strmessage = getValue( "message", firstPersonElement);



                        // An exact, case-sensitive match is required; any other status, including
                        // an empty one, takes the logout path below.
                        if (strstatus.equals("Success")) {
                            String askotp=getValue("askotp",firstPersonElement);
                            // When the server asks for an OTP, the reply bytes, the stored
                            // remember flag and the credentials go to OtpClass and the host
                            // activity finishes; execution carries on below, so the remaining
                            // fields are still stored.
                            if (askotp.equals("yes")){

                                final String otp = getValue("otp",firstPersonElement);
                                final  Intent otpIntent = new Intent(getActivity(), OtpClass.class);
                                otpIntent.putExtra("otp", otp);

                                otpIntent.putExtra("responseMobile",result.getBytes() );
                                otpIntent.putExtra("Remember",SharedPrefs.getString("Remember",null ));
                                otpIntent.putExtra("Username",SharedPrefs.getString("Username",null ));
                                otpIntent.putExtra("Password",SharedPrefs.getString("Password",null ));


                                Toast.makeText(getActivity(), strmessage, Toast.LENGTH_SHORT).show();

                                startActivity(otpIntent);
                                getActivity().finish();
                            }

                            String strbalance = getValue( "balance", firstPersonElement );
                            String strbalance2 = getValue( "balance2", firstPersonElement );
                            String strusertype = getValue( "usertype", firstPersonElement );
                            String email = getValue( "email", firstPersonElement );
                            String strname = getValue( "name", firstPersonElement );
                            String mobile = getValue( "mobile", firstPersonElement );
                            // The single-letter tags f, s, p and r carry the failure, success,
                            // pending and refund totals that refreshData paints.
                            String fail = getValue("f", firstPersonElement);
                            String success = getValue("s", firstPersonElement);
                            String pending = getValue("p", firstPersonElement);
                            String refund = getValue("r", firstPersonElement);
                            String color = getValue("color", firstPersonElement);
                            String news = getValue("news", firstPersonElement);
                            String MinRet = getValue("MinRet", firstPersonElement);
                            String MaxRet = getValue("MaxRet", firstPersonElement);
                            String MinDist = getValue("MinDist", firstPersonElement);
                            String MaxDist = getValue("MaxDist", firstPersonElement);
                            String MinSd = getValue("MinSd", firstPersonElement);
                            String MaxSd = getValue("MaxSd", firstPersonElement);
                            String MinAPIUser = getValue("MinAPIUser", firstPersonElement);
                            String MaxAPIUser = getValue("MaxAPIUser", firstPersonElement);
                            String MinUser = getValue("MinUser", firstPersonElement);
                            String MaxUser = getValue("MaxUser", firstPersonElement);
                            String EnableGateway = getValue("EnableGateway", firstPersonElement);
                            String PINStatus = getValue("PINStatus", firstPersonElement);
                            String KycStatus = getValue("KycStatus", firstPersonElement);
                            String whatsapp = getValue("whatsapp", firstPersonElement);
                            String amobile = getValue("amobile", firstPersonElement);
                            String aaddress = getValue("aaddress", firstPersonElement);
                            String aemail = getValue("aemail", firstPersonElement);
                            String wallettype = getValue("wallettype", firstPersonElement);
                            String shopping = getValue("shopping", firstPersonElement);
                            String EnableGateway2 = getValue("EnableGateway2", firstPersonElement);
                            String EnableGateway3 = getValue("EnableGateway3", firstPersonElement);
                            String Refercomm = getValue("Refercomm", firstPersonElement);
                            String PayByGpay = getValue("PayByGpay", firstPersonElement);
                            // These two links go to fields, not preferences, so they are lost when
                            // the fragment is recreated until the next successful reply.
                            YoutubeLink = getValue("YoutubeLink", firstPersonElement);
                            Telegramlink = getValue("Telegramlink", firstPersonElement);

                            SharedPreferences.Editor editor = SharedPrefs.edit();

                            editor.putString("fail", fail);
                            editor.putString("success", success);
                            editor.putString("pending", pending);
                            editor.putString("refund", refund);
                            editor.putString("color", color);
                            editor.putString("news", news);
                            // The whole reply XML is kept under "images".
                            editor.putString("images", result);
                            editor.putString("MinRet", MinRet);
                            editor.putString("MaxRet", MaxRet);
                            editor.putString("MinDist", MinDist);
                            editor.putString("MaxDist", MaxDist);
                            editor.putString("MinSd", MinSd);
                            editor.putString("MaxSd", MaxSd);
                            editor.putString("MinAPIUser", MinAPIUser);
                            editor.putString("MaxAPIUser", MaxAPIUser);
                            editor.putString("MinUser", MinUser);
                            editor.putString("MaxUser", MaxUser);
                            editor.putString("EnableGateway", EnableGateway);
                            // PINStatus is stored under the key "pinsecurity", so readers must
                            // look it up by that name.
                            editor.putString("pinsecurity", PINStatus);
                            editor.putString("KycStatus", KycStatus);
                            editor.putString("whatsapp", whatsapp);
                            editor.putString("amobile", amobile);
                            editor.putString("aaddress", aaddress);
                            editor.putString("aemail", aemail);
                            editor.putString("EnableGateway2", EnableGateway2);
                            editor.putString("EnableGateway3", EnableGateway3);
                            editor.putString("Refercomm", Refercomm);
                            editor.putString("PayByGpay", PayByGpay);
                            // Balance is saved here and read back by refreshData for tvMain right
                            // after this method returns.
                            editor.putString("Balance", strbalance);
                            editor.putString("Balance2", strbalance2);
                            editor.putString("Name", strname);
                            editor.putString("Mobile", mobile);
                            editor.putString("Email", email);
                            editor.putString("Usertype", strusertype);


                            // wallettype becomes true only for "1" in any case; any other value,
                            // including empty, stores false.
                            if(wallettype.equalsIgnoreCase("1"))
                            {
                                editor.putBoolean("wallettype", true);

                            }
                            else
                            {
                                editor.putBoolean("wallettype", false);
                            }

                            // shopping becomes true only for "yes" in any case.
                            if(shopping.equalsIgnoreCase("yes"))
                            {
                                editor.putBoolean("shopping", true);

                            }
                            else
                            {
                                editor.putBoolean("shopping", false);
                            }

                            // Committed before search runs below, so the grid is rebuilt from the
                            // flags of this reply.
                            editor.commit();

                            // The same reply is parsed a second time with XMLParser to collect its
                            // slider elements.
                            XMLParser parser = new XMLParser();
                            Document doc2 = parser.getDomElement(result);
                            NodeList nl = doc2.getElementsByTagName("slider");
                            // slidercount and urls are resized from the count: a reply with three
                            // slider elements gives urls of length 3 and three SliderItems in that
                            // order.
                            slidercount = nl.getLength();
                            urls = new String[slidercount];
                            try {


                                for (int i = 0; i < nl.getLength(); i++) {

                                    Element e1 = (Element) nl.item(i);
                                    String sliderimage = parser.getValue(e1, "sliderimage");

                                    urls[i] = sliderimage;

                                }

                                List<SliderItem> sliderItemList = new ArrayList<>();

                                // Builds one SliderItem per stored address, keeping the order of
                                // the slider elements in the reply.
                                for (int i = 0; i < slidercount; i++) {
                                    SliderItem sliderItem = new SliderItem();
                                    sliderItem.setImageUrl(urls[i]);
                                    sliderItemList.add(sliderItem);
                                }

                                //passing this array list inside our adapter class.
                                sliderAdapter.Items(sliderItemList);


                                // With zero slider elements the slider is hidden rather than left
                                // showing old images.
                                if (slidercount > 0) {
                                    sliderView.setVisibility(View.VISIBLE);
                                } else {
                                    sliderView.setVisibility(View.GONE);

                                }
                                // Rebuilds the grid so tiles match the user type and gateway flags
                                // just saved.
                                search();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }


                        } else {
                            // Clears every key of the same "MyPrefs" file through a second handle,
                            // then writes refer=nodata, so that one key remains after logout.
                            SharedPreferences sp7 = getActivity( ).getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            sp7.edit().clear().commit();

                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("refer", "nodata");
                            editor.commit();
                            Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                            final Intent intent = new Intent(getActivity(), Login.class);
                            // NEW_TASK with CLEAR_TASK removes the current task's activities, so
                            // Back from Login cannot return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivityForResult(intent, 2000);
                            // Finishing the host activity is why refreshData checks isFinishing
                            // right after this method returns.
                            getActivity().finish();
                        }
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            } catch (Exception ex3) {
                ex3.printStackTrace();
            }
        } catch (Exception ex4) {
            ex4.printStackTrace();
        }
    }

    /**
     * Shows a three-choice dialog: each row starts its own AePS-related activity and then
     * dismisses the dialog, and the close icon only dismisses it.
     */
    private void showCustomDialogAePS() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed only so the layout gets proper parameters; with attachToRoot
        // false the dialog view is not added to it.
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.aeps_dialog, viewGroup, false);

        LinearLayout ll_aeps = dialogView.findViewById(R.id.ll_aeps);
        LinearLayout ll_payout = dialogView.findViewById(R.id.ll_payout);
        LinearLayout ll_atom = dialogView.findViewById(R.id.ll_atom);
        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);

        // The dialog uses the NewDialog style, as the KYC prompt does.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ll_aeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AadhaarATMICICI.class));
                alertDialog.dismiss();
            }
        });
        ll_payout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityPayoutBanks.class));
                alertDialog.dismiss();
            }
        });
        ll_atom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityAepsToMain.class));
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows a notice dialog that back presses and outside taps cannot close; only its button
     * cancels it.
     */
    private void showcustomenotification() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.data_not_found3, null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);

        final Button bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);

        final AlertDialog alertDialog = dialogBuilder.create();
        // Setting the animation style on the window attributes before show makes it apply to this
        // dialog's enter and exit.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // A transparent window background lets the rounded or shaped background of the dialog
        // layout show without the default frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.cancel();
            }
        });
        alertDialog.show();


    }

    /**
     * Shows the KYC prompt: the positive button dismisses it and opens MyKYC, the later button
     * only dismisses it, and back or an outside tap also closes it.
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Inflated against the activity content view for layout parameters only, without
        // attaching.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        Button button_positive = dialogView.findViewById(R.id.button_positive);
        TextView button_later = dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);



        alertDialog3 = builder.create();

        alertDialog3.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before starting MyKYC leaves no prompt open when the user returns.
                alertDialog3.dismiss();
                Intent intent = new Intent(getActivity(), MyKYC.class);
                startActivity(intent);

            }
        });

        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog3.dismiss();
            }
        });


    }


    /**
     * Returns the text of the first child of the first descendant named tag. For an element
     * containing a balance tag with text 120 it gives "120"; an empty balance tag has no child and
     * gives ""; if no such tag exists, item(0) is null and the call throws NullPointerException,
     * which every caller's catch absorbs. Only the first child is read, so text split by a nested
     * element returns just the part before it.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String value = "";
        if (node != null) {
            value = nodes.item(0).getNodeValue();
        }

        return value;
    }

}
