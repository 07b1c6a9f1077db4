/*
 * Builds a transparent, animated alert with a title, a required message, an optional icon, an
 * optional extra detail view and one or two buttons. The nested Builder stores the values and
 * build() passes them to the private constructor, which inflates the layout and wires every view
 * before show() is called. Each button runs its listener if one is set and then dismisses the
 * dialog. A missing title or first-button text falls back to string resources, while a missing
 * message fails with IllegalArgumentException.
 */
package br.caldaza.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.caldaza.mobile.R;

import java.lang.ref.WeakReference;

/**
 * The Class CustomAlertDialog. This class
 * represents a custom dialog that can be
 * used by the application to show alerts or
 * popups.
 */
public class CustomAlertDialog {
	
	private Dialog dialog;
	
	/**
	 * Every view is prepared here, so input errors surface at build() time and not at show().
	 */
	private CustomAlertDialog(Context context, Drawable icon,
							  CharSequence title, CharSequence message,
							  CharSequence firstBtnTxt, View.OnClickListener firstListener,
							  CharSequence secondBtnTxt, View.OnClickListener secondListener,
							  DialogInterface.OnCancelListener cancelListener,
                              View detailView) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
		view.setBackgroundColor(Color.TRANSPARENT);
		ImageView iconImg = (ImageView) view
				.findViewById(R.id.alert_img);
		TextView messageTxt = (TextView) view
				.findViewById(R.id.message);
		TextView titleTxt = (TextView) view
				.findViewById(R.id.custom_dialog_title);
		Button firstBtn = (Button) view.findViewById(R.id.custom_alert_first_btn);
		Button secondBtn = (Button) view.findViewById(R.id.custom_alert_second_btn);

        // The detail container only becomes visible when a view is given; addView throws
        // IllegalStateException if that view already has a parent.
        FrameLayout detailContainer = (FrameLayout) view.findViewById(R.id.detail_container);
        if (null != detailView) {
            detailContainer.setVisibility(View.VISIBLE);
            detailContainer.addView(detailView);
        }
		
		dialogBuilder.setView(view);

		dialog = dialogBuilder.create();
		// The transparent window background leaves only the layout's own drawing visible, and the
		// window animation style is set before the dialog is shown.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		
		// Icon
		if (icon != null) {
			iconImg.setImageDrawable(icon);
		}
		
		// Title
		if (TextUtils.isEmpty(title)) {
			titleTxt.setText(context
					.getText(R.string.custom_alert_title_attention));
		} else {
			titleTxt.setText(title);
		}

		// Message
		if (!TextUtils.isEmpty(message)) {
			messageTxt.setText(message);
		} else {
			// A Builder that never called setMessage, or passed "", ends up here.
			throw new IllegalArgumentException();
		}

		// First button
		if (!TextUtils.isEmpty(firstBtnTxt)) {
			firstBtn.setText(firstBtnTxt);
		} else {
			firstBtn.setText(context
					.getText(R.string.alert_btn_txt_ok));
		}
		// The listener runs first and the dialog is dismissed afterwards, even when no listener
		// was given.
		firstBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(null != firstListener) {
					firstListener.onClick(view);
				}
				dialog.dismiss();
				dialog = null;
			}

		});

		// Second button
		if (!TextUtils.isEmpty(secondBtnTxt)) {
			// When two buttons are shown, the first gets the paired-button background so both sit
			// side by side; with one button it keeps the layout's default look.
			firstBtn.setBackgroundResource(R.drawable.custom_dialog_first_btn);
			secondBtn.setVisibility(View.VISIBLE);
			secondBtn.setText(secondBtnTxt);
			secondBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(null != secondListener) {
						secondListener.onClick(view);
					}
					dialog.dismiss();
					dialog = null;
				}
			});
		} else {
			// With no second text the button is only disabled and keeps the visibility declared in
			// the layout.
			secondBtn.setEnabled(false);
		}
		
		if(null != cancelListener) {
			dialog.setOnCancelListener(cancelListener);
		}
	}

	public void show() {
		dialog.show();
	}
	
	public static class Builder {
		WeakReference<Context> contextRef;
		Drawable icon;
		CharSequence title;
		CharSequence message;
		CharSequence firstText;
		View.OnClickListener firstListener;
		CharSequence secondText;
		View.OnClickListener secondListener;
		DialogInterface.OnCancelListener cancelListener;
        /**
         * Stays null unless setDetailView is called, and then the container stays hidden.
         */
        View detailView = null;

		public Builder(Context context) {
			contextRef = new WeakReference<>(context);
		}
		
		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public Builder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

        public Builder setDetailView(View detailView) {
            this.detailView = detailView;
            return this;
        }

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}
		
		public Builder setFirstButton(CharSequence text, View.OnClickListener listener) {
			this.firstText = text;
			this.firstListener = listener;
			return this;
		}
		
		/**
		 * Can be called only once per Builder, because contextRef is cleared and nulled here.
		 */
		public CustomAlertDialog build() {
            Context context = contextRef.get();
            contextRef.clear();
            contextRef = null;
			return new CustomAlertDialog(context, icon, title, message, firstText,
					firstListener, secondText, secondListener, cancelListener, detailView);
		}
		
		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setSecondButton(CharSequence text,
				View.OnClickListener listener) {
			this.secondText = text;
			this.secondListener = listener;
			return this;
		}

	}
}
