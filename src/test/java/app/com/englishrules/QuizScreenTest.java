/*
 * Tests the quiz flow: menu row 7 opens a category screen of quizzes, whose first quiz lists two
 * questions as radio groups. Submitting scores the answers, colors the right and chosen options
 * and shows each explanation; the quiz is stored in the recents history under VIET_ER_Menu5 and
 * can be reopened from there. The star saves the quiz category as a favorite, also when the quiz
 * is rebuilt after the category screen's static fields are gone.
 */
package app.com.englishrules;

import static app.com.englishrules.UserFlow.nextStarted;
import static app.com.englishrules.UserFlow.image;
import static app.com.englishrules.UserFlow.open;
import static app.com.englishrules.UserFlow.openMenu;
import static app.com.englishrules.UserFlow.row;
import static app.com.englishrules.UserFlow.tabList;
import static app.com.englishrules.UserFlow.tap;
import static app.com.englishrules.UserFlow.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.com.Data.category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest {
    /**
     * Kept so a test can still reach the category screen's Recents list after the quiz has opened.
     */
    private Activity_Category quizzes;

    private Activity_Quiz openFirstQuiz() {
        quizzes = openMenu(7, Activity_Category.class);
        // Tab 1 is All on the category screen.
        tap(tabList(Activity_Category.viewPager, 1), 0);
        return open(Activity_Quiz.class);
    }

    /**
     * Options are the RadioGroup's children in order, so option 0 is the first button shown.
     */
    private static RadioButton option(ListView questions, int question, int option) {
        return (RadioButton) ((RadioGroup) row(questions, question).findViewById(R.id.mRadioGroup)).getChildAt(option);
    }

    @Test
    public void submitScoresMarksTheOptionsAndExplains() {
        Activity_Quiz quiz = openFirstQuiz();
        ListView questions = quiz.findViewById(R.id.lstList);
        // The first question has three options and the second four.
        assertEquals(2, questions.getCount());
        assertEquals("The list of items ___ on the desk.", text(row(questions, 0), R.id.toptext).toString());
        assertEquals(3, ((RadioGroup) row(questions, 0).findViewById(R.id.mRadioGroup)).getChildCount());
        assertEquals(4, ((RadioGroup) row(questions, 1).findViewById(R.id.mRadioGroup)).getChildCount());
        assertEquals(View.GONE, row(questions, 0).findViewById(R.id.bottomtext).getVisibility());

        // Question 0 gets option 1, which turns green as correct; question 1 gets option 2, which
        // turns red while its correct option 0 turns green, giving 1/2.
        option(questions, 0, 1).performClick();
        option(questions, 1, 2).performClick();
        View submit = quiz.findViewById(R.id.btnSubmit);
        submit.performClick();

        assertEquals("Final Score: 1/2", text(quiz.getWindow().getDecorView(), R.id.txtBottomInfo).toString());
        // The submit button is hidden once the score is shown.
        assertEquals(View.GONE, submit.getVisibility());
        assertEquals(Color.GREEN, option(questions, 0, 1).getCurrentTextColor());
        // A wrong option that was not chosen stays black.
        assertEquals(Color.BLACK, option(questions, 0, 0).getCurrentTextColor());
        assertEquals(Color.GREEN, option(questions, 1, 0).getCurrentTextColor());
        assertEquals(Color.RED, option(questions, 1, 2).getCurrentTextColor());
        // The explanation, hidden before the submit, now shows under the question.
        assertEquals(View.VISIBLE, row(questions, 1).findViewById(R.id.bottomtext).getVisibility());
        assertEquals("Two subjects joined by \"and\" take a plural verb.", text(row(questions, 1), R.id.bottomtext).toString());

        // The quiz visit is the newest entry of menu 5's history, with CatID 8.
        assertEquals(8, appInfo.readRecentCategory(quiz, appInfo.prefRecents.VIET_ER_Menu5).get(0).cate.CatID);
        Activity_Category.viewPager.setCurrentItem(0);
        // Position 1 of the Recents list is the entry under the first day heading at position 0,
        // and tapping it reopens the quiz with its category.
        tap(quizzes.findViewById(R.id.lvExp), 1);
        Intent again = nextStarted();
        assertEquals(Activity_Quiz.class.getName(), again.getComponent().getClassName());
        assertEquals(8, ((category) again.getSerializableExtra("category")).CatID);
    }

    @Test
    public void aChangedAnswerCountsOnceAndASkippedQuestionAsWrong() {
        Activity_Quiz quiz = openFirstQuiz();
        ListView questions = quiz.findViewById(R.id.lstList);
        // The answer to question 0 changes twice but ends on option 1, and it counts once;
        // question 1 is left blank and counts as wrong, so the score is still 1/2.
        option(questions, 0, 1).performClick();
        option(questions, 0, 0).performClick();
        option(questions, 0, 1).performClick();

        quiz.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Final Score: 1/2", text(quiz.getWindow().getDecorView(), R.id.txtBottomInfo).toString());
    }

    @Test
    public void starMarksTheQuizCategoryFavorite() {
        Activity_Quiz quiz = openFirstQuiz();
        ImageButton star = quiz.findViewById(R.id.imgb_favorite);
        // The star writes CatID 8 as a favorite of menu "5", and the still open category screen
        // shows it on its Favorite tab at index 2.
        star.performClick();

        assertEquals(R.drawable.favorite, image(star, R.id.imgb_favorite));
        assertEquals(8, appInfo.db.getCategories_ListFavorite("5").get(0).CatID);
        assertEquals(1, tabList(Activity_Category.viewPager, 2).getCount());
    }

    @Test
    public void aQuizRestoredWithoutTheCategoryScreenStillWorks() {
        Intent intent = openFirstQuiz().getIntent();
        // Clearing the category screen's static fields leaves the quiz with only its intent and
        // the database, as when it is restored on its own.
        Activity_Category.ls_rec = null;
        Activity_Category.menu = null;
        Activity_Category.viewPager = null;

        // setup(new Bundle()) passes a saved state, so the activity is built as if restored; the
        // questions and the star must still work.
        Activity_Quiz quiz = Robolectric.buildActivity(Activity_Quiz.class, intent).setup(new Bundle()).get();
        assertEquals(2, ((ListView) quiz.findViewById(R.id.lstList)).getCount());
        quiz.findViewById(R.id.imgb_favorite).performClick();
        assertEquals(8, appInfo.db.getCategories_ListFavorite("5").get(0).CatID);
    }
}
