/*
 * Delivers a loaded Android Bitmap to the view, or an error message.
 */
package br.caldaza.mobile.callback;

import android.graphics.Bitmap;

public interface ImageCallback {
    void showError(String message);

    void showImage(Bitmap image);
}
