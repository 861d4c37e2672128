/*
 * Shows the songs of the album named by the "albumsongs" extra and downloads a song when its row
 * is tapped. LoadAllProducts sends the album name as the "album" parameter, turns each returned
 * song into a row of name and URL, and binds them to the list. A tap copies that row's URL and
 * title into fields and starts DownloadSong, which writes the file into a "Tunes" folder on
 * external storage. While it runs, a progress dialog and a status-bar notification show the
 * percent done. pDialog is shared by the loading and download dialogs, and the notification fields
 * set when a download begins are reused by every progress update.
 */
package com.seldador.freemp3song;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumSongs extends ListActivity implements OnClickListener {

	/**
	 * Passed to showDialog and matched in onCreateDialog to build the download progress dialog.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	NotificationManager notificationManager;
	Notification notification;
	Context context;
	String albumName;
	/**
	 * Every download posts under this one id, so a new download's notification replaces the
	 * previous one instead of adding another.
	 */
	int HELLO_ID = 1;
	CharSequence contentTitle; // message title
	CharSequence contentText; // message text
	PendingIntent contentIntent;
	CharSequence tickerText; // status bar text
	int icon;
	public String radiolink;
	long time;
	File file;
	String songstitle;
	TextView textView;
	Appnext appnext;

	String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";
	Boolean isInternetPresent = false;
	ConnectionDetector cd;

	/**
	 * Holds the loading dialog first, then the download dialog once onCreateDialog runs; each
	 * task's onPostExecute dismisses whichever one it holds at that moment.
	 */
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	EditText search;

	String urllink; 
	/**
	 * Each row map holds TAG_NAME and TAG_URL, bound to R.id.albumname and R.id.urlinlk
	 * respectively.
	 */
	ArrayList<HashMap<String, String>> songList;

	// url to get all products list
	String url_all_products = "http://api.example/hollywood/album_song.php";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "download";
	private static final String TAG_NAME = "song_name";
	private static final String TAG_URL = "song_url";

	// products JSONArray
	JSONArray products = null;
	SimpleAdapter adapter;
	/**
	 * Only the last parsed URL remains here after the loop; each row keeps its own URL in its map.
	 */
	String songUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumsongs);

		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
		appnext.hideBubble();

		ImageButton home = (ImageButton) findViewById(R.id.bHome);
		home.setOnClickListener(this);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Created before the task starts because doInBackground adds to it.
		songList = new ArrayList<HashMap<String, String>>();
		Intent in = getIntent();
		// Sent to the server as the "album" parameter and shown in the heading; a missing extra
		// shows as "Album: null".
		albumName = in.getStringExtra("albumsongs");

		TextView heading = (TextView) findViewById(R.id.artistname);
		heading.setText("Album: " + albumName);

		cd = new ConnectionDetector(getApplicationContext());
		// Unlike Album, the result goes into the field rather than a local.
		isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
			new LoadAllProducts().execute();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AlbumSongs.this);
			builder.setTitle("No Network Connection");
			builder.setMessage("Mobile data is disabled.Connect to Internet network instead of enable mobile data and try again")
					.setCancelable(false)
					.setPositiveButton("Setting",
							new DialogInterface.OnClickListener() {
								@SuppressWarnings("deprecation")
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											android.provider.Settings.ACTION_SETTINGS));
									Intent i = new Intent(AlbumSongs.this,
											StatusAndToolBar.class);
									startActivity(i);
								}
							});
			builder.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {
						@SuppressWarnings("deprecation")
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(AlbumSongs.this,
									StatusAndToolBar.class);
							startActivity(i);
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}

		ListView lv = getListView();
		// Every finger lift on the list runs the ad calls here and then raises the shared counter.
		lv.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					appnext.setAppID("YOUR_APPNEXT_APP_ID");
					appnext.showBubble();
					appnext.hideBubble();

					Global.totalClick++;
					loadAds();
				}
				return false;
			}
		});
		// On selecting single album track
		// Launching new Activity on selecting single List Item
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				appnext.setAppID("YOUR_APPNEXT_APP_ID");
				appnext.showBubble();
				appnext.hideBubble();
				Global.totalClick++;
				loadAds();

				// URL and title are read from the tapped row's views, which the SimpleAdapter
				// filled from TAG_URL and TAG_NAME.
				urllink = ((TextView) view.findViewById(R.id.urlinlk)).getText()
						.toString();
				songstitle = ((TextView) view.findViewById(R.id.albumname))
						.getText().toString();
				// songstitle must be set before execute, because downloadNotification reads the
				// field in onPreExecute rather than the task's parameters.
				new DownloadSong().execute(urllink, songstitle);
				// The toast names the album, not the song being downloaded.
				Toast.makeText(getApplicationContext(), "Downloading Start->" + albumName, Toast.LENGTH_LONG)
						.show();
			}
		});

	}

	
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Same rule as in Album: resultCode 100 relaunches this screen with its original intent,
		// which reloads the song list.
		if (resultCode == 100) {

			Intent intent = getIntent();

			finish();

			startActivity(intent);

		}
	}
	
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			Global.totalClick++;
			loadAds();
			appnext = new Appnext(this);
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			appnext.showBubble();
			appnext.hideBubble();
			Intent back = new Intent(getApplicationContext(), 
					Album.class);
			startActivity(back);
			break;
		case R.id.bHome:
			Global.totalClick++;
			loadAds();
			Intent home = new Intent(getApplicationContext(), StatusAndToolBar.class);
			startActivity(home);
			break;
		}
	}
	
	public void loadAds() {
		
		if(Global.totalClick == 5)
		{

			Global.totalClick = 0;
			// Unlike Album's version, a new Appnext instance replaces the field each time the
			// counter reaches five.
			appnext = new Appnext(this);
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			appnext.showBubble();
			appnext.hideBubble();

		}
	}
	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	class LoadAllProducts extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AlbumSongs.this, R.style.StyledDialog);
			String s = "Loading....";
			SpannableString ss = new SpannableString(s);
			ss.setSpan(new RelativeSizeSpan(1.50f), 0, ss.length(), 0);
			ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), 0);
			pDialog.setMessage(ss);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server filters songs by this album name; a null name still goes in as the
			// parameter value.
			params.add(new BasicNameValuePair("album", albumName));

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);

			// Check your log cat for JSON reponse
			Log.d("All Colleges: ", json.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					// products found
					// Getting Array of Products
					products = json.getJSONArray(TAG_PRODUCTS);

					// looping through All Products
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);

						// Storing each json item in variable
						String name = c.getString(TAG_NAME);
						// Read per song and copied into that row's map below, so every row carries
						// its own link.
						songUrl = c.getString(TAG_URL);

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_NAME, name);
						map.put(TAG_URL, songUrl);

						// adding HashList to ArrayList
						songList.add(map);

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				public void run() {
					/**
					 * Updating parsed JSON data into ListView
					 * */
					adapter = new SimpleAdapter(AlbumSongs.this, songList,
							R.layout.albumsong_list, new String[] { TAG_NAME,
									TAG_URL }, new int[] {
									R.id.albumname, R.id.urlinlk });
					// updating listview
					setListAdapter(adapter);

				}
			});

		}

	}

	/**
	 * The download's progress dialog, shown by DownloadSong and dismissed when it ends.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The framework keeps the dialog it gets for this id and hands back the same one on later
		// showDialog calls. It cannot be cancelled, so it stays up until onPostExecute dismisses
		// it.
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			pDialog = new ProgressDialog(this, R.style.StyledDialog);
			pDialog.setMessage("Downloading...");
			pDialog.setCancelable(false);
			return pDialog;
		default:
			return null;
		}
	}

	// downloading asynctask

	class DownloadSong extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog and the notification are both started on the UI thread before any bytes
			// are read.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			downloadNotification();
		}

		private void downloadNotification() {

			String ns = Context.NOTIFICATION_SERVICE;
			notificationManager = (NotificationManager) getSystemService(ns);

			// set icon
			icon = R.drawable.smusic;
			// Set the ticker of the new item
			tickerText = "Downloading...";
			time = System.currentTimeMillis();
			contentTitle = songstitle;
			notification = new Notification(icon, tickerText, time);
			context = getApplicationContext();
			// Starts at 0%; onProgressUpdate rewrites this text with each new percentage.
			contentText = "0" + "% Completed";

			// Plain view intent attached to the notification
			Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
			contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);
			notificationManager.notify(HELLO_ID, notification);
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// params[0] is the song URL and params[1] its title, as passed by the item click.
				java.net.URL url = new java.net.URL(params[0]);
				// This first connection is used only to read the length; the bytes come from a
				// second one opened by url.openStream below.
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conexion.getContentLength();

				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				// Gives year, month, day, an underscore, then hour, minute and second, so repeat
				// downloads of one title get distinct names.
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
						Locale.getDefault()).format(new Date());
				File folder = new File(
						Environment.getExternalStorageDirectory() + "/Tunes/");
				if (!folder.exists()) {
					folder.mkdirs();
				}

				// The name is the title, then the timestamp, then ".mp3", directly inside Tunes.
				File getrequestfile = new File(folder, params[1] + timeStamp
						+ ".mp3");
				// Stops without downloading when the title resolves outside Tunes, e.g. a title
				// starting with "../" puts the canonical path in Tunes' parent, which fails the
				// prefix check.
				if (!getrequestfile.getCanonicalPath().startsWith(
						folder.getCanonicalPath() + File.separator)) {
					return null;
				}
				InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new FileOutputStream(getrequestfile);

				// Reads up to 1024 bytes per pass, and only count bytes are written each time,
				// since the last read may be short.
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();
			} catch (Exception e) {
			}

			return null;
		}

		protected void onProgressUpdate(String... progress) {
			// update notification percentage
			contentText = (Integer.parseInt(progress[0])) + "% Completed";
			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);
			// Posting under the same id updates the existing notification in place.
			notificationManager.notify(HELLO_ID, notification);
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String unused) {
			// Dismisses the dialog whether or not the download worked; the notification stays at
			// its last percentage.
			pDialog.dismiss();
		}
	}

}
