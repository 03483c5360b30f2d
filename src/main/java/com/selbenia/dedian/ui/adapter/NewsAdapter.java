/*
 * Lists news articles, each row showing a cover image, title, content and add time. The
 * constructor reads the screen width once, and getView uses it to give the image area a fixed
 * aspect ratio. The context passed in must be a BaseActivity because of the cast there. Rows are
 * recycled through a ViewHolder in the view tag, and each bind resets the image height, cover,
 * texts and time.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.NewsList;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    private Context context;
	private ArrayList<NewsList> list;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Integer itemSelected = 0;
    /**
     * Scratch reference to the current row's layout params; it carries nothing from one bind to
     * the next.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int screenWidth;

    public NewsAdapter(Context context, ArrayList<NewsList> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        // Width is read only here, so rows keep the size from construction even if the display
        // width changes later.
        screenWidth = ((BaseActivity) context).getWindowManager()
                .getDefaultDisplay().getWidth();


    }


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lv_fragmentnew, null);
			holder.imgArticle = (ImageView) convertView
					.findViewById(R.id.img_article);
			holder.rlNews = (RelativeLayout) convertView.findViewById(R.id.rl_news);
			holder.tvArticleTitle = (TextView) convertView
					.findViewById(R.id.tv_article_title);
			holder.tvArticleContent = (TextView) convertView
					.findViewById(R.id.tv_article_content);
			holder.textTime = (TextView) convertView
					.findViewById(R.id.tv_article_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsList item = list.get(position);

        // image area keeps a 750:420 aspect ratio of the screen width
        layoutParams = (LinearLayout.LayoutParams) holder.rlNews.getLayoutParams();
        // Integer math: a 1080 px width gives 1080 * 420 / 750 = 604 px. rl_news must sit in a
        // LinearLayout, or the cast above fails.
        layoutParams.height = screenWidth * 420 / 750;
        holder.rlNews.setLayoutParams(layoutParams);
        ImageLoaderProxy.getInstance().loadImage(item.file_url,holder.imgArticle,R.drawable.default_dongtai);
		holder.tvArticleTitle.setText(item.title);
		holder.tvArticleContent.setText(item.content);
		holder.textTime.setText(handlerTime(item.add_time));
		return convertView;
	}

	private String handlerTime(long time) {
		// Seconds become milliseconds before formatting with the yyyy-MM-dd HH:mm:ss pattern.
		return TimeUtils.getTime(time * 1000, dateFormat);
	}

	/**
	 * Row view cache, created once per inflated row.
	 */
	public static class ViewHolder {
		private TextView tvArticleContent;
		private ImageView imgArticle;
		private TextView tvArticleTitle;
		private TextView textViews;
		private TextView textTime;
        private RelativeLayout rlNews;

	}
}
