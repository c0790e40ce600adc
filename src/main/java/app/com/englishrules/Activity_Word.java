/*
 * Shows the word lists for the menu entry passed in the "Menu" extra: a ViewPager with an All page
 * and a Favorite page, both built from lists read through appInfo.db, with tabs bound to the
 * pager. Pressing the search button swaps the header for a search bar. Each edit of its text is
 * trimmed and sent to the Search method of every page's fragment. Switching pages sends the
 * current text again to the newly selected page. appInfo.connectData must run before
 * setupViewPager, because the fragments are built from appInfo.db, and a footer banner ad is
 * loaded last and destroyed in onDestroy.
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
import app.com.Data.fragment_word_favorite;
import app.com.Data.fragment_word_list;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

public class Activity_Word extends AppCompatActivity {
	/**
	 * Static, so it holds the pager of the most recently created instance of this activity.
	 */
	public static ViewPager viewPager;
	private EditText txtSearch;
	private ImageButton imgb_search;
	private RelativeLayout r_home;
	private RelativeLayout r_search;
	private TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word);
		getSupportActionBar().hide();

		// Opens the shared database handle before setupViewPager reads the word lists from
		// appInfo.db.
		appInfo.connectData(this);

		TextView txtTitle = findViewById(R.id.txtTitle);
		Bundle extras = getIntent().getExtras();
		// The extra is put by MainActivity.showMenuItem; the menu text may contain HTML, hence
		// Html.fromHtml for the title.
		MenuItem menu = (MenuItem) extras.getSerializable("Menu");
		txtTitle.setText(Html.fromHtml(menu.text));

		txtSearch = findViewById(R.id.txtSearch);
		imgb_search = findViewById(R.id.imgb_search);
		r_home = findViewById(R.id.r_home);
		r_search = findViewById(R.id.r_search);

		imgb_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Search_Click();
			}
		});

		ImageButton imgb_back = findViewById(R.id.imgb_back);
		imgb_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving search restores the header and empties the box; the empty text then
				// passes through afterTextChanged, so every page's filter is reset to an empty
				// query.
				r_home.setVisibility(View.VISIBLE);
				r_search.setVisibility(View.GONE);
				clearSearch();
			}
		});

		ImageButton imgb_delete = findViewById(R.id.imgb_delete);
		imgb_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the text and keeps the search bar open; the TextWatcher then runs
				// each page's Search with an empty query.
				clearSearch();
			}
		});

		viewPager = findViewById(R.id.viewpager);
		setupViewPager(viewPager);

		tabLayout = findViewById(R.id.tabs);
		// Tabs take their labels and count from the adapter set in setupViewPager, so the pager
		// must be set up first.
		tabLayout.setupWithViewPager(viewPager);

		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					fragment_category_interface f = (fragment_category_interface) adapter.getItem(i);
					f.Search(s.toString().trim());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
				fragment_category_interface f = (fragment_category_interface) adapter.getItem(viewPager.getCurrentItem());
				f.Search(txtSearch.getText().toString().trim());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		showFooterAds();
	}

	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		// The order of addFragment calls fixes the page indexes used by the listeners: index 0 is
		// the full list and index 1 the favorites.
		adapter.addFragment(new fragment_word_list(this, appInfo.db.getWord_list()), "All");
		adapter.addFragment(new fragment_word_favorite(this, appInfo.db.getWord_Favorite()), "Favorite");
		viewPager.setAdapter(adapter);

	}

	/**
	 * Swaps the header for the search bar, focuses the box and asks for the soft keyboard;
	 * SHOW_IMPLICIT is only a request the system may ignore.
	 */
	private void Search_Click() {
		r_home.setVisibility(View.GONE);
		r_search.setVisibility(View.VISIBLE);

		EditText editText = findViewById(R.id.txtSearch);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	private void clearSearch() {
		EditText editText = findViewById(R.id.txtSearch);
		editText.setText("");
	}

	/**
	 * Starts MainActivity without finishing this activity, unlike onBackPressed.
	 */
	public void returnMain_Click(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	/////ADS
	private RelativeLayout adContainer;
	private AdView mAdView;

	/**
	 * Builds the banner in code and adds it to the adMobView container, using the test unit when
	 * advService.AdTest is set and the unit from string resources otherwise; any exception during
	 * setup hides the container.
	 */
	private void showFooterAds() {
		try {
			adContainer = findViewById(R.id.adMobView);
			mAdView = new AdView(Activity_Word.this);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					adContainer.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					adContainer.setVisibility(View.GONE);
				}
			});

			// The container is shown before the load result is known; the listener hides it again
			// if loading fails.
			adContainer.setVisibility(View.VISIBLE);
			mAdView.setAdSize(AdSize.BANNER);
			if (advService.AdTest) {
				mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
			} else {
				mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));
			}

			adContainer.addView(mAdView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception ex) {
			adContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the banner before the activity is torn down; the check covers a banner that was
		// never created.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}
}
