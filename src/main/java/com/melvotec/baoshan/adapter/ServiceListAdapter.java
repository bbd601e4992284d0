/*
 * List adapter for services. Each row shows the entry's name, its keywords and its distance. All
 * three values are trimmed before they are shown. The trimmed "distance" string is passed to
 * Commons.getKileMeter, and the row shows the result of that call. A ViewHolder stored in each
 * row's tag avoids repeated findViewById calls on recycled rows.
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

import java.util.HashMap;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
	/**
	 * Only valid for the row bound in the current getView call.
	 */
	private ViewHolder viewholder;  
	
    private Context context;
    private List<HashMap<String, String>> data;
    
    public ServiceListAdapter(Context c, List<HashMap<String, String>> _shoplist){
    	context = c;
    	// The caller's list is kept as given.
    	data = _shoplist;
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
		// Row ids equal positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        if (convertView == null) {  
             viewholder = new ViewHolder();
             // Built only when the list view offers no recycled row.
             convertView = LayoutInflater.from(context).inflate(R.layout.listview_service_item, null);  
             viewholder.item_servicename = (TextView) convertView.findViewById(R.id.item_servicename);  
             viewholder.item_keyword = (TextView)convertView.findViewById(R.id.item_keyword);
             viewholder.item_distance = (TextView)convertView.findViewById(R.id.item_distance);
             //将Holder存储到convertView中  
             convertView.setTag(viewholder);  
         } else {  
             //从convertView中获取Holder
             viewholder = (ViewHolder) convertView.getTag();  
         }  
         
         // "title", "keyword" and "distance" must all be present, because trim on a missing value
         // throws NullPointerException. Trimming also removes any spaces around the values before
         // they are shown.
         viewholder.item_servicename.setText(data.get(position).get("title").trim());  
         viewholder.item_keyword.setText(data.get(position).get("keyword").trim());
         viewholder.item_distance.setText(Commons.getKileMeter(data.get(position).get("distance").trim()));
         
		return convertView;
	}
	
    public final class ViewHolder{  
        TextView item_keyword;
        TextView item_servicename;  
        TextView item_distance;
    } 

}
