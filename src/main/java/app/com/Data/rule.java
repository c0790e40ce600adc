/*
 * Holds one rule: its id, its category, its name and its HTML content; it is Serializable so the
 * detail screen can read it from an Intent extra.
 */
package app.com.Data;

import java.io.Serializable;

public class rule implements  Serializable {

    public int RuleID;
    public int CatID;
    /**
     * The detail screen uses only the part before the first '|' as its title.
     */
    public String RuleName;
    public String Content;


    public rule(int RuleID,
                int CatID,
                String RuleName,
                String Content){
        this.RuleID = RuleID;
        this.CatID = CatID;
        this.RuleName = RuleName;
        this.Content = Content;
    }
}
