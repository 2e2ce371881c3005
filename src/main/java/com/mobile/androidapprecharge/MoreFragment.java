/*
 * Builds the "More" menu screen for the signed-in user. It reads the user type, a news line and
 * its color from the "MyPrefs" preferences, then picks a label array and a parallel icon array for
 * that type and shows them in a grid through CustomGridViewActivity2. A tap looks up the tapped
 * label and picks an action from its text: start a screen, open the commission-settings dialog, or
 * confirm a logout that clears the preferences and opens Login. The labels are the dispatch keys,
 * so grid text and click branches must match character for character.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

/**
 * Fields are set in onCreateView and read later by the click listeners. gridViewString and
 * gridViewImageId are parallel arrays, so index i of one must describe the same menu entry as
 * index i of the other.
 */
public class MoreFragment extends Fragment {
    CardView bttnAcstmt;
    SharedPreferences SharedPrefs;
    String[] gridViewString;
    TextView panel, tvNews;
    int[] gridViewImageId;
    CustomGridViewActivity2 adapterViewAndroid;
    CustomProgress customProgress;
    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would give the view a parent before that
        // happens.
        View rootView = inflater.inflate(R.layout.more_fragment, container, false);
        bttnAcstmt = rootView.findViewById(R.id.bttnAcstmt);
        // This is the same preferences file that the offer fragments read and that the logout
        // handler below clears.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        bttnAcstmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account statement card opens Acstmt directly, apart from the grid.
                startActivity(new Intent(getActivity(), Acstmt.class));
            }
        });

        panel = rootView.findViewById(R.id.panel);
        // For example, a stored user type of "Distributor" shows "Distributor Panel".
        panel.setText(SharedPrefs.getString("Usertype", null)+" Panel");
        tvNews = rootView.findViewById(R.id.tvNews);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
        tvNews.setText(SharedPrefs.getString("news", null));
        // A TextView runs a marquee scroll only while it is selected or focused, so selecting it
        // lets a long news line scroll when the layout uses marquee ellipsizing.
        tvNews.setSelected(true);


        // The user type chooses the menu. Distributor gets 12 entries. Super Distributor,
        // Administrator and Super Admin share the same 13 entries, which add "Distributor List".
        // Retailer, User, API User and User2 get the same 7 entries. In each branch the label and
        // icon arrays have equal length.
        if (SharedPrefs.getString("Usertype", null).equals("Distributor")) {
            gridViewString = new String[]{"Add Users", "Credit & Debit","Retailer List", "Commission", "Bank Details", "Recharge History",
                    "DMR History", "Downline Transactions", "Account Report", "Payment Request" , "User Payment Request", "Logout"};

            gridViewImageId = new int[]{R.drawable.adduser, R.drawable.credit, R.drawable.dislist,
                    R.drawable.comm, R.drawable.bankdetails, R.drawable.rechargetrans, R.drawable.dmrtrans, R.drawable.downline,
                    R.drawable.accountfills, R.drawable.paymentreq, R.drawable.userpaymentreq, R.drawable.logout
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor")) {
            gridViewString = new String[]{"Add Users", "Credit & Debit","Distributor List", "Retailer List", "Commission", "Bank Details",
                    "Recharge History", "DMR History", "Downline Transactions", "Account Report", "Payment Request" , "User Payment Request", "Logout"};
            // "Distributor List" and "Retailer List" both use the dislist icon, which is why it
            // appears twice here.
            gridViewImageId = new int[]{R.drawable.adduser, R.drawable.credit, R.drawable.dislist, R.drawable.dislist,
                    R.drawable.comm, R.drawable.bankdetails, R.drawable.rechargetrans, R.drawable.dmrtrans, R.drawable.downline,
                    R.drawable.accountfills, R.drawable.paymentreq, R.drawable.userpaymentreq, R.drawable.logout
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
            gridViewString = new String[]{"Add Users", "Credit & Debit","Distributor List", "Retailer List", "Commission", "Bank Details",
                    "Recharge History", "DMR History", "Downline Transactions", "Account Report", "Payment Request" , "User Payment Request", "Logout"};
            gridViewImageId = new int[]{R.drawable.adduser,R.drawable.credit, R.drawable.dislist, R.drawable.dislist,
                    R.drawable.comm, R.drawable.bankdetails, R.drawable.rechargetrans, R.drawable.dmrtrans, R.drawable.downline,
                    R.drawable.accountfills, R.drawable.paymentreq, R.drawable.userpaymentreq,R.drawable.logout
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Admin")) {
            gridViewString = new String[]{"Add Users", "Credit & Debit","Distributor List", "Retailer List", "Commission", "Bank Details",
                    "Recharge History", "DMR History", "Downline Transactions", "Account Report", "Payment Request" , "User Payment Request", "Logout"};
            gridViewImageId = new int[]{R.drawable.adduser,R.drawable.credit, R.drawable.dislist, R.drawable.dislist,
                    R.drawable.comm, R.drawable.bankdetails, R.drawable.rechargetrans, R.drawable.dmrtrans, R.drawable.downline,
                    R.drawable.accountfills, R.drawable.paymentreq, R.drawable.userpaymentreq,R.drawable.logout
            };
        } else  if (SharedPrefs.getString("Usertype", null).equals("Retailer") || SharedPrefs.getString("Usertype", null).equals("User") || SharedPrefs.getString("Usertype", null).equals("API User")) {
            gridViewString = new String[]{ "Commission", "Bank Details", "Recharge History", "DMR History", "Account Report", "Payment Request", "Logout"};
            gridViewImageId = new int[]{R.drawable.comm, R.drawable.bankdetails, R.drawable.rechargetrans, R.drawable.dmrtrans, R.drawable.accountfills, R.drawable.paymentreq, R.drawable.logout};
        } else  if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewString = new String[]{"Commission", "Bank Details", "Recharge History", "DMR History", "Account Report", "Payment Request", "Logout"};
            gridViewImageId = new int[]{R.drawable.comm, R.drawable.bankdetails, R.drawable.rechargetrans, R.drawable.dmrtrans, R.drawable.accountfills, R.drawable.paymentreq, R.drawable.logout};
        }

        // The click listener reads gridViewString[position], so each grid position must map to the
        // same label the adapter shows in that cell.
        adapterViewAndroid = new CustomGridViewActivity2(getActivity(), gridViewString, gridViewImageId);
        GridView androidGridView = rootView.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
                // Actions are chosen by comparing the tapped label's text, not its position. This
                // lets one branch serve every user type, even though "Commission" sits at index 3
                // for a Distributor and at index 0 for a Retailer.
                if (gridViewString[position].equals("Recharge History")) {

                    startActivity(new Intent(getActivity(), Rechargehistory.class));

                } else if (gridViewString[position].equals("Comm. Settings")) {

                    showCustomDialogCommSetting();

                } else if (gridViewString[position].equals("DMR History")) {

                    startActivity(new Intent(getActivity(), Dmrhistory.class));

                } else if (gridViewString[position].equals("Daily Report")) {

                    startActivity(new Intent(getActivity(), Acstmt.class));

                } else if (gridViewString[position].equals("Add Users")) {

                    startActivity(new Intent(getActivity(), Adduser.class));

                } else if (gridViewString[position].equals("Credit & Debit")) {

                    startActivity(new Intent(getActivity(), CreditBalance.class));

                } else if (gridViewString[position].equals("Add Money")) {

                    startActivity(new Intent(getActivity(), Addmoney.class));

                } else if (gridViewString[position].equals("Commission")) {

                    // Commission, Payment Request and Bank Details pass a "rechargetype" extra of
                    // "DTH". Every for-result launch in this handler uses request code 2000.
                    Intent intent = new Intent(getActivity(), Comm.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);

                } else if (gridViewString[position].equals("Payment Request")) {
                    Intent intent = new Intent(getActivity(), Paymentreq.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);

                } else if (gridViewString[position].equals("Bank Details")) {

                    Intent intent = new Intent(getActivity(), Bankdetails.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);

                } else if (gridViewString[position].equals("Retailer List")) {

                    Intent intent = new Intent(getActivity(), RetailerList.class);
                    startActivityForResult(intent, 2000);

                } else if (gridViewString[position].equals("Distributor List")) {

                    Intent intent = new Intent(getActivity(), DistributorList.class);
                    startActivityForResult(intent, 2000);

                } else if (gridViewString[position].equals("Downline Transactions")) {

                    Intent intent = new Intent(getActivity(), DownlineReport.class);
                    startActivityForResult(intent, 2000);

                } else if (gridViewString[position].equals("Account Report")) {

                    Intent intent = new Intent(getActivity(), AccountReport.class);
                    startActivityForResult(intent, 2000);

                } else if (gridViewString[position].equals("User Payment Request")) {

                    Intent intent = new Intent(getActivity(), UserPaymentRequest.class);
                    startActivityForResult(intent, 2000);

                } else if (gridViewString[position].equals("Logout")) {

                    // Logout first asks for confirmation in a custom dialog built from
                    // R.layout.logout.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View sView = getActivity().getLayoutInflater().inflate(R.layout.logout, null);

                    final ImageView imageView = sView.findViewById(R.id.imgLogo);
                    final TextView tvOperator = sView.findViewById(R.id.tvOperator);
                    final TextView tvAmount = sView.findViewById(R.id.tvAmount);
                    final TextView tvMobile = sView.findViewById(R.id.tvMobile);


                    // The dialog is not cancelable, so neither the back key nor a tap outside
                    // closes it; only the two buttons in the layout end it.
                    builder.setCancelable(false);
                    builder.setView(sView);
                    final TextView bttnCancel = sView.findViewById(R.id.bttnCancel);
                    final TextView bttnSubmit = sView.findViewById(R.id.bttnSubmit);

                    final AlertDialog dialog = builder.create();

                    bttnSubmit.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // The dialog is closed before the activity finishes, so no dialog
                            // window is left showing on a destroyed activity.
                            dialog.cancel();


                            SharedPreferences settings = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            // commit() writes synchronously, so every stored key, including
                            // "Usertype", is gone before Login starts; the activity finishes, so
                            // no screen that needs a user type is left to return to.
                            settings.edit().clear().commit();
                            Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                            // Login is started before finish() so that it becomes the next screen
                            // shown, and finishing removes this activity from the back stack.
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 2000);
                            getActivity().finish();

                        }

                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // Cancel only dismisses the dialog; the stored preferences are left
                            // unchanged.
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }

            }
        });
        return rootView;
    }
    /**
     * Shows a dialog with two options, creating a commission package or setting commissions. Each
     * option starts its screen and then dismisses the dialog, while the close icon only dismisses
     * it.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The activity's content view is passed as the parent only so the layout root's layout
        // parameters are resolved. attachToRoot is false because the AlertDialog hosts the view.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);
        final LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        final LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        final ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Listeners are attached after show(). Taps are delivered on the UI thread only after this
        // method returns, so every listener is in place before the first tap.
        alertDialog.show();
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityCreateCommPackage.class));
                alertDialog.dismiss();
            }
        });
        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an Administrator gets ActivitySetCommAdmin; every other user type, Super
                // Admin included, gets ActivitySetComm.
                if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {

                    startActivity(new Intent(getActivity(), ActivitySetCommAdmin.class));

                } else {
                    startActivity(new Intent(getActivity(), ActivitySetComm.class));
                }
                // The dialog is dismissed after startActivity in both branches, so it is gone when
                // the user comes back.
                alertDialog.dismiss();
            }
        });

    }

}
