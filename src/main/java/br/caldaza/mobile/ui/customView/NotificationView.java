/*
 * Notification row: inflates item_notification into itself and exposes setters for the date, hour
 * and message texts.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class NotificationView extends FrameLayout {

    private View rootView;
    private TextView dateView;
    private TextView hourView;
    private TextView messageView;

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The three views are looked up once here, so the setters only change text.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_notification, this);

        dateView = (TextView) rootView.findViewById(R.id.notification_date);
        hourView = (TextView) rootView.findViewById(R.id.notification_hour);
        messageView = (TextView) rootView.findViewById(R.id.notification_message);
    }

    public void setNotificationDate(String date) {
        dateView.setText(date);
    }

    public void setNotificationHour(String hour) {
        hourView.setText(hour);
    }

    public void setNotificationText(String text) {
        messageView.setText(text);
    }
}
