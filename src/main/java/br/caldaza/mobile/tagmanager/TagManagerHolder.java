package br.caldaza.mobile.tagmanager;

import com.google.android.gms.tagmanager.ContainerHolder;

public class TagManagerHolder {

    /**
     * Process-wide slot; each setTagManager call replaces the previous holder.
     */
    private static ContainerHolder tagManager;

    public static void setTagManager(ContainerHolder tagManager) {
        TagManagerHolder.tagManager = tagManager;
    }

}
