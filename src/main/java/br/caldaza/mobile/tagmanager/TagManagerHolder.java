package br.caldaza.mobile.tagmanager;

import com.google.android.gms.tagmanager.ContainerHolder;

public class TagManagerHolder {

    /**
     * Process-wide slot; each setContainerHolder call replaces the previous holder.
     */
    private static ContainerHolder containerHolder;

    public static void setContainerHolder(ContainerHolder containerHolder) {
        TagManagerHolder.containerHolder = containerHolder;
    }

}
