/*
 * Adapter for the scenery detail rows. Each row is a title text plus a trailing icon, bound
 * through a holder kept in the row's tag.
 */
package com.melvotec.baoshan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotec.baoshan.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows come from maps that hold "title". The list is kept by reference, so changes by the caller
 * appear after notifyDataSetChanged.
 */
public class SceneryDetailAdapter extends BaseAdapter{
	private List<HashMap<String, Object>> data;
    /**
     * Holds only the holder of the last row bound. Each row keeps its own holder in its tag.
     */
    private ViewHolder viewholder;  
    private Context context;
    
    public SceneryDetailAdapter(Context c, List<HashMap<String, Object>> list){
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
		// Ids are plain positions, so they change whenever rows are inserted before them.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 if (convertView == null) {  
         	viewholder = new ViewHolder();  
             convertView = LayoutInflater.from(context).inflate(R.layout.listview_scenerydetail_item, null);  
             // The title is written into the item_value view of the row layout.
             viewholder.item_title = (TextView) convertView.findViewById(R.id.item_value);  
             viewholder.item_last = (ImageView)convertView.findViewById(R.id.iv_detail_last);
             //将Holder存储到convertView中  
             convertView.setTag(viewholder);  
         } else {  
         	//从convertView中获取Holder
             viewholder = (ViewHolder) convertView.getTag();  
         }  
         
         // toString fails on a map that lacks title, so every map passed in must carry that key.
         viewholder.item_title.setText(data.get(position).get("title").toString());  
         
         // Only row 2, the phone row that SceneryDetail dials, shows the trailing icon. Both
         // branches set visibility because a recycled row keeps its old state.
         if (position==2){
        	 viewholder.item_last.setVisibility(View.VISIBLE);
         }
         else {
        	 viewholder.item_last.setVisibility(View.GONE);
         }
         
		return convertView;
	}
	
    public final class ViewHolder{  
        TextView item_title;
        ImageView item_last;
    } 

}
