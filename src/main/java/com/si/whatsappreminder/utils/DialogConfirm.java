/*
 * Builds and shows a new AlertDialog each time show is called, with button captions taken from
 * DialogSingleChoice's shared captions. The caller must set the listener before a button is
 * pressed, because the button callbacks read it when clicked. If an animation id is given, it is
 * applied to the dialog window.
 */
package com.si.whatsappreminder.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Wraps an AlertDialog asking to confirm; OK reports true and Cancel false.
 */
public class DialogConfirm {
    Context context;
    String title;
    String message;
    /**
     * A value of 0 means the window keeps its default animation.
     */
    private int animationId;
    public OnCloseListener onCloseListener;

    public DialogConfirm(Context context, String title, String message, int animationId) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.animationId = animationId;
    }

    public void setOnCloseListener(OnCloseListener _onCloseListener){
        onCloseListener = _onCloseListener;
    }

    public interface OnCloseListener{
        void onClose(boolean result);
    }

    public void show(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside taps do not dismiss the dialog, so it only closes through one
        // of the two buttons.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(DialogSingleChoice.okCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Without a listener, either button simply closes the dialog.
                if (onCloseListener != null)
                    onCloseListener.onClose(true);
            }
        });
        builder.setNegativeButton(DialogSingleChoice.cancelCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (onCloseListener != null)
                    onCloseListener.onClose(false);
            }
        });

        AlertDialog dialog = builder.create();
        // Any failure while setting the window animation is ignored, and the dialog is still
        // shown.
        try {
            if (animationId != 0) {
                dialog.getWindow().getAttributes().windowAnimations = animationId;
            }
        }catch (Exception e){
        }
        dialog.show();
    }
}
