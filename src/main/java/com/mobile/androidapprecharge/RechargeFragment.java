/*
 * Builds the home grid of services: a welcome title, a floating button that opens Notification,
 * and a grid whose labels and icons come from two parallel arrays chosen by gateway flags in
 * "MyPrefs". A tap is routed by comparing the tapped label text, not its position. Most labels
 * open SelectOperator with a "rechargetype" extra, while wallet, referral and Google Play tiles
 * open their own screens. The label and icon arrays must stay the same length and order, and every
 * label needs a matching branch in the click listener or it only shows "Coming soon".
 * showCustomDialogKyc shows a KYC prompt that either opens MyKYC or just closes.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RechargeFragment extends Fragment {
    /**
     * Parallel to gridViewImageId: entry i of each describes grid cell i, and both are handed to
     * the adapter together.
     */
    String[] gridViewString;
    int[] gridViewImageId;
    /**
     * Kept in a field so the dialog button listeners, created after it, can dismiss it.
     */
    AlertDialog alertDialog3;
    SharedPreferences SharedPrefs;
    TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_fragment, container, false);
        tvTitle=view.findViewById(R.id.tvTitle);
        tvTitle.setText("Welcome to "+getString(R.string.app_name));
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Notification.class));
            }
        });



        // Calling equalsIgnoreCase on the literal means a missing key, which returns the null
        // default, counts as false rather than throwing. If any of the three flags is "yes" in any
        // case, for example EnableGateway2 = "Yes", two wallet tiles are put first, giving 15
        // tiles instead of 13.
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null)) || "yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null))|| "yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway3", null))) {
            gridViewString = new String[]{
                    "Add Money",
                    "Add Balance 2",
                    "Prepaid",
                    "DTH",
                    "Refer Earn",
                    "Postpaid",
                    "Data Card",
                    "DTH Connection",
                    "Electricity",
                    "FASTag",
                    "Landline",
                    "Gas",
                    "Insurance",
                    "Loan Repayment",
                    "Google Play",

            };
            // Same order as the labels above, so "Add Money" and "Add Balance 2" both use the upi
            // icon and "Refer Earn" uses ic_kyc_ld3; a trailing comma adds no element.
            gridViewImageId = new int[]{
                    R.drawable.upi,
                    R.drawable.upi,
                    R.drawable.prepaid,
                    R.drawable.ic_dishtv,
                    R.drawable.ic_kyc_ld3,
                    R.drawable.ic_postpaid,
                    R.drawable.ic_datacard_icon,
                    R.drawable.ic_dish_conn,
                    R.drawable.ic_elect,
                    R.drawable.fastag,

                    R.drawable.ic_telephone,
                    R.drawable.ic_gas_icon,
                    R.drawable.ic_umbrella,
                    R.drawable.ic_loan_repay,
                    R.drawable.ic_google_play_new,

            };
        }else
        {
            gridViewString = new String[]{
                    "Prepaid",
                    "DTH",
                    "Refer Earn",
                    "Postpaid",
                    "Data Card",
                    "DTH Connection",
                    "Electricity",
                    "FASTag",
                    "Landline",
                    "Gas",
                    "Insurance",
                    "Loan Repayment",
                    "Google Play",

            };
            gridViewImageId = new int[]{
                    R.drawable.prepaid,
                    R.drawable.ic_dishtv,
                    R.drawable.ic_kyc_ld3,
                    R.drawable.ic_postpaid,
                    R.drawable.ic_datacard_icon,
                    R.drawable.ic_dish_conn,
                    R.drawable.ic_elect,
                    R.drawable.fastag,

                    R.drawable.ic_telephone,
                    R.drawable.ic_gas_icon,
                    R.drawable.ic_umbrella,
                    R.drawable.ic_loan_repay,
                    R.drawable.ic_google_play_new,

            };
        }

        // The adapter gets whichever pair of arrays was chosen above, so the grid shows 13 or 15
        // cells.
        CustomGridViewActivity2 adapterViewAndroid = new CustomGridViewActivity2(getActivity(), gridViewString, gridViewImageId);
        GridView androidGridView = view.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);

        // implement setOnItemClickListener event on GridView
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // equals is case-sensitive and must match the array text exactly; reordering tiles
                // is safe, but renaming a label without changing its test here sends the tap to
                // the "Coming soon" branch.
                if (gridViewString[position].equals("Prepaid")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "Prepaid");
                    // Every tile launches with the same request code 2000.
                    startActivityForResult(i, 2000);

                } else if (gridViewString[position].equals("DTH")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "DTH");
                    startActivityForResult(i, 2000);
                }else if (gridViewString[position].equals("Refer Earn")) {
                    Intent i = new Intent(getActivity(), ReferEarn.class);
                    i.putExtra("title", "refer_earn");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Add Money")) {
                    Intent i = new Intent(getActivity(), Addmoney.class);
                    i.putExtra("rechargetype", "Add Money");
                    startActivityForResult(i, 2000);

                } else if (gridViewString[position].equals("Add Balance 2")) {
                    Intent i = new Intent(getActivity(), Addmoney2.class);
                    i.putExtra("rechargetype", "Add Money");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Google Play")) {
                    // Google Play is launched without a rechargetype extra.
                    Intent i = new Intent(getActivity(), ActivityGooglePlay.class);
                    startActivityForResult(i, 2000);
                }

                else if (gridViewString[position].equals("Data Card")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "Data Card");
                    startActivityForResult(i, 2000);
                }
                else if (gridViewString[position].equals("Postpaid")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "Postpaid");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Loan Repayment")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    // The extra is "Loan", not the tile label "Loan Repayment", so SelectOperator
                    // receives a different string from the one shown.
                    i.putExtra("rechargetype", "Loan");
                    startActivityForResult(i, 2000);
                }
                else if (gridViewString[position].equals("Electricity")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "Electricity");
                    startActivityForResult(i, 2000);
                }
                else if (gridViewString[position].equals("FASTag")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "FASTag");
                    startActivityForResult(i, 2000);
                }
                else if (gridViewString[position].equals("Gas")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "Gas");
                    startActivityForResult(i, 2000);
                }
                else if (gridViewString[position].equals("Insurance")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "Insurance");
                    startActivityForResult(i, 2000);
                }
                else if (gridViewString[position].equals("DTH Connection")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "DTH Connection");
                    startActivityForResult(i, 2000);
                }

                else if (gridViewString[position].equals("Landline")) {
                    Intent i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "Landline");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("JIO Phone Booking")) {
                    Intent i = new Intent(getActivity(), JioPhoneBooking.class);
                    i.putExtra("rechargetype", "JIO Phone Booking");
                    startActivityForResult(i, 2000);
                }
                else {
                    // Reached for any label without a branch above.
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }
    private void showCustomDialogKyc() {
        // The activity's content view is used only as the inflation parent so the dialog layout's
        // root params resolve; passing false keeps the view from being attached to it.
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        final Button button_positive = dialogView.findViewById(R.id.button_positive);
        final TextView button_later = dialogView.findViewById(R.id.button_later);


        // NewDialog styles the dialog, and setCancelable(true) lets back or a tap outside close it
        // just like "later".
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);

        //Creating dialog
        alertDialog3 = builder.create();
        // The listeners are set right after show on the same thread, so they are in place before
        // any tap can be handled.
        alertDialog3.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before MyKYC opens, so it is gone when the user comes
                // back.
                alertDialog3.dismiss();
                Intent intent = new Intent(getActivity(), MyKYC.class);
                startActivity(intent);
            }
        });
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Later" only closes the dialog and records nothing, so calling this method again
                // shows the prompt again.
                alertDialog3.dismiss();
            }
        });
    }
}
