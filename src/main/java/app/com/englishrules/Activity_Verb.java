/*
 * Shows the verbs of the type given by the "Type" extra on two tabs, "All" and "Favorite", each a
 * fragment filled from an appInfo.db query. The title comes from the "Menu" extra. The search
 * button swaps the header for a search bar, every text change sends the trimmed text to each
 * page's Search, and changing tabs applies the current text to the page now shown. Pressing back
 * while searching leaves search mode, and back on the screen itself starts MainActivity, as does
 * returnMain_Click. A footer banner is loaded as on the other screens.
 */
package app.com.englishrules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import app.com.Data.fragment_category_interface;
import app.com.Data.fragment_verb_favorite;
import app.com.Data.fragment_verb_list;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

public class Activity_Verb extends AppCompatActivity {

    /**
     * Static so other classes can reach the pager; it is replaced every time this screen is
     * created.
     */
    public static ViewPager viewPager;
    /**
     * Verb type from the "Type" extra, 0 when absent; it must be read before setupViewPager runs
     * the queries.
     */
    private int pType;
    private TabLayout tabLayout;
    private RelativeLayout r_home;
    private RelativeLayout r_search;
    private EditText txtSearch;
    private ImageButton imgb_search;

    /////// Advertisement /////////
    private AdView mAdView;
    private RelativeLayout adContainer;
    ///////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verb);

        getSupportActionBar().hide();

        appInfo.connectData(this);

        //get menu item
        MenuItem menu = (MenuItem) getIntent().getExtras().getSerializable("Menu");
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(Html.fromHtml(menu.text));
        //get verb type
        pType = getIntent().getIntExtra("Type", 0);

        //get control
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        imgb_search = (ImageButton) findViewById(R.id.imgb_search);
        r_home = (RelativeLayout) findViewById(R.id.r_home);
        r_search = (RelativeLayout) findViewById(R.id.r_search);
        imgb_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search_Click();
            }
        });

        // Here the back button leaves search mode instead of the screen. Clearing the text also
        // fires the text watcher, which resets each page's search to "".
        ImageButton imgb_back = (ImageButton) findViewById(R.id.imgb_back);
        imgb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_home.setVisibility(View.VISIBLE);
                r_search.setVisibility(View.GONE);
                clearSearch();
            }
        });

        //clear the text in the search box
        ImageButton imgb_delete = (ImageButton) findViewById(R.id.imgb_delete);
        imgb_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });

        //load viewpager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        //bat su kien tim kiem
        txtSearch.addTextChangedListener(new TextWatcher() {
            // Each keystroke filters every page, not just the visible one, using the trimmed text;
            // each page must implement fragment_category_interface.
            public void afterTextChanged(Editable s) {
                //Search
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    ((fragment_category_interface) adapter.getItem(i)).Search(s.toString().trim());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //refresh data
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                ((fragment_category_interface) adapter.getItem(viewPager.getCurrentItem())).Search(txtSearch.getText().toString().trim());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ///////// ADVERTISEMENT ///////////////
        showFooterAds();
    }

    /**
     * Tab order follows the order of addFragment, so index 0 is "All" and index 1 is "Favorite";
     * both lists are queried once, using pType.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new fragment_verb_list(this, appInfo.db.getVerb_list(pType)), "All");
        adapter.addFragment(new fragment_verb_favorite(this, appInfo.db.getVerb_favorite(pType)), "Favorite");
        viewPager.setAdapter(adapter);
    }

    private void Search_Click() {
        r_home.setVisibility(View.GONE);
        r_search.setVisibility(View.VISIBLE);

        EditText input = (EditText) findViewById(R.id.txtSearch);
        // Focus must move to the field before showSoftInput, so the keyboard opens for it.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    private void clearSearch() {
        EditText t = (EditText) findViewById(R.id.txtSearch);
        // Setting empty text triggers afterTextChanged, so every page is searched again with "".
        t.setText("");
    }

    /**
     * Starts the main screen without finishing this one.
     */
    public void returnMain_Click(View v){
        Intent i = new Intent(Activity_Verb.this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Makes the container visible, then hides it on a failed load or on any exception while
     * building the banner.
     */
    private void showFooterAds() {
        try{
            adContainer = (RelativeLayout)findViewById(R.id.adMobView);
            mAdView = new AdView(this);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adContainer.setVisibility(View.GONE);
                }
            });
            adContainer.setVisibility(View.VISIBLE);
            //load quang cao
            mAdView.setAdSize(AdSize.BANNER);
            if (advService.AdTest == true)
                mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
            else
                mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));
            adContainer.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception ex) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the banner when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity first, then lets the default handling close this screen.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);

        super.onBackPressed();
    }
}
