package br.caldaza.mobile.tile;

/**
 * Interface chamada para notificar de uma mudança de posição de um tile
 */
public interface OnTileMoveListener {

	/**
	 * Both values are adapter positions, reported while a tile is being dragged.
	 */
	void onItemMove(int fromPosition, int toPosition);
}
