/*
 * Keeps the reading history as an ordered list capped at 30 entries, dropping the oldest when a
 * new one arrives.
 */
package app.com.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class recent_cate_DataList {

    public List<recent_cate> list;

    public List<String> listDataHeader;
    public HashMap<String, ArrayList<recent_cate>> listDataChild;

    public recent_cate_DataList(List<recent_cate> list) {
        this.list = list;
        // A missing saved history becomes an empty list, so addItem and removeItem always have a
        // list to work on.
        if (this.list==null) this.list = new ArrayList<recent_cate>();
    }

    private int maxLength = 30;

    public void addItem(recent_cate recentCate){
        // At 30 entries, index 0, the oldest, is removed first, so the 31st add still leaves 30.
        if (list.size()==maxLength)
            list.remove(0);
        list.add(recentCate);
    }

    public void removeItem(recent_cate recentCate){
        // recent_cate does not override equals, so only that same object is removed.
        list.remove(recentCate);
    }
}
