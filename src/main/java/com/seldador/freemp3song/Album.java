/*
 * Loads album names from a web endpoint on a background task and lists them, and loads a second
 * list of names from a search endpoint that the search box and letter quick-scroll work against.
 * The background task fills albumList and publishes the search names to Constants.NAMES, and both
 * the text watcher and quickScroll read them only after that. Tapping a row passes the row's text
 * to AlbumSongs under the "albumsongs" extra. Every tap also raises the shared Global.totalClick
 * counter, and loadAds acts each time it reaches five.
 */
package com.seldador.freemp3song;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.appnext.appnextsdk.Appnext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Album extends ListActivity implements OnClickListener {
	
	/**
	 * Created in onCreate before any listener is attached, so loadAds can always call it; the back
	 * button replaces it with a fresh instance.
	 */
	Appnext appnext;

	// Progress Dialog
	private ProgressDialog pDialog;
	Boolean isInternetPresent = false;
	
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	
	/**
	 * Set in onCreate from getListView; quickScroll and the search watcher both move or replace
	 * its contents.
	 */
	ListView lv;
	EditText search;
	/**
	 * Length of the search text at the last change, used as the prefix length each name is cut to
	 * before comparing.
	 */
	int textlength = 0;

	/**
	 * Each row map holds a single key, TAG_NAME, which the SimpleAdapter binds to R.id.name.
	 */
	ArrayList<HashMap<String, String>> albumList;
	// url to get all products list
	private static String url_all_products = "http://api.example/hollywood/new_album.php";
	
	
	String searchUrl;

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "download";
	private static final String TAG_PRODUCT = "final";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "album_name_new";
	/**
	 * Stays null if the search response is missing or fails to parse, and that null is then copied
	 * into Constants.NAMES.
	 */
	String[] nameArray;

	// products JSONArray
	JSONArray names = null;
	
	/**
	 * Reused across keystrokes and cleared at the start of each, so it only ever holds matches for
	 * the current text.
	 */
	private ArrayList<String> array_sort = new ArrayList<String>();

	// products JSONArray
	JSONArray products = null;
	SimpleAdapter adapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
		appnext.hideBubble();

		// Home Button
		ImageButton home = (ImageButton) findViewById(R.id.bHome);
		home.setOnClickListener(this);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		search = (EditText) findViewById(R.id.etSearchh);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Must exist before the task starts, because doInBackground adds to it directly.
		albumList = new ArrayList<HashMap<String, String>>();
		
		ConnectionDetector cd = new ConnectionDetector(
				getApplicationContext());
		// This local, not the field of the same name, decides whether the task runs.
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
		// Loading runs only with a connection; otherwise the dialog is shown and the list stays
		// empty, though the listeners below are still attached.
		new LoadAllProducts().execute();
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(Album.this);
			builder.setTitle("No Network Connection");
			builder.setMessage("Mobile data is disabled.Connect to Internet network instead of enable mobile data and try again")
					.setCancelable(false)
					.setPositiveButton("Setting",
							new DialogInterface.OnClickListener() {
								@SuppressWarnings("deprecation")
								public void onClick(DialogInterface dialog,
										int which) {
									// Settings and StatusAndToolBar are started back to back, so
									// leaving Settings returns to StatusAndToolBar rather than
									// this screen.
									startActivity(new Intent(
											android.provider.Settings.ACTION_SETTINGS));
									Intent i = new Intent(Album.this,
											StatusAndToolBar.class);
									startActivity(i);
								}
							});
			builder.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {
						@SuppressWarnings("deprecation")
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(Album.this,
									StatusAndToolBar.class);
							startActivity(i);
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		lv = getListView();
		// Returning false leaves the event to the list, so scrolling and item clicks still work
		// after the counter is raised.
		lv.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					Global.totalClick++;
					loadAds();
				}
				return false;
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getting values from selected ListItem
				Global.totalClick++;
				loadAds();
				// The name is read from the row's view, not from albumList, so it works both with
				// the SimpleAdapter and the filtered ArrayAdapter, which both fill R.id.name.
				String albumName = ((TextView) view.findViewById(R.id.name))
						.getText().toString();
				Intent in = new Intent(getApplicationContext(), AlbumSongs.class);
				in.putExtra("albumsongs", albumName);
				startActivityForResult(in, 100);
			}
		});
		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The check is on resultCode 100. On a match the same intent is relaunched after finish(),
		// which recreates the screen and reloads both lists.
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
			// Back builds a new Appnext instance and replaces the field before leaving for
			// hollywoodcat.
			appnext = new Appnext(this);
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			appnext.showBubble();
			appnext.hideBubble();
			Intent back = new Intent(getApplicationContext(), 
					hollywoodcat.class);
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

	/**
	 * The tapped view's tag holds the prefix. The first name in Constants.NAMES that starts with
	 * it, case-sensitively, gives the row index; with NAMES {"Abba","Beta","Bravo"} and tag "B"
	 * the index is 1. With no match or no names, i stays 0 and the list goes to the top.
	 */
	public void quickScroll(View v) {
		String alphabet = (String) v.getTag();
		int i = 0;

		if (Constants.NAMES != null) {
			for (String string : Constants.NAMES) {
				if (string.startsWith(alphabet)) {
					i = Arrays.asList(Constants.NAMES).indexOf(string);
					break;
				}
			}
		}
		lv.setSelectionFromTop(i, 0);
	}
	
   public void loadAds() {
		
		// Fires only at exactly five and then resets to zero, so the next five taps are needed
		// before it fires again. The counter is static and shared with other screens.
		if(Global.totalClick == 5)
		{
			Global.totalClick = 0;

			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			appnext.showBubble();
			appnext.hideBubble();
			
		}
	}

	/**
	 * Background Async Task to Load
	 * */
	class LoadAllProducts extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Album.this,R.style.StyledDialog);
			String s = "Loading....";
			SpannableString ss = new SpannableString(s);
			// Both spans cover the whole message, scaling it to 1.5 times normal size and
			// colouring it black.
			ss.setSpan(new RelativeSizeSpan(1.50f), 0,ss.length(), 0);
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
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);

			// The search list is fetched right after the main list, with no parameters, on the
			// same background thread.
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			searchUrl = "http://api.example/hollywood/search_album.php";
			JSONObject json1 = jParser.makeHttpRequest(searchUrl, "GET",
					params1);
			

			// Check your log cat for JSON reponse
			Log.d("All Colleges: ", json.toString());

			// One try covers both responses, so a parse error in the album list also skips the
			// search names.
			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// Rows are added only when success is exactly 1.
				if (success == 1) {
					// products found
					// Getting Array of Products
					products = json.getJSONArray(TAG_PRODUCTS);

					// looping through All Products
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);

						// Storing each json item in variable
						String name = c.getString(TAG_NAME);

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_NAME, name);

						// adding HashList to ArrayList
						albumList.add(map);
					}
				}

				// The search response is read as an array of plain strings under TAG_PRODUCT, not
				// objects.
				int success1 = json1.getInt(TAG_SUCCESS);
				List<String> list = new ArrayList<String>();

				if (success1 == 1) {
					// album names used for searching
					names = json1.getJSONArray(TAG_PRODUCT);
					for (int ii = 0; ii < names.length(); ii++) {
						list.add(names.getString(ii));
					}
					nameArray = list.toArray(new String[list.size()]);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Published even after a parse error, in which case NAMES gets whatever nameArray held
			// before, which is null on this instance's first run.
			Constants.NAMES = nameArray;
			return null;
		}

		/**
		 * This already runs on the UI thread, so runOnUiThread runs the block at once.
		 */
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				public void run() {
					/**
					 * Updating parsed JSON data into ListView
					 * */
					adapter = new SimpleAdapter(Album.this, albumList,
							R.layout.album_list,
					new String[] { TAG_NAME },
					new int[] { R.id.name });
					// //updating listview
					setListAdapter(adapter);
					// The watcher is attached only after loading, so typing before then does not
					// filter.
					search.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(final CharSequence s,
								int start, int before, int count) {

							textlength = search.getText().length();
							array_sort.clear();

							if (Constants.NAMES != null) {
								for (int i = 0; i < Constants.NAMES.length; i++) {
									// Names shorter than the text are skipped, which also keeps
									// subSequence within range. With text "th", "The Wall" is cut
									// to "Th", matches ignoring case, and is kept.
									if (textlength <= Constants.NAMES[i].length()) {

										if (search
												.getText()
												.toString()
												.equalsIgnoreCase(
														(String) Constants.NAMES[i]
																.subSequence(0,
																		textlength))) {
											array_sort.add(Constants.NAMES[i]);
										}
									}
								}
							}
							// A new adapter over NAMES replaces the list on every change; empty
							// text matches every name, so clearing the box shows all of NAMES
							// rather than albumList.
							lv.setAdapter(new ArrayAdapter<String>(Album.this,
									R.layout.album_list,
									R.id.name, array_sort));
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {}

						@Override
						public void afterTextChanged(Editable s) {}
					});
				}
			});
		}
	}
}
