/*
 * Hollywood menu screen. Its two buttons start either the Hollywood album list or the home screen,
 * and this activity listens to both.
 */
package com.seldador.freemp3song;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * The Hollywood screen: a button that opens the Hollywood albums (Album) and the home button.
 */
public class hollywoodcat extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hollywoodmv);
		ImageButton home = (ImageButton) findViewById(R.id.bHome);
		home.setOnClickListener(this);
		ImageButton albums = (ImageButton) findViewById(R.id.bA);
		albums.setOnClickListener(this);
	}

	/**
	 * Neither case calls finish, so Back from the album list returns here, and home opens on top
	 * of this screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bA:
			startActivity(new Intent(getApplicationContext(), Album.class));
			break;
		case R.id.bHome:
			startActivity(new Intent(getApplicationContext(),
					StatusAndToolBar.class));
			break;
		}
	}
}
