/*
 * Builds and shows an AlertDialog with a checkbox list. The caller's boolean array goes straight
 * to the builder, which updates it in place as boxes are toggled, so the caller reads the choices
 * from its own array after onOkClick. The Ok button is always present and Cancel is optional; each
 * reports to the optional OnCloseListener.
 */
package com.si.whatsappreminder.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class DialogMultiChoice {
    Context context;
    String title;
    /**
     * One flag per entry in choises, in the same order; the dialog toggles these values as the
     * user clicks.
     */
    boolean[] selected;
    List<String> choises;
    boolean showCancelBtn = true;
    /**
     * False means back presses and taps outside the dialog do not close it, so only the buttons
     * can.
     */
    boolean cancelable = false;
    private int animationId = 0;
    /**
     * These captions are static and shared by all instances; set them before calling showDialog.
     */
    public static String okCaption = "Ok";
    public static String cancelCaption = "Cancel";

    public DialogMultiChoice(Context context, String title, List<String> choises, boolean[] selected, boolean showCancelBtn, int animationId) {
        this.context = context;
        this.choises = choises;
        this.selected = selected;
        this.title = title;
        this.showCancelBtn = showCancelBtn;
        this.animationId = animationId;
        this.onCloseListener = null;
    }

    public void setOnCloseListener(OnCloseListener _onCloseListener){
        onCloseListener = _onCloseListener;
    }

    public interface OnCloseListener{
        void onOkClick();
        void onCancelClick();
    }

    public OnCloseListener onCloseListener;

    public void showDialog(){
        CharSequence[] choises_array = choises.toArray(new CharSequence[choises.size()]);
        AlertDialog.Builder  builder = new AlertDialog.Builder(context);

        // The click listener is empty because the builder already records each toggle in the
        // selected array.
        builder.setMultiChoiceItems(choises_array, selected, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
            }
        });

        builder.setCancelable(cancelable);
        builder.setTitle(title);

        //Positive Button
        builder.setPositiveButton(okCaption , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(onCloseListener!=null)
                    onCloseListener.onOkClick();
            }
        });


        // When this is false, Ok is the only way to close the dialog.
        if(showCancelBtn){
            builder.setNegativeButton(cancelCaption, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(onCloseListener!=null)
                        onCloseListener.onCancelClick();
                }
            });
        }

        AlertDialog dialog =  builder.create();
        // The animation is set on the created dialog before show; any failure is ignored and the
        // default animation stays.
        try {
            if (animationId != 0) {
                dialog.getWindow().getAttributes().windowAnimations = animationId;
            }
        }catch (Exception e){
        }
        dialog.show();
    }


}
