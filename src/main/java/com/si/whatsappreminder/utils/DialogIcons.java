/*
 * Shows caller-supplied drawable resources as a five-column grid of icons, each on a background
 * tinted with one shared colour, and reports the one the user taps. newInstance puts the icon id,
 * colour and animation into the arguments, and onCreate reads them back. The icon list lives only
 * in the icons field and is not kept in the arguments. setIcons must therefore fill it before
 * onCreateView runs init, which hands the list to the adapter. A tap sends the grid position and
 * resource id to the listener, then closes the dialog.
 */
package com.si.whatsappreminder.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class DialogIcons extends DialogFragment {
    /**
     * Filled by setIcons and shared by reference with IconsAdapter.
     */
    public ArrayList<csIcon> icons = new ArrayList<>();
    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    View window;
    IconsAdapter adapter;
    OnOkClickListener onOkClickListener;
    private int animationId = 0;
    private int iconId = 0;
    /**
     * Used to tint every cell's background.
     */
    public int color = Color.BLACK;

    public static DialogIcons newInstance(int iconId, int color, int animationId) {
        DialogIcons f = new DialogIcons();

        Bundle args = new Bundle();
        args.putInt("iconId", iconId);
        args.putInt("animationId", animationId);
        args.putInt("color", color);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, the exception is swallowed and the field defaults stay.
        try {
            iconId = getArguments().getInt("iconId", 0);
            animationId = getArguments().getInt("animationId", 0);
            // The fallback here is 0, not Color.BLACK, so arguments without a "color" key leave
            // color at 0 (fully transparent).
            color = getArguments().getInt("color", 0);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        window = inflater.inflate(R.layout.dialog_icons, container, false);
        recyclerView = window.findViewById(R.id.rv_colors);
        int _iconId = this.iconId;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (animationId != 0) {
            try {
                getDialog().getWindow().getAttributes().windowAnimations = animationId;
            } catch (Exception ex) {
            }
        }
        init();
        return window;
    }

    public void setOnOkClickListener(OnOkClickListener _onOkClickListener) {
        onOkClickListener = _onOkClickListener;
    }

    /**
     * Appends each resource id with an empty name; calling it twice adds the ids twice, and calls
     * made after the view exists do not notify the adapter.
     */
    public void setIcons(List<Integer> _icons){
        for(int i=0;i< _icons.size(); i++){
            icons.add(new csIcon(_icons.get(i), ""));
        }
    }

    private void init() {
        // Makes sure the adapter never gets a null list, which would fail in getItemCount.
        if (icons == null)
            icons = new ArrayList<csIcon>();

        adapter = new IconsAdapter(icons);
        lLayout = new GridLayoutManager(getActivity(), 5);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        if (getDialog() != null) {
            super.onStart();
        }
    }

    /**
     * Shows the dialog through the activity's framework fragment manager with no tag.
     */
    public void show(Activity activity) {
        this.show(activity.getFragmentManager(), null);
    }

    public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.ViewHolder> {
        public ArrayList<csIcon> icons;

        public IconsAdapter(ArrayList<csIcon> myDataset) {
            icons = myDataset;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            //Create a new view by inflating the row layout
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.cell_icon, null);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder myViewHolder, int position) {
            final csIcon c_icon = icons.get(position);

            // The cell background must be a GradientDrawable or this cast throws; all cells get
            // the same colour.
            GradientDrawable drawable = (GradientDrawable) myViewHolder.imgIcon.getBackground();
            drawable.setColor(color);

            // Any exception from setting the image is swallowed, and the cell is still bound and
            // clickable.
            try {
                myViewHolder.imgIcon.setImageResource(c_icon.iconId);
            } catch (Exception e) {

            }

            myViewHolder.layout_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the adapter position at bind time, the index into icons.
                    if (onOkClickListener != null)
                        onOkClickListener.onOkClick(position, c_icon.iconId);
                    getDialog().dismiss();
                }
            });

        }


        @Override
        public int getItemCount() {
            return icons.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout_bg;
            ImageView imgIcon;

            public ViewHolder(View itemView) {
                super(itemView);

                layout_bg = itemView.findViewById(R.id.rl_bg);
                imgIcon = itemView.findViewById(R.id.imgIcon);
            }
        }
    }

    /**
     * Pairs a drawable resource id with a name; setIcons always passes an empty name.
     */
    public class csIcon {
        int iconId = 0;
        String iconName;

        public csIcon(int _icon, String _iconName) {
            iconId = _icon;
            iconName = _iconName;
        }
    }

    /**
     * Receives both the grid index and the drawable resource id of the tapped icon.
     */
    public interface OnOkClickListener {
        void onOkClick(int selected_postion, int selected_iconId);
    }

}
