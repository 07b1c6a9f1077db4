/*
 * Base fragment that inflates the layout returned by getLayoutId, then calls initViews so
 * subclasses can fetch child views through findView.
 */
package br.caldaza.mobile.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutFragment extends Fragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public <T extends View> T findView(int id, Class<T> clazz)
    {
        // Class.cast throws ClassCastException when the view has another type, and an id that is
        // not found gives null.
        return clazz.cast(view.findViewById(id));
    }
}
