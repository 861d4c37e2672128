/*
 * Main menu screen that sends the user to song categories and collects device details for push
 * registration. onCreate sets up an Appnext ad, lifts StrictMode thread checks, wires the buttons
 * and then calls getgcm. Each category click adds one to the shared Global.totalClick counter and
 * calls loadAds before starting that category's activity. getgcm fills the static fields and
 * Global, registers mHandleMessageReceiver and may start mRegisterTask; onDestroy undoes both. The
 * Back key is replaced by a quit dialog.
 */
package com.seldador.freemp3song;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appnext.appnextsdk.Appnext;
import com.google.android.gcm.GCMRegistrar;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class StatusAndToolBar extends Activity implements View.OnClickListener {
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private DownloadManager downloadManager;
	public static final String file_url = "http://www.store.example/";
	ImageButton bollywood, topten, Hollywood, Artist,Album, Wedding, PakistaniAlbum, UpComingMovie, Goldan,  Remix, PanjabiAlbum, Ghazal,dwnload, displayDownload;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	LinearLayout main;
	private ProgressDialog pDialog;
	/**
	 * Filled by getgcm and copied into Global; they stay unset if no connection was found at
	 * startup.
	 */
	public static String track_country, DeviceId, name, acc_type, email,
			package_name;
	private int screenWidth, screenHeight;
	RelativeLayout title;
	String abc;
	int loader = 0;
	String songstitle;
	String image_url = "http://media.example/images/banner.jpg";
	Appnext appnext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statusandtoolbar);
		
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
		appnext.hideBubble();

		// For Strict Mode
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// permitAll turns off every StrictMode thread check, so disk or network work on the UI
			// thread is neither flagged nor penalized.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		main = (LinearLayout) findViewById(R.id.main);
		// Taps on the background layout and the title bar also count toward the ad counter, though
		// they open nothing.
		main.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Global.totalClick = Global.totalClick + 1;
				loadAds();
			}
		});

		title = (RelativeLayout) findViewById(R.id.titlemu);
		title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Global.totalClick = Global.totalClick + 1;
				loadAds();
			}
		});

		// Each category button uses this activity's onClick, which picks the target screen by view
		// id.
		bollywood = (ImageButton) findViewById(R.id.bbollywood);
		bollywood.setOnClickListener(this);

		Artist = (ImageButton) findViewById(R.id.bArtist);
		Artist.setOnClickListener(this);

		Album = (ImageButton) findViewById(R.id.bAlbum);
		Album.setOnClickListener(this);
		
		Ghazal =  (ImageButton) findViewById(R.id.bGhazal);
		Ghazal.setOnClickListener(this);

		Goldan = (ImageButton) findViewById(R.id.bGoldan);
		Goldan.setOnClickListener(this);

		PakistaniAlbum = (ImageButton) findViewById(R.id.bPakistaniAlbum);
		PakistaniAlbum.setOnClickListener(this);

		PanjabiAlbum = (ImageButton) findViewById(R.id.bPanjabiAlbum);
		PanjabiAlbum.setOnClickListener(this);
		
		Remix = (ImageButton) findViewById(R.id.bRemix);
		Remix.setOnClickListener(this);
		
		Wedding = (ImageButton) findViewById(R.id.bWedding);
		Wedding.setOnClickListener(this);
		
		
		UpComingMovie = (ImageButton) findViewById(R.id.bUpComingMovie);
		UpComingMovie.setOnClickListener(this);
		topten = (ImageButton) findViewById(R.id.topten);
		topten.setOnClickListener(this);
		
		Hollywood = (ImageButton) findViewById(R.id.Hollywood);
		Hollywood.setOnClickListener(this);
		// Runs after the category listeners are set; without a connection it only shows an alert
		// dialog.
		getgcm();
		
		displayDownload = (ImageButton) findViewById(R.id.displayDownload);
		// This button has its own listener, so it neither counts toward ads nor reaches the id
		// switch in onClick.
		displayDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent downloadlist = new Intent(getApplicationContext(), DownloadList.class);
                startActivity(downloadlist);
            }
        });


	}

	// Shows an ad on every fifth counted click
	public void loadAds() {
		// The test is for exactly 5: clicks one to four do nothing, the fifth shows the ad and
		// resets to 0. Any other code that pushes the counter past 5 would stop ads until it is
		// reset.
		if (Global.totalClick == 5) {
			Global.totalClick = 0;

			// A new instance replaces the one created in onCreate.
			appnext = new Appnext(this);
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			appnext.showBubble();
			appnext.hideBubble();
		}
	}

	// GCM part is here ///
	Boolean isInternetPresent = false;

	/**
	 * Collects account, package, country, device and screen details into Global and the static
	 * fields, then starts GCM registration. This happens only when a connection is present;
	 * otherwise only an alert is shown and none of these values are set.
	 */
	private void getgcm() {
		cd = new ConnectionDetector(getApplicationContext());

		// Check for internet connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(StatusAndToolBar.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			// Each Google account overwrites email, so the last one listed wins; with no accounts,
			// email keeps whatever value it already had.
			Account[] accounts = AccountManager.get(StatusAndToolBar.this)
					.getAccountsByType("com.google");
			for (Account account : accounts) {
				email = account.name;
				Global.email = email;
				acc_type = account.type;

				Log.i("Email ID:-", email);
			}

			name = getResources().getString(R.string.app_name);
			Log.i("APP Name:-", name);

			package_name = getApplicationContext().getPackageName();
			Global.package_name = package_name;
			Log.i("Pakage Name:-", package_name);

			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);

			// The ISO country code of the SIM provider; it can be empty when no SIM is present.
			track_country = tm.getSimCountryIso();
			Global.track_country = track_country;
			Log.i("Country Code:-", track_country);

			DeviceId = getDeviceID(tm);
			Global.DeviceId = DeviceId;

			Log.i("DEVICE ID:-", DeviceId);

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Width and height are only logged and kept in fields.
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();

			Log.i("Screen Width:-", String.valueOf(screenWidth));
			Log.i("Screen Height:-", String.valueOf(screenHeight));

			// These GCM checks throw if the device lacks GCM support or the manifest is not set up
			// for it, which stops the rest of this method.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			// The receiver is registered only on this connected path, which is why onDestroy wraps
			// unregistering in a try.
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					CommonUtilities.DISPLAY_MESSAGE_ACTION));
			final String regId = GCMRegistrar.getRegistrationId(this);

			// An empty id means the device has no GCM registration yet; register starts it and GCM
			// delivers the result later, not here.
			if (regId.equals("")) {
				GCMRegistrar.register(this, CommonUtilities.SENDER_ID);

			} else if (!GCMRegistrar.isRegisteredOnServer(this)) {

				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
						ServerUtilities.register(context, name, email, regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field means onDestroy will not try to cancel a task that
						// has finished.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}

		}

	}

	/**
	 * A null id becomes "not available". Every branch of the switch returns the same id, so the
	 * phone type never changes the result.
	 */
	private String getDeviceID(TelephonyManager phonyManager) {

		String id = phonyManager.getDeviceId();
		if (id == null) {
			id = "not available";
		}

		int phoneType = phonyManager.getPhoneType();
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
			return id;

		case TelephonyManager.PHONE_TYPE_GSM:
			return id;

		case TelephonyManager.PHONE_TYPE_CDMA:
			return id;

		}

		return id;
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reading the message assumes the broadcast carries extras; getExtras() returns null
			// when it has none.
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);

			WakeLocker.acquire(getApplicationContext());

			WakeLocker.release();
		}
	};

	/**
	 * Non-null only while the server registration task is running.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			// cancel(true) also interrupts the background thread if it is in the middle of the
			// request.
			mRegisterTask.cancel(true);
		}
		try {
			unregisterReceiver(mHandleMessageReceiver);
			// This shares the try with unregisterReceiver, so if that throws, for example when
			// getgcm never registered the receiver, GCMRegistrar.onDestroy is skipped.
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			// The dialog must be shown before getWindow().setContentView, because the custom quit
			// layout replaces content the dialog creates when first shown. The Back key is consumed
			// here, so only the dialog's buttons decide whether to leave.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.show();
				alertDialog.setCancelable(false);
				Window win = alertDialog.getWindow();
				win.setContentView(R.layout.quit);
				Button b = (Button)win.findViewById(R.id.bQNo);
				b.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				
				Button b1 = (Button)win.findViewById(R.id.bQYes);
				b1.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// Yes sends the user to the home screen rather than finishing, so this
						// activity stays in its task.
						Intent startMain = new Intent(Intent.ACTION_MAIN);
	                    startMain.addCategory(Intent.CATEGORY_HOME);
	                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    startActivity(startMain);
	                    alertDialog.dismiss();
					}
				});
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		// Every case follows the same steps: count the click, maybe show an ad, then open that
		// category. Ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.Hollywood:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					hollywoodcat.class));
			break;

		case R.id.bUpComingMovie:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),latestmovie.class));
			break;
			
		case R.id.topten :
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					top10songs.class));
			break;

		case R.id.bbollywood:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					Movie_List.class));
			break;
			
		case R.id.bArtist:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					Artist_Movie.class));
			break;
			
		case R.id.bAlbum:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					compilationsalbum_movie.class));
			break;
			
		case R.id.bGhazal:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					Ghazal_Movie.class));
			break;
			
		case R.id.bGoldan:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					Goldan_movie.class));
			break;
		
		case R.id.bPakistaniAlbum:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					pakistani_movie.class));
			break;
		

		case R.id.bPanjabiAlbum:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					panjabi_movies.class));
			break;
			
		case R.id.bRemix:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					Remix_movie.class));
			break;
			
		case R.id.bWedding:
			Global.totalClick = Global.totalClick + 1;
			loadAds();
			startActivity(new Intent(getApplicationContext(),
					wedding_movie.class));
			break;
		
		}
	}

}
