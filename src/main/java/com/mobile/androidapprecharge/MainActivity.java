/*
 * Main screen shown after login. It sets up a toolbar whose custom view shows the stored name and
 * user type, and a navigation drawer that either swaps a fragment into the root layout or starts
 * another activity. On creation it sends the stored credentials to the server's login page twice.
 * One reply decides whether to show a startup dialog with an embedded web page, and the other
 * decides whether to show a low-balance dialog. The "MyPrefs" preferences are the shared state:
 * they supply the header text, WhatsApp number and credentials, and logout wipes them. Play Core
 * update helpers can restart an immediate in-app update when the update flow reports failure.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Custom toolbar view inflated from custom_imageview in onCreate; the header text views and
     * icons are looked up inside it.
     */
    View actionBarView;
    TextView tvHomeTitle, tvSubtitle;
    TextView tvEditprofile, tvName, tvBalance;
    /**
     * Opened in onCreate; read for the keys Name, Usertype, whatsapp, Username and Password, and
     * cleared entirely on logout.
     */
    SharedPreferences SharedPrefs;
    /**
     * Starts empty and is overwritten by the mobile_recharge2 callback or its exception message;
     * the parse methods only print it.
     */
    String responseMobile = "";
    private static final String TAG = "MainActivity";
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult. It must differ from the
     * 2000 request code used for other activities so the two results are not confused.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    ImageView img_notification, imgWhatsapp;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Assigned in showCustomDialogAdv after the touch listener is installed but before the dialog
     * is shown, so it exists by the time a touch reaches that listener.
     */
    private GestureDetector gestureDetector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Must be opened before refreshData and refreshData2, because both read Username and
        // Password from it to build their request URLs.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both calls send the same login request, and each handles its reply in its own callback.
        // refreshData's reply can trigger the startup banner and refreshData2's reply can trigger
        // the low-balance dialog, so either, both or neither may appear.
        refreshData();
        refreshData2();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Initial content; pushFragment replaces whatever is in rootLayout, so a later call simply
        // swaps in a fresh HomeFragment.
        pushFragment(new HomeFragment());
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Hiding the default home icon and title leaves the bar free for the custom view set
        // below.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        LayoutInflater actionBarInflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the action bar supplies the layout params when setCustomView
        // attaches it.
        actionBarView = actionBarInflater.inflate(R.layout.custom_imageview, null);
        imgWhatsapp = actionBarView.findViewById(R.id.imgWhatsapp);
        img_notification = actionBarView.findViewById(R.id.img_notification);
        tvHomeTitle = actionBarView.findViewById(R.id.tv_home);
        tvSubtitle = actionBarView.findViewById(R.id.tv_home2);
        // Values written at login; a missing key gives null, which TextView shows as empty text.
        tvHomeTitle.setText(SharedPrefs.getString("Name",null));
        tvSubtitle.setText(SharedPrefs.getString("Usertype",null));
        pushFragment(new HomeFragment());
        actionBar.setCustomView(actionBarView);
        tvBalance = actionBarView.findViewById(R.id.tvBalance);
        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Notification.class);
                startActivity(intent);
            }
        });
        // Accounts of type "User2" lose the toolbar notification icon, though the drawer's
        // notifications entry still opens the same screen.
        if(SharedPrefs.getString("Usertype",null).equals("User2"))
        {
            img_notification.setVisibility(View.GONE);
        }
        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a chat link by appending the stored number after a "+" in the phone query
                // parameter. Any failure to start the view intent, such as no app handling it,
                // shows a toast instead of crashing.
                try {
                    String url = "https://api.whatsapp.com/";
                    url += "send?phone=" + "+";
                    url+=SharedPrefs.getString("whatsapp", null);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Only the update request code is handled here. Any result other than RESULT_OK shows a toast
     * and runs the check again, so an immediate update keeps being offered until it succeeds;
     * results for request code 2000 are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
                checkForAppUpdate();
            }
        }
    }
    /**
     * Creates a fresh manager on every call and asks the store for update info; the success
     * callback starts an immediate update only when both conditions below hold.
     */
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Requests the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = state -> {
            state.installStatus();
        };

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // An available update alone is not enough; the IMMEDIATE type must also be allowed, or
            // no flow is started.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Start an update.
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }
    /**
     * Launches the full-screen immediate update flow; its outcome returns to onActivityResult
     * under REQ_CODE_VERSION_UPDATE. A SendIntentException is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    MainActivity.this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
    /**
     * Resumes an immediate update that is already in progress. It relies on appUpdateManager
     * having been created by checkForAppUpdate first.
     */
    private void checkNewAppVersionState() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }
    /**
     * Replaces the content of rootLayout without adding to the back stack, so Back does not return
     * to the previous fragment. A null fragment is ignored.
     */
    protected void pushFragment(Fragment fragment) {
        if (fragment == null)
            return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (ft != null) {
                ft.replace(R.id.rootLayout, fragment);
                ft.commit();
            }
        }
    }
    /**
     * Fires a request whose reply is stored in responseMobile by the callback. If constructing or
     * starting the request throws, the exception message is stored instead. The final print shows
     * whatever responseMobile holds when that line runs.
     */
    private void mobile_recharge2(String myurl) {
        try {
            System.out.println("url:........." + myurl);
            new WebService(MainActivity.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                }

                @Override
                public void onError() {
                }

            })
                    .execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
        System.out.println("token ooutput:........." + responseMobile);
    }
    /**
     * Home, recharge and more swap fragments and then fall through to close the drawer. Most other
     * entries start an activity and return early, leaving the drawer as it is. Logout only shows
     * its dialog before the drawer closes. True is returned in every case, so the item is shown as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            pushFragment(new HomeFragment());
        } else if (id == R.id.nav_recharge) {
            pushFragment(new RechargeFragment());
        } else if (id == R.id.nav_more) {
            pushFragment(new MoreFragment());
        } else if (id == R.id.nav_profile) {
            Intent intent = new Intent(MainActivity.this, EditProfile.class);
            startActivity(intent);
            return true;
        }  else if (id == R.id.nav_privacy_policy) {
            startActivity(new Intent(MainActivity.this, ActivityTermAndPrivacy.class));
            return true;
        } else if (id == R.id.nav_changepwd) {
            startActivity(new Intent(MainActivity.this, ChangePwd.class));
            return true;
        } else if (id == R.id.nav_changepin) {
            startActivity(new Intent(MainActivity.this, ChangePin.class));
            return true;
        } else if (id == R.id.nav_dthcontact_us) {
            Intent rechargeintent = new Intent(MainActivity.this, SelectOperatorTollfree.class);
            rechargeintent.putExtra("rechargetype", "DTH");
            // Request code 2000 is not handled in onActivityResult, so the result of the operator
            // screen is dropped.
            startActivityForResult(rechargeintent, 2000);
            return true;
        } else if (id == R.id.nav_notifications) {
            startActivity(new Intent(MainActivity.this, Notification.class));
            return true;
        } else if (id == R.id.nav_contact) {
            startActivity(new Intent(MainActivity.this, ContactUs.class));
            return true;
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(MainActivity.this, AboutUs.class));
            return true;
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.logout, null);
            final ImageView imglogo = dialogView.findViewById(R.id.imgLogo);
            final TextView tvOperator = dialogView.findViewById(R.id.tvOperator);
            final TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
            final TextView tvMobile = dialogView.findViewById(R.id.tvMobile);
            // Not cancelable, so only the two buttons can close the logout dialog.
            builder.setCancelable(false);
            builder.setView(dialogView);
            TextView bttnCancel = dialogView.findViewById(R.id.bttnCancel);
            TextView bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);
            final AlertDialog dialog = builder.create();
            bttnSubmit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                // commit() writes synchronously, so the preferences are already empty when the
                // login screen starts.
                getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().clear().commit();
                myDbAdapter helper = new myDbAdapter(MainActivity.this);
                // Deletes every row returned by getData2, one at a time by its "Id" column; an
                // empty cursor skips the loop and is still closed.
                Cursor c = helper.getData2();
                if (c.moveToFirst()) {
                    do {
                        String rowId  = c.getString(c.getColumnIndex("Id"));
                        System.out.println("rowId......:"+rowId);
                        helper.delete(rowId);
                    } while (c.moveToNext());
                }
                c.close();
                dialog.cancel();
                Toast.makeText(MainActivity.this, "Logout successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(MainActivity.this, Login.class);
                startActivityForResult(intent, 2000);
                // Finishing removes this screen, so Back from the login screen does not return
                // here.
                finish();
            }
            });
            bttnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        // Reached by fragment entries and logout only; the other branches have already returned.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    /**
     * Shows a dialog whose web view loads the server's startup page (rtype=startup) from the
     * configured base URL. The progress bar is hidden once the page finishes loading, and the
     * cross icon dismisses the dialog.
     */
    private void showCustomDialogAdv() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_adv_dialog, viewGroup, false);
        ImageView contact_bs_cross = dialogView.findViewById(R.id.contact_bs_cross);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        webView = dialogView.findViewById(R.id.webView);
        progressBar = dialogView.findViewById(R.id.progressBar);
        // This client is replaced at the next setWebViewClient call. The replacement subclasses
        // the inner WebViewClient class, so its onPageFinished still hides the progress bar.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(clsVariables.DomailUrl(getApplicationContext()) + "getwebview.aspx?rtype=startup");
        webView.setWebViewClient(new WebViewClient()  {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println(""+url);
                // Any http or https link opens in an external app through a view intent; other
                // schemes are loaded in place. Returning true in both cases tells the web view the
                // navigation was handled.
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    Uri uri = Uri.parse(url);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(uri);
                    startActivity(browserIntent);
                    return true;
                }else
                {
                    view.loadUrl(url);
                    return true;
                }

            }
            });
        // The detector only observes the touch; returning false lets the web view still scroll and
        // click normally.
        webView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event); // Pass the touch event to the gesture detector
            // Let the WebView handle the touch event as well
            return false;
        });
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(true);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        alertDialog3 = builder.create();
        alertDialog3.show();

        // Fixed title, with an empty message below the web page.
        tv_title.setText(Html.fromHtml("Information"));
        tv_message.setText(Html.fromHtml(""));

        contact_bs_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               alertDialog3.dismiss();
            }
        });
    }
    /**
     * Compares screen coordinates against the web view's on-screen rectangle, with the right and
     * bottom edges excluded. For a view at (40, 200) sized 300×500, x must be 40 to 339 and y 200
     * to 699.
     */
    private boolean isPointInsideWebView(int x, int y) {
        // Get the location of the WebView on the screen
        int[] webViewLocation = new int[2];
        webView.getLocationOnScreen(webViewLocation);
// Get the x, y coordinates of the WebView
        int webViewX = webViewLocation[0];
        int webViewY = webViewLocation[1];
        // Get the width and height of the WebView
        int webViewWidth = webView.getWidth();
        int webViewHeight = webView.getHeight();
        // Check if the touch event is within the WebView bounds
        return x >= webViewX && x < webViewX + webViewWidth &&
                y >= webViewY && y < webViewY + webViewHeight;
    }

    /**
     * Keeps every navigation inside the view and hides the progressBar field when a page finishes.
     * That field must be set before loading starts, which showCustomDialogAdv does before calling
     * loadUrl.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a single tap as consumed when it falls outside the web view bounds. The touch
     * listener returns false regardless, so this result does not change event delivery.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Check if the touch event is outside the WebView bounds
            if (!isPointInsideWebView((int) e.getX(), (int) e.getY())) {
                return true;
            }
            return false; // Let the WebView handle the touch event
        }
    }
    /**
     * Low-balance dialog, cancelable by default. The transfer button opens the add-money screen
     * without dismissing the dialog, so the dialog is still there on return.
     */
    private void showCustomDialogRenew() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_renew_dialog, viewGroup, false);
        ImageView contact_bs_cross = dialogView.findViewById(R.id.contact_bs_cross);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        Button bttnTransfer = dialogView.findViewById(R.id.bttnTransfer);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        alertDialog4 = builder.create();
        alertDialog4.show();

        tv_title.setText(Html.fromHtml("Low Balance Alert!!!"));

        //add some action to the buttons
        contact_bs_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog4.dismiss();
            }
        });
        bttnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Addmoney.class));
            }
        });
    }
    /**
     * Kept as fields so the cross-icon listeners can dismiss the dialog; each show call overwrites
     * the previous reference.
     */
    AlertDialog alertDialog3, alertDialog4;
    private void refreshData2() {
        try {
            // Credentials are URL-encoded in UTF-8. A missing Username or Password makes
            // URLEncoder.encode throw, which the catch below prints, and no request is sent.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            new WebService(MainActivity.this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {

                    parseResult3(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(MainActivity.this, "ERROR", Toast.LENGTH_SHORT).show();

                }
            })
                    .execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the login reply as XML with DOCTYPE declarations disallowed where the parser supports
     * that. Only the first data element is read. If its status is exactly "Success" and lowbalance
     * equals "true" in any case, the renew dialog is shown. Any parse error or missing tag is
     * printed and nothing is shown.
     */
    private void parseResult3(String result) {
        System.out.println(result);
        try {
            System.out.println("output------" + responseMobile);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support the feature
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform default charset, so the reply is re-encoded before the
            // parser decodes it.
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            String strstatus="", message="";
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                strstatus = getValue("status", firstPersonElement);
                message = getValue("message", firstPersonElement);
                if(strstatus.equals("Success")) {
                    // For example, data containing status "Success" and lowbalance "TRUE" shows
                    // the dialog, while "yes" or an empty lowbalance does not.
                    boolean lowbalance = getValue("lowbalance", firstPersonElement).equalsIgnoreCase("true");
                    if(lowbalance)
                    {
                        showCustomDialogRenew();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same login request as refreshData2, but its reply goes to parseResult2 and decides the
     * startup banner instead.
     */
    private void refreshData() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            new WebService(MainActivity.this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {

                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(MainActivity.this, "ERROR", Toast.LENGTH_SHORT).show();

                }
            })
                    .execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Same parsing as parseResult3, except that the deciding flag is startupbannerstatus and a
     * "true" value in any case shows the web-view dialog.
     */
    private void parseResult2(String result) {
        System.out.println(result);
        try {
            System.out.println("output------" + responseMobile);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support the feature
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            String strstatus="", message="";
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                strstatus = getValue("status", firstPersonElement);
                message = getValue("message", firstPersonElement);
                if(strstatus.equals("Success")) {
                    boolean startupbannerstatus = getValue("startupbannerstatus", firstPersonElement).equalsIgnoreCase("true");
                    if(startupbannerstatus)
                    {
                        showCustomDialogAdv();
                    }                    
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Returns the value of the first child of the first element named tag, which is the text for
     * an element like status with text Success. A self-closing element gives "". A missing tag
     * makes item(0) null and throws, which the callers' catch blocks absorb.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String value = "";
        if (node != null)
            value = nodeList.item(0)
                    .getNodeValue();
        return value;
    }
}
