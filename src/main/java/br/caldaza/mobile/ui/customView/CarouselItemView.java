/*
 * Carousel image cell. Construction inflates the item layout into the frame and finds its image
 * and progress bar, and setImageUri loads a URI into the image with Picasso while the progress bar
 * shows.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class CarouselItemView extends FrameLayout {

    private Context context;
    private View itemView;
    private ImageView image;
    private ProgressBar progressBar;

    public CarouselItemView(Context context) {
        this(context, null);
    }

    public CarouselItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_carousel, this);
        image = (ImageView) itemView.findViewById(R.id.image_carousel_item);
        progressBar = (ProgressBar) itemView.findViewById(R.id.img_load);
    }

    public void setImageUri(Uri uri) {
        // The bar is shown at the start of each load and hidden only from onSuccess. onError does
        // nothing, so after a failed load the bar stays visible over the image.
        progressBar.setVisibility(View.VISIBLE);
        Picasso.with(context)
              .load(uri)
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }
}
