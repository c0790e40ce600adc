/*
 * Holds one quiz row: its id, its category, the question text, the answer and an explanation, all
 * set once by the constructor.
 */
package app.com.Data;

public class quiz {

    public int QuizID;
    public int CatID;
    public String Conten;
    public String Answer;
    public String Explanation;

    public quiz(int QuizID,
                int CatID,
                String Conten,
                String Answer,
                String Explanation){
        this.QuizID = QuizID;
        this.CatID = CatID;
        this.Conten = Conten;
        this.Answer = Answer;
        this.Explanation = Explanation;
    }
}
