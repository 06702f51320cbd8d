/*
 * Shows a grid of preset colour swatches, five per row, and reports the colour the user taps.
 * newInstance stores the preselected colour and an optional window animation in the fragment
 * arguments, and onCreate reads them back. onCreateView inflates the layout, removes the title
 * bar, applies the animation and calls init. init fills ColorsArr with one block of 18 shades for
 * each level digit in colorLevels, then binds that list to the adapter. Tapping a cell sends its
 * colour int to the listener set through setOnOkClickListener and closes the dialog.
 */
package com.si.whatsappreminder.utils;

import android.app.DialogFragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class DialogColors extends DialogFragment {
    /**
     * The adapter holds this same list object, and init only appends to it without clearing it
     * first.
     */
    ArrayList<CsColor> ColorsArr = new ArrayList<>();
    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    View window;
    ColorRecyclerViewAdapter adapter;
    OnOkClickListener onOkClickListener;
    private int animationId = 0;

    /**
     * Each digit from 9 down to 5 that appears here adds one block of 18 shades; "7" gives only
     * the 700 shades, so 18 swatches fill four rows of five, five, five and three.
     */
    private String colorLevels = "7";
    /**
     * Starts at Red900 and is replaced in onCreate by the "selectedColor" argument, which also
     * defaults to Red900.
     */
    int selectedColor = Colors.Red900;

    /**
     * The values go into the arguments Bundle so the framework can restore them when it recreates
     * the fragment; an animationId of 0 keeps the default window animation.
     */
    public static DialogColors newInstance(int selectedColor, int animationId) {
        DialogColors f = new DialogColors();

        Bundle args = new Bundle();
        args.putInt("selectedColor", selectedColor);
        args.putInt("animationId", animationId);
        f.setArguments(args);

        return f;
    }

    /**
     * Holds one colour as the packed ARGB int that the adapter applies to a swatch.
     */
    private class CsColor {
        int value = 0;

        public CsColor(int value) {
            this.value = value;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getArguments() returns null when the fragment was built without newInstance; the
            // resulting exception is caught and the field defaults stay in place.
            selectedColor = getArguments().getInt("selectedColor", Colors.Red900);
            animationId = getArguments().getInt("animationId", 0);
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container because the dialog adds it to its own window.
        window = inflater.inflate(R.layout.dialog_colors, container, false);

        recyclerView = window.findViewById(R.id.rv_colors);
        // requestFeature has to run before the window gets its content, which the dialog sets only
        // after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Zero means no custom animation, and any exception while setting one is ignored, so the
        // default animation stays.
        if (animationId != 0)
            try {
                getDialog().getWindow().getAttributes().windowAnimations = animationId;
            } catch (Exception ex) {
            }
        // init needs recyclerView, so it must run after the findViewById call above.
        init();
        return window;
    }

    /**
     * With no listener set, tapping a swatch only closes the dialog.
     */
    public void setOnOkClickListener(OnOkClickListener _onOkClickListener) {
        onOkClickListener = _onOkClickListener;
    }

    private void init() {

        // Blocks go from darkest to lightest, and every block uses the same hue order, Red through
        // Grey; because 18 is not a multiple of 5 columns, hues do not line up in columns when
        // several levels are enabled.
        if (colorLevels.contains("9")) {
            ColorsArr.add(new CsColor(Colors.Red900));
            ColorsArr.add(new CsColor(Colors.Pink900));
            ColorsArr.add(new CsColor(Colors.Purple900));
            ColorsArr.add(new CsColor(Colors.DeepPurple900));
            ColorsArr.add(new CsColor(Colors.Indigo900));
            ColorsArr.add(new CsColor(Colors.Blue900));
            ColorsArr.add(new CsColor(Colors.LightBlue900));
            ColorsArr.add(new CsColor(Colors.Cyan900));
            ColorsArr.add(new CsColor(Colors.Green900));
            ColorsArr.add(new CsColor(Colors.Teal900));
            ColorsArr.add(new CsColor(Colors.LightGreen900));
            ColorsArr.add(new CsColor(Colors.Lime900));
            ColorsArr.add(new CsColor(Colors.Yellow900));
            ColorsArr.add(new CsColor(Colors.Amber900));
            ColorsArr.add(new CsColor(Colors.DeepOrange900));
            ColorsArr.add(new CsColor(Colors.Brown900));
            ColorsArr.add(new CsColor(Colors.BlueGrey900));
            ColorsArr.add(new CsColor(Colors.Grey900));
        }

        if (colorLevels.contains("8")) {
            ColorsArr.add(new CsColor(Colors.Red800));
            ColorsArr.add(new CsColor(Colors.Pink800));
            ColorsArr.add(new CsColor(Colors.Purple800));
            ColorsArr.add(new CsColor(Colors.DeepPurple800));
            ColorsArr.add(new CsColor(Colors.Indigo800));
            ColorsArr.add(new CsColor(Colors.Blue800));
            ColorsArr.add(new CsColor(Colors.LightBlue800));
            ColorsArr.add(new CsColor(Colors.Cyan800));
            ColorsArr.add(new CsColor(Colors.Green800));
            ColorsArr.add(new CsColor(Colors.Teal800));
            ColorsArr.add(new CsColor(Colors.LightGreen800));
            ColorsArr.add(new CsColor(Colors.Lime800));
            ColorsArr.add(new CsColor(Colors.Yellow800));
            ColorsArr.add(new CsColor(Colors.Amber800));
            ColorsArr.add(new CsColor(Colors.DeepOrange800));
            ColorsArr.add(new CsColor(Colors.Brown800));
            ColorsArr.add(new CsColor(Colors.BlueGrey800));
            ColorsArr.add(new CsColor(Colors.Grey800));
        }
        if (colorLevels.contains("7")) {
            ColorsArr.add(new CsColor(Colors.Red700));
            ColorsArr.add(new CsColor(Colors.Pink700));
            ColorsArr.add(new CsColor(Colors.Purple700));
            ColorsArr.add(new CsColor(Colors.DeepPurple700));
            ColorsArr.add(new CsColor(Colors.Indigo700));
            ColorsArr.add(new CsColor(Colors.Blue700));
            ColorsArr.add(new CsColor(Colors.LightBlue700));
            ColorsArr.add(new CsColor(Colors.Cyan700));
            ColorsArr.add(new CsColor(Colors.Green700));
            ColorsArr.add(new CsColor(Colors.Teal700));
            ColorsArr.add(new CsColor(Colors.LightGreen700));
            ColorsArr.add(new CsColor(Colors.Lime700));
            ColorsArr.add(new CsColor(Colors.Yellow700));
            ColorsArr.add(new CsColor(Colors.Amber700));
            ColorsArr.add(new CsColor(Colors.DeepOrange700));
            ColorsArr.add(new CsColor(Colors.Brown700));
            ColorsArr.add(new CsColor(Colors.BlueGrey700));
            ColorsArr.add(new CsColor(Colors.Grey700));
        }
        if (colorLevels.contains("6")) {
            ColorsArr.add(new CsColor(Colors.Red600));
            ColorsArr.add(new CsColor(Colors.Pink600));
            ColorsArr.add(new CsColor(Colors.Purple600));
            ColorsArr.add(new CsColor(Colors.DeepPurple600));
            ColorsArr.add(new CsColor(Colors.Indigo600));
            ColorsArr.add(new CsColor(Colors.Blue600));
            ColorsArr.add(new CsColor(Colors.LightBlue600));
            ColorsArr.add(new CsColor(Colors.Cyan600));
            ColorsArr.add(new CsColor(Colors.Green600));
            ColorsArr.add(new CsColor(Colors.Teal600));
            ColorsArr.add(new CsColor(Colors.LightGreen600));
            ColorsArr.add(new CsColor(Colors.Lime600));
            ColorsArr.add(new CsColor(Colors.Yellow600));
            ColorsArr.add(new CsColor(Colors.Amber600));
            ColorsArr.add(new CsColor(Colors.DeepOrange600));
            ColorsArr.add(new CsColor(Colors.Brown600));
            ColorsArr.add(new CsColor(Colors.BlueGrey600));
            ColorsArr.add(new CsColor(Colors.Grey600));
        }
        if (colorLevels.contains("5")) {
            ColorsArr.add(new CsColor(Colors.Red500));
            ColorsArr.add(new CsColor(Colors.Pink500));
            ColorsArr.add(new CsColor(Colors.Purple500));
            ColorsArr.add(new CsColor(Colors.DeepPurple500));
            ColorsArr.add(new CsColor(Colors.Indigo500));
            ColorsArr.add(new CsColor(Colors.Blue500));
            ColorsArr.add(new CsColor(Colors.LightBlue500));
            ColorsArr.add(new CsColor(Colors.Cyan500));
            ColorsArr.add(new CsColor(Colors.Green500));
            ColorsArr.add(new CsColor(Colors.Teal500));
            ColorsArr.add(new CsColor(Colors.LightGreen500));
            ColorsArr.add(new CsColor(Colors.Lime500));
            ColorsArr.add(new CsColor(Colors.Yellow500));
            ColorsArr.add(new CsColor(Colors.Amber500));
            ColorsArr.add(new CsColor(Colors.DeepOrange500));
            ColorsArr.add(new CsColor(Colors.Brown500));
            ColorsArr.add(new CsColor(Colors.BlueGrey500));
            ColorsArr.add(new CsColor(Colors.Grey500));
        }

        // The adapter gets the same list reference, so anything added to ColorsArr later shows up
        // after a notify call.
        adapter = new ColorRecyclerViewAdapter(ColorsArr);
        // Five columns; for example, 36 swatches from two levels fill seven full rows and one
        // more.
        lLayout = new GridLayoutManager(getActivity(), 5);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the colour of the tapped swatch as a packed ARGB int.
     */
    public interface OnOkClickListener {
        void onOkClick(int selected_color);
    }

    @Override
    public void onStart() {
        if (getDialog() != null) {
            super.onStart();
        }
    }

    /**
     * Binds one CsColor per grid cell, in list order.
     */
    public class ColorRecyclerViewAdapter extends RecyclerView.Adapter<ColorRecyclerViewAdapter.ViewHolder> {
        public ArrayList<CsColor> ColorsArr;
        private int mPreviousPosition = 0;

        public ColorRecyclerViewAdapter(ArrayList<CsColor> myDataset) {
            ColorsArr = myDataset;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            //Create a new view by inflating the row layout
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.cell_color, null);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder myViewHolder, int position) {
            // Declared final so the click listener below captures this cell's colour, not the
            // holder's later one.
            final CsColor c_color = ColorsArr.get(position);

            // The swatch background must be a GradientDrawable or this cast throws; it is mutated
            // so that setColor tints this cell's swatch alone.
            GradientDrawable drawable = (GradientDrawable) myViewHolder.tv_Color.getBackground().mutate();
            drawable.setColor(c_color.value);

            // The listener is set on the whole cell layout and replaced on every bind, because
            // recycled holders would otherwise keep the colour from their previous position.
            myViewHolder.layout_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes whether or not a listener is present.
                    if (onOkClickListener != null)
                        onOkClickListener.onOkClick(c_color.value);
                    getDialog().dismiss();
                }
            });

        }


        @Override
        public int getItemCount() {
            // With colorLevels "7" this is 18.
            return ColorsArr.size();
        }


        /**
         * Looks up the cell's layout and swatch once, so binds do not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout_bg;
            TextView tv_Color;

            public ViewHolder(View itemView) {
                super(itemView);

                layout_bg = itemView.findViewById(R.id.rl_bg);
                tv_Color = itemView.findViewById(R.id.tvColor);
            }
        }

    }


}
