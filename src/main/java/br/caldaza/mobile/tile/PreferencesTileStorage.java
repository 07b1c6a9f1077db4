package br.caldaza.mobile.tile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.caldaza.mobile.application.CaldazaApp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementa um gerenciador de tiles que persiste dados no storage de preferencias (SharedPreferences)
 */
class PreferencesTileStorage implements TileStorage {

	private String key = "list_tiles_";
	private List<TileData> tiles;

	private SharedPreferences preferences;

	PreferencesTileStorage(Context context) {
		// Each user gets a separate key because the session's user id is appended, so a session
		// must exist when this is built.
		key = key.concat(CaldazaApp.getInstance().getUserSession().getRegistration());
		Log.d("App", "shared: "+key);

		preferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

		// Pode ser necessário validar a existencia do storage para retornar algo mesmo que default...
		if (!preferences.contains(key)) {
			// Writes the placeholder so the key exists. isEmptyValue treats "-" as no data.
			preferences.edit().putString(key, "-").apply();
		}
	}

	public static boolean isEmptyValue(CharSequence value) {
		return value == null || value.length() == 0 || value.equals("-");
	}

	/**
	 * Popula um cenário default, apenas quando não existir informação no Storage do SharedPreferences
	 */
	private void populateDefaults() {
		tiles = new ArrayList<>();
		// Nine empty tiles with positions 0 to 8, used when nothing is stored.
		tiles.add(new TileData(0, true));
		tiles.add(new TileData(1, true));
		tiles.add(new TileData(2, true));
		tiles.add(new TileData(3, true));
		tiles.add(new TileData(4, true));
		tiles.add(new TileData(5, true));
		tiles.add(new TileData(6, true));
		tiles.add(new TileData(7, true));
		tiles.add(new TileData(8, true));
	}

	@Override
	public List<TileData> getTiles() {
		String tilesString = preferences.getString(key, "-");

		Log.d("APP", "tiles: "+ tilesString);

		// Ainda não existe nenhum dado, inicializamos com dados default
		if (PreferencesTileStorage.isEmptyValue(tilesString)) {
			populateDefaults();
		} else {
			Gson gson = new Gson();
			// Reading relies on the wrapper key matching what setTiles wrote.
			TileListWrapper wrapper = gson.fromJson(tilesString, TileListWrapper.class);
			tiles = wrapper.getTiles();
		}

		return tiles;
	}

	@Override
	public void setTiles(List<TileData> tiles) {
		Gson gson = new Gson();
		String tilesString = gson.toJson(new TileListWrapper(tiles));
		// apply commits the write asynchronously.
		preferences.edit().putString(key, tilesString).apply();
	}

	private class TileListWrapper {

		/**
		 * The list is stored under this key. Changing it makes saved lists unreadable.
		 */
		@SerializedName("list_notifications")
		List<TileData> tiles;

		private TileListWrapper(List<TileData> tiles) {
			this.tiles = tiles;
		}

		public List<TileData> getTiles() {
			return tiles;
		}
	}
}
