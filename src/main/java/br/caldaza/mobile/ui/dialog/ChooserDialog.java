/*
 * Builds and shows a transparent, animated dialog with an optional icon, two required buttons and
 * a third and optional fourth button, each running its listener and then dismissing the dialog.
 * The nested Builder collects values in package-visible fields and build() hands them all to the
 * private constructor, which does all view setup at once. The Builder's public setters cover only
 * the two button icons and the first two buttons; the other fields keep their defaults (null, or
 * -1 for icons) unless assigned directly within the package. Callers then call show().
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
import android.widget.ImageView;

import br.caldaza.mobile.R;

import java.lang.ref.WeakReference;

public class ChooserDialog {
    private Dialog dialog;

    private View.OnClickListener firstListener;

    private View.OnClickListener secondListener;

    /**
     * Does all setup eagerly, so a missing first or second text fails here with
     * IllegalArgumentException before anything is shown. An icon resource of -1 means no icon for
     * that button.
     */
    private ChooserDialog(Context context, Drawable icon,
                          int firstIconRes, int secondIconRes,
                          CharSequence firstText, View.OnClickListener firstListener,
                          CharSequence secondText, View.OnClickListener secondListener,
                          CharSequence thirdText, View.OnClickListener thirdListener,
                          CharSequence fourthText, View.OnClickListener fourthListener,
                          DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Inflating with a null root means the inflater applies no parent layout params to the
        // root; the dialog's setView decides its size.
        View view = LayoutInflater.from(context).inflate(R.layout.chooser_dialog, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        ImageView iconImg = (ImageView) view.findViewById(R.id.alert_img);
        Button firstBtn = (Button) view.findViewById(R.id.action_1);
        Button secondBtn = (Button) view.findViewById(R.id.action_2);
        Button thirdBtn = (Button) view.findViewById(R.id.custom_alert_first_btn);
        Button fourthBtn = (Button) view.findViewById(R.id.custom_alert_second_btn);

        dialogBuilder.setView(view);

        this.firstListener = firstListener;
        this.secondListener = secondListener;

        this.dialog = dialogBuilder.create();
        // A transparent window background hides the default dialog frame, so only the inflated
        // layout's own drawables are visible.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set on the window attributes before show(), so the enter and exit animations come from
        // this style.
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // Icon
        if (icon != null) {
            iconImg.setImageDrawable(icon);
        }

        // First button
        if (!TextUtils.isEmpty(firstText)) {
            firstBtn.setText(firstText);
        } else {
            // For example, a Builder that never called setFirstButton passes null here and
            // construction stops.
            throw new IllegalArgumentException();
        }

        // Second button
        if (!TextUtils.isEmpty(secondText)) {
            secondBtn.setText(secondText);
        } else {
            throw new IllegalArgumentException();
        }

        if (!TextUtils.isEmpty(thirdText)) {
            thirdBtn.setText(thirdText);
        } else {
            // Unlike the first two buttons, the third never fails: with no text it falls back to
            // the OK string resource.
            thirdBtn.setText(context.getText(R.string.alert_btn_txt_ok));
        }

        // The listener runs before dismiss(), so it sees the dialog still showing; a null listener
        // just closes the dialog.
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != firstListener) {
                    firstListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != secondListener) {
                    secondListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        thirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != thirdListener) {
                    thirdListener.onClick(v);
                }
                dialog.dismiss();
                dialog = null;
            }
        });

        // With a fourth text, the third button switches to the paired-button background and the
        // fourth becomes visible; otherwise the fourth is only disabled and keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(fourthText)) {
            thirdBtn.setBackgroundResource(R.drawable.custom_dialog_first_btn);
            fourthBtn.setVisibility(View.VISIBLE);
            fourthBtn.setText(fourthText);
            fourthBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != fourthListener) {
                        fourthListener.onClick(v);
                    }
                    dialog.dismiss();
                    dialog = null;
                }
            });
        } else {
            fourthBtn.setEnabled(false);
        }

        // The cancel listener fires on cancel (back press or outside touch), not on the dismiss()
        // done by the buttons.
        if (null != cancelListener) {
            this.dialog.setOnCancelListener(cancelListener);
        }

        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size first; without this it would draw with empty bounds.
        if (firstIconRes != -1) {
            Drawable img = android.support.v4.content.ContextCompat.getDrawable(context, firstIconRes);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            firstBtn.setCompoundDrawables(img, null, null, null);
        }

        if (secondIconRes != -1) {
            Drawable img = android.support.v4.content.ContextCompat.getDrawable(context, secondIconRes);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            secondBtn.setCompoundDrawables(img, null, null, null);
        }
    }


    public void show() {
        this.dialog.show();
    }


    public static class Builder {
        /**
         * Held weakly so the Builder does not keep the context alive; build() reads it once and
         * drops the reference.
         */
        WeakReference<Context> contextRef;

        Drawable icon;
        /**
         * -1 is the "no icon" value the constructor checks for.
         */
        int firstIconRes = -1;
        int secondIconRes = -1;
        CharSequence firstText;
        View.OnClickListener firstListener;
        CharSequence secondText;
        View.OnClickListener secondListener;
        CharSequence thirdText;
        View.OnClickListener thirdListener;
        CharSequence fourthText;
        View.OnClickListener fourthListener;
        DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public Builder setFirstIcon(int resId) {
            this.firstIconRes = resId;
            return this;
        }

        public Builder setSecondIcon(int resId) {
            this.secondIconRes= resId;
            return this;
        }

        public Builder setFirstButton(CharSequence text, View.OnClickListener listener) {
            this.firstText = text;
            this.firstListener = listener;
            return this;
        }

        public Builder setSecondButton(CharSequence text, View.OnClickListener listener) {
            this.secondText = text;
            this.secondListener = listener;
            return this;
        }

        /**
         * Works once per Builder: contextRef is nulled here, so a second call throws
         * NullPointerException.
         */
        public ChooserDialog build() {
            Context context = contextRef.get();
            contextRef.clear();
            contextRef = null;
            return new ChooserDialog(context, icon, firstIconRes, secondIconRes,
                    firstText, firstListener, secondText, secondListener,
                    thirdText, thirdListener, fourthText, fourthListener,
                    cancelListener);
        }

    }
}
