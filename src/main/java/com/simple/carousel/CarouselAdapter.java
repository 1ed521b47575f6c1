package com.simple.carousel;

import java.io.File;
import java.util.ArrayList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretix.inlab.MainActivity;
import com.calretix.inlab.R;

/**
 * One item a measurement: its photo (or the default picture) and its date. Tapping an item with
 * a photo shows it large; tapping one without opens the album to add one.
 */
public class CarouselAdapter extends BaseAdapter {

	public MainActivity mActivity;
	public VerticalCarouselLayout mc;

	private Context mContext;
	private ArrayList<String> mData = new ArrayList<String>(0);
	private ArrayList<String> mDate = new ArrayList<String>(0);

	public CarouselAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Photo paths, "" where a measurement has none.
	 */
	public void setData(ArrayList<String> data) {
		mData = data;
	}

	/**
	 * Measurement dates as yyyy-MM-ddHHmmss, in the same order as the photo paths.
	 */
	public void setDate(ArrayList<String> date) {
		mDate = date;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.inc_item_layout_with_history, parent, false);

		final String path = mData.get(position);
		final String date = position < mDate.size() ? mDate.get(position) : "";
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);

		Bitmap bm = null;
		if (!path.equals("") && new File(path).length() > 0)
			bm = BitmapFactory.decodeFile(path);
		if (bm != null)
			iv_photo.setImageBitmap(bm);
		else
			iv_photo.setImageResource(R.drawable.img_user_default);
		tv_date.setText(date.length() >= 10 ? date.substring(0, 10) : date);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (path.equals(""))
					mActivity.takeAlbum(date);
				else
					mActivity.showImage(path, date);
			}
		});
		return convertView;
	}
}
