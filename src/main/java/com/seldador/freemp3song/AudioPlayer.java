/*
 * Plays one MP3 from the Tunes folder on external storage, chosen by the static
 * DownloadList.songName, with a single play button that toggles pause and play. Each click first
 * tries to load the file into the MediaPlayer and read its length, then toggles and starts the
 * seek-bar loop. The handler reruns the runnable r every second while audio plays. Touching the
 * bar seeks, and buffering fills the secondary progress. A call-state listener pauses playback
 * when a call rings or goes off-hook, and the volume keys adjust the music stream.
 */
package com.seldador.freemp3song;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class AudioPlayer extends Activity implements View.OnClickListener,
		View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener{
/**
 * Both fields come from the same audio service; the volume-key handling goes through am.
 */
private static AudioManager am,audio;
ImageButton btn_pause, btn_stop, btn_play1;
private MediaPlayer mediaPlayer;
private SeekBar seekBar;
private ImageView real;
/**
 * Duration in milliseconds from getDuration, written when a click prepares the file; it stays 0
 * until then and feeds both the seek and the progress arithmetic.
 */
private int lengthOfAudio;
ConnectionDetector cd;
Boolean isInternetPresent = false;
private PhoneStateListener ps;
	
/**
 * Built once when the activity object is created, so the name in DownloadList.songName must be set
 * before this activity starts; DownloadList sets it just before starting this activity.
 */
String filePath = Environment.getExternalStorageDirectory()+ "/Tunes/"+DownloadList.songName;
 
private final String URL = filePath;
 
/**
 * Built during activity construction on the main thread, so r, posted through it, runs on the UI
 * thread and may touch the seek bar.
 */
private final Handler handler = new Handler();
 
@Override
public void onCreate(Bundle savedInstanceState) {
 
    super.onCreate(savedInstanceState);
 
    setContentView(R.layout.main);
    am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    TextView changetext = (TextView)findViewById(R.id.changetext);
    changetext.setText("Listen Song---->"+DownloadList.songName);
    
    // Acts only while audio is playing: on ringing or off-hook it pauses, then starts an
    // AudioPlayer intent; idle and other states just reach the superclass.
    ps = new PhoneStateListener()
    {
    	@Override
    	public void onCallStateChanged(int state,String incomingNumber)
    	{
    		if(state == TelephonyManager.CALL_STATE_RINGING)
    		{
    			if(mediaPlayer.isPlaying())
    			{
    				pauseAudio();
    				Intent ii = new Intent(AudioPlayer.this, AudioPlayer.class);
    				startActivity(ii);
    			}
    		}
    		else if(state == TelephonyManager.CALL_STATE_OFFHOOK)
    		{
    			if(mediaPlayer.isPlaying())
    			{
    				pauseAudio();
    				Intent ii = new Intent(AudioPlayer.this, AudioPlayer.class);
    				startActivity(ii);
    			}
    		}
    		 super.onCallStateChanged(state, incomingNumber);
    	}
    };
    
    // Registered here and unregistered in onDestroy with LISTEN_NONE; a null TelephonyManager
    // skips registration.
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	if(tm != null)
	{
		tm.listen(ps, PhoneStateListener.LISTEN_CALL_STATE);
	}
    
   
    // init creates mediaPlayer, so it must run before start is called on it.
    init();
    mediaPlayer.start();
     
}
 
/************** Initialize all views *****************/
 
private void init() {
    btn_play1 = (ImageButton) findViewById(R.id.btn_play);
    btn_play1.setOnClickListener(this);
     
 
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnBufferingUpdateListener(this);
    mediaPlayer.setOnCompletionListener(this);
 
   	
   seekBar = (SeekBar) findViewById(R.id.seekBar);
    seekBar.setOnTouchListener(this);
     
}
/**
 * Back stops playback and finishes; the volume keys raise or lower STREAM_MUSIC with the system
 * volume UI; any other key returns false without calling the superclass.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	boolean flag = true;
	switch(keyCode)
	{
	case KeyEvent.KEYCODE_BACK:
		mediaPlayer.stop();
		finish();
		break;
	case KeyEvent.KEYCODE_VOLUME_UP:
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		break;
	case KeyEvent.KEYCODE_VOLUME_DOWN:
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		break;
	default:
		flag = false;
	}
	return flag;
}	
 
/**
 * The screen's player and call listener go with it: leaving by Back, rotation or the system
 * releases the player and stops listening for calls.
 */
@Override
protected void onDestroy() {
    // Removing r first keeps a pending progress tick from calling isPlaying on the player released
    // next.
    handler.removeCallbacks(r);
    mediaPlayer.release();
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    if (tm != null) {
        tm.listen(ps, PhoneStateListener.LISTEN_NONE);
    }
    super.onDestroy();
}

/********* Updating secondary seekbar value while buffering ********/
@Override
public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // percent is the buffered share of the stream, copied straight onto the bar's secondary
    // progress.
    seekBar.setSecondaryProgress(percent);	
     
}
 
/******** Listener which called when completion of audio done ******/
@Override
public void onCompletion(MediaPlayer mp) {
     
    btn_play1.setEnabled(true);
     
}
 

 
/**
 * Maps bar progress to a position in milliseconds: with lengthOfAudio 245000 each step is 245000 /
 * 100 = 2450, so progress 40 seeks to 98000. Integer division drops the remainder first. Returning
 * false lets the seek bar handle the touch as well.
 */
@Override
public boolean onTouch(View v, MotionEvent event) {
     
    if (mediaPlayer.isPlaying()) {
        SeekBar tmpSeekBar = (SeekBar) v;
        mediaPlayer.seekTo((this.lengthOfAudio / 100) * tmpSeekBar.getProgress());
    }
    return false;
}
@Override
public void onClick(View view) {
     
    // Any exception from loading is swallowed, so lengthOfAudio keeps its earlier value when this
    // fails.
    try {
    	
        mediaPlayer.setDataSource(URL);
        mediaPlayer.prepare();
        lengthOfAudio = mediaPlayer.getDuration();
         
    } catch (Exception e1) {
    }
     
    switch (view.getId()) {
     
   
    case R.id.btn_play:
     
        if (mediaPlayer.isPlaying()) {
            pauseAudio();
        } else {
            playAudio();
        }
            break;
    
    }
    // Starts the once-a-second progress loop, or resets the button image when nothing is playing.
    updateSeekProgress();
}
 
/******* Method to update progress of SeekBar ********/
private final Runnable r = new Runnable() {
     
    @Override
    public void run() {
     
        updateSeekProgress();
         
    }
};
 
/**
 * Progress is a percentage of the length: 98000 / 245000 = 0.4, shown as 40. The float cast keeps
 * the quotient from truncating to 0. The loop reposts itself only while playing.
 */
private void updateSeekProgress() {
    if (mediaPlayer.isPlaying()) {
     
        seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / lengthOfAudio) * 100));
        handler.postDelayed(r, 1000);
         
    }else{
     btn_play1.setBackgroundResource(R.drawable.img_btn_play);
    }
}
 
/********* Method handle stopAudio **********/
private void stopAudio() {
     
    // Stops and releases the player, resets both buttons to their stopped look, then tries to
    // reload the file, ignoring any failure.
    mediaPlayer.stop();
    mediaPlayer.release();
     
    btn_play1.setEnabled(true);
    btn_pause.setEnabled(false);
    btn_pause.setBackgroundResource(R.drawable.img_btn_pause_gone);
     
    btn_play1.setBackgroundResource(R.drawable.img_btn_play);
  
             
    try {
        mediaPlayer.setDataSource(URL);
        mediaPlayer.prepare();
        lengthOfAudio = mediaPlayer.getDuration();
         
    } catch (Exception e1) {
    }
         
}
 
/********** Method to handle pauseAudio *************/
private void pauseAudio() {
     
    // Pausing keeps the position, so playAudio resumes from the same point.
    mediaPlayer.pause();
    btn_play1.setBackgroundResource(R.drawable.img_btn_play);
    
}
 
/************* Method to handle playAudio **********/
private void playAudio() {
     
    mediaPlayer.start();
    btn_play1.setBackgroundResource(R.drawable.img_btn_pause);
}
}
