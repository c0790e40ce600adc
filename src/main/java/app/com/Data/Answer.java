/*
 * Holds one answer choice: its question and answer numbers, a code string, and whether it is the
 * right one.
 */
package app.com.Data;

public class Answer {
    public int QuestionNo;
    public int AnswerNo;
    public String Code;
    public boolean Right;

    public Answer(int qNo,int aNo,String code,boolean right){
        QuestionNo=qNo;
        AnswerNo=aNo;
        Code=code;
        Right=right;
    }
}
