/*
 * Shows a filled shortcut slot with an icon, a title and an overflow menu. The base constructor
 * inflates the layout and then calls initViews, which caches the three child views. bind then
 * fills them from a TileData. Choosing a menu entry resets the slot through TileManager, notifies
 * the option listener and logs an analytics click.
 */
package br.caldaza.mobile.tile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;

import com.squareup.picasso.Picasso;

/**
 * Apresenta na tela um dos atalhos disponíveis. Um atalho e sempre um link para outra Activity.
 */
public class ShortcutTile extends Tile {

	private ImageView icon;
	private TextView title;
	private ImageView menuButton;
	private ShortcutTile.OnOptionClickListener optionClickListener;

	public ShortcutTile(Context context) {
		super(context);
	}

	@Override
	int getLayoutId() {
		return R.layout.item_tile;
	}

	@Override
	void initViews(Context context) {
		icon = findView(R.id.iv_tile_icon, ImageView.class);
		title = findView(R.id.tv_tile_title, TextView.class);
		menuButton = findView(R.id.iv_menu_more, ImageView.class);
	}

	@Override
	public void bind(final TileData tile) {
		// Stores the data in the base class so that a tap on the tile reports this TileData to the
		// click listener.
		super.bind(tile);

		if (!tile.isTileEmpty()) {
			// An icon of 0 means no resource, so the image view is left untouched.
			if (tile.getIcon() != 0) {
				Picasso.with(getContext()).load(tile.getIcon()).into(icon);
			}

			if (tile.getTitle() != null){
				title.setText(tile.getTitle());
			}
		}

		menuButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PopupMenu popupMenu = new PopupMenu(getContext(), menuButton);
				popupMenu.getMenuInflater().inflate(R.menu.tile_options, popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// The clicked item is not inspected, so any menu entry resets the slot.
						// The slot is replaced by an empty TileData at the same position and
						// saved.
						TileManager.getInstance(getContext()).resetTile(tile.getPosition());
						optionClickListener.onOptionClick(tile.getPosition());
						AnalyticsTracker.trackClick(getContext(), "Home Interativa", "Remover Atalho", tile.getTitle());
						return true;
					}
				});
				popupMenu.show();
			}
		});
	}

	/*
	 * Colore os icones com o Tiffany Blue
	 */
	public void tintIcon() {
		icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.tiffany_blue));
	}

	public void setOptionClickListener(ShortcutTile.OnOptionClickListener listener) {
		this.optionClickListener = listener;
	}

	public interface OnOptionClickListener {

		void onOptionClick(int position);
	}
}
