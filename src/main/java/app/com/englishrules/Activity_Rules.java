/*
 * Lists the rules of the category passed under the "category" extra. Tapping a row with a non-zero
 * RuleID hands an intent for Activity_Detail_Text, carrying the category and the rule, to
 * MainActivity.showInterstitialAds. Rows with RuleID 0 act as headings: they have no icon or
 * separator, show plain text and ignore taps. Opening the screen also adds the category to the
 * recent list, a button toggles its favorite flag and refreshes the category pages, and a footer
 * banner is loaded.
 */
package app.com.englishrules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.com.Data.ViewPagerAdapter;
import app.com.Data.advService;
import app.com.Data.category;
import app.com.Data.fragment_category_interface;
import app.com.Data.recent_cate;
import app.com.Data.rule;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class Activity_Rules extends AppCompatActivity {

    private category c;
    private AdView mAdView;
    private RelativeLayout adContainer;
    private ListView lstList;
    private ArrayList<rule> data;
    private ImageButton imgb_favorite;
    /**
     * Static, so it holds the entry for the most recently opened rules screen and is replaced on
     * every onCreate.
     */
    public static recent_cate CRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);

        getSupportActionBar().hide();
        //khoi tao
        appInfo.connectData(this);
        //get category
        c = (category) getIntent().getExtras().getSerializable("category");
        //luu ket qua da doc
        CRead = new recent_cate(c);
        // A screen restored alone after the app was closed has no category screen, so no history.
        if (Activity_Category.ls_rec != null) {
            Activity_Category.ls_rec.addItem(CRead);
            //luu lich su doc
            appInfo.saveRecentCategory(this, Activity_Category.menu.recentName, Activity_Category.ls_rec.list);
        }

        imgb_favorite = (ImageButton) findViewById(R.id.imgb_favorite);

        // Title, rule data and the favorite handler are set up only when a category arrived;
        // without one, data stays unset.
        if (c != null) {
            //set info
            TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtTitle.setText(Html.fromHtml(c.CatName));

            data = appInfo.db.getRule_List(c.CatID);

            imgb_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag between 1 and 0 with its icon, saves it, then asks each
                    // category page to refresh; each page must implement
                    // fragment_category_interface.
                    if (c.Favorite == 1) {
                        c.Favorite = 0;
                        imgb_favorite.setImageResource(R.drawable.infavorite);
                    } else {
                        c.Favorite = 1;
                        imgb_favorite.setImageResource(R.drawable.favorite);
                    }

                    //cap nhat du lieu
                    appInfo.db.updateCategory_Favorite(Activity_Rules.this, c.CatID, c.Favorite);
                    //refresh lai danh sach category favorite
                    if (Activity_Category.viewPager != null) {
                        ViewPagerAdapter adapter = (ViewPagerAdapter) Activity_Category.viewPager.getAdapter();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            ((fragment_category_interface) adapter.getItem(i)).refresh(c);
                        }
                    }
                }
            });

            // Sets the starting icon from the stored flag.
            if (c.Favorite == 1) {
                imgb_favorite.setImageResource(R.drawable.favorite);
            } else
                imgb_favorite.setImageResource(R.drawable.infavorite);
        }

        lstList = (ListView) findViewById(R.id.lstList);
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counted on every tap, heading rows included, because it runs before the heading
                // check.
                advService.saveAdvAction(getApplicationContext());

                rule obj = (rule) lstList.getItemAtPosition(position);
                // Heading rows have RuleID 0 and open nothing.
                if (obj.RuleID == 0) return;

                Intent i = new Intent(Activity_Rules.this, Activity_Detail_Text.class);
                i.putExtra("category", c);
                i.putExtra("rule", obj);

                // The detail screen is not started here; the intent is handed to
                // MainActivity.showInterstitialAds.
                MainActivity.showInterstitialAds(Activity_Rules.this, i);
            }
        });

        ImageButton imgb_back = (ImageButton) findViewById(R.id.imgb_back);
        imgb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Rules.super.onBackPressed();
            }
        });

        loadListItem();

        //show advertisement
        showFooterAds();
    }

    /**
     * Exceptions while building the adapter are swallowed, leaving the list empty.
     */
    private void loadListItem() {
        try {
            CategoryAdapter adapter = new CategoryAdapter(this, R.layout.activity_rule_rowitem, data);
            lstList.setAdapter(adapter);
        } catch (Exception ex) {
        }
    }

    /**
     * Makes the container visible, then hides it if the load fails or any exception is thrown
     * while building the banner.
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
     * Releases the banner view when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Rows are recycled, so icon and separator visibility are set in both branches on every bind.
     */
    private class CategoryAdapter extends ArrayAdapter<rule> {
        private ArrayList<rule> items;

        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<rule> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.activity_rule_rowitem, null);
            }
            rule obj = items.get(position);

            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            View v_separator = v.findViewById(R.id.v_separator);

            if (obj.RuleID == 0) {
                icon.setVisibility(View.GONE);
                v_separator.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                v_separator.setVisibility(View.VISIBLE);
            }

            if (obj != null) {
                TextView t1 = (TextView) v.findViewById(R.id.text_title);
                if (obj.RuleID != 0) {
                    // Non-heading names must contain "|". The part before it is shown bold, italic
                    // and blue, and the part after it follows as plain text; for example, "Rule
                    // 1|Use an before vowels" shows "Rule 1" styled and then the rest. Text after
                    // a second "|" is dropped, and a name with no "|" throws.
                    t1.setText(Html.fromHtml("<b><i><font color='#19539b'>" + obj.RuleName.split("\\|")[0] + "</font></i></b>" + obj.RuleName.split("\\|")[1]));
                } else {
                    t1.setText(Html.fromHtml(obj.RuleName));
                }
            }

            return v;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
