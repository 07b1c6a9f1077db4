/*
 * Binds the home shortcut list to the RecyclerView and handles drag reordering. getItemViewType
 * maps empty data to type 0 and everything else to 1, and createTile builds an EmptyTile or a
 * tinted ShortcutTile for that type. Both listeners are handed to each view when it is created, so
 * they must be set before the list first builds its views.
 */
package br.caldaza.mobile.tile;

import android.content.Context;

import br.caldaza.mobile.application.CaldazaApp;

import java.util.Collections;
import java.util.List;

/**
 * Implementação de um Adapter para uma lista de Tiles estáticos
 */
public class TileListAdapter extends TileAdapter<TileData, TileView<TileData>> implements OnTileMoveListener {

	private Tile.OnTileClickListener tileClickListener;
	private ShortcutTile.OnOptionClickListener optionClickListener;

	public TileListAdapter(List<TileData> tiles) {
		super(tiles);
	}

	@Override
	public TileView<TileData> createTileView(Context context, int viewType) {
		return createTile(context, viewType);
	}

	/**
	 * Move o tile de uma posição para outra e persiste a nova ordem
	 */
	@Override
	public void onItemMove(int from, int to) {
		// Shifts the item one step at a time instead of swapping the two ends, so the items in
		// between keep their order. For example, moving 0 to 3 on [A,B,C,D] gives [B,C,D,A].
		if (from < to) {
			for (int i = from; i < to; i++) {
				Collections.swap(getTiles(), i, i + 1);
			}
		} else {
			for (int i = from; i > to; i--) {
				Collections.swap(getTiles(), i, i - 1);
			}
		}

		TileManager.getInstance(CaldazaApp.getInstance()).setTiles(getTiles());

		notifyItemMoved(from, to);
	}

	public void setOnClickTileItemListener(Tile.OnTileClickListener listener) {
		this.tileClickListener = listener;
	}

	public void setOptionClickListener(ShortcutTile.OnOptionClickListener listener) {
		this.optionClickListener = listener;
	}

	public Tile createTile(Context context, int viewType) {
		Tile tile;
		if (viewType == 0){
			tile = new EmptyTile(context);
		} else {
			tile = new ShortcutTile(context);
			((ShortcutTile)tile).tintIcon();
			((ShortcutTile)tile).setOptionClickListener(this.optionClickListener);
		}
		tile.setOnClickTileItemListener(tileClickListener);
		return tile;
	}

	@Override
	public int getItemViewType(int position) {
		TileData data = getItem(position);
		int type = data.isTileEmpty() ? 0 : 1;
		return type;
	}
}
