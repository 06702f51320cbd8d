/*
 * Builds and shows an AlertDialog with a radio-button list and reports the chosen index through
 * the optional OnCloseListener. While showPositiveBtn is false, its starting value, tapping an
 * item reports it as onOkClick and closes the dialog at once. When it is true, a tap only records
 * the index, and the Ok button reports it. Cancel, if shown, reports whichever index is current.
 */
package com.si.whatsappreminder.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class DialogSingleChoice {
    Context context;
    String title;
    /**
     * The item checked when the dialog opens; -1 means none. It is updated on each tap, so the
     * callbacks see the latest choice.
     */
    int selectedIndex;
    List<String> choises;
    boolean showNegativeBtn = true;
    /**
     * Decides whether one tap both confirms and closes, or the user must confirm with Ok.
     */
    boolean showPositiveBtn = false;
    /**
     * With the dialog not cancelable, only an item tap or a button closes it.
     */
    boolean cancelable = false;
    private int animationId;
    public static String okCaption = "Ok";
    public static String cancelCaption = "Cancel";

    public DialogSingleChoice(Context context, String title, List<String> choises, int selectedIndex, boolean showNegativeBtn, int animationId) {
        this.context = context;
        this.choises = choises;
        this.selectedIndex = selectedIndex;
        this.title = title;
        this.showNegativeBtn = showNegativeBtn;
        this.animationId = animationId;
        this.cancelable = false;
        this.onCloseListener = null;
    }

    public void setOnCloseListener(OnCloseListener _onCloseListener){
        onCloseListener = _onCloseListener;
    }

    public interface OnCloseListener{
        void onOkClick(int selectedIndex);
        void onCancelClick(int selectedIndex);
    }

    public OnCloseListener onCloseListener;

    public void showDialog(){
        CharSequence[] choises_array = choises.toArray(new CharSequence[choises.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setSingleChoiceItems(choises_array, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // For example, tapping the third item sets selectedIndex to 2 before any callback
                // runs.
                selectedIndex = i;
                if(!showPositiveBtn) {
                    if (onCloseListener != null)
                        onCloseListener.onOkClick(selectedIndex);
                    dialog.dismiss();
                }
            }
        });
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        //Positive Button
        if(showPositiveBtn) {
            builder.setPositiveButton(okCaption, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (onCloseListener != null)
                        onCloseListener.onOkClick(selectedIndex);
                }
            });
        }
        // Cancel passes the last tapped index, or the starting selectedIndex if the user tapped
        // nothing.
        if(showNegativeBtn){
            builder.setNegativeButton(cancelCaption, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(onCloseListener!=null)
                        onCloseListener.onCancelClick(selectedIndex);
                }
            });
        }

        AlertDialog dialog =  builder.create();
        // Zero skips the custom animation, and any failure while setting one is ignored.
        try {
            if (animationId != 0) {
                dialog.getWindow().getAttributes().windowAnimations = animationId;
            }
        }catch (Exception e){
        }
        dialog.show();
    }


}
