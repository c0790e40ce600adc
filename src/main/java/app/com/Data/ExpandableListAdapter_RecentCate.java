/*
 * Turns a list of recent_cate entries into an expandable list: one group per distinct date string
 * and, under it, that date's entries. madeData builds listDataHeader and listDataChild from
 * listData and the current sSearch. The Android getters read those two structures. Each row's
 * delete button edits this adapter's data and also the shared Activity_Category.ls_rec list, then
 * saves that list through appInfo.
 */
package app.com.Data;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.englishrules.Activity_Category;
import app.com.englishrules.R;
import app.com.englishrules.appInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter_RecentCate extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader; // header titles
    /**
     * Source entries. madeData reads this list and never changes it.
     */
    public recent_cate_DataList listData;
    private HashMap<String, ArrayList<recent_cate>> listDataChild;
    /**
     * Filter text. madeData reads it, so changing it has no effect until madeData runs again.
     */
    public String sSearch = "";

    public ExpandableListAdapter_RecentCate(Context context, recent_cate_DataList listData) {

        this.context = context;
        this.listData = listData;
        madeData();
    }

    /**
     * Rebuilds the groups and children in two passes: first the distinct headers, then each
     * header's items. An optional filter pass follows.
     */
    public void madeData(){
        ArrayList<String> header = new ArrayList<String>();
        ArrayList<recent_cate> ListItem;

        int size = listData.list.size();
        // Walks from the last element to the first, so groups and items come out in reverse list
        // order. For dates [A, B, A], the headers are [A, B], A holds [item 2, item 0], and B
        // holds [item 1].
        for (int i = size; i > 0; i--){
            boolean exists = false;
            recent_cate item = listData.list.get(i-1);
            for (String s : header) {
                // Dates are compared case-insensitively, so two dates that differ only in case
                // share one group.
                if (item.getStringDate().equalsIgnoreCase(s)){
                    exists = true;
                    break;
                }
            }
            if (!exists){
                header.add(item.getStringDate());
            }
        }

        // Every header gets a key here, so the lookups in getChildrenCount and getChild never miss
        // for a listed header.
        HashMap<String, ArrayList<recent_cate>> child = new HashMap<>();
        for (String s : header) {
            ListItem = new ArrayList<recent_cate>();
            for (int i = size; i > 0; i--) {
                recent_cate item = listData.list.get(i-1);
                if (item.getStringDate().equalsIgnoreCase(s)) {
                    ListItem.add(item);
                }
            }
            child.put(s,ListItem);
        }

        // An empty search keeps all groups.
        if(sSearch.equalsIgnoreCase("")){
            listDataHeader = new ArrayList<>(header) ;
            listDataChild = new HashMap<>(child);
        }
        else{
            ArrayList<String> header_tmp = new ArrayList<>();
            HashMap<String, ArrayList<recent_cate>> child_tmp = new HashMap<>();
            for (String s:header) {
                // If the date text itself matches, the whole group is kept. Otherwise only entries
                // whose HTML-stripped category name contains the text are kept, and the group is
                // dropped when none remain.
                if (!s.toLowerCase().contains(sSearch.toLowerCase())){
                    ArrayList<recent_cate> newData = new ArrayList<>();
                    ArrayList<recent_cate> data = child.get(s);
                    for (recent_cate item: data) {
                        if (Html.fromHtml(item.cate.CatName).toString().toLowerCase().contains(sSearch.toLowerCase())){
                            newData.add(item);
                        }
                    }
                    if (newData.size()>0){
                        header_tmp.add(s);
                        child_tmp.put(s,newData);
                    }
                }
                else{
                    header_tmp.add(s);
                    child_tmp.put(s,child.get(s));
                }
            }
            listDataHeader = new ArrayList<>(header_tmp);
            listDataChild = new HashMap<>(child_tmp);
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fragment_category_recents_rowgroup, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.textGroupHeader);
        // The header is upper-cased before HTML parsing, so the markup tags are upper-cased too.
        lblListHeader.setText(Html.fromHtml(headerTitle.toUpperCase()));

        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final recent_cate child = (recent_cate) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fragment_category_recents_rowitem, null);
        }

        ImageView cmd = convertView.findViewById(R.id.img_cmd);
        cmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row from the child list of its current group. The header stays even
                // if that list becomes empty. childPosition is the position captured when this row
                // was last bound.
                listDataChild.get(getGroup(groupPosition)).remove(childPosition);
                notifyDataSetChanged();

                // Keeps the shared recent list in step with the display, then persists it under
                // the current menu's recent key.
                Activity_Category.ls_rec.removeItem(child);
                appInfo.saveRecentCategory(context,Activity_Category.menu.recentName,Activity_Category.ls_rec.list);


            }
        });

        View v_separator = convertView.findViewById(R.id.v_separator);
        // The first row of each group has no divider above it.
        if (childPosition == 0){
            v_separator.setVisibility(View.GONE);
        }
        else{
            v_separator.setVisibility(View.VISIBLE);
        }

        TextView text_title = convertView.findViewById(R.id.text_title);
        text_title.setText(Html.fromHtml(child.cate.CatName));

        TextView text_time = convertView.findViewById(R.id.text_time);
        text_time.setText(child.getStringTime());

        TextView text_detail = convertView.findViewById(R.id.text_detail);
        // The detail line is shown only when the entry has a rule. Only the text before the first
        // '|' is displayed, so "a|b" shows "a".
        if (child.cate_rule!=null){
            text_detail.setVisibility(View.VISIBLE);
            text_detail.setText(Html.fromHtml(child.cate_rule.RuleName.split("\\|")[0]));
        }
        else {
            text_detail.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when a row is deleted, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
