/*
 * Lists the available packs and opens LevelSelectionActivity for the tapped one. onCreate parses
 * the packs with XMLHelper, stores each through FlowAdapter and keeps the returned row id on the
 * Pack, then shows the list through PacksListAdapter. The click-sound player is created, has its
 * volume set from sound_onoff on resume, and is released in onDestroy.
 */
package com.ixnorex.Freejoin.packs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnorex.Freejoin.R;
import com.ixnorex.Freejoin.db.FlowAdapter;
import com.ixnorex.Freejoin.xml.XMLHelper;

import java.util.ArrayList;

public class PacksActivity extends Activity implements AdapterView.OnItemClickListener {

	public final static String PACK_EXTRA = "PACK_EXTRA";
	private MediaPlayer mp;
	
	private PacksListAdapter adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.packs_layout);
		mp = MediaPlayer.create(this, R.raw.button_pressed);

		ArrayList<Pack> packs = XMLHelper.readPacks(this);
		FlowAdapter fa = new FlowAdapter(this);
		for (Pack pack : packs) {
			long id = fa.insertPack(pack);
			// LevelSelectionActivity later passes this id to insertChallenge, so it must be set
			// before the Pack is sent in an Intent.
			pack.setId((int) id);
		}
		
		adapter = new PacksListAdapter(this, packs);
		ListView listView = findViewById(R.id.pack_listview);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean sound = sharedPrefs.getBoolean("sound_onoff", true);
		if (sound) {
			mp.setVolume(1, 1);
		} else {
			mp.setVolume(0, 0);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		mp.start();
		Intent intent = new Intent(this, LevelSelectionActivity.class);
		// getItem(pos) reads from the packs list given to the adapter, so the Pack sent under
		// PACK_EXTRA carries the id set in onCreate.
		intent.putExtra(PACK_EXTRA, adapter.getItem(pos));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void backButtonPressed(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
	}

}
