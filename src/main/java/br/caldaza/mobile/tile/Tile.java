package br.caldaza.mobile.tile;

import android.content.Context;
import android.view.View;

/**
 * Implementação para um tile concreto na tela. Tiles são ítens de um atalho exibido na home.
 */
public abstract class Tile extends TileView<TileData> {

	private OnTileClickListener clickListener;
	private TileData tile;

	public Tile(Context context) {
		super(context);
		// Reports the item from the last bind. Before any bind it passes null.
		setOnTileClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks are ignored.
				if (clickListener != null) {
					clickListener.onTileClick(tile);
				}
			}
		});
	}

	@Override
	protected void bind(TileData item) {
		tile = item;
	}

	public void setOnClickTileItemListener(OnTileClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Listener que notifica sobre o click na view
	 */
	public interface OnTileClickListener {

		void onTileClick(TileData tileData);
	}
}
