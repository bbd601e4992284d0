/*
 * List adapter for news headlines. Each row shows the entry's title, a bracketed category name and
 * its publication date. The category name is looked up with DBAdapter.getCategoryName from the
 * row's "category" value, and the label is hidden when that value is empty. The "pubdate" value
 * goes through Commons.converDateTime with the pattern "yyyy-MM-dd". A ViewHolder kept in the
 * view's tag saves the view lookups on recycled rows.
 */
package com.melvotec.baoshan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvotec.baoshan.R;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.dao.DBAdapter;

import java.util.HashMap;
import java.util.List;

public class TopNewsAdapter extends BaseAdapter {
	private ViewHolder viewholder;  
	
    private Context context;
    private List<HashMap<String, String>> data;
    /**
     * Holds the category value of the row being bound; it is overwritten on each getView call.
     */
    private String category;
    
    public TopNewsAdapter(Context c, List<HashMap<String, String>> list){
    	context = c;
    	data = list;
        
    }
    
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        if (convertView == null) {  
             viewholder = new ViewHolder()
;
             // Inflated only when no recycled row is offered.
             convertView = LayoutInflater.from(context).inflate(R.layout.lv_topnews_item, null);  
             viewholder.item_title = (TextView) convertView.findViewById(R.id.item_title);  
             viewholder.item_category = (TextView)convertView.findViewById(R.id.item_category);
             viewholder.item_datetime = (TextView)convertView.findViewById(R.id.item_datetime);
             //将Holder存储到convertView中  
             convertView.setTag(viewholder);  
         } else {  
             //从convertView中获取Holder
             viewholder = (ViewHolder) convertView.getTag();  
         }  
         
         viewholder.item_title.setText(data.get(position).get("title").toString());
         // "category" must be present, because toString on a missing value throws
         // NullPointerException; an empty string is allowed and hides the label.
         category = data.get(position).get("category").toString();
         if (category!=null && category.length()>0) {
        	 viewholder.item_category.setVisibility(View.VISIBLE);
        	 // The name from getCategoryName is wrapped in square brackets, so a name N is shown
        	 // as "[N]".
        	 viewholder.item_category.setText("[" + DBAdapter.getCategoryName(context, category,true)+"]");
         }
         else{
        	 // Set explicitly because a recycled row may still show an earlier row's category
        	 // label.
        	 viewholder.item_category.setVisibility(View.GONE);
         }
         // The raw "pubdate" string and the output pattern are both passed to converDateTime, and
         // the row shows what it returns.
         viewholder.item_datetime.setText(Commons.converDateTime(data.get(position).get("pubdate").toString(),"yyyy-MM-dd"));
         
		return convertView;
	}
	
    public final class ViewHolder{  
    	TextView item_datetime;
    	TextView item_category;
        TextView item_title;  
    } 

}
