/*
 * Holds one word: its id, its content text, and a favorite flag that the word list treats as set
 * when it is 1.
 */
package app.com.Data;

public class word {

    public int WordID;
    public String Content;
    public int Favorite;

    public word(int WordID,
                String Content,
                int Favorite){
        this.WordID = WordID;
        this.Content = Content;
        this.Favorite = Favorite;
    }
}
