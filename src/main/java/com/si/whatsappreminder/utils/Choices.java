/*
 * Holds an ordered list of tag and name pairs and shows them in a single-choice dialog. select
 * preselects the item whose tag matches, and on OK it reports the chosen item's tag and position
 * to the listener. getNameByTag turns a stored tag back into its label.
 */
package com.si.whatsappreminder.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class Choices {
    private Context context;
    private String title;
    public List<Choice> items = new ArrayList<>();
    public OnSelectListiner onSelectListiner;

    public void setOnSelectListiner(OnSelectListiner onSelectListiner) {
        this.onSelectListiner = onSelectListiner;
    }

    public interface OnSelectListiner {
        void onSelect(int tag, int pos, boolean isGrid);
    }

    public Choices(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    /**
     * Appends at the end.
     */
    public void add(int tag, String title) {
        items.add(new Choice(tag, title));
    }

    /**
     * An index out of range appends instead of throwing: idx 0 puts the item first, while -1 or
     * size plus one adds it last.
     */
    public void add(int tag, String title, int idx) {
        if (idx < 0 || idx > items.size()) {
            items.add(new Choice(tag, title));
        } else {
            items.add(idx, new Choice(tag, title));
        }
    }

    public void select(int tag) {
        // With no items no dialog opens.
        if (items.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        int cidx = -1;
        // If tags repeat, the last match is preselected; with no match -1 is passed.
        for (int i = 0; i < items.size(); i++) {
            names.add(items.get(i).name);
            if (items.get(i).tag == tag) {
                cidx = i;
            }
        }
        final DialogSingleChoice dialogSingleChoice = new DialogSingleChoice(context, title, names, cidx, true, R.style.DialogUpDownSlide);
        dialogSingleChoice.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
            @Override
            public void onOkClick(int which) {
                if (onSelectListiner != null) {
                    // The tag comes from the position the user picked, and isGrid is always true
                    // here.
                    onSelectListiner.onSelect(items.get(which).tag, which, true);
                }
            }

            @Override
            public void onCancelClick(int which) {

            }
        });
        dialogSingleChoice.showDialog();
    }

    /**
     * Returns the first match, or an empty string when the tag is not in the list.
     */
    public String getNameByTag(int tag) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).tag == tag) {
                return items.get(i).name;
            }
        }
        return "";
    }

    /**
     * One entry: the tag the caller stores and the name shown in the list.
     */
    public static class Choice {
        int tag;
        String name;

        public Choice(int tag, String name) {
            this.tag = tag;
            this.name = name;
        }
    }
}
