/*
 * Base FrameLayout for tiles. The constructor inflates the subclass layout into itself and then
 * calls initViews, so a subclass's getLayoutId and initViews run before that subclass's own
 * constructor body.
 */
package br.caldaza.mobile.tile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Classe base para definição de uma view
 */
public abstract class TileView<T> extends FrameLayout {

	private View view;

	public TileView(Context context) {
		this(context, null);
	}

	public TileView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TileView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Inflating with this as the attached parent returns this FrameLayout, not the layout's
		// root. As a result, view is the tile itself and findView searches all inflated children.
		view = LayoutInflater.from(context).inflate(getLayoutId(), this);
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		initViews(context);
	}

	abstract int getLayoutId();

	public  <V extends View> V findView(int id, Class<V> clazz) {
		return clazz.cast(view.findViewById(id));
	}

	protected abstract void bind(T item);

	abstract void initViews(Context context);

	void setOnTileClickListener(OnClickListener onClickListener) {
		view.setOnClickListener(onClickListener);
	}
}
