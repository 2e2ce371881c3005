/*
 * Builds the role-dependent "Reports & Services" grid and routes each tap to the matching screen,
 * dialog or logout. onCreate reads "Usertype" from the private "MyPrefs" preferences and picks a
 * parallel pair of label and icon arrays for that role. It hands both arrays to the grid adapter.
 * The click listener then dispatches on the tapped label's text rather than its position, so one
 * handler serves every role's layout. Three helper dialogs handle commission settings, report
 * choices and a KYC prompt, and the "Credit Balance" entry falls back to the KYC prompt when the
 * stored KYC status is not "yes".
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityMore extends AppCompatActivity {
    /**
     * Menu labels for the current role, set once in onCreate; the click handler reads the tapped
     * entry from this array, so a label's exact text decides where the tap goes.
     */
    String[] gridViewString;
    /**
     * Drawable ids laid out position by position against gridViewString; entry i here is the icon
     * for label i, so both arrays must keep the same length and order.
     */
    int[] gridViewImageId;
    TextView panel;
    CardView bttnAcstmt;
    /**
     * Handle to the "MyPrefs" file; supplies the role ("Usertype") and KYC flag ("KycStatus"), and
     * is edited again during logout.
     */
    SharedPreferences SharedPrefs;
    /**
     * Kept as a field rather than a local so the KYC dialog's button listeners can reach the same
     * instance to dismiss it.
     */
    AlertDialog alertDialog3;
    CustomProgress customProgress;
    TextView tvNews;
    /**
     * Adapter built from the role's two arrays; it is created after the role branch below has
     * filled them.
     */
    CustomGridViewActivity2 adapterViewAndroid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Plays the slide-in/slide-out pair of animations for this screen's entry.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Reports & Services");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the Up arrow; tapping it arrives in onOptionsItemSelected as
            // android.R.id.home, which closes this screen.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The same "MyPrefs" name is cleared on logout, so every key read from here is gone after
        // that point.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Each branch compares the stored role with an exact, case-sensitive string and fills both
        // arrays together. For example, a "Distributor" gets 24 labels and 24 icons, and an
        // "Administrator" gets 26. To add a menu entry, insert its label and its icon at the same
        // index in that role's two arrays.
        if (SharedPrefs.getString("Usertype", null).equals("Distributor")) {
            // Distributor labels; unlike the higher roles, it has a Retailer List but no
            // Distributor or Super Distributor list.
            gridViewString = new String[]{"Daily Report", "Add Users", "Credit Balance", "Retailer List", "Commission", "Bank Details",
                    "Recharge History", "Complain List", "Downline Transactions", "Account Report", "Payment Request",
                    "User Payment Request", "Profile", "KYC", "Change Password", "Change Pin", "Forgot Pin", "Notifications", "Mobile TollFree",
                    "DTH TollFree", "Contact Us", "About Us", "Privacy Policy", "Logout"
            };
            // Three consecutive password icons serve Change Password, Change Pin and Forgot Pin;
            // "team" marks the single downline list.
            gridViewImageId = new int[]{R.drawable.dailyreport, R.drawable.ic_adduser_new2, R.drawable.ic_credit_debit_new, R.drawable.team,
                    R.drawable.ic_insert_chart, R.drawable.ic_banksvg, R.drawable.ic_event_note, R.drawable.complain, R.drawable.downline,
                    R.drawable.trans_account_fill, R.drawable.ic_payment_request, R.drawable.user_payment_request, R.drawable.ic_teacher, R.drawable.ic_kyc_ld3,
                    R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red,
                    R.drawable.ic_menu_notifications, R.drawable.ic_customer_care, R.drawable.ic_customer_care,
                    R.drawable.ic_menu_contactus2, R.drawable.ic_menu_aboutus2, R.drawable.ic_shield, R.drawable.ic_logout2};
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor")) {  // SUPER DISTRIBUTOR
            // Super Distributor adds "Distributor List" at index 3, which shifts every later label
            // one slot from the Distributor layout.
            gridViewString = new String[]{"Daily Report", "Add Users", "Credit Balance", "Distributor List", "Retailer List", "Commission", "Bank Details",
                    "Recharge History", "Complain List", "Downline Transactions", "Account Report", "Payment Request",
                    "User Payment Request", "Profile", "KYC", "Change Password", "Change Pin", "Forgot Pin", "Notifications", "Mobile TollFree",
                    "DTH TollFree", "Contact Us", "About Us", "Privacy Policy", "Logout"
            };
            // Two "team" icons now cover the two list entries at indices 3 and 4, keeping the
            // arrays aligned at 25 entries.
            gridViewImageId = new int[]{R.drawable.dailyreport, R.drawable.ic_adduser_new2, R.drawable.ic_credit_debit_new, R.drawable.team, R.drawable.team,
                    R.drawable.ic_insert_chart, R.drawable.ic_banksvg, R.drawable.ic_event_note, R.drawable.complain, R.drawable.downline,
                    R.drawable.trans_account_fill, R.drawable.ic_payment_request, R.drawable.user_payment_request, R.drawable.ic_teacher, R.drawable.ic_kyc_ld3,
                    R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red,
                    R.drawable.ic_menu_notifications, R.drawable.ic_customer_care, R.drawable.ic_customer_care,
                    R.drawable.ic_menu_contactus2, R.drawable.ic_menu_aboutus2, R.drawable.ic_shield, R.drawable.ic_logout2};
        } else if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {  // ADMINISTRATOR
            // Administrator adds "Super Distributor List", so "Distributor List" moves to index 4;
            // routing still works because clicks match on text.
            gridViewString = new String[]{"Daily Report", "Add Users", "Credit Balance", "Super Distributor List", "Distributor List", "Retailer List", "Commission", "Bank Details",
                    "Recharge History", "Complain List", "Downline Transactions", "Account Report", "Payment Request",
                    "User Payment Request", "Profile", "KYC", "Change Password", "Change Pin", "Forgot Pin",
                    "Notifications", "Mobile TollFree", "DTH TollFree", "Contact Us", "About Us", "Privacy Policy", "Logout"
            };
            // Three "team" icons for the three list entries keep this array at 26 items, matching
            // the labels.
            gridViewImageId = new int[]{R.drawable.dailyreport, R.drawable.ic_adduser_new2, R.drawable.ic_credit_debit_new, R.drawable.team, R.drawable.team, R.drawable.team,
                    R.drawable.ic_insert_chart, R.drawable.ic_banksvg, R.drawable.ic_event_note, R.drawable.complain, R.drawable.downline,
                    R.drawable.trans_account_fill, R.drawable.ic_payment_request, R.drawable.user_payment_request, R.drawable.ic_teacher, R.drawable.ic_kyc_ld3,
                    R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red,
                    R.drawable.ic_menu_notifications, R.drawable.ic_customer_care, R.drawable.ic_customer_care,
                    R.drawable.ic_menu_contactus2, R.drawable.ic_menu_aboutus2, R.drawable.ic_shield, R.drawable.ic_logout2};
        } else if (SharedPrefs.getString("Usertype", null).equals("State Head")) {  // State Head
            // State Head receives the same 26 labels as Administrator.
            gridViewString = new String[]{"Daily Report", "Add Users", "Credit Balance", "Super Distributor List", "Distributor List", "Retailer List", "Commission", "Bank Details",
                    "Recharge History", "Complain List", "Downline Transactions", "Account Report", "Payment Request",
                    "User Payment Request", "Profile", "KYC", "Change Password", "Change Pin", "Forgot Pin",
                    "Notifications", "Mobile TollFree", "DTH TollFree", "Contact Us", "About Us", "Privacy Policy", "Logout"
            };
            // Icon order identical to the Administrator array, index for index.
            gridViewImageId = new int[]{R.drawable.dailyreport, R.drawable.ic_adduser_new2, R.drawable.ic_credit_debit_new, R.drawable.team, R.drawable.team, R.drawable.team,
                    R.drawable.ic_insert_chart, R.drawable.ic_banksvg, R.drawable.ic_event_note, R.drawable.complain, R.drawable.downline,
                    R.drawable.trans_account_fill, R.drawable.ic_payment_request, R.drawable.user_payment_request, R.drawable.ic_teacher, R.drawable.ic_kyc_ld3,
                    R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red,
                    R.drawable.ic_menu_notifications, R.drawable.ic_customer_care, R.drawable.ic_customer_care,
                    R.drawable.ic_menu_contactus2, R.drawable.ic_menu_aboutus2, R.drawable.ic_shield, R.drawable.ic_logout2};
        } else if (SharedPrefs.getString("Usertype", null).equals("Reseller")) {  // RESELLER
            // Reseller is the largest layout at 27 labels, adding a "State Head" entry ahead of
            // the other lists.
            gridViewString = new String[]{"Daily Report", "Add Users", "Credit Balance", "State Head", "Super Distributor List", "Distributor List", "Retailer List", "Commission",
                    "Bank Details", "Recharge History", "Complain List", "Downline Transactions", "Account Report", "Payment Request",
                    "User Payment Request", "Profile", "KYC", "Change Password", "Change Pin", "Forgot Pin", "Notifications", "Mobile TollFree",
                    "DTH TollFree", "Contact Us", "About Us", "Privacy Policy", "Logout"
            };
            // Four "team" icons line up with the four list labels at indices 3 to 6.
            gridViewImageId = new int[]{R.drawable.dailyreport, R.drawable.ic_adduser_new2, R.drawable.ic_credit_debit_new, R.drawable.team, R.drawable.team,
                    R.drawable.team, R.drawable.team, R.drawable.ic_insert_chart, R.drawable.ic_banksvg, R.drawable.ic_event_note, R.drawable.complain,
                    R.drawable.downline, R.drawable.trans_account_fill, R.drawable.ic_payment_request, R.drawable.user_payment_request, R.drawable.ic_teacher, R.drawable.ic_kyc_ld3,
                    R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red,
                    R.drawable.ic_menu_notifications, R.drawable.ic_customer_care, R.drawable.ic_customer_care,
                    R.drawable.ic_menu_contactus2, R.drawable.ic_menu_aboutus2, R.drawable.ic_shield, R.drawable.ic_logout2};
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Admin")) {  // SUPER ADMIN
            // Super Admin matches Administrator except that "Forgot Pin" is absent, giving 25
            // labels.
            gridViewString = new String[]{"Daily Report", "Add Users", "Credit Balance", "Super Distributor List", "Distributor List", "Retailer List", "Commission", "Bank Details",
                    "Recharge History", "Complain List", "Downline Transactions", "Account Report", "Payment Request",
                    "User Payment Request", "Profile", "KYC", "Change Password", "Change Pin",
                    "Notifications", "Mobile TollFree", "DTH TollFree", "Contact Us", "About Us", "Privacy Policy", "Logout"
            };
            // Only two password icons here, one each for Change Password and Change Pin, to match
            // the shorter label list.
            gridViewImageId = new int[]{R.drawable.dailyreport, R.drawable.ic_adduser_new2, R.drawable.ic_credit_debit_new, R.drawable.team, R.drawable.team, R.drawable.team,
                    R.drawable.ic_insert_chart, R.drawable.ic_banksvg, R.drawable.ic_event_note, R.drawable.complain,
                    R.drawable.downline, R.drawable.trans_account_fill, R.drawable.ic_payment_request, R.drawable.user_payment_request, R.drawable.ic_teacher, R.drawable.ic_kyc_ld3,
                    R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red, R.drawable.ic_menu_notifications,
                    R.drawable.ic_customer_care, R.drawable.ic_customer_care, R.drawable.ic_menu_contactus2,
                    R.drawable.ic_menu_aboutus2, R.drawable.ic_shield, R.drawable.ic_logout2};
        } else if (SharedPrefs.getString("Usertype", null).equals("Retailer") || SharedPrefs.getString("Usertype", null).equals("User")
                || SharedPrefs.getString("Usertype", null).equals("API User")) {  // RETAILER + USER + API User
            // The end-user layout has no downline entries and no Add Users, and it adds "Slab
            // Commission", "AePS History" and "Payout Surcharge"; 22 labels.
            gridViewString = new String[]{"Daily Report", "Commission", "Slab Commission", "Bank Details", "Recharge History", "AePS History", "Complain List",
                    "Account Report", "Payout Surcharge", "Payment Request", "Profile", "KYC", "Change Password", "Change Pin", "Forgot Pin",
                    "Notifications", "Mobile TollFree", "DTH TollFree", "Contact Us", "About Us", "Privacy Policy", "Logout"
            };
            // Icons are repeated where entries share a look (two chart, two note, two account
            // icons) so each of the 22 labels keeps its own slot.
            gridViewImageId = new int[]{R.drawable.dailyreport, R.drawable.ic_insert_chart, R.drawable.ic_insert_chart, R.drawable.ic_banksvg,
                    R.drawable.ic_event_note, R.drawable.ic_event_note, R.drawable.complain, R.drawable.trans_account_fill, R.drawable.trans_account_fill, R.drawable.ic_payment_request, R.drawable.ic_teacher, R.drawable.ic_kyc_ld3,
                    R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red,
                    R.drawable.ic_menu_notifications, R.drawable.ic_customer_care, R.drawable.ic_customer_care,
                    R.drawable.ic_menu_contactus2, R.drawable.ic_menu_aboutus2, R.drawable.ic_shield, R.drawable.ic_logout2};
        } else if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            // Minimal layout of 7 account and info entries for the "User2" role.
            gridViewString = new String[]{"Profile", "Change Password", "Change Pin", "Contact Us", "About Us", "Privacy Policy", "Logout"
            };
            // Seven icons in the same order as the seven labels above.
            gridViewImageId = new int[]{R.drawable.ic_teacher, R.drawable.ic_menu_password_red, R.drawable.ic_menu_password_red,
                    R.drawable.ic_customer_care, R.drawable.ic_menu_aboutus2, R.drawable.ic_shield, R.drawable.ic_logout2};
        }
        // Built with the application context; the grid renders the label and icon at each position
        // from the arrays chosen above.
        adapterViewAndroid = new CustomGridViewActivity2(getApplicationContext(), gridViewString, gridViewImageId);
        GridView androidGridView = findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        // One listener covers every role because it looks up the label at the tapped position and
        // matches it against the branches in order; the first matching branch runs. For example,
        // index 3 is "Distributor List" for a Super Distributor but index 4 for an Administrator,
        // and both open DistributorList.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (gridViewString[position].equals("Recharge History")) {
                    Intent intent = new Intent(ActivityMore.this, Rechargehistory.class);
                    startActivity(intent);
                } else if (gridViewString[position].equals("Comm. Settings")) {
                    showCustomDialogCommSetting();
                } else if (gridViewString[position].equals("DMT History")) {
                    Intent intent = new Intent(ActivityMore.this, Dmrhistory.class);
                    startActivity(intent);
                } else if (gridViewString[position].equals("DMT Slab Details")) {
                    Intent intent = new Intent(ActivityMore.this, ActivityDmtSlabDetails.class);
                    startActivity(intent);
                } else if (gridViewString[position].equals("Daily Report")) {
                    Intent intent = new Intent(ActivityMore.this, Acstmt.class);
                    startActivity(intent);
                } else if (gridViewString[position].equals("Add Users")) {
                    Intent intent = new Intent(ActivityMore.this, Adduser.class);
                    startActivity(intent);
                } else if (gridViewString[position].equals("KYC")) {
                    Intent intent = new Intent(ActivityMore.this, MyKYC.class);
                    startActivity(intent);
                } else if (gridViewString[position].equals("Slab Commission")) {
                    Intent intent = new Intent(ActivityMore.this, ActivityUsercommSlabDetails.class);
                    startActivity(intent);
                } else if (gridViewString[position].equals("Credit Balance")) {
                    // "yes".equalsIgnoreCase accepts "YES" or "Yes" and returns false for a
                    // missing (null) status, so users without a stored KYC flag see the KYC prompt
                    // instead of the balance screen.
                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                        Intent intent = new Intent(getApplicationContext(), CreditBalance.class);
                        startActivity(intent);
                    }else{
                        showCustomDialogKyc();
                    }
                } else if (gridViewString[position].equals("Complain List")) {
                    Intent newintent = new Intent(getApplicationContext(), ComplainHistory.class);
                    startActivity(newintent);
                } else if (gridViewString[position].equals("Add Money")) {
                    Intent newintent = new Intent(ActivityMore.this, Addmoney.class);
                    startActivity(newintent);
                } else if (gridViewString[position].equals("Daily Report")) {
                    Intent newintent = new Intent(ActivityMore.this, Acstmt.class);
                    startActivity(newintent);
                } else if (gridViewString[position].equals("Forgot Pin")) {
                    Intent newintent = new Intent(ActivityMore.this, ForgotPin.class);
                    startActivity(newintent);
                } else if (gridViewString[position].equals("State Head")) {
                    Intent newintent = new Intent(ActivityMore.this, Stateheadlist.class);
                    startActivity(newintent);
                } else if (gridViewString[position].equals("KYC")) {
                    Intent newintent = new Intent(ActivityMore.this, MyKYC.class);
                    startActivity(newintent);
                } else if (gridViewString[position].equals("Super Distributor List")) {
                    Intent newintent = new Intent(ActivityMore.this, SdList.class);
                    startActivity(newintent);
                } else if (gridViewString[position].equals("Commission")) {
                    // Commission, Payment Request and Bank Details each receive the same
                    // "rechargetype" extra, "DTH", before being started with request code 2000.
                    Intent intent = new Intent(ActivityMore.this, Comm.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Payment Request")) {
                    Intent intent = new Intent(ActivityMore.this, Paymentreq.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Bank Details")) {
                    Intent intent = new Intent(ActivityMore.this, Bankdetails.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Retailer List")) {
                    Intent intent = new Intent(ActivityMore.this, RetailerList.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Distributor List")) {
                    Intent intent = new Intent(ActivityMore.this, DistributorList.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Downline Transactions")) {
                    Intent intent = new Intent(ActivityMore.this, DownlineReport.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Payout Surcharge")) {
                    Intent intent = new Intent(ActivityMore.this, ActivityPayoutSurchargeDetails.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("AePS History")) {
                    Intent intent = new Intent(ActivityMore.this, ActivityAePSReport.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("AePS Slab Details")) {
                    Intent intent = new Intent(ActivityMore.this, ActivityAePSSlabDetails.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Account Report")) {
                    Intent intent = new Intent(ActivityMore.this, AccountReport.class);
                    startActivity(intent);
                } else if (gridViewString[position].equals("Profile")) {
                    Intent intent = new Intent(ActivityMore.this, EditProfile.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Change Password")) {
                    Intent intent = new Intent(ActivityMore.this, ChangePwd.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Change Pin")) {
                    Intent intent = new Intent(ActivityMore.this, ChangePin.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Notifications")) {
                    Intent intent = new Intent(ActivityMore.this, Notification.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("DTH TollFree")) {
                    // Both toll-free entries open the same operator picker; only the
                    // "rechargetype" extra differs, "DTH" here and "Prepaid" for mobile.
                    Intent intent = new Intent(ActivityMore.this, SelectOperatorTollfree.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Mobile TollFree")) {
                    Intent intent = new Intent(ActivityMore.this, SelectOperatorTollfree.class);
                    intent.putExtra("rechargetype", "Prepaid");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Contact Us")) {
                    Intent intent = new Intent(ActivityMore.this, ContactUs.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("About Us")) {
                    Intent intent = new Intent(ActivityMore.this, AboutUs.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Privacy Policy")) {
                    Intent intent = new Intent(ActivityMore.this, ActivityTermAndPrivacy.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("User Payment Request")) {
                    Intent intent = new Intent(ActivityMore.this, UserPaymentRequest.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString[position].equals("Logout")) {
                    // Wipes every key in "MyPrefs", including Usertype and KycStatus, and commits
                    // synchronously so the wipe is finished before the next write.
                    getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();
                    SharedPreferences.Editor Ed;
                    // This editor targets the same "MyPrefs" file that was just cleared. Writing
                    // "refer" after the clear is what keeps it set to "nodata" following logout;
                    // if the order were reversed, the clear would erase it.
                    Ed = SharedPrefs.edit();
                    Ed.putString("refer", "nodata");
                    Ed.commit();
                    Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    // NEW_TASK plus CLEAR_TASK drops the existing back stack, so pressing Back on
                    // the login screen cannot return to this signed-out menu.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(intent, 2000);
                    // Closes this screen as well, so it leaves the stack along with the rest of
                    // the task.
                    finish();
                }
            }
        });
    }
    /**
     * Returns the text of the first child node inside the first descendant element named tag, or
     * "" when that element has no children. For example, for <a><b>7</b></a>, getValue("b", a)
     * gives "7", and for <a><b/></a> it gives "". Callers must pass an element that contains at
     * least one tag-named descendant, since item(0) is dereferenced directly.
     */
    private static String getValue(String tag, Element element) {
        String value=""; NodeList nodes=element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if(node!=null)
            value= nodes.item(0).getNodeValue();
        return value;
    }
    /**
     * Offers two report choices in a dialog styled with NewDialog. The first row opens
     * AccountReport and the second opens UtilityReport, and each row closes the dialog after
     * starting its screen. The close icon only dismisses it.
     */
    private void showCustomDialogReportSetting() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.report_setting_dialog, viewGroup, false);
        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        // Held in a final local so the anonymous listeners below can dismiss this exact dialog.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AccountReport.class);
                startActivityForResult(intent, 2000);
                alertDialog.dismiss();
            }
        });
        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UtilityReport.class);
                startActivityForResult(intent, 2000);
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Shows a two-choice commission dialog: the first row opens the package-creation screen, and
     * the second opens a set-commission screen chosen by role. Each choice dismisses the dialog
     * after starting its screen, and the close icon just dismisses.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.comm_setting_dialog, viewGroup, false);
        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMore.this, ActivityCreateCommPackage.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact "Administrator" role gets the admin variant of the commission screen;
                // every other role, including Super Admin, gets ActivitySetComm.
                if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
                    Intent intent = new Intent(ActivityMore.this, ActivitySetCommAdmin.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityMore.this, ActivitySetComm.class);
                    startActivity(intent);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Prompts the user to complete KYC; shown from the Credit Balance entry when the stored status
     * is not "yes".
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_kyc_dialog, viewGroup, false);

        Button button_positive = dialogView.findViewById(R.id.button_positive);
        TextView button_later = dialogView.findViewById(R.id.button_later);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        //this is set the view from XML inside AlertDialog
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        //finally show the dialog box
        alertDialog3.show();


        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog before starting MyKYC so it does not stay attached to this
                // activity's window while the KYC screen is in front.
                alertDialog3.dismiss();
                Intent intent = new Intent(ActivityMore.this, MyKYC.class);
                startActivity(intent);
            }
        });
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Later" only closes the prompt; the user stays on this menu and Credit Balance
                // stays blocked until the status changes.
                alertDialog3.dismiss();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items but returns true, so the options menu is still shown while the action bar
        // carries only the Up arrow.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled in onCreate arrives with this id, and finishing returns to
        // whichever screen opened this one.
        if (id == android.R.id.home) {
            // Navigate back to the previous screen
            finish();
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
