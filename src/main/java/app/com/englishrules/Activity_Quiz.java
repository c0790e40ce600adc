/*
 * Shows the quiz for the category passed under the "category" extra, one row per question with its
 * options as radio buttons loaded from appInfo.db. Each choice is stored in listAnswer, one entry
 * per question, and is marked right or wrong when it is made. Submitting sets submitScore and
 * rebuilds the list, so rows then colour the correct option green and a wrong pick red and show
 * explanations. The score is then shown over the number of questions. Opening the screen also adds
 * the category to the recent list, a button toggles its favorite flag and refreshes the category
 * pages, and a footer banner is loaded.
 */
package app.com.englishrules;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.com.Data.Answer;
import app.com.Data.ViewPagerAdapter;
import app.com.Data.advService;
import app.com.Data.category;
import app.com.Data.fragment_category_interface;
import app.com.Data.quiz;
import app.com.Data.quizdetail;
import app.com.Data.recent_cate;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class Activity_Quiz extends AppCompatActivity {

    /**
     * Category from the launching intent; the favorite button flips its Favorite field in place
     * and writes the new value to the database.
     */
    private category c;
    private ImageButton imgb_favorite;
    private ArrayList<quiz> dtQuiz;
    private ListView lstList;
    /**
     * Null until the first choice or a submit. It holds at most one Answer per QuizID, because an
     * old entry is removed before a new one is added. getView reads it to restore the checked
     * option whenever a row is bound again.
     */
    private List<Answer> listAnswer = null;
    private AdView mAdView;
    private RelativeLayout adContainer;
    private TextView txtBottomInfo;
    /**
     * Denominator of the final score, taken from the number of questions loaded; unanswered
     * questions simply add nothing, so 3 right out of 5 questions with 2 unanswered shows 3/5.
     */
    private int totalQuestion = 0;
    private int totalScore = 0;
    /**
     * Once set by submit it stays true for this screen and switches row binding into review mode
     * with colours and explanations.
     */
    private boolean submitScore = false;
    private recent_cate CRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        getSupportActionBar().hide();
        //khoi tao
        appInfo.connectData(this);
        //get category
        c = (category) getIntent().getExtras().getSerializable("category");
        //luu ket qua da doc
        CRead = new recent_cate(c);
        // Every open adds the category to the shared recent list, which is then written out at
        // once; a screen restored alone after the app was closed has no such list and skips this.
        if (Activity_Category.ls_rec != null) {
            Activity_Category.ls_rec.addItem(CRead);
            //luu lich su doc
            appInfo.saveRecentCategory(this, Activity_Category.menu.recentName, Activity_Category.ls_rec.list);
        }

        ImageButton imgb_back = (ImageButton) findViewById(R.id.imgb_back);
        imgb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Quiz.super.onBackPressed();
            }
        });

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(Html.fromHtml(c.CatName));

        imgb_favorite = (ImageButton) findViewById(R.id.imgb_favorite);
        imgb_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 1 and 0 and swaps the icon to match before saving, so icon,
                // field and database stay in step.
                if (c.Favorite == 1) {
                    c.Favorite = 0;
                    imgb_favorite.setImageResource(R.drawable.infavorite);
                } else {
                    c.Favorite = 1;
                    imgb_favorite.setImageResource(R.drawable.favorite);
                }

                //cap nhat du lieu
                appInfo.db.updateCategory_Favorite(Activity_Quiz.this, c.CatID, c.Favorite);
                //refresh lai danh sach category favorite
                if (Activity_Category.viewPager != null) {
                    // Every page of the category screen's pager is told about the changed category
                    // so its favorite list matches; each page must implement
                    // fragment_category_interface or the cast fails.
                    ViewPagerAdapter adapter = (ViewPagerAdapter) Activity_Category.viewPager.getAdapter();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ((fragment_category_interface) adapter.getItem(i)).refresh(c);
                    }
                }
            }
        });

        // Sets the starting icon from the stored flag, since the click handler only changes it on
        // a tap.
        if (c.Favorite == 1) {
            imgb_favorite.setImageResource(R.drawable.favorite);
        } else
            imgb_favorite.setImageResource(R.drawable.infavorite);

        txtBottomInfo = (TextView)findViewById(R.id.txtBottomInfo);

        //load the quizzes of the category
        dtQuiz = appInfo.db.getQuiz(c.CatID);
        // Questions must be loaded before the list is built, and the count is kept here for the
        // score line.
        this.totalQuestion = dtQuiz.size();
        lstList = (ListView) findViewById(R.id.lstList);

        //load list
        loadListData();
        showFooterAds();
    }

    /**
     * Builds a fresh adapter each time, so calling it again after submit rebinds every row in
     * review mode. Any exception is swallowed and the list keeps its previous adapter.
     */
    private void loadListData() {
        try {
            CategoryAdapter adapter = new CategoryAdapter(this, R.layout.activity_quiz_row, dtQuiz);
            lstList.setAdapter(adapter);
        } catch (Exception ex) {
        }
    }

    /**
     * Binds a question row: title, optional explanation and one radio button per option, rebuilt
     * on every bind from the database.
     */
    private class CategoryAdapter extends ArrayAdapter<quiz> {
        /**
         * Reassigned on every getView call, so it only refers to the row being bound at that
         * moment.
         */
        ViewHolder holder = null;
        Context mContext;
        private ArrayList<quiz> items;
        /**
         * Options of the row currently being bound; overwritten on each call.
         */
        private ArrayList<quizdetail> quizD;

        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<quiz> items) {
            super(context, textViewResourceId, items);
            this.mContext = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final quiz item = items.get(position);

            // The listener is attached only when a row is first inflated. Recycled rows keep it,
            // and it finds its question through the group's tag, which is why the tag is reset on
            // every bind.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.activity_quiz_row, null);

                //setup
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                //luu tru khi onCheck changed
                holder.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int optionId) {
                        if (listAnswer == null) {
                            listAnswer = new ArrayList<Answer>();
                        }
                        quiz tagObj = (quiz) group.getTag();

                        // Finds the index of the checked button. That index is then used in dtAns,
                        // so this relies on buttons being added in the same order getQuizDetail
                        // returns the options, as getView does.
                        for (int i = 0, count = group.getChildCount(); i < count; i++) {
                            RadioButton view = (RadioButton) group.getChildAt(i);
                            if (view.getId() == optionId) {
                                String sQuizId = Integer.toString(tagObj.QuizID);
                                ArrayList<quizdetail> dtAns = appInfo.db.getQuizDetail(sQuizId);
                                //remove item
                                for (Answer ans : listAnswer) {
                                    if (ans.QuestionNo == tagObj.QuizID) {
                                        listAnswer.remove(ans);
                                        break;
                                    }
                                }
                                //add
                                if (dtAns.get(i).Code.trim().toUpperCase().equals(tagObj.Answer.trim().toUpperCase())) {
                                    listAnswer.add(new Answer(tagObj.QuizID, dtAns.get(i).QuizDetailID, dtAns.get(i).Code, true));
                                } else {
                                    listAnswer.add(new Answer(tagObj.QuizID, dtAns.get(i).QuizDetailID, dtAns.get(i).Code, false));
                                }
                            }
                        }
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Must run before the buttons are rebuilt so the shared listener resolves the right
            // question for this row.
            holder.group.setTag(item);
            holder.txtTitle.setText(Html.fromHtml(item.Conten));
            // The explanation appears only after submit and only when it is not blank; otherwise
            // it is hidden so recycled rows do not show another question's note.
            if (submitScore && !item.Explanation.trim().isEmpty()) {
                holder.txtNote.setText(Html.fromHtml(item.Explanation.trim()));
                holder.txtNote.setVisibility(View.VISIBLE);
            }
            else {
                holder.txtNote.setVisibility(View.GONE);
            }
            //select answer
            String sQuizID = Integer.toString(item.QuizID);
            quizD = appInfo.db.getQuizDetail(sQuizID);
            // Clears the buttons left from whichever question this recycled row showed before.
            holder.group.removeAllViews();
            if (quizD.size() > 0) {
                //add answer
                for (int i = 0, count = quizD.size(); i < count; i++) {
                    RadioButton rdbtn = new RadioButton(mContext);
                    rdbtn.setTextColor(Color.BLACK);
                    rdbtn.setTextSize(16.5f);
                    rdbtn.setText(Html.fromHtml(quizD.get(i).Conten));

                    //select
                    if (listAnswer != null) {
                        quizdetail q = quizD.get(i);
                        // After submit the correct option turns green whether or not it was
                        // picked.
                        if (q.Code.trim().toUpperCase().equals(item.Answer.trim().toUpperCase())){
                            if (submitScore == true) {
                                rdbtn.setTextColor(Color.GREEN);
                            }
                        }

                        // Restores the saved choice by matching QuizDetailID. After submit the
                        // picked option turns green if right or red if wrong, which overrides the
                        // green set just above for a correct pick.
                        for (Answer ans : listAnswer) {
                            if (ans.QuestionNo == item.QuizID){
                                if (ans.AnswerNo == quizD.get(i).QuizDetailID){
                                    rdbtn.setChecked(true);
                                    if (submitScore == true) {
                                        if (ans.Code.trim().toUpperCase().equals(item.Answer.trim().toUpperCase())) {
                                            rdbtn.setTextColor(Color.GREEN);
                                        }
                                        else{
                                            rdbtn.setTextColor(Color.RED);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    holder.group.addView(rdbtn);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the row's title, radio group and note views so recycled rows skip the lookups.
     */
    public class ViewHolder {
        TextView txtTitle;
        RadioGroup group;
        TextView txtNote;
        int position;

        ViewHolder(View v) {
            txtTitle = (TextView) v.findViewById(R.id.toptext);
            group = (RadioGroup) v.findViewById(R.id.mRadioGroup);
            txtNote = (TextView) v.findViewById(R.id.bottomtext);
        }
    }


    /**
     * Sets submitScore before rebuilding the list so the new rows render in review mode. An empty
     * list is created when nothing was answered, so the score reads 0/N and correct options are
     * still shown. For example, 3 stored answers flagged right out of 5 questions shows "Final
     * Score: 3/5". The button hides itself afterwards, so scoring runs once per visit.
     */
    public void submitAnswer_Click(View v) {
        this.submitScore = true;
        if (this.listAnswer == null) {
            this.listAnswer = new ArrayList<Answer>();
        }
        loadListData();
        totalScore = 0;
        for (Answer answer : this.listAnswer) {
            if (answer.Right == true){
                totalScore++;
            }
        }
        txtBottomInfo.setText(Html.fromHtml("Final Score: " + Integer.toString(totalScore)  + "/" + Integer.toString(totalQuestion)));
        v.setVisibility(View.GONE);
        advService.saveAdvAction(getApplicationContext());
    }

    /**
     * The container is shown before loading and hidden when loading fails or on any exception.
     */
    private void showFooterAds() {
        // The container is made visible before the load, and the listener settles it once the load
        // ends.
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
            // AdTest picks the test banner unit; otherwise the unit ID comes from string
            // resources.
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
     * Destroys the banner before the activity goes; the null check covers the case where it was
     * never created.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
