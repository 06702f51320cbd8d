/*
 * Tests the categories screen: adding, validating, editing and deleting a category through
 * CategoryDialog, and checking that a category in use cannot be deleted. It reuses the dialog, row
 * and cell helpers from EventEditorTest. stored reads the table directly through SQLiteHelper, so
 * every screen change is compared against what was saved, not against Consts.Catagories.
 */
package com.si.whatsappreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.si.whatsappreminder.EventEditorTest.fragment;
import static com.si.whatsappreminder.EventEditorTest.rowsOf;
import static com.si.whatsappreminder.EventEditorTest.tapCell;
import static com.si.whatsappreminder.EventEditorTest.text;
import static com.si.whatsappreminder.EventEditorTest.texts;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.si.whatsappreminder.activities.stellar_ActCategories;
import com.si.whatsappreminder.activities.stellar_ActEvent;
import com.si.whatsappreminder.activities.stellar_MainActivity;
import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Colors;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.SQLiteHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stellar.whatsreminder.reminderforwhatsapp.R;

/** Job 11: the categories screen, CategoryDialog with its colour and icon pickers, delete rules. */
@Config(qualifiers = "w360dp-h720dp")
public class CategoriesTest extends AppTest {

    @Test
    public void addEditAndDeleteCategory() throws Exception {
        stellar_MainActivity main = startApp();
        click(main.findViewById(R.id.btn_category_managment));
        stellar_ActCategories screen = next(main, stellar_ActCategories.class);
        // A fresh database shows only the seeded default, and its delete button is hidden.
        assertEquals("Default;", names(screen));
        assertEquals(View.INVISIBLE, row(screen, 0).findViewById(R.id.btn_delete_category).getVisibility());

        click(screen.findViewById(R.id.fab));
        DialogFragment dialog = fragment(screen);
        View form = dialog.getView();
        click(form.findViewById(R.id.btn_ok));
        // An empty name is refused with a toast; the dialog stays open and nothing is written.
        assertEquals("Please Set Category Name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(1, stored().size());

        ((TextView) form.findViewById(R.id.et_cat_name)).setText("Work");
        // The colour and icon pickers both list their cells in rv_colors; cell 5 is expected to be
        // Blue700 and cell 3 the ic_cat_3 icon.
        click(form.findViewById(R.id.iv_cat_color));
        tapCell(screen, R.id.rv_colors, 5, R.id.rl_bg);
        click(form.findViewById(R.id.imgIcon));
        tapCell(screen, R.id.rv_colors, 3, R.id.rl_bg);
        ImageView icon = form.findViewById(R.id.imgIcon);
        // The dialog's icon preview shows both choices before saving.
        assertEquals(Colors.Blue700, ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor());
        assertEquals(R.drawable.ic_cat_3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        screen(dialog.getDialog().getWindow().getDecorView(), "category_dialog");
        click(form.findViewById(R.id.btn_ok));

        assertEquals("Default;Work;", names(screen));
        Catagory work = stored().get(1);
        // The stored row keeps the chosen colour and the icon index 3, not a resource id.
        assertEquals("Work|" + Colors.Blue700 + "|3", work.name + "|" + work.color + "|" + work.drawableIndex);
        // Each row's icon background shows its category's colour.
        assertEquals(Color.parseColor(Consts.colorPrimary) + " " + Colors.Blue700, rowColor(screen, 0) + " " + rowColor(screen, 1));
        screen(screen, "categories");

        click(row(screen, 1).findViewById(R.id.btn_edit_category));
        form = fragment(screen).getView();
        // Editing opens the same dialog, prefilled with the stored name.
        assertEquals("Work", text(form, R.id.et_cat_name));
        ((TextView) form.findViewById(R.id.et_cat_name)).setText("Office");
        click(form.findViewById(R.id.btn_ok));
        assertEquals("Default;Office;", names(screen));
        // A rename updates the existing row; the test still finds it at position 1.
        assertEquals("Office", stored().get(1).name);

        click(row(screen, 1).findViewById(R.id.btn_delete_category));
        // Cancelling the confirmation keeps both rows.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());
        click(row(screen, 1).findViewById(R.id.btn_delete_category));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Default;", names(screen));
        assertEquals(1, stored().size());
    }

    @Test
    public void newCategoryServesEditorAndIsKeptWhileUsed() throws Exception {
        stellar_MainActivity main = startApp();
        click(main.findViewById(R.id.btn_category_managment));
        stellar_ActCategories screen = next(main, stellar_ActCategories.class);
        click(screen.findViewById(R.id.fab));
        ((TextView) fragment(screen).getView().findViewById(R.id.et_cat_name)).setText("Gym");
        click(fragment(screen).getView().findViewById(R.id.btn_ok));
        int gym = stored().get(1).id;

        // The categories screen stays open behind; the main screen's FAB starts the event editor.
        click(main.findViewById(R.id.fab));
        stellar_ActEvent editor = next(main, stellar_ActEvent.class);
        idle();
        assertEquals("Default;Gym;", texts(fragment(editor).getView().findViewById(R.id.rv_categories), R.id.tv_category));
        // The second picker row is Gym, after Default.
        tapCell(editor, R.id.rv_categories, 1, R.id.layout_category);
        click(editor.findViewById(R.id.fabOk));
        ArrayList<Event> events = new ArrayList<>();
        new SQLiteHelper(context).selectEvents(events, 0, 0, "");
        // The saved event points at Gym's id.
        assertEquals(gym, events.get(0).cat_id);

        click(row(screen, 1).findViewById(R.id.btn_delete_category));
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming does not delete a category that is in use; a toast explains why, and both the
        // database and the list keep it.
        assertEquals(context.getString(R.string.can_not_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());
        assertEquals("Default;Gym;", names(screen));
    }

    private List<Catagory> stored() {
        ArrayList<Catagory> all = new ArrayList<>();
        new SQLiteHelper(context).selectCategories(all, false);
        return all;
    }

    private static View row(stellar_ActCategories screen, int position) {
        // Only rows holding a tv_category view are counted, so position 0 is the first category.
        return rowsOf(screen.findViewById(R.id.rvCategories), R.id.tv_category).get(position);
    }

    private static int rowColor(stellar_ActCategories screen, int position) {
        ImageView icon = row(screen, position).findViewById(R.id.iv_category);
        return ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Names are joined as "Name;" for each row, for example "Default;Work;".
     */
    private static String names(stellar_ActCategories screen) {
        return texts(screen.findViewById(R.id.rvCategories), R.id.tv_category);
    }
}
