/*
 * A SQLiteOpenHelper that reads categories, rules, quizzes, verbs and words, and updates their
 * favourite flags. Each method opens the database, reads or writes, and closes the cursor and the
 * database before returning. onCreate and onUpgrade are empty, so the tables must already exist in
 * the database file. Every favourite update first records an ad action through advService.
 */
package app.com.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class dataProvider extends SQLiteOpenHelper {

    public dataProvider(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context,name,factory,version);
    }

    /**
     * The menu id is concatenated into the SQL text as-is. Returns an empty list if there are no
     * rows.
     */
    public ArrayList<category> getCategories_List(String menuID){
        String sql = "SELECT CatID,MenuID,CatName,Content,Favorite FROM Categories WHERE MenuID=" + menuID;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<category> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while (c.moveToNext()){
            list.add(new category(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getInt(4)));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Same as getCategories_List, but only rows with Favorite=1.
     */
    public ArrayList<category> getCategories_ListFavorite(String menuID){
        String sql = "SELECT CatID,MenuID,CatName,Content,Favorite FROM Categories WHERE Favorite=1 AND MenuID=" + menuID;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<category> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while (c.moveToNext()){
            list.add(new category(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getInt(4)));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * The first SELECT turns the category's own Content into a pseudo-rule with RuleID 0 and an
     * empty Content. For CatID 7, this gives a row (0, 7, <category content>, '') plus every row
     * from Rules for CatID 7. UNION drops rows that are exact duplicates.
     */
    public ArrayList<rule> getRule_List(int CatID){
        String sql = "SELECT 0 AS RuleID," + CatID + " AS CatID,Content AS RuleName,'' AS Content FROM Categories WHERE CatID=" + CatID + " UNION " +
                "SELECT RuleID,CatID,RuleName,Content FROM Rules WHERE CatID=" + CatID;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<rule> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while (c.moveToNext()){
            list.add(new rule(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3)));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Each toggle counts toward the interstitial threshold before the write.
     */
    public void updateCategory_Favorite(Context context,int CatID,int Favorite){
        advService.saveAdvAction(context);
        String sql = "UPDATE Categories SET " +
                "Favorite=" + Favorite +
                " WHERE CatID=" + CatID;

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
    /**
     * Reads columns in the order the quiz constructor takes them: id, category, content, answer,
     * explanation.
     */
    public ArrayList<quiz> getQuiz(int CatID){
        String sql = "SELECT QuizID,CatID,Content,Answer,Explanation FROM Quizzes WHERE CatID=" + CatID;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<quiz> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while (c.moveToNext()){
            list.add(new quiz(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getString(4)));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * The quiz id arrives as a string and goes straight into the SQL.
     */
    public ArrayList<quizdetail> getQuizDetail(String QuizID){
        String sql = "SELECT QuizDetailID,QuizID,Content,Code FROM QuizDetail WHERE QuizID=" + QuizID;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<quizdetail> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while (c.moveToNext()){
            list.add(new quizdetail(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3)));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Filters on the Type column. The favourite variant below also requires Favorite=1.
     */
    public ArrayList<verb> getVerb_list(int type){
        String sql = "SELECT VerbID,Type,Verb,Content,Favorite FROM Verbs WHERE Type=" + type;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<verb> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while (c.moveToNext()){
            list.add(new verb(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getInt(4)));
        }
        c.close();
        db.close();
        return list;
    }

    public ArrayList<verb> getVerb_favorite(int type){
        String sql = "SELECT VerbID,Type,Verb,Content,Favorite FROM Verbs WHERE Favorite=1 AND Type=" + type;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<verb> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while (c.moveToNext()){
            list.add(new verb(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getInt(4)));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Writes the Favorite value already set on the verb object. It does not toggle the value.
     */
    public void updateVerb_Favorite(Context context, verb v){
        advService.saveAdvAction(context);
        String sql = "UPDATE Verbs SET " +
                "Favorite=" + v.Favorite +
                " WHERE VerbID=" + v.VerbID;

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Reads every word, with no filter.
     */
    public ArrayList<word> getWord_list(){
        String sql = "SELECT WordID,Content,Favorite FROM Words";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<word> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while(c.moveToNext()){
            list.add(new word(c.getInt(0),c.getString(1),c.getInt(2)));
        }
        c.close();
        db.close();
        return list;
    }

    public ArrayList<word> getWord_Favorite(){
        String sql = "SELECT WordID,Content,Favorite FROM Words WHERE Favorite=1";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<word> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql,null);

        while(c.moveToNext()){
            list.add(new word(c.getInt(0),c.getString(1),c.getInt(2)));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Like updateVerb_Favorite: records an ad action, then stores w.Favorite for w.WordID.
     */
    public void updateWord_Favorite(Context context, word w){
        advService.saveAdvAction(context);
        String sql = "UPDATE Words SET " +
                "Favorite=" + w.Favorite +
                " WHERE WordID=" + w.WordID;

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
