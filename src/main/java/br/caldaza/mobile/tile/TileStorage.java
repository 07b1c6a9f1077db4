package br.caldaza.mobile.tile;

import java.util.List;

/**
 * Define o contrato para o gerenciamento de tiles
 */
public interface TileStorage {

	List<TileData> getTiles();

	/**
	 * Implementations replace the whole stored list with the given one.
	 */
	void setTiles(List<TileData> tiles);
}
