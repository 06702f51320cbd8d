/*
 * Shows a dialog fragment for creating or editing one reminder category: its name, color, icon,
 * repeat choice, remind type, alarm tone and notification tone. Call setCategory before the dialog
 * is shown, because onCreateView binds the views and then runs init, which picks new or edit mode
 * from id, reloads stored values through Consts and wires every click handler. The color picker,
 * icon picker, choice lists and system ringtone picker each write their result back into this
 * fragment's fields and labels. On OK, save checks the name and writes through SQLiteHelper. It
 * then updates the given category or adds a new one to Consts.Catagories, and the fragment
 * dismisses itself and passes that category to the listener.
 */
package com.si.whatsappreminder.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.si.whatsappreminder.models.Catagory;

import java.util.ArrayList;
import java.util.List;

import stellar.whatsreminder.reminderforwhatsapp.R;

/**
 * The fields below hold the values being edited until save writes them out, and they are copied
 * into the Catagory object only when save succeeds.
 */
public class CategoryDialog extends DialogFragment {
    /**
     * Starts as the primary color, and init resets it to the same value in new mode.
     */
    int color = Color.parseColor(Consts.colorPrimary);
    /**
     * Position in the category icon list, turned into a drawable resource through
     * Consts.getDrawableId whenever the icon is drawn.
     */
    int drawableIndex = 0;
    Catagory catagory;
    RelativeLayout rl_cat_repeat, rl_cat_reminder, rl_alarm_tone, rl_notify_tone;
    TextView tv_cat_repeat, tv_cat_remind, tv_alarm_tone, tv_notify_tone, tv_title;
    EditText et_cat_name;
    ImageView iv_cat_color, imgIcon;
    ImageButton btn_cat_help;
    Button btn_ok, btn_cancel;
    /**
     * Root view inflated from the layout, not the Android Window object.
     */
    View window;

    /**
     * Fragments need a public no-argument constructor, so state is supplied afterwards through
     * setCategory and setOnOkClickListener.
     */
    public CategoryDialog() {

    }

    /**
     * Copied from the stored category and sent back unchanged on save; a default fixed id also
     * locks the name field.
     */
    int fixed_id = 0;
    /**
     * Zero means a new category; after a successful insert it holds the new row id.
     */
    int id = 0;
    String alarm_tone = "";
    String name = "";
    String notify_tone = "";
    public List<String> remindTypes = new ArrayList<>();
    /**
     * Position in remindTypes, whose first entry is the added default, so it is the stored value
     * plus one: stored 2 shows entry 3, stored -1 shows entry 0.
     */
    int remind_type = 0;
    /**
     * Repeat choice tag, not a list position; -1 matches the default entry that init adds.
     */
    int repeatType = -1;
    public Choices repeatTypes;
    OnOkClickListener onOkClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, as onCreateView must, because the dialog attaches the
        // returned view itself.
        window = inflater.inflate(R.layout.category_dialog, container, false);
        rl_cat_repeat = window.findViewById(R.id.rl_cat_repeat);
        rl_cat_reminder = window.findViewById(R.id.rl_cat_reminder);
        rl_alarm_tone = window.findViewById(R.id.rl_alarm_tone);
        rl_notify_tone = window.findViewById(R.id.rl_notify_tone);
        iv_cat_color = window.findViewById(R.id.iv_cat_color);
        imgIcon = window.findViewById(R.id.imgIcon);
        et_cat_name = window.findViewById(R.id.et_cat_name);
        btn_cat_help = window.findViewById(R.id.btn_cat_help);
        tv_cat_repeat = window.findViewById(R.id.tv_cat_repeat);
        tv_cat_remind = window.findViewById(R.id.tv_cat_remind);
        tv_alarm_tone = window.findViewById(R.id.tv_alarm_tone);
        tv_notify_tone = window.findViewById(R.id.tv_notify_tone);
        tv_title = window.findViewById(R.id.tv_title);
        btn_ok = window.findViewById(R.id.btn_ok);
        btn_cancel = window.findViewById(R.id.btn_cancel);


        // Opens the color picker at the current color; on OK the new color is stored and both the
        // swatch and the icon background are tinted, which requires those backgrounds to be
        // GradientDrawables or the casts throw.
        iv_cat_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FragmentManager fm = getFragmentManager();
                final DialogColors mDialogColors = DialogColors.newInstance(color, R.style.DialogUpDownSlide);
                mDialogColors.setOnOkClickListener(new DialogColors.OnOkClickListener() {
                    @Override
                    public void onOkClick(int c) {
                        color = c;
                        GradientDrawable gradientDrawable = (GradientDrawable) iv_cat_color.getBackground();
                        gradientDrawable.setColor(c);
                        gradientDrawable = (GradientDrawable) imgIcon.getBackground();
                        gradientDrawable.setColor(c);
                    }
                });

                mDialogColors.show(fm, null);
            }
        });
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIcon();
            }
        });
        // Removes the title bar, draws a white background and turns off back-button and
        // outside-touch cancelling, so only OK or Cancel closes the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.NO_GRAVITY);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setCancelable(false);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogUpDownSlide;
        // Runs after every view is found, because init writes into them.
        init();
        return window;
    }

    /**
     * Only the id is taken here; init reloads everything else from Consts by that id. A null
     * category keeps id 0 and opens in new mode.
     */
    public void setCategory(Catagory catagory) {
        this.catagory = catagory;
        if (catagory != null) {
            id = catagory.id;
        }
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    private void init() {
        // New mode: blank name, primary color and first icon, while repeat, remind and tones keep
        // their field defaults.
        if (id == 0) {
            tv_title.setText(getString(R.string.new_category));
            name = "";
            color = Color.parseColor(Consts.colorPrimary);
            drawableIndex = 0;
        } else {
            tv_title.setText(getString(R.string.edit_category));
            // Edit mode: if no stored category matches the id, the edit title stays and the fields
            // keep their defaults.
            Catagory category = Consts.getCategory(getActivity(), id);
            if (category != null) {
                fixed_id = category.fixed_id;
                tv_title.setText("");
                name = category.name;
                color = category.color;
                drawableIndex = category.drawableIndex;
                repeatType = category.reaprat_type;
                // Shifted by one to skip the default entry at position 0 of remindTypes.
                remind_type = category.remend_type + 1;
                alarm_tone = category.alarm_tone;
                notify_tone = category.notify_tone;
                // The default fixed category keeps its name; only its other settings can change.
                if (category.fixed_id == Consts.fixed_id_default) {
                    et_cat_name.setEnabled(false);
                }
            }
        }
        repeatTypes = Consts.getRepeats(getActivity());
        // Inserted at index 0 with tag -1, so a repeatType of -1 resolves to the default label.
        repeatTypes.add(-1, getString(R.string._default), 0);
        // Stores the chosen tag and refreshes the label; nothing is written until save.
        repeatTypes.setOnSelectListiner(new Choices.OnSelectListiner() {
            @Override
            public void onSelect(int tag, int index, boolean isGrid) {
                repeatType = tag;
                tv_cat_repeat.setText(repeatTypes.getNameByTag(repeatType));
            }
        });
        // Default goes first so each list position equals the stored remind value plus one; the
        // local list below shadows the field, hence the explicit this.
        remindTypes.add(getString(R.string._default));
        List<String> remindTypes = Consts.getRemindTypes(getActivity());
        for (int i = 0; i < remindTypes.size(); i++) {
            this.remindTypes.add(remindTypes.get(i));
        }
        et_cat_name.setText(name);
        // Tints the swatch and the icon background with the loaded or default color.
        GradientDrawable gradientDrawable = (GradientDrawable) iv_cat_color.getBackground();
        gradientDrawable.setColor(color);
        gradientDrawable = (GradientDrawable) imgIcon.getBackground();
        gradientDrawable.setColor(color);
        Consts.setCatIcon(imgIcon, Consts.getDrawableId(drawableIndex));
        tv_cat_repeat.setText(repeatTypes.getNameByTag(repeatType));
        // Throws if a stored remind value falls outside the list after the shift.
        tv_cat_remind.setText(this.remindTypes.get(remind_type));
        tv_alarm_tone.setText(Consts.getToneTitle(getActivity(), alarm_tone));
        tv_notify_tone.setText(Consts.getToneTitle(getActivity(), notify_tone));
        rl_cat_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeatTypes.select(repeatType);
            }
        });
        rl_cat_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRemind();
            }
        });
        rl_alarm_tone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAlarmTone();
            }
        });
        rl_notify_tone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNotidyTone();
            }
        });
        // Dismisses and notifies only when save succeeds; a failed check leaves the dialog open
        // showing its toast.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (save()) {
                    getDialog().dismiss();
                    if (onOkClickListener != null) {
                        onOkClickListener.onOkClick(catagory);
                    }
                }
            }
        });
        // Closes without saving, so changes made in this dialog are not written.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    public void selectIcon() {
        // Opens the icon picker showing the current icon and color.
        final DialogIcons mDialogIcons = DialogIcons.newInstance(Consts.getDrawableId(drawableIndex), color, R.style.DialogUpDownSlide);
        mDialogIcons.setOnOkClickListener(new DialogIcons.OnOkClickListener() {
            @Override
            public void onOkClick(int pos, int res) {
                // The index is stored whatever the resource, but the shown icon changes only when
                // a positive resource id comes back.
                drawableIndex = pos;
                if (res > 0) {
                    Consts.setCatIcon(imgIcon, res);
                }
            }
        });
        mDialogIcons.setIcons(Consts.drawables);
        mDialogIcons.show(getActivity());
    }

    public void selectRemind() {
        // Lists remindTypes with the current position preselected; cancelling changes nothing.
        DialogSingleChoice dialogSingleChoice = new DialogSingleChoice(getActivity(), getResources().getString(R.string.remend), remindTypes, remind_type, true, 0);
        dialogSingleChoice.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
            @Override
            public void onOkClick(int which) {
                setRemind(which);
            }

            @Override
            public void onCancelClick(int which) {

            }
        });
        dialogSingleChoice.showDialog();
    }

    /**
     * Takes a position in remindTypes and refreshes the label only when it differs from the
     * current one.
     */
    public void setRemind(int pos) {
        if (pos != remind_type) {
            remind_type = pos;
            tv_cat_remind.setText(remindTypes.get(remind_type));
        }
    }

    public void selectAlarmTone() {
        // Opens the system ringtone picker for alarm sounds; request code 5 sends the result to
        // the alarm branch of onActivityResult.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, 0);
        startActivityForResult(intent, 5);
    }

    public void selectNotidyTone() {
        // Same picker for notification sounds, using request code 6.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, 0);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only accepted results are handled; a null picked URI, meaning no tone, is stored as an
        // empty string before the label is refreshed.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                alarm_tone = uri.toString();
            } else {
                alarm_tone = "";
            }
            tv_alarm_tone.setText(Consts.getToneTitle(getActivity(), alarm_tone));
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                notify_tone = uri.toString();
            } else {
                notify_tone = "";
            }
            tv_notify_tone.setText(Consts.getToneTitle(getActivity(), notify_tone));
        }
    }

    private boolean checkData() {
        // Trims and writes the text back into name, so a name of spaces only counts as empty.
        name = et_cat_name.getText().toString().trim();
        if (name.equals("")) {
            Functions.showToast(getActivity(), "Please Set Category Name");
            return false;
        }
        return true;
    }

    public boolean save() {
        if (!checkData()) {
            return false;
        }
        SQLiteHelper db = new SQLiteHelper(getActivity());
        // Subtracts one to undo the default-entry shift, and sends vibration as false.
        long a = db.InsUpd_Category(id, fixed_id, name, color, drawableIndex, repeatType, remind_type - 1, alarm_tone, notify_tone, false);
        // A positive result is taken as the row id; otherwise id keeps its value, so editing id 7
        // with a result of 0 still returns true, while a new category with a result of 0 returns
        // false.
        if (a > 0) {
            id = (int) a;
        }
        boolean r = id > 0;
        if (r) {
            // Edits the object given to setCategory in place, so the caller sees the new values
            // without reloading.
            if (catagory != null) {
                catagory.name = name;
                catagory.color = color;
                catagory.drawableIndex = drawableIndex;
                catagory.reaprat_type = repeatType;
                catagory.remend_type = remind_type - 1;
                catagory.alarm_tone = alarm_tone;
                catagory.notify_tone = notify_tone;
                catagory.vibration = false;
            } else {
                // A new category is added to the shared list with fixed id 0, and catagory then
                // points at it so the listener receives it.
                Consts.Catagories.add(new Catagory(id, 0, name, color, drawableIndex, repeatType, remind_type - 1, alarm_tone, notify_tone, false, 0));
                catagory = Consts.Catagories.get(Consts.Catagories.size() - 1);
            }
        }
        return r;
    }

    /**
     * Receives the saved category after OK succeeds.
     */
    public interface OnOkClickListener {
        void onOkClick(Catagory category);
    }
}
