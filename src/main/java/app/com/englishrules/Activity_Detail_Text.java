/*
 * Shows one rule's title and HTML text, taken from the "category" and "rule" extras, and records
 * the visit in the history shared through Activity_Category's statics. The entry held in
 * Activity_Rules.CRead is removed first. Then a new recent_cate for this category and rule is
 * appended, and the list is saved under the current menu's recentName. A banner ad sits at the
 * bottom and is released in onDestroy.
 */
package app.com.englishrules;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.com.Data.advService;
import app.com.Data.category;
import app.com.Data.recent_cate;
import app.com.Data.rule;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class Activity_Detail_Text extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_text);

        getSupportActionBar().hide();

        category cate = (category) getIntent().getExtras().getSerializable("category");
        rule cate_rule = (rule) getIntent().getExtras().getSerializable("rule");

        try{
            // If ls_rec is null this call throws, and the catch skips the removal.
            Activity_Category.ls_rec.removeItem(Activity_Rules.CRead);
        }catch (Exception ex){}

        // The new entry takes the current time as its read date.
        recent_cate cRead = new recent_cate(cate);
        cRead.cate_rule = cate_rule;

        // The static history and menu are filled by the category screen; a screen restored alone
        // after the app was closed has none, and its entry was saved when it was first opened.
        if (Activity_Category.ls_rec != null) {
            Activity_Category.ls_rec.addItem(cRead);
            appInfo.saveRecentCategory(this, Activity_Category.menu.recentName, Activity_Category.ls_rec.list);
        }

        // Without a rule, the title and content keep what the layout holds.
        if (cate_rule!=null){

            TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            // Only the text before the first '|' becomes the title, so "Nouns|plural" shows
            // "Nouns"; a name with no '|' is used whole.
            txtTitle.setText(Html.fromHtml(cate_rule.RuleName.split("\\|")[0]));

            TextView txtContent = (TextView) findViewById(R.id.txtContent);
            txtContent.setText(Html.fromHtml(cate_rule.Content));
        }

        ImageButton btnBack = (ImageButton) findViewById(R.id.imgb_back);

        btnBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Acts like the system back key, which finishes this screen.
                onBackPressed();
            }
        });

        showFooterAds();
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

            // Same banner logic as the category screen: visible first, hidden on load failure or
            // an exception.
            adContainer.setVisibility(View.VISIBLE);
            mAdView.setAdSize(AdSize.BANNER);
            if (advService.AdTest)
                mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
            else
                mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));

            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }catch (Exception ex){
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // mAdView is null only if showFooterAds threw before creating it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
