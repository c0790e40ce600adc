/*
 * Holds one detail row of a quiz, linked to its parent through QuizID, with a text and a code
 * value.
 */
package app.com.Data;

public class quizdetail {

    public int QuizDetailID;
    public int QuizID;
    public String Conten;
    public String Code;

    public quizdetail(int QuizDetailID,
                        int QuizID,
                        String Conten,
                        String Code){
        this.QuizDetailID = QuizDetailID;
        this.QuizID = QuizID;
        this.Conten = Conten;
        this.Code = Code;
    }
}
