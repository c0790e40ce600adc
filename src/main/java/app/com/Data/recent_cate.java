/*
 * Records one visit in the reading history: the category, an optional rule, and the moment of the
 * visit, which it formats for display. It is Serializable, as rule is, so a whole entry can be
 * written out.
 */
package app.com.Data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class recent_cate implements Serializable {

    public category cate;
    public boolean isTemp = false;
    /**
     * Set at construction, so each new entry counts as read at the moment it is created.
     */
    public Date ReadDate = new Date();

    public rule cate_rule;

    public recent_cate(category cate) {
        this.cate = cate;
    }

    public String getStringDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
        String str_d;

        Date d2 = new Date();
        // Exactly 24 hours earlier, 86,400,000 milliseconds, stands for yesterday.
        Date d_yesterday = new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24));

        // Days are compared as formatted strings, so the time of day is ignored. Any other day
        // comes out as an abbreviated month, a two-digit day, a comma and a four-digit year.
        if (sdf.format(this.ReadDate).trim().equalsIgnoreCase(sdf.format(d2).trim())){
            str_d = "Today";
        }else if ((sdf.format(this.ReadDate).trim().equalsIgnoreCase(sdf.format(d_yesterday).trim()))){
            str_d = "Yesterday";
        }else{
            str_d = sdf.format(this.ReadDate);
        }

        return str_d;
    }

    public String getStringTime(){
        // Twelve-hour clock with its AM/PM marker, so 09:00 and 21:00 tell apart.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");

        return sdf.format(this.ReadDate);
    }
}
