package br.caldaza.mobile.tile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter que exibe a lista de tiles na tela home
 */
public abstract class TileAdapter<T, V extends TileView<T>> extends RecyclerView.Adapter {

	/**
	 * The adapter keeps this list itself, not a copy. getTiles hands it out, so reordering it
	 * changes what is shown.
	 */
	private List<T> tiles;

	public TileAdapter(List<T> tiles) {
		this.tiles = tiles;
	}

	/**
	 * Cria uma view
	 */
	public TileViewHolder createTileViewHolder(ViewGroup parent, int viewType) {
		return new TileViewHolder(createTileView(parent.getContext(), viewType));
	}

	public abstract V createTileView(Context context, int viewType);

	public T getItem(int position) {
		return tiles.get(position);
	}

	public List<T> getTiles(){
		return this.tiles;
	}

	public void bindTile(TileViewHolder holder, int position) {
		holder.bind(getItem(position));
	}

	@Override
	public int getItemCount() {
		return tiles.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Delegates to RecyclerView's default, which returns 0 for every position. Subclasses
		// override it to tell tile types apart.
		return super.getItemViewType(position);
	}

	/**
	 * Aplica o cast necessário para acessar a view
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// This cast holds because onCreateViewHolder always returns a TileViewHolder.
		bindTile((TileViewHolder) viewHolder, i);
	}

	/**
	 * Cria uma view com o tipo base TileViewHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createTileViewHolder(viewGroup, viewType);
	}

	/**
	 * Implementação base da classe default de view holder para um item da lista de tiles
	 */
	static class TileViewHolder<T, V extends TileView<T>> extends RecyclerView.ViewHolder {

		private V tileView;

		public TileViewHolder(V itemView) {
			super(itemView);
			this.tileView = itemView;
		}

		public void bind(T item) {
			tileView.bind(item);
		}
	}
}
