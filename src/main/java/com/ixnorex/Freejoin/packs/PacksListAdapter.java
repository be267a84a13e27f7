/*
 * Renders each Pack as a list row with its name and description, coloured by the user's chosen
 * theme.
 */
package com.ixnorex.Freejoin.packs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnorex.Freejoin.R;
import com.ixnorex.Freejoin.game.Flow;

import java.util.ArrayList;

public class PacksListAdapter extends ArrayAdapter<Pack> {

	private Context context;
	private ArrayList<Pack> packs;

	public PacksListAdapter(Context context, ArrayList<Pack> packs) {
		super(context, R.layout.packs_row_layout, packs);
		this.context = context;
		this.packs = packs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater
				.inflate(R.layout.packs_row_layout, parent, false);

		TextView packName = rowView.findViewById(R.id.pack_name);
		TextView packDescription = rowView
				.findViewById(R.id.pack_description);

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		// style_selection is stored as a string and parsed here, with theme 0 as the default. A
		// non-numeric value makes parseInt throw NumberFormatException.
		int colorTheme = Integer.parseInt(sharedPrefs.getString(
				"style_selection", "0"));
		// A null name or description leaves that TextView with its layout's default text and
		// colour.
		if (packs.get(position).getName() != null) {
			packName.setText(packs.get(position).getName());
			// The row position picks the colour within the theme, so the list can hold only as
			// many packs as Flow.colors[colorTheme] has entries. For example, position 2 uses the
			// theme's third colour.
			packName.setTextColor(Flow.colors[colorTheme][position]);
		}
		if (packs.get(position).getDescription() != null) {
			packDescription.setText(packs.get(position).getDescription());
			packDescription.setTextColor(Flow.colors[colorTheme][position]);
		}
		return rowView;
	}

}
