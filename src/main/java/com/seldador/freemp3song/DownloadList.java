/*
 * Lists the .mp3 file names in the Tunes folder on external storage. Tapping a name stores it in
 * the static songName and opens AudioPlayer, which reads it. Back and the home button open
 * StatusAndToolBar. Touches, clicks and Back bump the shared Global.totalClick counter, and
 * loadAds resets it on reaching 5. Each Appnext use here follows the same sequence: create, set
 * the app ID, show the bubble, hide the bubble. init wires separate play and pause buttons to a
 * player of their own.
 */
package com.seldador.freemp3song;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.appnext.appnextsdk.Appnext;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class DownloadList extends ListActivity implements View.OnClickListener 
{

   
    private Button btn_play, btn_pause, btn_stop;
    /**
     * Folder scanned for songs: the one AlbumSongs saves to and AudioPlayer plays from.
     */
    private final String MEDIA_PATH = Environment.getExternalStorageDirectory() + "/Tunes/";
	/**
	 * Filled by updateSongList, one entry per matching file name, and backs the list adapter.
	 */
	private List<String> songs = new ArrayList<String>();
	private MediaPlayer mediaPlayer;
	private int currentPosition = 0;
	private int lengthOfAudio;
	/**
	 * Static so AudioPlayer can read the chosen file name, which it appends to the Tunes path when
	 * it is constructed.
	 */
	public static String songName;
	Appnext appnext;
	
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.download_main);
	        appnext=new Appnext(DownloadList.this);
			 
				appnext.setAppID("YOUR_APPNEXT_APP_ID");
			 
				appnext.showBubble();
				
				   appnext.hideBubble();	 
	        updateSongList();
	        ImageButton home = (ImageButton) this.findViewById(R.id.bHome);
	        home.setOnClickListener(this);
	        
	        ListView lv = getListView();
	        // Counts a click on each finger lift. Returning false leaves scrolling and item clicks
	        // to the list.
	        lv.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) 
					{
					appnext.setAppID("YOUR_APPNEXT_APP_ID");
				 
					appnext.showBubble();
					
					   appnext.hideBubble();	
					Global.totalClick++;
							loadAds();
					}
					return false;
				}
	        	
	        });

	}		
					
		
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter holds plain strings, so toString gives the file name itself.
		Object o = this.getListAdapter().getItem(position);
		songName = o.toString();
		appnext=new Appnext(DownloadList.this);
		 
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
	 
		appnext.showBubble();
		
		   appnext.hideBubble();	 
		Intent intent = new Intent(getApplicationContext(),AudioPlayer.class);
        startActivity(intent);
		}

		
		@SuppressLint("WrongViewCast") private void init() {
			btn_play = (Button) findViewById(R.id.btn_play);
			btn_play.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Global.totalClick++;
					loadAds();
					
					mediaPlayer.start();
					btn_play.setEnabled(false);
					btn_pause.setEnabled(true);

				}
			});

			btn_pause = (Button) findViewById(R.id.btn_pause);
			btn_pause.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Global.totalClick++;
					loadAds();
					mediaPlayer.pause();
					btn_play.setEnabled(true);	
					btn_pause.setEnabled(false);

					
				}
			});
			

			
			// Pause starts disabled; the play, pause and completion handlers keep exactly one of
			// the two buttons enabled.
			btn_pause.setEnabled(false);
 
			
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer arg0) {
					btn_play.setEnabled(true);
					btn_pause.setEnabled(false);

				}
			});

		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes Back, so this activity is not finished; StatusAndToolBar is
		// started on top of it.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{	Global.totalClick++;
				loadAds();
				appnext=new Appnext(DownloadList.this);
				 
			    appnext.setAppID("YOUR_APPNEXT_APP_ID");
			 
			    appnext.showBubble();
			    
			    appnext.hideBubble();	
			    
				Intent home = new Intent(getApplicationContext(),
				StatusAndToolBar.class);
				startActivity(home);
				return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
		public void updateSongList(){
			File home = new File(MEDIA_PATH);
			// listFiles returns null when the folder does not exist
			File[] files = home.listFiles(new Mp3Filter());
			// A missing folder (null) or an empty one sets no adapter, so the list shows nothing.
			if(files != null && files.length>0)
			{
				for(File file : files)
				{
					songs.add(file.getName());
					
				}
			
			ArrayAdapter<String> songList = new ArrayAdapter<String>(this, R.layout.song_item, songs);
			
			setListAdapter(songList);
			
			}
		}
		

			class Mp3Filter implements FilenameFilter
		{
		/**
		 * The match is case-sensitive, so "track.MP3" is left out.
		 */
		public boolean accept(File dir, String name)
		{
			return (name.endsWith(".mp3"));
		}
	}


			@Override
			public void onClick(View v1) {
			  switch (v1.getId()) {
		        case R.id.bHome:
		    	{
		    		Global.totalClick++;
		    		loadAds();
		    		appnext=new Appnext(DownloadList.this);
					 
				    appnext.setAppID("YOUR_APPNEXT_APP_ID");
				 
				    appnext.showBubble();
				    
				    appnext.hideBubble();	
				    
					Intent home = new Intent(getApplicationContext(),
					StatusAndToolBar.class);
					startActivity(home);
		    		break;
		    	}
		    	
			  }
			}   
			public void loadAds()
			{
				// Only an exact count of 5 fires: clicks 1 to 4 do nothing, and the fifth resets
				// the counter to 0, which the other screens that touch Global.totalClick also see.
				if(Global.totalClick== 5)
				{
					Global.totalClick = 0;
					 appnext=new Appnext(DownloadList.this);
					 
					    appnext.setAppID("YOUR_APPNEXT_APP_ID");
					 
					    appnext.showBubble();
					    
					    appnext.hideBubble();
						
				}
			}
}
