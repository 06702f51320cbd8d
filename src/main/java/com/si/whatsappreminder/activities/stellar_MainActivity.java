/*
 * Runs the main screen: a drawer with a category list, a one-page tab strip holding the events
 * fragment, an add button, and an edit-mode bar that acts on the fragment's selected events.
 * onCreate binds views, starts the ads SDK and calls Init, which loads Settings and then builds
 * handlers, drawer, pager and category list in that order. Clicks to Settings, Categories or
 * Calendar store a code in adcon and show a loaded interstitial first; its dismiss callback then
 * opens the screen that code names. Static references to this and other screens let refreshData
 * and notifyData reach them all.
 */
package com.si.whatsappreminder.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.si.whatsappreminder.adapter.EventsRecyclerViewAdapter;
import com.si.whatsappreminder.fragments.FragmentEvents;
import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.receiver.AlarmReceiver;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.DialogMultiChoice;
import com.si.whatsappreminder.utils.DialogSingleChoice;
import com.si.whatsappreminder.utils.Functions;
import com.si.whatsappreminder.utils.Reminder;
import com.si.whatsappreminder.utils.SQLiteDB;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the only page of the pager; edit mode, back handling and refreshes all reach the event
     * list through its eventsAdapter.
     */
    public FragmentEvents fragmentEvents;
    /**
     * The event adapter the edit-mode buttons act on; it is set only while edit mode is on for
     * search tag 1, and null otherwise.
     */
    EventsRecyclerViewAdapter adapter = null;
    boolean editMode = false;
    /**
     * mi_cats stays null until onCreateOptionsMenu runs, which is why setCatsEnabling checks it
     * before use.
     */
    MenuItem mi_update = null, mi_cats;
    RVAdapterCategoryMenu adapterCategoryMenu;
    /**
     * Points at the running instance from onCreate until onDestroy, so other code can call back
     * into this screen while it exists.
     */
    public static stellar_MainActivity actMain;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.container)
    ViewPager viewPager;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_today)
    TextView tv_today;
    @BindView(R.id.rl_editmode)
    RelativeLayout rl_EditMode;
    @BindView(R.id.btn_editmode_cancel)
    ImageButton btn_settings;
    @BindView(R.id.btn_editmode_delete)
    ImageButton btn_share_app;

    @BindView(R.id.btn_category_managment)
    ImageButton btn_category_managment;

    @BindView(R.id.rv_cat_menu)
    RecyclerView rv_cat_menu;
    @BindView(R.id.rl_categories)
    LinearLayout rl_categories;

    private GridLayoutManager lLayout;
    /**
     * Null whenever no ad is ready. Navigation clicks test it to choose between showing the ad and
     * opening the screen directly.
     */
    public InterstitialAd Admob_mInterstitialAd;
    private LinearLayout lnadmobBanner;

    /**
     * Names the screen to open once the interstitial closes: 1 and 5 Settings, 2 and 6 Categories,
     * 3 and 4 Calendar. It is read in the dismiss callback.
     */
    int adcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stellar_activity_main);
        ButterKnife.bind(this);



         lnadmobBanner = findViewById(R.id.lnadmobBanner);

        // The interstitial and the banner are requested only inside this callback, so no ad is
        // loaded before the SDK reports that initialization is done.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    // Logs each mediation adapter's description and latency, one line per entry in
                    // the status map.
                    Log.e("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                initAdmobInterstitial();
                ShowBigBannerAds(stellar_MainActivity.this,lnadmobBanner);

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEvent();
            }
        });


        // Set before Init so that anything Init triggers can already reach this instance through
        // actMain.
        actMain = this;
        Init();
    }

    private void Init() {
        // Must run first: the checks and counters below read and change values that this load
        // fills in.
        Settings.load(this);

        // If the setting asks for it, the pending reminder alarm is cancelled while the app is
        // open.
        if (Settings.stopRemindingWhenAppRunning)
            stopAlarmManager();

        Settings.show_admob = true;
        // The new count is written back by Settings.save in onDestroy.
        Settings.appRunTimes++;

        initContent();

        // These captions are static, so setting them once here applies to every later dialog of
        // both kinds.
        DialogMultiChoice.okCaption = getResources().getString(R.string.ok);
        DialogMultiChoice.cancelCaption = getResources().getString(R.string.cancel);
        DialogSingleChoice.okCaption = getResources().getString(R.string.ok);
        DialogSingleChoice.cancelCaption = getResources().getString(R.string.cancel);

        Consts.initConsts(this);
        checkPckg();

        // Order matters: the pager's edit-mode colors come from Consts, set up just above, and
        // refreshCatsMenu needs the adapter that createCatsMenu creates.
        InitDrawerLayout();
        InitViewPager();
        createCatsMenu();
        refreshCatsMenu();
    }

    private void initContent() {
        setTitle(getString(R.string.app_name));
        final View v_tbar = findViewById(R.id.tbar_view);
        // Gives the abbreviated weekday, a space and comma, a two-digit day and the full month
        // name, in the default locale; day 7 prints as "07".
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE , dd MMMM");
        final Calendar cal = Calendar.getInstance();
        tv_today.setText(sdf.format(cal.getTime()));

        // The toolbar view starts hidden, but its listener still opens the drawer whenever it is
        // made visible.
        v_tbar.setVisibility(View.GONE);
        v_tbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // An empty listener makes the bar clickable, so taps on it are used up there and do not
        // reach the list beneath.
        rl_EditMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                closeDrawer();

                adcon = 1;
                if (Admob_mInterstitialAd == null) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActSettings.class));
                } else {
                    if (Admob_mInterstitialAd != null) {
                        Admob_mInterstitialAd.show(stellar_MainActivity.this);
                    } else {
                        startActivity(new Intent(stellar_MainActivity.this, stellar_ActSettings.class));
                    }
                }

            }
        });

        btn_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.shareApp(stellar_MainActivity.this);
                closeDrawer();
            }
        });

        btn_category_managment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // Code 2 sends the user to Categories. If an interstitial is held it is shown
                // instead, and Categories opens when the ad is dismissed or fails to show.
                adcon = 2;

                if (Admob_mInterstitialAd == null) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActCategories.class));
                } else {
                    if (Admob_mInterstitialAd != null) {
                        Admob_mInterstitialAd.show(stellar_MainActivity.this);
                    } else {
                        startActivity(new Intent(stellar_MainActivity.this, stellar_ActCategories.class));
                    }
                }
            }
        });


        final Button btn_calendar = findViewById(R.id.btn_calendar);
        btn_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // Code 3 leads to Calendar after the ad, or straight away when no ad is loaded.
                adcon = 3;

                if (Admob_mInterstitialAd == null) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActCalendar.class));
                } else {
                    if (Admob_mInterstitialAd != null) {
                        Admob_mInterstitialAd.show(stellar_MainActivity.this);
                    } else {
                        startActivity(new Intent(stellar_MainActivity.this, stellar_ActCalendar.class));
                    }
                }
            }
        });


        final TextView tvCalendar = findViewById(R.id.tvCalendar);
        tvCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the drawer calendar button, but the drawer is not closed here.
                adcon = 4;

                if (Admob_mInterstitialAd == null) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActCalendar.class));
                } else {
                    if (Admob_mInterstitialAd != null) {
                        Admob_mInterstitialAd.show(stellar_MainActivity.this);
                    } else {
                        startActivity(new Intent(stellar_MainActivity.this, stellar_ActCalendar.class));
                    }
                }
            }
        });


        final Button btn_history = findViewById(R.id.btn_history);
        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // Tag 3 opens the events screen without a category; openEventsAct closes the
                // drawer itself as well.
                openEventsAct(3, 0);
            }
        });
        final TextView tvHistory = findViewById(R.id.tvHistory);
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEventsAct(3, 0);
            }
        });

        final ImageButton btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ImageButton btn_close_drawer = findViewById(R.id.btn_close_drawer);
        btn_close_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });

        ImageButton btn_editmode_cancel = findViewById(R.id.btn_editmode_cancel);
        btn_editmode_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEditMode();
            }
        });

        ImageButton btn_editmode_delete = findViewById(R.id.btn_editmode_delete);
        btn_editmode_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit-mode buttons do nothing while no adapter is attached, which is the case
                // outside edit mode or when edit mode came from a tag other than 1.
                if (adapter != null)
                    adapter.deleteSelected();
            }
        });

        ImageButton btn_editmode_share = findViewById(R.id.btn_editmode_share);
        btn_editmode_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.shareSelected();
            }
        });

        ImageButton btn_copy = findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.copySelected();
            }
        });
    }

    /**
     * Starts the events screen for three tags only: 2 for search, 3 for history and 1 for one
     * category, the only tag that passes catId. Tags 1 and 3 close the drawer, tag 2 leaves it as
     * it is, and any other tag starts nothing.
     */
    public void openEventsAct(int searchTag, int catId) {
        Intent intent = new Intent(this, stellar_ActEvents.class);
        if (searchTag == 2) {
            intent.putExtra("searchTag", 2);
            startActivity(intent);
        } else if (searchTag == 3) {
            intent.putExtra("searchTag", 3);
            startActivity(intent);
            closeDrawer();
        } else if (searchTag == 1) {
            intent.putExtra("searchTag", 1);
            intent.putExtra("catId", catId);
            startActivity(intent);
            closeDrawer();
        }
    }

    private void InitDrawerLayout() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer ends edit mode, so the selection bar never stays up behind
                // the drawer.
                cancelEditMode();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colors instead of a shared tint.
        navigationView.setItemIconTintList(null);
    }

    private void InitViewPager() {
        // Order matters: the adapter must be set before setupWithViewPager builds the tabs, and
        // the tabs must exist before setupCustomTabs reads tab 0.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupCustomTabs();
        viewPager.setCurrentItem(0);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentEvents = FragmentEvents.newInstance(1);
        adapter.addFragment(fragmentEvents, getResources().getString(R.string.today));
        viewPager.setAdapter(adapter);
        // The fragment reports edit-mode changes here, which turn the bar, tab color and add
        // button on and off.
        fragmentEvents.setOnEditModeChangeListener(new FragmentEvents.OnEditModeChangeListener() {
            @Override
            public void onEditModeChange(boolean editMode, int searchTag) {
                setEditMode(editMode, searchTag);
            }
        });
    }

    /**
     * Entering edit mode shows the action bar, darkens the tabs and hides the add button. The
     * adapter is attached only for search tag 1. Leaving edit mode reverses the views and detaches
     * the adapter.
     */
    public void setEditMode(boolean editMode, int searchTag) {
        this.editMode = editMode;
        if (editMode) {
            rl_EditMode.setVisibility(View.VISIBLE);
            tabLayout.setBackgroundColor(Color.parseColor(Consts.colorPrimary700));
            fab.setVisibility(View.GONE);
            if (searchTag == 1) adapter = fragmentEvents.eventsAdapter;
        } else {
            rl_EditMode.setVisibility(View.GONE);
            tabLayout.setBackgroundColor(Color.parseColor(Consts.colorPrimary));
            fab.setVisibility(View.VISIBLE);
            adapter = null;
        }
    }

    public void cancelEditMode() {
        // Only asks the adapter to leave edit mode; the fragment's listener then calls
        // setEditMode(false, ...), which resets the views.
        if (editMode && adapter != null) {
            adapter.setEditmode(false, true);
        }
    }


    private void setupCustomTabs() {
        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_custom, null);
        TextView tv_tab = tabOne.findViewById(R.id.tv_tab);
        tv_tab.setTextColor(Color.WHITE);
        tv_tab.setText(getResources().getString(R.string.all));
        // Replaces the tab title from the pager adapter with a custom white label; getTabAt(0)
        // needs setupWithViewPager to have already run.
        tabLayout.getTabAt(0).setCustomView(tabOne);

    }


    // New events can only be added when running under the expected package name
    public boolean checkPckg() {
        if (!"stellar.whatsreminder.reminderforwhatsapp".equals(getApplicationContext().getPackageName())) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        // Each press does one step, in this order: end edit mode, close the drawer, drop a search
        // filter back to all events, and only then fall back to the default back action.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (editMode)
            cancelEditMode();
        else if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fragmentEvents.eventsAdapter != null &&
                fragmentEvents.eventsAdapter.searchFilter != EventsRecyclerViewAdapter.SearchFilter.all)
        {
            getAllEvents();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mi_cats = menu.findItem(R.id.mi_categories);
        mi_update = menu.findItem(R.id.mi_update);
        // Hidden when categories are turned off in Settings; setCatsEnabling keeps it in step
        // later.
        mi_cats.setVisible(!Settings.disabledCategories);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.mi_search) {
            openEventsAct(2, 0);
            return true;
        } else if (id == R.id.mi_settings) {
            // Code 5 opens Settings, after the interstitial when one is loaded.
            adcon = 5;
            if (Admob_mInterstitialAd == null) {
                startActivity(new Intent(stellar_MainActivity.this, stellar_ActSettings.class));
            } else {
                if (Admob_mInterstitialAd != null) {
                    Admob_mInterstitialAd.show(stellar_MainActivity.this);
                } else {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActSettings.class));
                }
            }

            return true;
        } else if (id == R.id.mi_categories) {
            // Code 6 opens Categories, after the interstitial when one is loaded.
            adcon = 6;

            if (Admob_mInterstitialAd == null) {
                startActivity(new Intent(stellar_MainActivity.this, stellar_ActCategories.class));
            } else {
                if (Admob_mInterstitialAd != null) {
                    Admob_mInterstitialAd.show(stellar_MainActivity.this);
                } else {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActCategories.class));
                }
            }

            return true;
        } else if (id == R.id.mi_share_app) {
            Functions.shareApp(this);
            return true;
        } else if (id == R.id.mi_update) {
            // The item is consumed here and does nothing else.
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item only closes the drawer; the drawer's buttons carry their own click
        // handlers.
        closeDrawer();
        return true;
    }

    public void closeDrawer() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Opens the event editor prefilled with tomorrow's date. Calendar.add rolls the month and
     * year, so on the last day of December it gives day 1, month 0 and the next year.
     * Calendar.MONTH counts from 0.
     */
    public void addEvent() {
        // Without the expected package name, the add button does nothing.
        if (!checkPckg()) return;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int m = cal.get(Calendar.MONTH);
        int y = cal.get(Calendar.YEAR);
        Intent intent = new Intent(this, stellar_ActEvent.class);
        intent.putExtra("eve_id", 0);
        intent.putExtra("cat_id", 0);
        intent.putExtra("day", d);
        intent.putExtra("month", m);
        intent.putExtra("year", y);
        startActivity(intent);
    }

    private void stopAlarmManager() {
        final AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final Intent notificationIntent = new Intent(this, AlarmReceiver.class);
        final int alarmRequestCode = 1191;
        // FLAG_NO_CREATE returns an existing matching broadcast intent, or null if none exists. So
        // nothing is created here, and nothing is cancelled when no alarm is pending.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmRequestCode, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            // Cancelling it with the AlarmManager removes the scheduled alarm. Cancelling the
            // PendingIntent itself then voids it, so a later FLAG_NO_CREATE lookup returns null.
            mgr.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Keeps fragments and titles in two lists that share one index. addFragment keeps them the
     * same length, so getPageTitle(i) matches getItem(i).
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Pages added after the adapter is set on the pager are not shown until the pager is told
         * the data changed; this screen adds its one page before setAdapter.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Supplies one row per category in the drawer list. A row click closes the drawer and opens
     * the events screen for that category.
     */
    public class RVAdapterCategoryMenu extends RecyclerView.Adapter<RVAdapterCategoryMenu.ViewHolder> {
        Context context;
        private int mPreviousPosition = 0;
        /**
         * Refilled in place by refreshCatsMenu, so the adapter keeps reading the same list object.
         */
        public ArrayList<Catagory> Categories = new ArrayList<Catagory>();

        public RVAdapterCategoryMenu(Context context) {
            this.context = context;
        }

        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tv_cat_name, tv_event_count;
            ImageView iv_cat_icon;
            RelativeLayout layout_catCell;

            public ViewHolder(final View itemView) {
                super(itemView);
                tv_cat_name = itemView.findViewById(R.id.rcs_tv_cat_name);
                tv_event_count = itemView.findViewById(R.id.rcs_tv_event_count);
                iv_cat_icon = itemView.findViewById(R.id.rcs_iv_cat_icon);
                layout_catCell = itemView.findViewById(R.id.rcs_layout_cell);
            }

            public void bindData(int pos) {
                final Catagory cat = Categories.get(pos);
                tv_cat_name.setText(cat.name);
                tv_event_count.setText(String.valueOf(cat.eventsCount));
                // A zero count is hidden rather than shown as "0".
                if (cat.eventsCount == 0)
                    tv_event_count.setVisibility(View.GONE);
                else tv_event_count.setVisibility(View.VISIBLE);

                // mutate gives this row its own copy of the background, so setting its color does
                // not recolor other rows that use the same drawable. The cast requires the icon
                // background to be a GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) iv_cat_icon.getBackground().mutate();
                drawable.setColor(cat.color);

                Consts.setCatIcon(iv_cat_icon, cat.getDrawableId());

                layout_catCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                        // Tag 1 with the category id opens the events screen filtered to that
                        // category.
                        openEventsAct(1, cat.id);
                    }
                });
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // create a new view
            View v = getLayoutInflater().inflate(R.layout.cell_category_simple, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return Categories.size();
        }
    }

    private void createCatsMenu() {
        adapterCategoryMenu = new RVAdapterCategoryMenu(this);
        // One span makes the grid lay rows out as a single-column list.
        lLayout = new GridLayoutManager(this, 1);
        rv_cat_menu.setHasFixedSize(true);
        rv_cat_menu.setLayoutManager(lLayout);
        rv_cat_menu.setItemAnimator(new DefaultItemAnimator());
        rv_cat_menu.setAdapter(adapterCategoryMenu);
        // Applies the disabled-categories setting right away: it shows or hides the panel and,
        // when enabled, loads the rows.
        setCatsEnabling();
    }

    public void refreshCatsMenu() {
        // The panel's visibility is left to setCatsEnabling, which shows it before calling this.
        // The old size is saved before clearing, so the removal notification covers the rows that
        // were there. Zero rows send no removal.
        int sz = adapterCategoryMenu.Categories.size();
        adapterCategoryMenu.Categories.clear();
        if (sz > 0) adapterCategoryMenu.notifyItemRangeRemoved(0, sz);
        SQLiteHelper sqLiteHelper = new SQLiteHelper(this);
        // The adapter's own list is handed to the helper, so rows are added to the list the
        // adapter already reads from.
        sqLiteHelper.selectCategories(adapterCategoryMenu.Categories, true);
        adapterCategoryMenu.notifyItemRangeInserted(0, adapterCategoryMenu.Categories.size());
        adapterCategoryMenu.notifyDataSetChanged();
    }

    public void setCatsEnabling() {
        if (Settings.disabledCategories) {
            // INVISIBLE keeps the panel's space in the drawer layout, and the list is not reloaded
            // while hidden.
            rl_categories.setVisibility(View.INVISIBLE);
        } else {
            rl_categories.setVisibility(View.VISIBLE);
            refreshCatsMenu();
        }
        // For example, with categories disabled the panel hides, no query runs and the menu item
        // is hidden once the menu exists.
        if (mi_cats != null)
            mi_cats.setVisible(!Settings.disabledCategories);
    }

    private void getAllEvents() {
        // Resets the list to all events, then updates the add button and toolbar to match the new
        // filter.
        if (fragmentEvents.eventsAdapter != null) {
            fragmentEvents.eventsAdapter.getAllEvents();
            onSearchFilterChange();
        }
    }

    private void onSearchFilterChange()
    {
        // The outdated filter hides the add button and sets a fixed toolbar color. Any other
        // filter restores the button and the primary color.
        if (fragmentEvents.eventsAdapter.searchFilter== EventsRecyclerViewAdapter.SearchFilter.outdate)
        {
            fab.setVisibility(View.GONE);
            toolbar.setBackgroundColor(Color.parseColor("#455A64"));
        }
        else {
            fab.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(Color.parseColor(Consts.colorPrimary));
        }
    }

    @Override
    public void onDestroy() {
        // Saving comes first, so the run counter and other Settings changes are stored even if the
        // backup below fails.
        Settings.save(this);
        Reminder reminder = new Reminder(getApplicationContext());
        reminder.Schedule(false);

        // auto backup
        if (Settings.autoBackup) {
            // The last backup time is updated, and saved, only when the backup reports success.
            if (SQLiteDB.backupDb(getApplicationContext())) {
                Settings.lastBackupDate = Calendar.getInstance().getTimeInMillis();
                Settings.save(this);
            }
        }
        // Cleared before destruction finishes, so code checking actMain no longer reaches this
        // instance.
        actMain = null;
        super.onDestroy();
    }


    /**
     * Reloads every live event list: this screen's fragment, plus the events and calendar screens
     * when their static references are set. It then reloads the category panel so counts follow
     * the new data.
     */
    public void refreshData() {
        if (fragmentEvents.eventsAdapter != null)
            fragmentEvents.eventsAdapter.refresh();
        if (stellar_ActEvents.act_events != null)
            stellar_ActEvents.act_events.eventsAdapter.refresh();
        if (stellar_ActCalendar.act_calendar != null)
            stellar_ActCalendar.act_calendar.refresh();
        setCatsEnabling();
    }

    /**
     * Only notifies the adapters of a change without reloading, and only this screen's list and
     * the events screen's list.
     */
    public void notifyData() {
        if (fragmentEvents.eventsAdapter != null)
            fragmentEvents.eventsAdapter.notifyData();
        if (stellar_ActEvents.act_events != null)
            stellar_ActEvents.act_events.eventsAdapter.notifyData();
    }

    public void notifyDataAfterDelete(EventsRecyclerViewAdapter.SearchFilter searchFilter) {
        // Reloads the main list only for filters other than outdated and all. A delete made under
        // the all filter, for example, leaves the main list unreloaded. The category panel is
        // reloaded in every case so counts drop.
        if (searchFilter != EventsRecyclerViewAdapter.SearchFilter.outdate &&
                searchFilter != EventsRecyclerViewAdapter.SearchFilter.all
                && fragmentEvents.eventsAdapter != null)
            fragmentEvents.eventsAdapter.refresh();
        setCatsEnabling();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    private void initAdmobInterstitial() {
        // The null guard means an ad already held is kept and no second load starts. Callbacks set
        // the field to null after an ad is shown or fails, which allows the next load.
        if (Admob_mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            Admob_mInterstitialAd = interstitialAd;
                            SetAdmobInterListners();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.e("tag", "=====" + loadAdError.getMessage());
                            // With no ad held, later navigation clicks open their screens
                            // directly.
                            Admob_mInterstitialAd = null;
                        }
                    });
        }
    }

    private void SetAdmobInterListners() {


        // Attached to each newly loaded ad. Its callbacks finish the navigation that was put off
        // while the ad was on screen.
        Admob_mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.e("tag", "=====The ad was dismissed.");
                // Preloads the next ad; the field was already nulled in
                // onAdShowedFullScreenContent, so the guard lets the load start.
                initAdmobInterstitial();

                // Opens the screen recorded by the click that showed the ad; a code outside 1 to 6
                // opens nothing.
                if (adcon == 1) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActSettings.class));
                } else if (adcon == 2) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActCategories.class));
                } else if (adcon == 3) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActCalendar.class));
                } else if (adcon == 4) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActCalendar.class));
                } else if (adcon == 5) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActSettings.class));
                } else if (adcon == 6) {
                    startActivity(new Intent(stellar_MainActivity.this, stellar_ActCategories.class));
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // The ad that failed is dropped, and the screen the click asked for opens as
                // after a dismissed ad.
                Log.e("tag", "=====The ad failed to show.");
                Admob_mInterstitialAd = null;
                onAdDismissedFullScreenContent();
                // Called when fullscreen content failed to show.
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing the field as soon as the ad shows means a click made before the next
                // load finishes goes straight to its screen.
                Admob_mInterstitialAd = null;
                Log.e("tag", "=====The ad was shown.");
                // Called when fullscreen content is shown.

            }
        });


    }

    /**
     * Builds a standard banner from the banner unit id, starts its load and appends it to the
     * given layout. Each call adds one more AdView to that layout.
     */
    public static void ShowBigBannerAds( Context context, LinearLayout lnadmobBanner2) {


        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(context.getResources().getString(R.string.admob_banner));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        lnadmobBanner2.addView(mAdView);


    }
}
