/*
 * Turns each item of an Android Menu into a clickable shortcut row and reports clicks through
 * OnShortcutClickListener. onCreateViewHolder stores the parent's Context in the adapter, and the
 * inner ShortcutViewHolder reads it to tint icons, so each holder depends on the adapter that
 * created it. Rows are filled only for items in the R.id.menu_items group.
 */
package br.caldaza.mobile.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder> {

    private Menu menu;
    private OnShortcutClickListener listener;
    /**
     * Overwritten on every onCreateViewHolder call, and null until the first holder is created.
     */
    private Context context;

    public ShortcutAdapter(Menu menu, OnShortcutClickListener listener) {
        this.menu=menu;
        this.listener=listener;
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        return new ShortcutViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_add_shortcut,parent,false));
    }

    @Override
    public void onBindViewHolder(ShortcutViewHolder holder, int position) {
        final MenuItem item = menu.getItem(position);
        // The last row loses its divider line. This check runs before the group test, so it
        // applies even when the last item is outside menu_items.
        if(position==getItemCount()-1)holder.hideSeparator();
        // Items from other groups still get a row, because getItemCount counts the whole menu, but
        // their title, icon and click listener are not set here.
        if(item.getGroupId()==R.id.menu_items) {
                holder.setTitle(item.getTitle().toString());
                holder.setIcon(item.getIcon());
                holder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured final item is the one passed back, so a click reports the
                        // menu item bound to that row.
                        listener.onShortcutClick(item);
                    }
                });

        }
    }

    @Override
    public int getItemCount() {
        return menu.size();
    }

    public class ShortcutViewHolder extends RecyclerView.ViewHolder {
        private View separator;
        private RelativeLayout container;
        private TextView title;
        private ImageView icon;

        public ShortcutViewHolder(View v) {
            super(v);
            container=(RelativeLayout) v.findViewById(R.id.shortcut_item);
            title=(TextView) v.findViewById(R.id.shortcut_title);
            icon=(ImageView) v.findViewById(R.id.radio_btn_img);
            separator = v.findViewById(R.id.line_separator);
        }

        public void hideSeparator() {
            separator.setVisibility(View.GONE);
        }

        public void setIcon(Drawable drawable) {
            // Reads the outer adapter's context, which onCreateViewHolder sets before any bind,
            // and applies the tiffany_blue tint to whatever drawable follows.
            icon.setColorFilter(ContextCompat.getColor(context, R.color.tiffany_blue));
            icon.setImageDrawable(drawable);
        }


        public void setClickListener(View.OnClickListener listener) {
            container.setOnClickListener(listener);
        }

        public void setTitle(String s) {
            title.setText(s);

        }
    }

    public interface OnShortcutClickListener {
        public void onShortcutClick(MenuItem item);
    }
}
