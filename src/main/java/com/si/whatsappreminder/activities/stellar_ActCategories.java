/*
 * Shows every category from the shared list Consts.Catagories in a vertical RecyclerView, where
 * each category can be edited or, unless it is the default one, deleted. The adapter holds the
 * same list object as Consts.Catagories, so changes made through either name show up in both.
 * CategoryDialog does the adding and editing; after OK, this screen only tells the adapter which
 * row changed. Deletion asks for confirmation, removes the row from the database through
 * SQLiteHelper, and removes it from the shared list only when the database reports success.
 */
package com.si.whatsappreminder.activities;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.utils.CategoryDialog;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.DialogConfirm;
import com.si.whatsappreminder.utils.SQLiteHelper;

import java.util.ArrayList;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActCategories extends AppCompatActivity {

    // ButterKnife bindings
    @BindView(R.id.rvCategories)
    RecyclerView recyclerView;

    /**
     * Created in init, so the add button's OK callback can use it only because init runs at the
     * end of onCreate, before any click can happen.
     */
    CategoryRecyclerViewAdapter adapter;

    private LinearLayout lnadmobBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stellar_activity_act_categories);
        // init ButterKnife
        ButterKnife.bind(this);

        // Add Category Button
        FloatingActionButton btn_add_category = findViewById(R.id.fab);
        btn_add_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryDialog dialog = new CategoryDialog();
                dialog.setCategory(null);
                dialog.setOnOkClickListener(new CategoryDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(Catagory _category) {
                        // The dialog is given no category, so it creates one. Reporting the last
                        // index as inserted matches the list only when the new category has been
                        // appended to the end of Consts.Catagories.
                        adapter.notifyItemInserted(Consts.Catagories.size() - 1);
                    }
                });
                dialog.show(getFragmentManager(), null);
            }
        });
        // init has to run after ButterKnife.bind, because it uses recyclerView, which stays null
        // until that call fills it.
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void init() {
        setTitle(getResources().getString(R.string.categories_management));
        // The adapter gets Consts.Catagories itself, not a copy, so a removal from
        // Consts.Catagories also shrinks the adapter's Categories.
        adapter = new CategoryRecyclerViewAdapter(this, Consts.Catagories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Tells the RecyclerView that item changes do not alter its own size, so inserts and
        // removals do not trigger a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds one row per entry of the shared category list. Each row's buttons capture that row's
     * Catagory object rather than its position, and look its index up again when clicked.
     */
    public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {

        Activity activity;

        public ArrayList<Catagory> Categories;

        public CategoryRecyclerViewAdapter(Activity activity, ArrayList<Catagory> catagories) {
            Categories = catagories;
            this.activity = activity;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each row is inflated from row_category with no parent, so the root's layout
            // parameters from the XML are not applied.
            View view = activity.getLayoutInflater().inflate(R.layout.row_category, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // The row count always equals the current size of the shared list, so each change to
            // that list must be followed by a matching notify call.
            return Categories.size();
        }

        /**
         * Looks up each row view once, when the holder is created, so bindData only sets values
         * and listeners on a recycled row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            // Row cells
            ImageView iv_icon;
            final TextView tv_cat_name;
            ImageButton btn_delete;
            ImageButton btn_edit;
            RelativeLayout layout_category;

            public ViewHolder(View convertView) {
                super(convertView);
                tv_cat_name = convertView.findViewById(R.id.tv_category);
                iv_icon = convertView.findViewById(R.id.iv_category);
                btn_delete = convertView.findViewById(R.id.btn_delete_category);
                btn_edit = convertView.findViewById(R.id.btn_edit_category);
                layout_category = convertView.findViewById(R.id.layout_category);

            }


            public void bindData(final int position) {
                // The category is read by position at bind time. Every listener set below refers
                // to this object, so a recycled holder gets fresh listeners on each bind.
                final Catagory catagory = Categories.get(position);
                this.tv_cat_name.setText(catagory.name);
                // The icon view's background must be a GradientDrawable or this cast throws; it is
                // mutated so that setColor tints this row's shape alone.
                GradientDrawable colorShape = (GradientDrawable) iv_icon.getBackground().mutate();
                colorShape.setColor(catagory.color);
                Consts.setCatIcon(iv_icon, catagory.getDrawableId());

                // The default category cannot be deleted. INVISIBLE hides the button but keeps its
                // space, so rows stay aligned. Visibility is set in both branches because a
                // recycled holder may carry the other state.
                if (catagory.fixed_id == Consts.fixed_id_default) {
                    btn_delete.setVisibility(View.INVISIBLE);
                } else {
                    btn_delete.setVisibility(View.VISIBLE);
                }
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is taken when the button is pressed, before the dialog opens; if
                        // the list changes while the dialog is showing, this index can point at a
                        // different row or be -1.
                        final int index = Categories.indexOf(catagory);
                        // Rejects the default category again on click, so it cannot be deleted
                        // even if the button somehow receives a click.
                        if (catagory.fixed_id == Consts.fixed_id_default) {
                            return;
                        }
                        String are_you_sure_of_the_deletion = activity.getResources().getString(R.string.are_you_sure_of_the_deletion);
                        DialogConfirm dialogConfirm = new DialogConfirm(activity, "", are_you_sure_of_the_deletion + "?", R.style.DialogAlphaScale);
                        dialogConfirm.setOnCloseListener(new DialogConfirm.OnCloseListener() {
                            @Override
                            public void onClose(boolean sure) {
                                try {
                                    if (sure) {
                                        SQLiteHelper helper = new SQLiteHelper(activity);
                                        // The database delete comes first. The in-memory row is
                                        // removed only if it reports true, and any exception is
                                        // swallowed, so a failure leaves the list unchanged.
                                        boolean delete = helper.Delete_Category(catagory.id);
                                        if (delete) {
                                            // Removing from Consts.Catagories also removes it from
                                            // this adapter's list, because they are the same
                                            // object. notifyItemRemoved then animates the rows
                                            // below moving up.
                                            Consts.Catagories.remove(index);
                                            notifyItemRemoved(index);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                        });
                        dialogConfirm.show();

                    }
                });
                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is handed this same Catagory object. After OK, the row at the
                        // index found here is redrawn from whatever that object now holds.
                        final int index = Categories.indexOf(catagory);
                        CategoryDialog dialog = new CategoryDialog();
                        dialog.setCategory(catagory);
                        dialog.setOnOkClickListener(new CategoryDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(Catagory _category) {
                                notifyItemChanged(index);
                            }
                        });
                        dialog.show(getFragmentManager(), null);
                    }
                });
                layout_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }
}
