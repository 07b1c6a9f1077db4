/*
 * Shows an empty slot: it inflates the empty-tile layout, looks up no child views, and only keeps
 * the bound data for clicks.
 */
package br.caldaza.mobile.tile;

import android.content.Context;

import br.caldaza.mobile.R;

public class EmptyTile extends Tile {

	public EmptyTile(Context context) {
		super(context);
	}

	@Override
	int getLayoutId() {
		return R.layout.item_tile_empty;
	}

	@Override
	void initViews(Context context) {}

	@Override
	public void bind(TileData tile) {
		super.bind(tile);
	}
}
