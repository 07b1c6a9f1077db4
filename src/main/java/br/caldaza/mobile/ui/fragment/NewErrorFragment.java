/*
 * Builds the same message-and-image error panel as GenericErrorFragment but inflates
 * fragment_new_error. newInstance stores both values in the arguments Bundle, and onCreateView
 * reads them back by the same keys.
 */
package br.caldaza.mobile.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class NewErrorFragment extends Fragment  {

    private View view;

    public static Fragment newInstance(String erromessage, int image) {
        Fragment errorFragment = new NewErrorFragment();
        Bundle params = new Bundle();
        params.putString("errorMessage", erromessage);
        params.putInt("errorImage", image);
        errorFragment.setArguments(params);
        return errorFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_error, container, false);

        Bundle params = getArguments();

        TextView errorMessage = (TextView) view.findViewById(R.id.error_message);
        // A null or missing message falls back to "Erro genérico".
        errorMessage.setText(params.getString("errorMessage", "Erro genérico"));

        ImageView errorImage = (ImageView) view.findViewById(R.id.error_image);
        // When no image argument was stored, getInt returns 0.
        errorImage.setImageResource(params.getInt("errorImage"));

        return view;
    }

}
