package com.seldador.freemp3song;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class Remix_movie extends ListActivity implements View.OnClickListener {
	
	String searchUrl;
	// Progress Dialog
	private ProgressDialog pDialog;
	
	int textlength = 0;
	String fname;
	EditText search;
	SimpleAdapter adapter;
	ArrayList<HashMap<String, String>> MovieList;
	ConnectionDetector cd;
	private ArrayList<String> array_sort = new ArrayList<String>();

	// url to get all products list
	private static String url_all_products = "http://api.example/songs/remix_album_movies.php";
	String url[];
	String nameArray[];
	JSONArray names = null;
	
	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "remix_album_songs";
	private static final String TAG_PRODUCT = "remix_album_songs";
	private static final String TAG_FILM_NAME = "album";
	Appnext appnext;
	Boolean isInternetPresent = false;
	// products JSONArray
	JSONParser jParser = new JSONParser();
	JSONArray products = null;
	
	ListView lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remix_movie);

		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
		appnext.hideBubble();

		ImageButton home = (ImageButton) findViewById(R.id.bHome);
		home.setOnClickListener(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		search = (EditText) findViewById(R.id.etSearch);
		
		// Hashmap for ListView
		MovieList = new ArrayList<HashMap<String, String>>();

		// get internet status
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// The list is loaded only when a connection is present. Otherwise the dialog offers
		// Settings or OK, and both buttons open StatusAndToolBar.
		if (isInternetPresent) {
		
			// Loading products in Background Thread
			new LoadAllProducts().execute();
			
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("No Network Connection");
			builder.setMessage(
			"Mobile data is disabled.Connect to Internet network instead of enable mobile data and try again")
			.setCancelable(false).setPositiveButton("Setting",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(myIntent);
			Intent i = new Intent(Remix_movie.this,StatusAndToolBar.class);
			startActivity(i);
			}
			});
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			Intent i = new Intent(Remix_movie.this,StatusAndToolBar.class);
			startActivity(i);
			}
			});
			AlertDialog alert = builder.create();
			alert.show(); 
			}
		// Get listview
		lv = getListView();
		lv.setOnTouchListener(new View.OnTouchListener() {
			  @Override
			  public boolean onTouch(View v, MotionEvent event) {
				  // Counts only finger lifts. Returning false lets the list go on to handle
				  // scrolling and item clicks.
				  if(event.getAction() == MotionEvent.ACTION_UP)
				  {
					  Global.totalClick++;
					  loadAds();
				  }
			 
				  return false;
			  }
			 });
		// Launching new screen on Selecting Single ListItem
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getting values from selected ListItem
				
				fname = ((TextView) view.findViewById(R.id.Film_name))
						.getText().toString();
				Global.totalClick++;
				loadAds();
				   // Global.name and the "dpu" extra both carry the tapped album name to
				   // Remix_song.
				   Global.name=fname;
				// Starting new intent
				Intent in = new Intent(getApplicationContext(),
						Remix_song.class);
				// sending album name to next activity
				in.putExtra("dpu", fname);

				// starting new activity and expecting some response back
				startActivityForResult(in, 100);
				   
			}
		});
	}
	
	
			@Override
		protected void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// if result code 100
				if (resultCode == 100) {
					// reload this screen again
					Intent intent = getIntent();
					finish();
					startActivity(intent);
				}
	
			}
	
		// responsible for clicking event
		@Override
		public void onClick(View v) {
		switch(v.getId()){
		case R.id.bHome :
			    Global.totalClick++;
			   loadAds();
			  Intent home = new Intent(getApplicationContext(), StatusAndToolBar.class);
			 
			  startActivity(home);
	       break;
	     
			}			 
		}
		
		//quick search
		
		public void quickScroll(View v) {
			
			
		String alphabet= (String)v.getTag();
		 
		int position = 0;
		
		
		
		// Constants.NAMES is only filled after a response with success 1 arrives; before that the
		// loop is skipped and the list scrolls to the top.
		if (Constants.NAMES!=null) {
		for (String string : Constants.NAMES) {
		// Takes the first name starting with the tapped view's tag, which is case-sensitive,
		// unlike the search box. If no name matches, position stays 0.
		if(string.startsWith(alphabet)){
		// indexOf returns the first equal string, which is the same element the loop stopped at,
		// even when names repeat.
		position = Arrays.asList(Constants.NAMES).indexOf(string);
		break;
		}
		}
		}
		
		// The position is an index into Constants.NAMES, not into MovieList, so it lands on the
		// matching row only when both responses list albums in the same order.
		lv.setSelectionFromTop(position, 0);
		}
	
	public void loadAds(){
		// The ad bubble is rebuilt only on every fifth counted click; the counter then returns to
		// 0. Global.totalClick is shared with other screens, so their clicks count toward this
		// total.
		if(Global.totalClick ==5)
		{
			Global.totalClick=0;
			appnext = new Appnext(this); 
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			appnext.showBubble();
			appnext.hideBubble();
			
		}
	}
	
	
	
	// Background Async Task to Load all product by making HTTP Request
	class LoadAllProducts extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Remix_movie.this, R.style.StyledDialog);
			String loaderText = "Loading....";
			SpannableString ss1 = new SpannableString(loaderText);
			ss1.setSpan(new RelativeSizeSpan(1.5f), 0, ss1.length(), 0); // set size  
			ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss1.length(), 0);// set color  
			pDialog.setMessage(ss1);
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
			searchUrl ="http://api.example/songs/search_remix_album_songs.php";
			 JSONObject json1 = jParser.makeHttpRequest(searchUrl, "GET",
						params);

			// Check your log cat for JSON reponse
			Log.d("All Pump: ", json.toString());

			try {
				
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				List<String> list = new ArrayList<String>();

				if (success == 1) {
					
					 // The name list is read from the search response json1, while the success
					 // flag is read from the main response json, so both requests must succeed
					 // before this point.
					 names = json1.getJSONArray(TAG_PRODUCTS);
					for (int i = 0; i < names.length(); i++) {
						 
						list.add( names.getString(i));
					}

					nameArray = list.toArray(new String[list.size()]);
					
					Constants.NAMES= nameArray;
					// products found
					// Getting Array of Products
					products = json.getJSONArray(TAG_PRODUCTS);

					// looping through All Products
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);
						
						// Storing each json item in variable
						String fname = c.getString(TAG_FILM_NAME);
						
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
					
						// adding each child node to HashMap key => value
						map.put(TAG_FILM_NAME, fname);
						// adding HashList to ArrayList
						MovieList.add(map);
						
					}
					
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				public void run() {
					/**
					 * Updating parsed JSON data into ListView
					 * */
					adapter = new SimpleAdapter(Remix_movie.this, MovieList, R.layout.list_item, new String[] {
							TAG_FILM_NAME }, new int[] {R.id.Film_name});
					// updating listview
					setListAdapter(adapter);
					
					// EDIT TEXT FOR SEARCHING 
					search.addTextChangedListener(new TextWatcher() {

						
						public void onTextChanged(CharSequence s, int start, int before,int count) {
							textlength = search.getText().length();
							
							array_sort.clear();
							// Constants.NAMES holds the album names from the search response;
							// each name at least as long as the typed text is kept when its prefix
							// matches, ignoring case. Typing "ab" keeps "Abc" but drops "A".
							if (Constants.NAMES != null) {
							for (int i = 0; i < Constants.NAMES.length; i++) {
								if (textlength <= Constants.NAMES[i].length()) {
									if (search
											.getText()
											.toString()
											.equalsIgnoreCase(
													(String) Constants.NAMES[i].subSequence(
															0, textlength)))
										array_sort.add(Constants.NAMES[i]);
								}
							}
							}
							// Filtering swaps in a new ArrayAdapter of the matched names, so the
							// list no longer shows the SimpleAdapter built from MovieList until
							// that adapter is set again.
							lv.setAdapter(new ArrayAdapter<String>(
									Remix_movie.this, R.layout.list_item, R.id.Film_name, array_sort));

						}

						
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}

						
						public void afterTextChanged(Editable s) {
						}
					});

				}
			});

		}

	}
}
