/*
 * One row of the Categories table, with the same column order that dataProvider reads. Favorite is
 * 1 for favourites.
 */
package app.com.Data;

import java.io.Serializable;

public class category implements Serializable {
    public int CatID;
    public int MenuID;
    public String CatName;
    public String Content;
    public int Favorite;

    public category(int catID,int menuID,String catName,String content,int favorite){
        CatID = catID;
        MenuID = menuID;
        CatName = catName;
        Content = content;
        Favorite = favorite;
    }

}
