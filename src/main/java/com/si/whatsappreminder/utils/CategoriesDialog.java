/*
 * Shows a grid dialog of categories and reports the user's choice to a listener. init fills the
 * adapter from the shared Consts category list, loading it first if empty, and each cell click
 * reports the category id and closes the dialog. The add button opens a category editor whose
 * confirmation also reports the new id and closes this dialog. The canceled flag ties these paths
 * together: explicit selections clear it, so onDismiss calls onCancel only when the dialog closes
 * some other way.
 */
package com.si.whatsappreminder.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.CategorySimple;

import java.util.ArrayList;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class CategoriesDialog extends DialogFragment {

    GridLayoutManager lLayout;

    RecyclerView recyclerView;
    ImageButton btnAdd;
    Button btnCancel;

    CategoryAdapter adapter;
    View window;
    OnSelectListener onSelectListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        window = inflater.inflate(R.layout.categories_dialog, container, false);

        recyclerView = window.findViewById(R.id.rv_categories);
        btnCancel = window.findViewById(R.id.btnCancel);
        btnAdd = window.findViewById(R.id.btnAdd);

        // Removes the title bar and applies the slide animation to the dialog window, which exists
        // by the time onCreateView runs.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogUpDownSlide;

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel calls onCancel here; clearing canceled stops onDismiss from calling it
                // a second time.
                if(onSelectListener != null)
                    onSelectListener.onCancel();
                canceled = false;
                getDialog().dismiss();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryDialog addEditDialog = new CategoryDialog();
                addEditDialog.setCategory(null);
                addEditDialog.setOnOkClickListener(new CategoryDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(Catagory category) {
                        if(onSelectListener != null)
                            onSelectListener.onSelect(category.id);
                        canceled = false;
                        getDialog().dismiss();
                    }
                });
                // The editor is shown through the same fragment manager, on top of this dialog.
                addEditDialog.show(getFragmentManager(), null);
            }
        });

        init();
        return window;
    }
    /**
     * Starts true so that any dismissal not caused by a selection or the cancel button counts as a
     * cancel; each path that already informed the listener sets it to false first.
     */
    boolean canceled = true;
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(canceled)
            if(onSelectListener != null)
                onSelectListener.onCancel();
    }

    /**
     * Sets the listener that receives both selections and cancels; it is read at each event, so
     * with no listener set they are dropped.
     */
    public void setOnOkClickListener(OnSelectListener listener){
        onSelectListener = listener;
    }

    private void init(){
        adapter = new CategoryAdapter(getActivity());
        // Categories are loaded into the shared list only when it is empty, so a list that is
        // already filled is reused as is.
        if(Consts.Catagories.size() == 0){
            Consts.loadCategories(getActivity());
        }
        for (int i=0; i < Consts.Catagories.size(); i++){
            Catagory c = Consts.Catagories.get(i);
            // Each entry is copied with its icon index resolved to a drawable id, so the adapter
            // never sees the index.
            adapter.Categories.add(new CategorySimple(c.id, c.name, c.color, c.getDrawableId(), c.eventsCount));
        }
        // Three cells per row.
        lLayout = new GridLayoutManager(getActivity(), 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public interface OnSelectListener{
        void onCancel();
        void onSelect(int id);
    }

    /**
     * Binds CategorySimple entries to grid cells; as an inner class its clicks reach the dialog's
     * listener, canceled flag and dialog.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        public ArrayList<CategorySimple> Categories = new ArrayList<>();
        Activity activity;

        public CategoryAdapter(Activity activity){
            this.activity = activity;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tv_cat_name;
            ImageView iv_icon;
            final TextView tv_event_count = null;
            RelativeLayout layout_category;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_cat_name = itemView.findViewById(R.id.tv_category);
                iv_icon = itemView.findViewById(R.id.ivCatIcon);
                layout_category = itemView.findViewById(R.id.layout_category);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Inflated without a parent, so the layout parameters on the cell's root element are
            // not applied from the XML.
            View category = activity.getLayoutInflater().inflate(R.layout.cell_category, null);
            ViewHolder viewHolder = new ViewHolder(category);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final CategorySimple categorySimple = Categories.get(position);
            holder.tv_cat_name.setText(categorySimple.name);
            // mutate gives this cell its own drawable state, so setting the color does not change
            // the shared background of other cells.
            GradientDrawable background = (GradientDrawable)holder.iv_icon.getBackground().mutate();
            background.setColor(categorySimple.color);
            Consts.setCatIcon(holder.iv_icon, categorySimple.drawableId);
            holder.layout_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only ids of zero or more report a selection and close the dialog; a negative
                    // id leaves the dialog open.
                    if(categorySimple.id >= 0){
                        if(onSelectListener != null)
                            onSelectListener.onSelect(categorySimple.id);
                        canceled = false;
                        getDialog().dismiss();

                    }else{
                        int id = categorySimple.id;
                    }
                }
            });
        }
        private int mPreviousPosition = 0;
        @Override
        public int getItemCount() {
            return Categories.size();
        }
    }
}
