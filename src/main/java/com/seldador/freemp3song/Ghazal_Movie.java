/*
 * Loads ghazal album names from the server on a background task and lists them, with a prefix
 * search and letter quick-scroll. LoadAllProducts fetches two JSON responses. Album objects become
 * MovieList rows keyed by "album", and search names go into the static Constants.NAMES, which the
 * search watcher and quickScroll both read. Picking a row passes the name to Ghazal_songs as the
 * "dpu" extra and in Global.name. A result code of 100 restarts this screen. Without a connection,
 * a dialog leads to the settings or to StatusAndToolBar instead of loading.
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

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Ghazal_Movie extends ListActivity implements View.OnClickListener
{
	ArrayList<HashMap<String, String>> MovieList;
	SimpleAdapter adapter;
	ListView lv;

	/**
	 * Used as the JSON field read from each album object, as the map key in MovieList, and as the
	 * SimpleAdapter's from-key; all three must match.
	 */
	private static final String TAG_FILM_NAME = "album";
	/**
	 * Array name read from the album response; TAG_PRODUCTS, with the same value, is read from the
	 * search response.
	 */
	String TAG_PRODUCT = "ghazal_album_songs";
	String[] nameArray;
	JSONArray names = null;
	String fname;
	Appnext appnext;
	String TAG_PRODUCTS = "ghazal_album_songs";
	/**
	 * searchUrl holds the search-list endpoint.
	 */
	String searchUrl = "http://songservice.example/songs/search_ghazal_album_songs.php", url[];
	EditText search;
	/**
	 * Length of the current search text, used as the prefix length compared against each name.
	 */
	int textlength = 0;
	private ArrayList<String> array_sort = new ArrayList<String>();
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	JSONArray products = null;
	private static final String TAG_SUCCESS = "success";
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	String url_all_products = "http://songservice.example/songs/Ghazalmovie.php";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ghazal_movie);
		appnext=new Appnext(Ghazal_Movie.this);
		 
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
	 
		appnext.showBubble();
		
		   appnext.hideBubble();	
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 ImageButton home = (ImageButton) this.findViewById(R.id.bHome);
	        home.setOnClickListener(this);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 search = (EditText) findViewById(R.id.etSearch);
		MovieList= new ArrayList<HashMap<String, String>>();
		// These locals shadow the fields of the same names, which stay at their initial values.
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent= cd.isConnectingToInternet();
		if (isInternetPresent) 
		{
			new LoadAllProducts().execute();
		}	
		else
		{
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setTitle("No Network Connection");
		        builder.setMessage("Mobile data is disabled.Connect to Internet network instead of enable mobile data and try again")
				       .setCancelable(false)  
				       .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) 
				           {
				        	   // Opens the system settings and then StatusAndToolBar; this screen
				        	   // is not finished.
				        	   startActivity(new Intent(Settings.ACTION_SETTINGS));
				        	    Intent i = new Intent(Ghazal_Movie.this, StatusAndToolBar.class);
								startActivity(i);
				           }
				       });
				builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) 
			           {
			        	   Intent i = new Intent(Ghazal_Movie.this, StatusAndToolBar.class);
			   			startActivity(i);	
			           }
			       });
		        AlertDialog alert = builder.create();
		        alert.show();
		}	
		 lv = getListView();
		 lv.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) 
					{
					Global.totalClick++;
							loadAds();
					}
					return false;
				}
	        	
	        });
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					// Reads the name from the row's Film_name view. This works for both the album
					// adapter and the search adapter, since both bind to that id.
					fname = ((TextView) view.findViewById(R.id.Film_name))
							.getText().toString();
					Global.totalClick++;
					loadAds();
					Global.name=fname;
					Intent in = new Intent(getApplicationContext(),Ghazal_songs.class);
					in.putExtra("dpu", fname);
					// onActivityResult tests the result code, not this request code 100.
					startActivityForResult(in, 100);
					
				}
			});
	
	}
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		    {
		        super.onActivityResult(requestCode, resultCode, data);
		      // restart this screen when the child returns result code 100
		        if(resultCode==100)
		        {   
		          // Reuses the launching intent, finishing first and then starting a fresh copy,
		          // so the album list reloads from the server.
		          Intent intent = getIntent();
		          finish();
		          startActivity(intent);

		        }
		    }	
	 @Override
		public void onClick(View v) 
		{
		  switch (v.getId()) 
		  {
        case R.id.bHome:
    	{
    		Global.totalClick++;
    		loadAds();
			Intent home = new Intent(getApplicationContext(),StatusAndToolBar.class);
			startActivity(home);
    		break;
    	}
    	
		  }
		}   
	class LoadAllProducts extends AsyncTask<String, String, String>
    {
		
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(Ghazal_Movie.this,R.style.StyledDialog);
            String s= "Loading....";
            SpannableString ss = new SpannableString(s);
            ss.setSpan(new RelativeSizeSpan(1.5f), 0, ss.length(), 0);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), 0);
            pDialog.setMessage(ss);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        protected String doInBackground(String... args) 
        {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
        	// Both requests run on the background thread with the same empty parameter list.
        	JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params); 
        	JSONObject json1 = jParser.makeHttpRequest(searchUrl, "GET", params);
        	
            Log.d("All Pump: ", json.toString());
            try 
            {
                // Only the album response's success flag gates both lists. When it is not 1,
                // neither list is filled and the screen shows no rows.
                int success = json.getInt(TAG_SUCCESS);
                List<String> list = new ArrayList<String>();
                if (success == 1) 
                	
                {    
                	names = json1.getJSONArray(TAG_PRODUCTS);
					int i;
					for (i = 0; i < names.length(); i++) {
						list.add(names.getString(i));
					}
					// Written from the background thread into the shared static; the search
					// watcher and quickScroll read it later on the UI thread.
					nameArray = list.toArray(new String[list.size()]);
					Constants.NAMES = nameArray;
                   
					products = json.getJSONArray(TAG_PRODUCT);
                	
					
                	for (i = 0; i < products.length(); i++) 
	                {
	                    JSONObject c = products.getJSONObject(i);
	                    String film = c.getString(TAG_FILM_NAME);
	                    HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_FILM_NAME, film);
						MovieList.add(map);
	                    
	                }
                }
            } 
            catch (JSONException e)
            {
                // A JSON error leaves whatever rows were already added. doInBackground still
                // returns null, so onPostExecute dismisses the dialog and shows those rows.
                e.printStackTrace();
            }
            return null;
        }
        protected void onPostExecute(String file_url)
        {
            // dismiss the dialog after getting all products
            pDialog.dismiss();
            // updating UI
            runOnUiThread(new Runnable() 
            {
                public void run()
                {
                    /**
                     * Updating parsed JSON data into ListView
                     * */
                    adapter = new SimpleAdapter(Ghazal_Movie.this, MovieList, R.layout.list_item,new String[] { TAG_FILM_NAME },new int[] { R.id.Film_name });
            			// updating listview
                    	setListAdapter(adapter);
                    	// The watcher is attached only after loading finishes, so typing earlier
                    	// filters nothing.
                    	search.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,int before, int count) 
							{
									textlength = search.getText().length();
									array_sort.clear();
									if (Constants.NAMES != null)
									{
									for (int i = 0; i < Constants.NAMES.length; i++)
									{
										// A name is compared only when it is at least as long as
										// the typed text, which keeps subSequence in range. Typing
										// "ba" keeps "Bahar" (its first two letters "Ba" match,
										// ignoring case) and skips "B", which is too short.
										if (textlength <= Constants.NAMES[i].length()) 
										{
											if (search.getText().toString().equalsIgnoreCase((String)Constants.NAMES[i].subSequence(0, textlength)))
											{
												array_sort.add(Constants.NAMES[i]);
											}
										}
									}
									}
									// Search results replace the album adapter. Clearing the text
									// lists every name from Constants.NAMES, not the albums.
									lv.setAdapter(new ArrayAdapter<String>(Ghazal_Movie.this,R.layout.list_item,R.id.Film_name,array_sort));
							}
						
							@Override
							public void beforeTextChanged(CharSequence s,int start, int count, int after) {
								
							}
									
							@Override
							public void afterTextChanged(Editable s) {
								
							}
						});
                	}
                	
                
            });
 
        }
 
    }
	 /**
	  * Takes the letter from the view's tag and finds the first name in Constants.NAMES that
	  * starts with it, case-sensitively. That name's index becomes the list position. With no
	  * match, or no names loaded, the index stays 0 and the list goes to the top.
	  */
	 public void quickScroll(View v) 
	 {
			String alphabet = (String) v.getTag();
			int index = 0;

			if (Constants.NAMES != null) {
				for (String string : Constants.NAMES) {
					if (string.startsWith(alphabet)) {
						index = Arrays.asList(Constants.NAMES)
								.indexOf(string);
						break;
					}
				}
			}
			lv.setSelectionFromTop(index, 0);
		}
	
	public void loadAds()
	{
		// Same rule as in the download screen: only the fifth counted click shows the Appnext
		// bubble and resets the shared counter to 0.
		if(Global.totalClick== 5)
		{
			Global.totalClick = 0;
			appnext=new Appnext(Ghazal_Movie.this);
			 
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
		 
			appnext.showBubble();
			
			   appnext.hideBubble();	
			
		}
	}
}
