/*
 * Adapter for the scenery grid. Each cell gets a recycled view holder and shows a default picture,
 * then either the cached bitmap or one fetched by a background task. The image view's tag carries
 * the picture name, so a late download only lands on a cell that still shows that name. Data and
 * context are shared by reference with the caller.
 */
package com.melvotec.baoshan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotec.baoshan.R;
import com.melvotec.baoshan.common.Commons;

import java.util.HashMap;
import java.util.List;

/**
 * Grid cells of the scenery list: the title and the first picture of the item's imgname. The
 * picture comes from the local cache, else it is downloaded (and so cached) as SceneryDetail
 * does; scenery_list_default shows until then.
 */
public class SceneryAdapter extends BaseAdapter {
	/**
	 * Holds only the holder of the last cell bound. Each cell keeps its own holder in its tag.
	 */
	private ViewHolder viewholder;

	private Context context;
	private List<HashMap<String, String>> data;

	/**
	 * The list is kept by reference, so changes by the caller appear after notifyDataSetChanged.
	 */
	public SceneryAdapter(Context c, List<HashMap<String, String>> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder field is overwritten on every bind, so only a cell's own tag reliably
			// leads back to its holder.
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_scenery_item, null);
			viewholder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			viewholder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			//将Holder存储到convertView中
			convertView.setTag(viewholder);
		} else {
			//从convertView中获取Holder
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.item_title.setText(data.get(position).get("title"));
		// imgname lists the picture names split by '#'; the cell shows the first one.
		String imgname = data.get(position).get("imgname").split("#")[0];
		// The default is set first so that a recycled cell never shows the previous item's picture
		// while this one loads.
		viewholder.item_image.setImageResource(R.drawable.scenery_list_default);
		// The tag lets a finished download check that the cell still shows this picture.
		viewholder.item_image.setTag(imgname);
		// The cache key is the picture name plus .mc; for example, a1 is looked up as a1.mc.
		Bitmap d = Commons.getImg(context, imgname + ".mc");
		if (d != null) {
			viewholder.item_image.setImageBitmap(d);
		} else if (imgname.length() > 0) {
			// An imgname such as "#b" has a zero-length first name, so no download starts and the
			// default stays. The download path is imgpath followed by the name.
			new downImageTask(viewholder.item_image, data.get(position).get("imgpath") + imgname, imgname).execute();
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView item_title;
		ImageView item_image;
	}

	/**
	 * 异步加载图片
	 */
	private class downImageTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView gView;
		private String path;
		private String imgname;

		downImageTask(ImageView view, String path, String imgname) {
			this.gView = view;
			this.path = path;
			this.imgname = imgname;
		}

		protected Bitmap doInBackground(Void... params) {
			// A cell bound again before its picture arrived queues a second task; the tasks run one
			// after another, so that one finds the picture the first has cached.
			Bitmap cached = Commons.getImg(context, imgname + ".mc");
			// On a miss the full URL is server_url, then img_size, then imgpath plus the name; the
			// name is passed along with it.
			return cached != null ? cached : Commons.getBitmapFromUrl(context, context.getString(R.string.server_url)
					+ context.getString(R.string.img_size) + path, imgname);
		}

		protected void onPostExecute(Bitmap result) {
			// A null result leaves the default picture; a tag mismatch means the cell was rebound
			// to another item and must not be overwritten.
			if (result != null && imgname.equals(gView.getTag())) {
				gView.setImageBitmap(result);
			}
		}
	}
}
