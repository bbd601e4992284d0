/*
 * List adapter for service outlets. Each row shows the entry's title, its address and its
 * distance. The raw "distance" string is passed to Commons.getKileMeter, and the row shows what
 * that call returns. A ViewHolder stored in each row's tag keeps the three text views, so recycled
 * rows skip the view lookups.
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

/** 展示服务网点
 */
public class OutletsAdapter extends BaseAdapter{
	/**
	 * Holds only the holder of the row being bound in the current getView call.
	 */
	private ViewHolder viewholder;  
	
    private Context context;
    /** list的内容格式：
     *  每一项包含 title、address、distance 等字段
     */
    private List<HashMap<String, String>> data;
    
    public OutletsAdapter(Context c, List<HashMap<String, String>> list){
    	context = c;
    	// The adapter keeps the caller's list, so the rows show whatever that list contains when
    	// they are drawn.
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
		// Row ids are positions, so they change when entries move.
		return position;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {  
             viewholder = new ViewHolder();
             // Inflated with no parent; this runs only when no recycled view is offered.
             convertView = LayoutInflater.from(context).inflate(R.layout.listview_outlets_item, null);  
             viewholder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);  
             viewholder.itemAddress = (TextView)convertView.findViewById(R.id.item_address);
             viewholder.itemDistance = (TextView)convertView.findViewById(R.id.item_distance);
             //将Holder存储到convertView中  
             convertView.setTag(viewholder);  
         } else {  
             //从convertView中获取Holder
             viewholder = (ViewHolder) convertView.getTag();  
         }  
         
         // The "title", "address" and "distance" keys must all be present, because toString on a
         // missing value throws NullPointerException.
         viewholder.itemTitle.setText(data.get(position).get("title").toString());  
         viewholder.itemAddress.setText(data.get(position).get("address").toString());
         viewholder.itemDistance.setText(Commons.getKileMeter(data.get(position).get("distance").toString()));
         
		return convertView;
	}
	
    public final class ViewHolder{  
        TextView itemTitle;
        TextView itemAddress;  
        TextView itemDistance;
    } 

}
