/*
 * Main menu screen: on first start it copies the bundled database from the assets folder into
 * internal storage, then lists fixed menu entries. Tapping an entry calls showMenuItem, which
 * picks a target activity by menu id and hands the intent to showInterstitialAds. That method
 * either starts the target at once or shows the interstitial loaded in initInterstitialAds and
 * starts the target when the ad closes. The interstitial lives in a static field shared by every
 * caller of showInterstitialAds, so initInterstitialAds must have run first. A footer banner
 * follows the activity's resume, pause and destroy calls.
 */
package app.com.englishrules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.com.Data.MenuItem;
import app.com.Data.advService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
	private ListView lstList;
	/**
	 * The entry last tapped, set just before showMenuItem runs.
	 */
	private MenuItem selectedMenu;

	private ArrayList<MenuItem> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().hide();

		// Ensures the folder under external storage exists; appInfo.deleteCache empties this same
		// folder.
		File external_path = new File(Environment.getExternalStorageDirectory() + "/" + appInfo.EXTERNAL_PATH);
		if (!external_path.exists())
			external_path.mkdirs();

		Context ctx = getApplicationContext();
		String DB_FILEPATH = ctx.getFilesDir().getPath() + File.separator + appInfo.dbName;
		File dbFile = new File(DB_FILEPATH);

		// The copy runs only when the file is missing, so a database already at this path is never
		// overwritten; appInfo.connectData later opens the same path.
		if (!dbFile.exists()) {
			//Copy FromAssets To Storage
			try {
				CopyFromAssetsToStorage(ctx, "db/" + appInfo.dbName, DB_FILEPATH);
			} catch (IOException e) {
				// A failed copy is only logged and startup continues.
				e.printStackTrace();
			}
		}

		showFooterAds();

		createMenu();

		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listview, View item, int position, long id) {
				advService.saveAdvAction(getApplicationContext());

				selectedMenu = (MenuItem) lstList.getItemAtPosition(position);

				showMenuItem(selectedMenu);
			}
		});

		// The click listener is registered earlier in onCreate, but taps are handled only after
		// onCreate returns, so mInterstitialAd is set before showInterstitialAds first runs from a
		// tap.
		initInterstitialAds();
	}

	/**
	 * Ids 1, 2 and 3 open Activity_Category, 10, 11 and 13 open Activity_Verb with Type 1, 2 and
	 * 3, and 12 opens Activity_Word; each intent carries the entry under "Menu" and passes through
	 * the interstitial gate.
	 */
	private void showMenuItem(MenuItem m) {
		if (m.menuID == "1" || m.menuID == "2" || m.menuID == "3") {
			Intent intent = new Intent(this, Activity_Category.class);
			intent.putExtra("Menu", m);
			showInterstitialAds(this, intent);
		} else if (m.menuID == "10") {
			Intent intent = new Intent(this, Activity_Verb.class);
			intent.putExtra("Menu", m);
			intent.putExtra("Type", 1);
			showInterstitialAds(this, intent);
		} else if (m.menuID == "11") {
			Intent intent = new Intent(this, Activity_Verb.class);
			intent.putExtra("Menu", m);
			intent.putExtra("Type", 2);
			showInterstitialAds(this, intent);
		} else if (m.menuID == "13") {
			Intent intent = new Intent(this, Activity_Verb.class);
			intent.putExtra("Menu", m);
			intent.putExtra("Type", 3);
			showInterstitialAds(this, intent);
		} else if (m.menuID == "12") {
			Intent intent = new Intent(this, Activity_Word.class);
			intent.putExtra("Menu", m);
			showInterstitialAds(this, intent);
		}

		// Id 5 also opens Activity_Category through the gate, while 6 and 8 open store links
		// directly with no interstitial; no id here appears in the first chain, so at most one
		// branch starts an activity.
		if (m.menuID == "5") {
			Intent intent = new Intent(this, Activity_Category.class);
			intent.putExtra("Menu", m);
			showInterstitialAds(this, intent);
		} else if (m.menuID == "6") {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.app.viet.englishrules"));
			startActivity(intent);
		} else if (m.menuID == "8") {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=pub:" + "Example Publisher"));
			startActivity(intent);
		}
	}

	/**
	 * Any exception during setup is swallowed, leaving the list without an adapter.
	 */
	private void createMenu() {
		try {
			lstList = findViewById(R.id.lstList);

			setupData();

			MenuAdapter adapter = new MenuAdapter(this, R.layout.row_mainmenu, data);
			lstList.setAdapter(adapter);
		} catch (Exception ex) {
		}
	}

	/**
	 * Binds each MenuItem to a row_mainmenu row showing its title, description and icon.
	 */
	private class MenuAdapter extends ArrayAdapter<MenuItem> {
		private ArrayList<MenuItem> items;

		public MenuAdapter(Context context, int textViewResourceId, ArrayList<MenuItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when the list offers one and inflates a new row otherwise.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_mainmenu, null);
			}

			MenuItem o = items.get(position);
			if (o != null) {
				TextView top = v.findViewById(R.id.toptext);
				top.setText(o.text);

				TextView bottom = v.findViewById(R.id.bottomtext);
				bottom.setText(o.desc);
				// Rows with an empty description, such as the quizzes and more-apps entries, show
				// only the title.
				if (o.desc.equalsIgnoreCase(""))
					bottom.setVisibility(View.GONE);
				else
					bottom.setVisibility(View.VISIBLE);

				ImageView iv = v.findViewById(R.id.icon);
				iv.setImageResource(o.iconResourceID);
			}

			return v;
		}
	}

	/**
	 * List order here is display order; entries 1, 2, 3 and 5 carry the appInfo.prefRecents key
	 * for their category, the rest pass null.
	 */
	private void setupData() {
		data = new ArrayList<MenuItem>();

		data.add(new MenuItem("1", "Grammar Rules", "This is a quick, basic grammar review for many rules.", R.drawable.rulegranmar, appInfo.prefRecents.VIET_ER_Menu1));
		data.add(new MenuItem("2", "Punctuation Rules", "Resources will help you with punctuation, such as using commas, quotation marks, apostrophes, and hyphens ...", R.drawable.rulepunctuation, appInfo.prefRecents.VIET_ER_Menu2));
		data.add(new MenuItem("3", "Spelling, Vocabulary and Commonly Confused Words", "Many words in English sound or look alike, causing confusion and not a few headaches. This section lists some of these words, and other troublemakers.", R.drawable.ruleword, appInfo.prefRecents.VIET_ER_Menu3));
		data.add(new MenuItem("10", "Most Common Verbs", "Proper use of verbs is very important to speak and write correct English", R.drawable.verb, null));
		data.add(new MenuItem("11", "Most Common Irregular Verb", "Irregular Verbs List is one of the most comprehensive lists available", R.drawable.verb_irregular, null));
		data.add(new MenuItem("13", "Most Common Phrasal Verbs", "A phrasal verb are usually two-word phrases consisting of preposition or adverb which creates a meaning different from the original verb.", R.drawable.verb_phrasal, null));
		data.add(new MenuItem("12", "Nouns - Verbs - Adjectives - Adverbs", "In the list, the words printed in Bold are words which are very common and important to learn.", R.drawable.words, null));
		data.add(new MenuItem("5", "Quizzes - Grammar Pretest", "", R.drawable.quizzes, appInfo.prefRecents.VIET_ER_Menu5));

		data.add(new MenuItem("6", "Rate me", "rate me 5 star if you like it", R.drawable.rate, null));
		data.add(new MenuItem("8", "More Free Apps", "", R.drawable.freeapps, null));
	}

	/**
	 * The streams are closed whether or not the copy succeeds; a failed copy deletes its partial
	 * database file, so a later launch copies the database again.
	 */
	private void CopyFromAssetsToStorage(Context context, String SourcePath, String DestinationPath) throws IOException {
		// The source path is relative to the assets folder, as in db/ followed by appInfo.dbName.
		InputStream is = context.getAssets().open(SourcePath);
		OutputStream output = new FileOutputStream(DestinationPath);
		// Set only after every byte has been written and flushed; the finally block reads it to
		// decide whether to keep the file.
		boolean copied = false;
		try {
			CopyStream(is, output);

			output.flush();
			copied = true;
		} finally {
			output.close();
			is.close();
			if (!copied)
				new File(DestinationPath).delete();
		}
	}

	/**
	 * Copies in 5 KB chunks until read returns no bytes; a 12,000-byte asset is read as 5,120,
	 * 5,120 and 1,760 bytes before read returns -1 and the loop stops.
	 */
	private void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[5 * 1024];
		int noOfBytes = is.read(buffer);
		while (noOfBytes > 0) {
			os.write(buffer, 0, noOfBytes);
			noOfBytes = is.read(buffer);
		}
	}

	/////ADS
	private RelativeLayout adContainer;
	private AdView mAdView;

	/**
	 * Same banner setup as in Activity_Word: the test unit when advService.AdTest is set, the
	 * resource unit otherwise, and any exception hides the container.
	 */
	private void showFooterAds() {
		try {
			adContainer = findViewById(R.id.adMobView);
			mAdView = new AdView(MainActivity.this);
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

	/**
	 * Static so the static showInterstitialAds can reach it from any context; it holds the ad
	 * created by the latest initInterstitialAds call.
	 */
	public static InterstitialAd mInterstitialAd;

	private void initInterstitialAds() {
		mInterstitialAd = new InterstitialAd(this);
		if (advService.AdTest)
			mInterstitialAd.setAdUnitId(advService.AdUnitId_Test_Interstitial);
		else
			mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL_AD_UNIT_ID));

		AdRequest.Builder adRequest = new AdRequest.Builder();
		mInterstitialAd.loadAd(adRequest.build());
	}

	/**
	 * When advService.showInterstitial allows an ad and one is loaded, the target starts only
	 * after the ad closes; otherwise it starts at once. The listener is replaced on each call, so
	 * closing the ad launches the intent from the latest call.
	 */
	public static void showInterstitialAds(final Context context, final Intent intent) {
		if (advService.showInterstitial(context)) {
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					advService.saveAdvFirst(context);
					advService.reset(context);

					context.startActivity(intent);
				}

				@Override
				public void onAdLoaded() {
				}
			});
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				context.startActivity(intent);
			}
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of calling super, so the back key does not
		// finish this activity.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the banner in step with the activity lifecycle; the null check covers a banner
		// that was never created.
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
