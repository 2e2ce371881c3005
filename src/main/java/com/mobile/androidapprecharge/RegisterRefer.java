/*
 * Registers a new account under a sponsor identified by a 10-character mobile number. Verify sends
 * the sponsor number to getcustname.aspx through WebService, and parseResult5 reads the first XML
 * data element of the reply. On success it reveals the form, hides the sponsor field and Verify,
 * and shows the sponsor's name. Register checks the fields, builds a register.aspx URL on a new
 * thread and passes it to mobile_recharge2. That reply is stored in responseMobile and parsed by
 * the handler on message 0. customProgress is shown before each request and hidden in its
 * callbacks.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RegisterRefer  extends AppCompatActivity {
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.[a-z0-9-]+)+";
    AlertDialog alertDialog;
    Spinner spState;
    Button bttnRegister,bttnVerify;
    EditText etName, etUsername, etEmail, etMobile,etMobileSponsor;
    String Gender="Male";
    String stateId="0";
    int otpcount = 0;
    ViewFlipper viewFlipper,viewFlipper1;
    LinearLayout llOne, llTwo,llTwo1,ll_form;
    ImageView imgErrow;
    TextView stateError,tv_username;
    SharedPreferences SharedPrefs;
    RadioGroup rgGender ;
    RadioButton rbMale ,rbFemale;
    ArrayAdapter<String> adapter;
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    CustomProgress customProgress;
    ProgressDialog progressDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_prime);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        this.setTitle("Registration");

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The private "MyPrefs" store supplies the "refer" value that prefills the sponsor field
        // further down.
        SharedPrefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        bttnRegister = findViewById(R.id.bttnRegister);
        ll_form = findViewById(R.id.ll_form);
        bttnVerify = findViewById(R.id.bttnVerify);
        tv_username = findViewById(R.id.tv_username);
        etMobile   = findViewById(R.id.etMobile);
        etMobileSponsor   = findViewById(R.id.etMobileSponsor);
        etName = findViewById(R.id.etName);
        etUsername  = findViewById(R.id.etUsername);
        etEmail     = findViewById(R.id.etEmail);

        viewFlipper1 = findViewById(R.id.view_flipper1);
        llTwo1 = findViewById(R.id.ll_view21);
        viewFlipper = findViewById(R.id.view_flipper);
        llTwo = findViewById(R.id.ll_view2);
        spState        = findViewById(R.id.spState);
        imgErrow       = findViewById(R.id.imgErrow);
        stateError     = findViewById(R.id.stateError);
        // One CustomProgress instance from getInstance serves both requests; each showProgress
        // call is paired with a hideProgress in that request's callbacks or handler.
        customProgress = CustomProgress.getInstance();

        etMobileSponsor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        bttnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the length is checked, so any 10 characters go to the lookup; any other
                // length sets an error on the field and sends no request.
                if(etMobileSponsor.getText().toString().length()!=10)
                {
                    etMobileSponsor.requestFocus();
                    etMobileSponsor.setError("Enter Valid Number");
                }
                else
                {
                    // The progress indicator opened here is closed by whichever getsponsor
                    // callback fires, success or error.
                    customProgress.showProgress(RegisterRefer.this, getString(R.string.app_name),false);
                    getsponsor(etMobileSponsor.getText().toString());
                }
            }
        });
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        rgGender=findViewById(R.id.rgGender);
        // If no "refer" key is stored, the null default passes this test and setText(null) leaves
        // the field empty; only a stored "nodata" in any letter case is skipped.
        if (!"nodata".equalsIgnoreCase(SharedPrefs.getString("refer", null))) {
            etMobileSponsor.setText(SharedPrefs.getString("refer", null));
        }



        bttnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order and stop at the first failure, so one tap marks at most
                // one field; with an empty sponsor and a bad email, only the sponsor error shows.
                // Email emptiness is tested on untrimmed text, so "  " gets past it and then fails
                // the pattern after trimming.
                if (etMobileSponsor.getText().toString().isEmpty()) {
                    etMobileSponsor.setError("Please enter sponsor mobile number");
                } else if(etMobileSponsor.getText().toString().length() != 10) {
                    etMobileSponsor.setError("Please enter valid mobile number");
                } else if (etMobile.getText().toString().isEmpty()) {
                    etMobile.setError("Please enter your mobile number");
                } else if (etMobile.getText().toString().length() != 10) {
                    etMobile.setError("Please enter valid mobile number");
                } else if (etEmail.getText().toString().isEmpty()) {
                    etEmail.setError("Please enter email address");
                } else if (!etEmail.getText().toString().trim().matches(emailPattern)) {
                    etEmail.setError("Invalid email address");
                } else if (etName.getText().toString().isEmpty()) {
                    etName.setError("Please enter name");
                }  else if (etUsername.getText().toString().isEmpty()) {
                    etUsername.setError("Please enter username");
                } else {
                    customProgress.showProgress(RegisterRefer.this,getString(R.string.app_name),false);

                    new Thread(new Runnable() {
                        public void run() {
                            try {

                                // Name, email and username are trimmed and URL-encoded as UTF-8;
                                // mobile and sponsor are appended as typed, having only passed the
                                // length checks.
                                String myurl = clsVariables.DomailUrl(getApplicationContext())+"register.aspx?Mobile=" + etMobile.getText().toString()
                                        + "&refer=" + etMobileSponsor.getText().toString()
                                        + "&Name=" + URLEncoder.encode(etName.getText().toString().trim(), "UTF-8")
                                        + "&Email=" + URLEncoder.encode(etEmail.getText().toString().trim(), "UTF-8")
                                        + "&Username=" + URLEncoder.encode(etUsername.getText().toString().trim(), "UTF-8");

                                mobile_recharge2(myurl);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });

        // Each flipper advances once at creation with its slide animations, so its second child is
        // the one shown when the screen opens.
        viewFlipper.setInAnimation(this, R.anim.move);
        viewFlipper.setOutAnimation(this, R.anim.move1);
        viewFlipper.showNext();

        viewFlipper1.setInAnimation(this, R.anim.in_from_right);
        viewFlipper1.setOutAnimation(this, R.anim.out_to_left);
        viewFlipper1.showNext();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen directly rather than navigating to a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu with no items.
        return true;
    }

    private void getsponsor(String str_key) {
        try {
            // The sponsor's mobile number is sent unencoded as the UserName parameter of the name
            // lookup.
            String FEED_URL=clsVariables.DomailUrl(getApplicationContext())+"getcustname.aspx?UserName="+str_key;
            System.out.println("OUTPUT:..............."+FEED_URL);
            // The raw reply goes to parseResult5; on error only a short toast appears. Both paths
            // hide the progress indicator opened by the Verify click.
            new WebService(this,FEED_URL,new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult5(responseData);
                    customProgress.hideProgress();
                }

                @Override
                public void onError() {
                    Toast.makeText(RegisterRefer.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        }
        catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * Expects XML whose first data element holds status, message and, on success, name children.
     * If there is no data element, nothing changes and no dialog appears. A missing status tag
     * makes getValue throw, and the inner catch shows the exception message in a dialog.
     */
    private void parseResult5(String pResult) {

        try {
            System.out.println(pResult);
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                Document doc = db.parse(new ByteArrayInputStream(pResult.getBytes()));


                // Normalizing merges adjacent text nodes, so getValue's read of the first child
                // returns the whole text of a tag.
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {

                    Node firstPersonNode = listOfPersons.item(0);

                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus=getValue("status", firstPersonElement);
                    getValue("message", firstPersonElement);
                    // The comparison ignores case, so "SUCCESS" also counts. After this the
                    // sponsor field and Verify are gone, so the verified number cannot be edited
                    // before Register.
                    if (strstatus.equalsIgnoreCase("Success")) {
                        ll_form.setVisibility(View.VISIBLE);
                        bttnVerify.setVisibility(View.GONE);
                        etMobileSponsor.setVisibility(View.GONE);
                        String custName=getValue("name", firstPersonElement);
                        tv_username.setText(""+custName);
                    } else {
                        // For any other status, such as "Failed", a fixed text is shown instead of
                        // the server's message, and the form stays hidden.
                        showCustomDialog("Invalid Sponsor Mobile Number");
                        ll_form.setVisibility(View.GONE);

                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                showCustomDialog(ex.getMessage());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * This runs on the thread started by the Register click. The reply is handed to the handler
     * through responseMobile and message 0, so parsing and dialogs happen on the handler's thread.
     */
    private void mobile_recharge2(final String url) {
        System.out.println(url);

        try {
            System.out.println(url);


            new WebService(this,url,new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile=responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(RegisterRefer.this, "ERROR", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            // The exception text becomes the response. The handler then fails to parse it as XML
            // and shows the parse error in a dialog.
            responseMobile =(ex.getMessage());
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Shared between the WebService callback, which writes it before sending a message, and the
     * handler, which reads it in cases 0 and 2.
     */
    String responseMobile="";
    /**
     * Created during field initialization with no looper argument, so it binds to the looper of
     * the thread that builds the activity, the main thread. Dialog and view work in handleMessage
     * therefore runs there.
     */
    Handler handler =new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new ByteArrayInputStream(responseMobile.getBytes()));

                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus=getValue("status", firstPersonElement);
                            String strmessage=getValue("message", firstPersonElement);
                            // Only a success status leads to the dialog whose OK closes the
                            // screen. Any other status shows the server message and keeps the
                            // form, so the user can correct the fields and try again.
                            if (strstatus.equalsIgnoreCase("Success")) {
                                showCustomDialog1(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex)
                    {showCustomDialog(ex.getMessage());}


                    break;
                case 1:
                    progressDialog.dismiss();
                    break;

                case 2:
                    progressDialog.dismiss();

                    // The stored response is rendered as HTML inside a WebView placed in an alert
                    // dialog; OK simply cancels that dialog.
                    WebView wv = new WebView(RegisterRefer.this);
                    wv.loadData(responseMobile, "text/html", "utf-8");

                    AlertDialog ad = new AlertDialog.Builder(RegisterRefer.this).create();
                    ad.setTitle(R.string.app_name);
                    ad.setView(wv);
                    ad.setIcon(R.drawable.ic_menu_gallery);

                    ad.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            dialog.cancel();
                        }
                    });

                    ad.show();
                    break;

                case 3:
                    progressDialog.dismiss();
                    break;
            }
        }

    };
    /**
     * getElementsByTagName searches all descendants, and the text of the first match's first child
     * is returned. "<status>Success</status>" gives "Success", while an empty "<message/>" has no
     * child and gives "". A tag that is absent makes item(0) null, so a NullPointerException
     * reaches the caller.
     */
    private static String getValue(String tag, Element element) {
        String str="";
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        if (node != null){
            str=nodeList.item(0).getNodeValue();
        }
        return str;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The dialog layout is inflated against the content view without being attached, so its
        // layout parameters resolve; the builder then attaches it to the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setView(dialogView);
        // This local dialog shadows the field of the same name; the OK listener dismisses only
        // this instance.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Builds the same dialog as showCustomDialog, but OK also finishes the activity; the handler
     * uses it after a successful registration to leave this screen.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

}
