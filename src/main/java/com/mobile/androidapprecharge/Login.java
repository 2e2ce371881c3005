/*
 * Runs the login screen. It checks a stored consent flag, sends remembered users straight to the
 * main screen, and otherwise collects a username and password and sends them with a push-messaging
 * token to the server's login page. The server replies in XML: a WebService callback stores the
 * reply in responseMobile and posts message 0 to handler. Handler parses the first data element on
 * the UI thread and then opens OTP verification, saves the account settings to "MyPrefs" and opens
 * MainActivity, or shows the message in a dialog. Alongside this, onCreate reads the Play install
 * referrer once per install to capture a referral code, fetches contact details from the app
 * settings page, and starts an immediate in-app update when one is offered; onResume resumes that
 * update if it is still running.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Login extends AppCompatActivity {
	
	Button bttnLogin;
	EditText etUsername, etPassword;
	ImageView imgPassword;
	TextView tvRegister, tvEmail,tvWhatsAppSupport, tvWebsite;
	TextView tvForgot, tvForgotPin,textView;
	ImageView tv_wheel_title_congrat_main;
	CheckBox chkRemember;
	SharedPreferences SharedPrefs;
	CustomProgress customProgress;
    private CustomTextInputLayout usernameLayout;
    private CustomTextInputLayout passwordLayout;
	/**
	 * Support contact values filled by parseResult from the settings reply. They stay empty
	 * strings until that reply arrives, so a WhatsApp link built before then carries no number.
	 */
	String Whatsapp = "", email = "", website = "";
	LinearLayout llOne;
	/**
	 * Status of the last settings reply. parseResult overwrites it only when the reply contains a
	 * data element, so a reply without one leaves the previous value in place.
	 */
	String strstatus= "";
	/**
	 * Request code passed to the update flow and matched in onActivityResult to recognise its
	 * result.
	 */
	private static final int REQ_CODE_VERSION_UPDATE = 530;
	private AppUpdateManager appUpdateManager;
	private InstallStateUpdatedListener installStateUpdatedListener;

	/**
	 * Both spans open the same terms-and-privacy screen; they are passed to setClickableString
	 * paired with the phrases they cover.
	 */
	ClickableSpan terms = new ClickableSpan() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(Login.this, ActivityTermAndPrivacy.class);
			startActivity(intent);
		}
	};

	ClickableSpan privacy = new ClickableSpan() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(Login.this, ActivityTermAndPrivacy.class);
			startActivity(intent);
		}
	};

	/**
	 * Turns each phrase in clickableValue into a link inside wholeValue, pairing phrases and spans
	 * by index, so clickableSpans needs at least as many entries as clickableValue. Only the first
	 * occurrence of each phrase is linked, and each phrase must occur in wholeValue for indexOf to
	 * give a valid start.
	 */
	public void setClickableString(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpans) {
		SpannableString spannableString = new SpannableString(wholeValue);

		for (int i = 0; i < clickableValue.length; i++) {
			ClickableSpan clickableSpan = clickableSpans[i];
			String link = clickableValue[i];

			// For example, "Terms of Use" found at index 20 yields a span from 20 to 32, with the
			// end exclusive.
			int startIndexOfLink = wholeValue.indexOf(link);

			spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The transparent highlight hides the default tap highlight, and LinkMovementMethod is
		// what makes the spans respond to taps.
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannableString, TextView.BufferType.SPANNABLE);
	}
	/**
	 * Static, so the last messaging token is shared by every instance of this activity.
	 */
	static String token = "";
	ProgressDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the stored "Agree" value the permission screen is started, but this activity is
		// not finished and still builds its layout underneath. With consent, a remembered user
		// whose username is saved goes straight to MainActivity, and the return skips
		// setContentView and all later setup.
		if (!"Agree".equals(getSharedPreferences("MyPrefsUrl", MODE_PRIVATE).getString("Agree", null)))
			startActivity(new Intent(this, ActivityPermission2.class));
		else if ("On".equals(getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("Remember", null)) && getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("Username", null) != null) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.login);
		overridePendingTransition(R.anim.right_move, R.anim.move_left);
		setTitle("Login - "+getString(R.string.app_name));
		SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		customProgress = CustomProgress.getInstance();
		InstallReferrerClient referrerClient;
		// The referrer lookup is asynchronous; the listener below runs once the connection to the
		// store service is set up.
		referrerClient = InstallReferrerClient.newBuilder(this).build();
		referrerClient.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK){
					// Connection established
					ReferrerDetails response = null;
					// The finally block closes the connection on both the success path and the
					// RemoteException path, so the return after a failure still leaves it closed.
					try {
						response = referrerClient.getInstallReferrer();
					}  catch (RemoteException e) {
						e.printStackTrace();
						return;
					} finally {
						referrerClient.endConnection();
					}
					String referrerUrl;
					String[] codes;
					// The "refer" key is written on both branches below, so the referrer is
					// handled only once per install.
					if(SharedPrefs.getString("refer",null) == null)
					{
						referrerUrl = response.getInstallReferrer();
						System.out.println(referrerUrl);

						long referrerClickTime = response.getReferrerClickTimestampSeconds();
						long appInstallTime = response.getInstallBeginTimestampSeconds();

						boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

						// Organic installs, or installs with no source set, store the marker
						// "nodata" instead of a code.
						if(referrerUrl.equalsIgnoreCase("utm_source=google-play&utm_medium=organic")||referrerUrl.contains("utm_source=(not%20set)"))
						{
							SharedPreferences.Editor editor = SharedPrefs.edit();
							editor.putString("refer", "nodata");
							editor.commit();
							System.out.println(SharedPrefs.getString("refer",null));
						}
						else {
							// Takes the first '&'-separated pair and keeps the text after its last
							// '='. For example, "utm_source=abc123&utm_medium=x" gives "abc123". A
							// pair without '=' is kept whole.
							codes = referrerUrl.split("&")[0].split("=");

							SharedPreferences.Editor editor = SharedPrefs.edit();
							editor.putString("refer", codes[codes.length - 1]);
							editor.commit();
							// A stored referral code leads straight to the referral registration
							// screen.
							startActivity(new Intent(getApplicationContext(), RegisterRefer.class));
							System.out.println(SharedPrefs.getString("refer", null));
						}
					}
				}
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
				referrerClient.endConnection();
			}
		});


		etUsername 					= findViewById(R.id.etUsername);
		etPassword 					= findViewById(R.id.etPassword);
		imgPassword 					= findViewById(R.id.imgPassword);
		// The tag records which eye icon is shown. The toggle below compares against it, so it
		// must be set before the first tap.
		imgPassword.setTag(R.drawable.ic_hide_password);
		usernameLayout 					= findViewById(R.id.CustomTextInputLayout);
		passwordLayout 					= findViewById(R.id.CustomTextInputLayout2);

		tvForgotPin 				= findViewById(R.id.tvForhotPin);
		textView 					= findViewById(R.id.textView);
		tv_wheel_title_congrat_main 				= findViewById(R.id.tv_wheel_title_congrat_main);
		tvEmail 					= findViewById(R.id.tvEmail);
		tvWebsite 					= findViewById(R.id.tvWebsite);
		tvWhatsAppSupport 					= findViewById(R.id.tvWhatsAppSupport);
		TextView tvtandc = findViewById(R.id.tvtandc);
		// The phrases must match text in the terms_and_policy_login string exactly, otherwise no
		// link can be placed.
		setClickableString(
				getString(R.string.terms_and_policy_login),
				tvtandc,
				new String[] {"Terms of Use","Privacy Policy"}, new ClickableSpan[]{
						terms,
						privacy
				});

		textView.setText("Welcome to "+getString(R.string.app_name));


		textView.startAnimation(AnimationUtils.loadAnimation(Login.this, R.anim.in_from_right));
		tv_wheel_title_congrat_main.startAnimation(AnimationUtils.loadAnimation(Login.this, R.anim.move));
		// Both calls are asynchronous. The update check may start the full-screen update flow, and
		// getsearch fills the contact text views when its reply arrives.
		checkForAppUpdate();
		getsearch();

		chkRemember 				= findViewById(R.id.chkRemember);
		tvForgot 					= findViewById(R.id.tvForgot);

		tvForgot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Forgot.class);
				startActivity(intent);
			}
		});

		tvForgotPin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ForgotPin.class);
				startActivity(intent);
			}
		});

		tvRegister 					= findViewById(R.id.tvRegister);
		bttnLogin 					= findViewById(R.id.bttnLogin);

		tvRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), RegisterRefer.class);
				startActivity(intent);
			}
		});

		tvWhatsAppSupport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String url = "https://api.whatsapp.com/";
					// The number is appended after the fixed send path; with Whatsapp set to
					// "12345", the URL ends in send?phone=+12345.
					url = url +"send?phone=+";
					url = url + Whatsapp;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
				}
			}
		});


		imgPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds a resource id as an Integer, so both sides are compared as strings
				// of that id.
				if(String.valueOf(imgPassword.getTag()).equals(String.valueOf(R.drawable.ic_hide_password))) {
					etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
					imgPassword.setImageResource(R.drawable.ic_show_password);
					imgPassword.setTag(R.drawable.ic_show_password);
					// Moving the selection keeps the cursor at the end of the typed password after
					// the input type changes.
					etPassword.setSelection(etPassword.length());
				}
				else{
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //Password Hidden
					imgPassword.setTag(R.drawable.ic_hide_password);
					imgPassword.setImageResource(R.drawable.ic_hide_password);
					etPassword.setSelection(etPassword.length());
				}

			}
		});

		etUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into a field clears any error left on its layout by a failed submit.
                usernameLayout.setError(null);
                usernameLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordLayout.setError(null);
                passwordLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


		bttnLogin.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				// The field layouts are re-enabled, and each empty field stops the submit with its
				// own error; the username is checked first.
				usernameLayout.setEnabled(true);
				passwordLayout.setEnabled(true);

                if (etUsername.getText().toString().equals("")) {
					usernameLayout.setError("Please enter username");
                    return;
                }

                if(etPassword.getText().toString().equals("")){
					passwordLayout.setError("Please enter password");
                    return;
                }
				// The progress view stays up until handler or an error path hides it.
				customProgress.showProgress(Login.this,getString(R.string.app_name),false);

				// A messaging token is fetched first because the login URL carries it; if fetching
				// it fails, the request is never sent.
				FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
					if(!task.isSuccessful()) {
						Log.w("Login", "getInstanceId failed", task.getException());
						Toast.makeText(Login.this,"Network Error...", Toast.LENGTH_SHORT).show();
						customProgress.hideProgress();
						return;
					}
					token = task.getResult().getToken();
					// The network request starts on a new thread, and mobile_recharge2 hands the
					// reply to handler.
					new Thread(() -> {
						try {
							// The username and password are URL-encoded as UTF-8, so a password
							// like "a&b" is sent as "a%26b". The token is appended as returned,
							// and the fixed flags send update=true and SerialNoUpdate=false.
							mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(etUsername.getText().toString(), "UTF-8") + "&Password=" + URLEncoder.encode(etPassword.getText().toString(), "UTF-8")+ "&update="+true+"&token="+token+ "&SerialNoUpdate="+ false );
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure while building the URL or starting the request hides the
							// progress view, leaving the form usable.
							customProgress.hideProgress();
						}
					}).start();
				});
			}
		});
	}

	/**
	 * Fetches the app settings page and, via parseResult, shows the support WhatsApp number, email
	 * and website. On any other status, the raw reply is shown in a toast.
	 */
	private void getsearch() {
		try {

			String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getappsettings.aspx?";
			System.out.println(FEED_URL);
			new WebService(Login.this, FEED_URL,
					new OnTaskDoneListener() {
						@Override
						public void onTaskDone(String responseData) {
							// parseResult runs first because the branch below reads strstatus and
							// the contact fields it sets.
							parseResult(responseData);

							int recode = 1;
							if (recode == 1) {
								if(strstatus.equals("Success")) {
									tvWhatsAppSupport.setText(Whatsapp);
									tvEmail.setText(email);
									tvWebsite.setText(website);
								}else{
									// On a non-success status, parseResult has already opened a
									// dialog with the server message, so the user sees that dialog
									// as well as this toast.
									Toast.makeText(Login.this, responseData, Toast.LENGTH_SHORT).show();
								}
							}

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
	 * Parses the settings XML and reads the first data element. On "Success" it stores whatsapp,
	 * website and Emails into the contact fields; otherwise it shows the message in a dialog. A
	 * missing tag or malformed XML is only printed, leaving the fields unchanged.
	 */
	private void parseResult(String result) {
        try {
            System.out.println("OUTPUT:.........." + result);

            try {
                Document doc = newDocumentBuilderFactory()
                        .newDocumentBuilder()
                        .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");

                // A reply without any data element changes nothing, so strstatus keeps its
                // previous value.
                if (listOfPersons.getLength() > 0) {

                    Node firstPersonNode = listOfPersons.item(0);

                    Element firstPersonElement = (Element) firstPersonNode;

                    strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);

                    if (strstatus.equals("Success")) {

                        Whatsapp = getValue("whatsapp", firstPersonElement);
                        website = getValue("website", firstPersonElement);
                        email = getValue("Emails", firstPersonElement);

                    } else{
                        showCustomDialog(strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

	// Factory for parsing server XML with DOCTYPE declarations and entity expansion turned off where supported
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// If the parser does not accept this feature name, the exception is swallowed and
			// parsing goes on with only entity expansion switched off.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception ignored) {
		}
		factory.setExpandEntityReferences(false);
		return factory;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Picks up an immediate update that was already running, for example after the user left
		// the update screen. It relies on appUpdateManager having been created by
		// checkForAppUpdate in onCreate.
		checkNewAppVersionState();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK from the immediate update flow, such as the user backing
		// out, re-runs the check so the update is offered again while it is still available.
		if (requestCode == REQ_CODE_VERSION_UPDATE) {
			if (resultCode != RESULT_OK) {
				Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
				checkForAppUpdate();
			}
		}
	}
	
	/**
	 * Creates the update manager and asks the store for update info asynchronously. Only an
	 * available update that allows the IMMEDIATE type starts the flow.
	 */
	private void checkForAppUpdate() {
		appUpdateManager = AppUpdateManagerFactory.create(this);
		Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

		installStateUpdatedListener = new InstallStateUpdatedListener() {
			@Override
			public void onStateUpdate(InstallState installState) {
				int installStatus = installState.installStatus();
			}
		};

		appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
			if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
					&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
				startAppUpdateImmediate(appUpdateInfo);
			}
		});
	}
	
	/**
	 * Launches the blocking full-screen update, whose outcome comes back to onActivityResult under
	 * REQ_CODE_VERSION_UPDATE. A failure to send the intent is only printed.
	 */
	private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
		try {
			appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, Login.this, REQ_CODE_VERSION_UPDATE);
		} catch (IntentSender.SendIntentException e) {e.printStackTrace();}
	}
	
	/**
	 * Restarts the immediate flow only when the store reports that an update this app started is
	 * still in progress.
	 */
	private void checkNewAppVersionState() {
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
			if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
				startAppUpdateImmediate(appUpdateInfo);
			}
		});
	}

	/**
	 * Holds the latest login reply. It is written by the WebService callback or the exception path
	 * and read by handler on message 0.
	 */
	String responseMobile = "";

	/**
	 * Sends the login request through WebService. A reply is stored and signalled to handler with
	 * message 0; a network error shows a toast and hides the progress view without involving
	 * handler.
	 */
	private void mobile_recharge2(String myurl) {
		try {

			new WebService(Login.this, myurl,
                new OnTaskDoneListener() {
                    @Override
                    public void onTaskDone(String responseData) {
                        responseMobile = responseData;
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onError() {
                    	Toast.makeText(Login.this, "Network Error!", Toast.LENGTH_SHORT).show();
                    	customProgress.hideProgress();
                    }
                }).execute();
		}

		catch(Exception ex) {
			// The exception's message is passed to handler as if it were the reply; since it is
			// not valid XML, it ends in handler's error dialog.
			responseMobile = ex.getMessage();
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * Reads the whole stream as UTF-8 in 4096-character chunks until read returns -1; an empty
	 * stream gives "". The reader and stream are not closed here, so the caller stays responsible
	 * for closing them.
	 */
	public static String getStringFromInputStream(InputStream stream)
			throws IOException {
		int n = 0;
		char[] buffer = new char[1024 * 4];
		InputStreamReader reader = new InputStreamReader(stream, "UTF8");
		StringWriter writer = new StringWriter();
		while (-1 != (n = reader.read(buffer)))
			writer.write(buffer, 0, n);
		return writer.toString();
	}

	
	/**
	 * Created with the no-argument constructor while the activity is being constructed, so it is
	 * bound to that thread's looper. That is the main thread, so handleMessage can update views
	 * and start activities.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The progress view is hidden before parsing, so every outcome below,
					// including parse errors, leaves the form usable.
					customProgress.hideProgress();
					 
					try {

						Document doc = newDocumentBuilderFactory()
								.newDocumentBuilder()
								.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
						doc.getDocumentElement().normalize();
						NodeList listOfPersons = doc.getElementsByTagName("data");

						// A reply without a data element returns silently, leaving the form as it
						// is.
						if (listOfPersons.getLength() <= 0) {
							return;
						}

						Node firstPersonNode = listOfPersons.item(0);

						Element firstPersonElement = (Element) firstPersonNode;

						// getValue throws when a tag is absent; the catch below turns that into a
						// dialog showing the exception message.
						String strstatus = getValue("status",firstPersonElement);
						String strmessage = getValue("message",firstPersonElement);
						String strbalance = "", strbalance2 = "";
						
						if (strstatus.equals("Success")) {

							// When the server asks for an OTP, the code, the full reply, the
							// remember choice and the credentials go to OtpClass, and this screen
							// finishes.
							if(getValue("askotp",firstPersonElement).equals("yes"))
							{
								String strotp = getValue("otp",firstPersonElement);
								Intent intent = new Intent(Login.this, OtpClass.class);
								intent.putExtra("otp", strotp);
								intent.putExtra("responseMobile", responseMobile);
								if(chkRemember.isChecked()) {
									intent.putExtra("Remember", "On");

								}
								else {
									intent.putExtra("Remember", "Off");

								}
								intent.putExtra("Username", etUsername.getText().toString());
								intent.putExtra("Password", etPassword.getText().toString());
								Toast.makeText(Login.this, strmessage, Toast.LENGTH_SHORT).show();
								startActivity(intent);
								finish();
								return;
							}

							// All values are read before the editor is opened, so a single missing
							// tag aborts the whole success path before any preference is written.
							strbalance 			= getValue("balance", firstPersonElement);
							strbalance2 		= getValue("balance2", firstPersonElement);
							String strusertype 	= getValue("usertype", firstPersonElement);
							String stremail 	= getValue("email", firstPersonElement);
							String strname 		= getValue("name", firstPersonElement);
							String strmobile 	= getValue("mobile", firstPersonElement);
							final String strfail = getValue("f", firstPersonElement);
							final String strsuccess = getValue("s", firstPersonElement);
							final String strpending = getValue("p", firstPersonElement);
							final String strrefund = getValue("r", firstPersonElement);
							final String color = getValue("color", firstPersonElement);
							final String news = getValue("news", firstPersonElement);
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
							String wallettype = getValue("wallettype", firstPersonElement);
							String shopping = getValue("shopping", firstPersonElement);
							String EnableGateway2 = getValue("EnableGateway2", firstPersonElement);
							String EnableGateway3 = getValue("EnableGateway3", firstPersonElement);
							String youtubeLink = getValue("YoutubeLink", firstPersonElement);
							String telegramlink = getValue("Telegramlink", firstPersonElement);
							String Refercomm = getValue("Refercomm", firstPersonElement);
							String PayByGpay = getValue("PayByGpay", firstPersonElement);

							// The raw reply is stored whole under "images", and PINStatus is saved
							// under the key "pinsecurity" rather than its own tag name.
							SharedPreferences.Editor editor = SharedPrefs.edit();
							editor.putString("fail", strfail);
							editor.putString("success", strsuccess);
							editor.putString("pending", strpending);
							editor.putString("refund", strrefund);
							editor.putString("color", color);
							editor.putString("news", news);
							editor.putString("images", responseMobile);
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
							editor.putString("pinsecurity", PINStatus);
							editor.putString("KycStatus", KycStatus);
							editor.putString("whatsapp", whatsapp);
							editor.putString("EnableGateway2", EnableGateway2);
							editor.putString("EnableGateway3", EnableGateway3);
							editor.putString("YoutubeLink", youtubeLink);
							editor.putString("Telegramlink", telegramlink);
							editor.putString("Refercomm", Refercomm);
							editor.putString("PayByGpay", PayByGpay);

							// The credentials and the Remember flag saved here are what onCreate
							// checks to skip this screen next time: "On" with a saved Username
							// opens MainActivity directly.
							editor.putString("Username", etUsername.getText().toString());
							editor.putString("Password", etPassword.getText().toString());

							if (chkRemember.isChecked())
								editor.putString("Remember", "On");
							else
								editor.putString("Remember", "Off");

							editor.putString("Balance", strbalance);
							editor.putString("Balance2", strbalance2);
							editor.putString("Name", strname);
							editor.putString("Mobile", strmobile);
							editor.putString("Email", stremail);
							editor.putString("Usertype", strusertype);

							// wallettype "1" and shopping "yes", both compared case-insensitively,
							// become true; any other value, including "", becomes false.
							if (wallettype.equalsIgnoreCase("1")) {
								editor.putBoolean("wallettype", true);
							} else {
								editor.putBoolean("wallettype", false);
							}

							if (shopping.equalsIgnoreCase("yes")) {
								editor.putBoolean("shopping", true);
							} else {
								editor.putBoolean("shopping", false);
							}
							// commit writes synchronously, so the values are in place before
							// MainActivity is started below.
							editor.commit();

							// Subscribes the device to a messaging topic named after the package
							// name. The toast reports the outcome whenever it completes, which may
							// be after this activity has finished.
							FirebaseMessaging.getInstance().subscribeToTopic(Login.this.getApplication().getPackageName())
									.addOnCompleteListener(new OnCompleteListener<Void>() {
										@Override
										public void onComplete(Task<Void> task) {
											String msg = "Announcement subscribed successfully";
											if (!task.isSuccessful()) {
												msg = "Announcement subscription failed";
											}
											Toast.makeText(Login.this, msg, Toast.LENGTH_SHORT).show();
										}
									});
							Toast.makeText(Login.this, strmessage, Toast.LENGTH_LONG)
									.show();
							// finish only marks this activity for closing, so starting
							// MainActivity after it still works. The counts and display values
							// also travel as extras.
							finish();
							Intent intent = new Intent(Login.this, MainActivity.class);
							intent.putExtra("fail", strfail);
							intent.putExtra("success", strsuccess);
							intent.putExtra("pending", strpending);
							intent.putExtra("refund", strrefund);
							intent.putExtra("color", color);
							intent.putExtra("news", news);
							startActivity(intent);

							return;
						} else {
							// This path opens OtpClass with the credentials and the remember
							// choice but no otp extra. Unlike the success path, it does not finish
							// this screen.
							if(strmessage.equals("OTP verification required")) {

								Intent intent = new Intent(Login.this, OtpClass.class);

								intent.putExtra("Username", etUsername.getText().toString());
								intent.putExtra("Password", etPassword.getText().toString());

								if(chkRemember.isChecked())
									intent.putExtra("Remember", "On");
								else
									intent.putExtra("Remember", "Off");

								startActivity(intent);
								return;
							}

							showCustomDialog(strmessage);
						}
						
					} catch (Exception e) {
						// Covers malformed XML and any tag missing from the reply; the dialog text
						// is the exception message.
						showCustomDialog(e.getMessage());
					}
					
					break;

				case 1:					
					progressDialog.dismiss();
					
					break;
					
				// Shows responseMobile as HTML in a WebView inside an alert whose OK button
				// cancels it.
				case 2:					
					progressDialog.dismiss();
					
					WebView wv = new WebView(Login.this);
					wv.loadData(responseMobile, "text/html", "utf-8");
					 
					AlertDialog alertDialog = new AlertDialog.Builder(
							Login.this).create();

					alertDialog.setTitle(R.string.app_name);
					alertDialog.setView(wv);
					 

					alertDialog.setIcon(R.drawable.ic_menu_gallery);

					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();
						}
					});
					
					alertDialog.show();

					break;
					
				case 3:					
					progressDialog.dismiss();					 
					break;
					
				default:
					break;
			}
		}
	};
 
	/**
	 * Returns the value of the first child of the first descendant element named tag; for example,
	 * <status>Success</status> gives "Success". An empty element has no child and gives "". If no
	 * element has that name, item(0) is null and the call throws, which the callers' catch blocks
	 * handle.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0)
				.getChildNodes();
		Node node = nodes.item(0);
		String value = "";
		if (node != null) {
			value = nodes.item(0).getNodeValue();						
		}
		return value;
	}
	
	/**
	 * Shows messagetxt in the custom dialog layout, with a single OK button that dismisses it.
	 */
	private void showCustomDialog(String messagetxt) {
		ViewGroup viewGroup = findViewById(android.R.id.content);

		//then we will inflate the custom alert dialog xml that we created
		View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

		TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
		tvDialogText.setText(messagetxt);
		Button buttonOk = dialogView.findViewById(R.id.buttonOk);
		//setting the view of the builder to our custom view that we already inflated
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);

		//finally creating the alert dialog and displaying it
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

		// The OK listener is set after show and captures the local alertDialog, so each dialog
		// dismisses only itself.
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}



}
