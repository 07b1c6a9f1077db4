package br.caldaza.mobile.tile;

import android.content.Context;

import java.util.List;

/**
 * Gerencia os atalhos da home e suas ações. Realiza operações de mudança de posição
 * e remoção de tiles.
 */
public class TileManager {

    private static TileManager instance;


    private static List<TileData> tiles;
	private TileStorage storage;


    private TileManager(Context context) {
		storage = new PreferencesTileStorage(context);
		tiles = storage.getTiles();
    }

    public static TileManager getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding on to an activity.
			instance = new TileManager(context.getApplicationContext());
		}

		return instance;
    }

    public List<TileData> getTiles() {
		// Every read also writes the current list back to storage.
		storage.setTiles(tiles);
        return tiles;
    }

	/**
	 * Remove o tile da home tornando ele em um tile vazio.
	 * Localiza o tile nessa posição e troca ele por um tile vazio.
	 */
	public void resetTile(int position) {
		for (int i = 0; i < tiles.size(); i++) {
			TileData tile = tiles.get(i);

			// Matches the position field, not the list index. Every match is replaced, and when
			// nothing matches the list stays unchanged but is still saved.
			if (tile.getPosition() == position) {
				tiles.set(i, new TileData(position, true));
			}
		}

		storage.setTiles(tiles);
	}

	public void replaceTile(int position, TileData newTile) {
		for (int i = 0; i < tiles.size(); i++) {
			TileData tile = tiles.get(i);

			if (tile.getPosition() == position) {
				tiles.set(i, newTile);
			}
		}

		storage.setTiles(tiles);
	}

	public void setTiles(List<TileData> tiles) {
		TileManager.tiles = tiles;
		storage.setTiles(TileManager.tiles);
	}

	public void clearInstance() {
		// The next getInstance rebuilds the manager and rereads storage, whose key depends on the
		// current user.
		instance = null;
	}
}
