/*
 * Shows a full-screen error view whose image, title and message come from the arguments Bundle
 * that newInstance fills, with retry and close buttons. The listeners reach those buttons only
 * inside onCreateView, so setRetryListener and setCloseListener must be called before the view is
 * created. The root view consumes its own clicks.
 */
package br.caldaza.mobile.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class ErrorFragment extends Fragment {

    private View view;
    private View.OnClickListener closeListener, retryListener;
    public ErrorFragment() { }

    public static Fragment newInstance(String errorMessage, String errorTitle, int errorImage){
        Fragment fragmentError = new ErrorFragment();
        Bundle params = new Bundle();
        params.putString("messageError", errorMessage);
        // The title is stored under the key "noConection", and onCreateView reads that same key,
        // so the two must change together.
        params.putString("noConection", errorTitle);
        params.putInt("erroImage", errorImage);
        fragmentError.setArguments(params);
        return fragmentError;
    }

    public void setCloseListener(View.OnClickListener listener){
        this.closeListener = listener;
    }

    public void setRetryListener(View.OnClickListener listener){
        this.retryListener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_error_application, container, false);
        // This empty handler consumes taps on blank areas of the error screen, so they are not
        // passed on to whatever sits behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });

        Bundle params = getArguments();
        ImageView errorImage = (ImageView) view.findViewById(R.id.error_image);
        // There is no fallback here: a missing image key makes getInt return 0.
        errorImage.setImageResource(params.getInt("erroImage"));

        TextView errorMessage = (TextView) view.findViewById(R.id.message_error);
        // Falls back to the default text when the key is missing or was stored with a null value.
        // The title below works the same way.
        errorMessage.setText(params.getString("messageError","Tente novamente mais tarde"));

        TextView errorTitle = (TextView) view.findViewById(R.id.title_error);
        errorTitle.setText(params.getString("noConection", "Sem Conexão"));

        Button retryBtn = (Button) view.findViewById(R.id.try_btn);
        retryBtn.setOnClickListener(retryListener);

        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(closeListener);

        return view;
    }


}
