/*
 * Shows the category screen for the menu item passed in the "Menu" extra: a title, a search bar
 * and three pager pages, Recents, All and Favorite, with All opened first. It loads the saved
 * reading history into the static ls_rec and keeps the pager and menu in statics too, so the
 * detail screen can add to that history and save it under menu.recentName. Typed text is trimmed
 * and sent to every page through fragment_category_interface.Search, and the current text is sent
 * again to a page when it is selected. A banner ad is shown at the bottom.
 */
package app.com.englishrules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.com.Data.MenuItem;
import app.com.Data.ViewPagerAdapter;
import app.com.Data.advService;
import app.com.Data.fragment_category_all;
import app.com.Data.fragment_category_favorite;
import app.com.Data.fragment_category_interface;
import app.com.Data.fragment_category_recents;
import app.com.Data.recent_cate_DataList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

public class Activity_Category extends AppCompatActivity {

    private TabLayout tabLayout;
    /**
     * Static so other classes can reach the pages; it is replaced each time this screen is
     * created.
     */
    public static ViewPager viewPager;
    /**
     * History for the current menu; the detail screen appends entries to it and saves it.
     */
    public static recent_cate_DataList ls_rec;
    public static MenuItem menu;

    private RelativeLayout r_home;
    private RelativeLayout r_search;
    private EditText txtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        getSupportActionBar().hide();

        // The menu must be read first, because its recentName picks the saved history and its
        // menuID goes to the All and Favorite pages.
        menu = (MenuItem) getIntent().getExtras().getSerializable("Menu");
        ls_rec = new recent_cate_DataList(appInfo.readRecentCategory(this, menu.recentName));

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(menu.text);


        txtSearch = findViewById(R.id.txtSearch);
        r_home = findViewById(R.id.r_home);
        r_search = findViewById(R.id.r_search);

        ImageButton btnSearch = findViewById(R.id.imgb_search);
        btnSearch.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Swaps the title bar for the search bar and opens the keyboard on the text field.
                r_home.setVisibility(View.GONE);
                r_search.setVisibility(View.VISIBLE);

                EditText searchTxt = findViewById(R.id.txtSearch);
                searchTxt.requestFocus();

                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(searchTxt, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        ImageButton btnBack = findViewById(R.id.imgb_back);
        btnBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                r_home.setVisibility(View.VISIBLE);
                r_search.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged, so every page receives an empty
                // search.
                clearSearch();
            }
        });

        ImageButton btnDelete = findViewById(R.id.imgb_delete);
        btnDelete.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                clearSearch();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 is All, given the order in which setupViewPager adds the pages.
        tabLayout.getTabAt(1).select();

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every page is filtered, not only the visible one, so switching tabs shows
                // results for the same text.
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                for(int i=0;i<adapter.getCount();i++)
                    ((fragment_category_interface)adapter.getItem(i)).Search(s.toString().trim());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sends the current text again to the newly selected page so its list matches what
                // is typed.
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                ((fragment_category_interface)adapter.getItem(viewPager.getCurrentItem()))
                        .Search(txtSearch.getText().toString().trim());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        showFooterAds();
    }

    private void clearSearch(){
        EditText searchTxt = findViewById(R.id.txtSearch);
        // An empty string passes through the TextWatcher, which clears the search on all pages.
        searchTxt.setText("");
    }

    /**
     * Opens the main screen without finishing this one.
     */
    public void returnMain_Click (View v){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The add order sets the tab order and the indices used by getTabAt and getItem.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new fragment_category_recents(this), "Recents");
        adapter.addFragment(new fragment_category_all(this, menu.menuID), "All");
        adapter.addFragment(new fragment_category_favorite(this, menu.menuID), "Favorite");
        viewPager.setAdapter(adapter);
    }

    private RelativeLayout adContainer;
    private AdView mAdView;
    private void showFooterAds(){
        try{
            adContainer = findViewById(R.id.adMobView);
            mAdView = new AdView(this);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError lae) {
                    adContainer.setVisibility(View.GONE);
                }
            });

            // The container is shown before loading, and the listener hides it again if the ad
            // fails to load.
            adContainer.setVisibility(View.VISIBLE);
            mAdView.setAdSize(AdSize.BANNER);
            // advService.AdTest selects the test unit id instead of the one in the string
            // resources.
            if (advService.AdTest)
                mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
            else
                mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));

            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }catch (Exception ex){
            // On an exception no ad can show, so the container is hidden.
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner; mAdView stays null if creating it threw.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back opens the main screen, then finishes this one through the default handling.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }
}
