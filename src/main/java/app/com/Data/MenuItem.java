/*
 * A menu entry holding an id, display text, description, icon resource id and a prefRecents value.
 * It is Serializable, so it can be placed in an Intent or Bundle.
 */
package app.com.Data;

import app.com.englishrules.appInfo;

import java.io.Serializable;

public class MenuItem implements Serializable{
    public String menuID;
    public String text;
    public String desc;
    public int iconResourceID;
    public appInfo.prefRecents recentName;

    public MenuItem(String id,String text,String desc,int iconRes, appInfo.prefRecents recentName){
        this.menuID = id;
        this.text = text;
        this.desc = desc;
        this.iconResourceID = iconRes;
        this.recentName = recentName;
    }

}
