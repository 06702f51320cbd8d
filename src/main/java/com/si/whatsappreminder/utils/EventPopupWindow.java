/*
 * A dialog fragment that shows one stored event's subject and category icon, with delete, edit,
 * share and alarm-toggle buttons. newInstance puts the event id and the alarm-button flag into the
 * arguments, and onCreate reads them back. onCreateView then inflates the layout, wires the
 * buttons and calls Init, which loads the event and fills the views. Each button passes its fixed
 * index to the listener set through setOnButtonClickListener and then dismisses the dialog, so the
 * caller decides what each index means.
 */
package com.si.whatsappreminder.utils;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class EventPopupWindow   extends DialogFragment implements View.OnClickListener {
    Button btn_delete, btn_edit,btn_share , btn_alarm;
    TextView tv_subject;
    ImageView iv_cat_icon;
    View window;

    int eveId = 0;
    Event event = null;
    boolean showAlarmBtn = false;

    /**
     * Indices passed to onButtonClick, one per button; a caller should compare against these
     * fields rather than against literals.
     */
    public static int btnDeleteIndex = 0;
    public static int btnEditIndex = 1;
    public static int btnShareIndex = 2 ;
    public static int btnAlarmIndex = 3 ;

    /**
     * Storing the values in the arguments Bundle, rather than in fields, lets them survive when
     * the system recreates the fragment.
     */
    public static EventPopupWindow newInstance(int eveId, boolean sAlarmBtn) {
        EventPopupWindow frag = new EventPopupWindow();
        Bundle args = new Bundle();
        args.putInt("eveId", eveId);
        args.putBoolean("showAlarmBtn", sAlarmBtn);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // If no arguments were set, getArguments returns null and the catch leaves eveId at 0 and
        // showAlarmBtn false.
        try {
            eveId = getArguments().getInt("eveId", 0);
            showAlarmBtn = getArguments().getBoolean("showAlarmBtn", false);
        } catch (Exception e) {
        }
    }



    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        window = inflater.inflate(R.layout.event_popup_window, container, false);
        btn_delete = window.findViewById(R.id.btn_editmode_delete);
        btn_edit = window.findViewById(R.id.btn_edit);
        btn_share = window.findViewById(R.id.btn_editmode_share);
        btn_alarm = window.findViewById(R.id.btn_alarm);
        iv_cat_icon = window.findViewById(R.id.iv_icon);
        tv_subject = window.findViewById(R.id.tv_subject);

        // Every button follows the same pattern: it notifies the listener when one is set, then
        // closes the dialog whether or not a listener exists.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onButtonClick(btnDeleteIndex);
                getDialog().dismiss();
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onButtonClick(btnEditIndex);
                getDialog().dismiss();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onButtonClick(btnShareIndex);
                getDialog().dismiss();
            }
        });
        btn_alarm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onButtonClick(btnAlarmIndex);
                getDialog().dismiss();
            }
        });

        // requestFeature must run before the window content is set, and the dialog only receives
        // this view after onCreateView returns, so this call stays here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogUpDownSlide;

        Init();
        return window;
    }

    /**
     * Looks up the event by eveId each time the view is built. If there is no match, the texts and
     * icon keep their layout defaults and the alarm button is hidden. If there is a match and the
     * alarm button was requested, the button offers the opposite of the current remind state:
     * "turn on" with the active bell when remind is false, and "turn off" with the bell-off icon
     * when it is true.
     */
    private void Init() {
        event = new SQLiteHelper(getActivity()).selectEvent(eveId);
        if (event != null) {


            if (showAlarmBtn) {
                btn_alarm.setVisibility(View.VISIBLE);
                if (!event.remind) {
                    btn_alarm.setText(getString(R.string.turnon_alarm));
                    // Relative drawables (start instead of left, so they follow right-to-left
                    // layouts) exist from API 17; older releases use the left drawable instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        btn_alarm.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_notifications_active_black_24, 0, 0, 0);
                    else
                        btn_alarm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_active_black_24, 0, 0, 0);
                } else {
                    btn_alarm.setText(getString(R.string.turnoff_alarm));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        btn_alarm.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_notifications_off_black_24, 0, 0, 0);
                    else
                        btn_alarm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_off_black_24, 0, 0, 0);
                }
            } else btn_alarm.setVisibility(View.GONE);


            tv_subject.setText(event.subject);

            // The icon is replaced only when cat_id resolves to a category; otherwise the layout's
            // default image stays.
            Catagory catagory = Consts.getCategory(getActivity(), event.cat_id);
            if (catagory != null) {
                Consts.setCatIcon(iv_cat_icon, catagory.getDrawableId());
            }
        } else
            btn_alarm.setVisibility(View.GONE);
    }

    /**
     * Clicks are handled by the per-button listeners set in onCreateView, not by this method.
     */
    @Override
    public void onClick(View view) {

    }


    /**
     * Receives btnDeleteIndex, btnEditIndex, btnShareIndex or btnAlarmIndex for the button that
     * was tapped.
     */
    public interface OnButtonClickListener {
        public void onButtonClick(int buttonIndex);
    }

    /**
     * Null until set; while it is null, every button only closes the dialog.
     */
    OnButtonClickListener onButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
