package br.caldaza.mobile.tile;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Classe que implementa as animações de Touch na Home.
 */
public class TileTouchCallback extends ItemTouchHelper.Callback {

	private final OnTileMoveListener listener;

	public TileTouchCallback(OnTileMoveListener listener) {
		this.listener = listener;
	}

	/**
	 * Retorna todas as direções nas quais o item pode ser movido de lugar
	 */
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		// Tiles drag in all four directions. Swipe flags are 0, so no swipe ever starts and
		// onSwiped stays empty.
		return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		// A long press on a tile starts the drag.
		return true;
	}

	/*
	 * Chamado quando o tile é movido para uma nova posição.
	 */
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		// Returning true tells ItemTouchHelper the move was applied, so dragging continues from
		// the new position.
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

	}
}
