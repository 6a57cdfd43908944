/*
 * Builds a confirm dialog in steps: create, then optional title and hind, then show with a
 * callback. show builds an AlertDialog that uses the title as its message and has an affirm
 * button. Unless hind was called, it also has a cancel button. Each button calls the matching
 * callback method.
 */
package com.quaranor.senthome.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quaranor.senthome.R;

/**
 * 确认对话框：标题、取消和确定
 */
public class CustomDialog {

    public interface DialogCallback {
        void onAffirm();

        void onCancal();
    }

    private final Context context;
    private String title;
    /**
     * hind sets this to false, which only removes the cancel button; back press or an outside
     * touch still close the dialog without calling either callback method.
     */
    private boolean cancelable = true;

    private CustomDialog(Context context) {
        this.context = context;
    }

    public static CustomDialog create(Context context) {
        return new CustomDialog(context);
    }

    public CustomDialog title(String title) {
        this.title = title;
        return this;
    }

    /**
     * 隐藏取消按钮
     */
    public CustomDialog hind() {
        cancelable = false;
        return this;
    }

    public void show(final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(title)
                .setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after a button's listener runs, so the
                        // callback does not need to dismiss it.
                        callback.onAffirm();
                    }
                });
        if (cancelable) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onCancal();
                }
            });
        }
        builder.show();
    }
}
