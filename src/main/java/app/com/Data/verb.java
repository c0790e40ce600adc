/*
 * Holds one verb entry with its id, a type number, the verb itself, its content text and a
 * favorite flag, all set by the constructor.
 */
package app.com.Data;

public class verb {

    public int VerbID;
    public int Type;
    public String Verb;
    public String Content;
    public int Favorite;

    public verb(int VerbID,
                int Type,
                String Verb,
                String Content,
                int Favorite){
        this.VerbID = VerbID;
        this.Type = Type;
        this.Verb = Verb;
        this.Content = Content;
        this.Favorite = Favorite;
    }
}
