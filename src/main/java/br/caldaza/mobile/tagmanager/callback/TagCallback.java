/*
 * Receives notice when a tag fires, returns a result, or fails.
 */
package br.caldaza.mobile.tagmanager.callback;

public interface TagCallback {
    void onTagFired(String tagName);

    void onTagResult(String tagName, String result);

    void onTagError(String tagName);
}
