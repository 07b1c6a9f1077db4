/*
 * Picasso transformation that turns a bitmap into a circular image ringed by a translucent white
 * border. The canvas is enlarged by the border dimension, the source is painted centred inside a
 * circle, and a stroked circle drawn on top forms the ring. A null or already recycled source
 * yields null, and otherwise the source is recycled after drawing.
 */
package br.caldaza.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.CaldazaApp;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap ouput = null;

        if (source != null && !source.isRecycled()) {
            int borderRadius = (int) CaldazaApp.getInstance().getResources().getDimension(R.dimen.circle_border_radius);
            int output_w = source.getWidth();
            int output_h = source.getHeight();

            // For example, a 100x100 source with a border of 10 gives a 110x110 output, a radius
            // of 55 and an image offset of 5 on each side.
            output_w += borderRadius;
            output_h += borderRadius;

            ouput = Bitmap.createBitmap(output_w, output_h, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The source sits in the middle of the enlarged output, under the centred circle.
            Matrix centre = new Matrix();
            centre.setTranslate(borderRadius / 2f, borderRadius / 2f);
            shader.setLocalMatrix(centre);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            Canvas canvas = new Canvas(ouput);

            // The radius is half the shorter side, so the circle fits a non-square output.
            float radius = output_w > output_h ? ((float) output_h) / 2f : ((float) output_w) / 2f;
            canvas.drawCircle(output_w/2, output_h/2, radius, paint);

            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#6fffffff"));
            paint.setStrokeWidth(borderRadius);

            // A stroke is centred on its path, so insetting the radius by half the width keeps the
            // ring, 45 to 55 in the example, inside the bitmap.
            canvas.drawCircle(output_w/2, output_h/2, radius-borderRadius/2, paint);

            // The output is always a new bitmap, so the source is released once it has been drawn.
            if (ouput != source) {
                source.recycle();
            }
        }

        return ouput;
    }

    @Override
    public String key() {
        // Picasso uses this string to tell cached results of this transformation apart.
        return "circle";
    }
}
