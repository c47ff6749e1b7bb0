/*
 * A dialog that cannot be cancelled, with agree and disagree buttons; each button closes it and
 * then reports the choice to the listener passed to setListener.
 */
package com.pridelin.WeatherForecast.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pridelin.WeatherForecast.R;

/**
 * The consent dialog of the first start: agree or disagree, nothing else closes it.
 */
public class HhDialog extends Dialog {

    private DialogListener listener;

    public HhDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_hh);
        setCancelable(false);
        findViewById(R.id.hh_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so the dialog is already closed when the listener runs.
                dismiss();
                listener.onConfirm();
            }
        });
        findViewById(R.id.hh_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }

    /**
     * Must be called before a button is pressed, since both buttons call the listener without a
     * check; only the last listener set is used.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
