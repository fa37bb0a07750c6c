/*
 * Renders a feed card with one picture and a picture-count label for gallery items. The
 * constructor looks up the views and, the first time any instance is created, works out a shared
 * image width from the screen size. bind() then shows or hides the picture from the item's image
 * URL, and shows the count label only when a picture is visible and the item carries a nonzero
 * count.
 */
package com.wellatro.newssdk.widget.cardview;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.adapter.MultipleItemQuickAdapter;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.data.card.news.PictureGalleryItem;
import com.wellatro.newssdk.utils.AppContext;
import com.wellatro.newssdk.utils.image.ImageLoader;
import com.wellatro.newssdk.widget.cardview.base.WeMediaFeedCardBaseViewHolder;

public class PictureGalleryCardViewHolder extends WeMediaFeedCardBaseViewHolder {

    private TextView pictureNumberView = null;
    private ImageView newsImageView;

    /**
     * Shared by every instance and computed once per process; -1 marks it as not yet computed.
     */
    private static int imageWidth = -1;

    public PictureGalleryCardViewHolder(MultipleItemQuickAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        pictureNumberView = (TextView) findView(R.id.picture_number);
        newsImageView = (ImageView) findView(R.id.news_image);
        findView(R.id.channel_news_normal_item).setOnClickListener(this);
        // Uses the application context, so the result does not depend on the activity that built
        // this holder.
        if (imageWidth == -1) {
            computeImageWidth(AppContext.getAppContext());
        }
    }

    private static void computeImageWidth(Context context) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        // Screen width minus the list padding on both sides. For example, a 1080 px screen with 24
        // px padding gives 1032. getDimension returns pixels as a float, and the cast drops any
        // fraction.
        imageWidth = (int) (width - 2 * context.getResources().getDimension(R.dimen.ydsdk_news_list_beauty_padding));

    }



    @Override
    public void bind() {
        if (!TextUtils.isEmpty(item.imageUrl)) {
            newsImageView.setVisibility(View.VISIBLE);
            ImageLoader.load(newsImageView, item.imageUrl);
        } else {
            newsImageView.setVisibility(View.GONE);
        }

        // The instanceof test comes before the cast in the same expression, so a non-gallery item
        // never reaches the cast. A hidden picture also hides the count.
        if ((newsImageView.getVisibility() != View.VISIBLE)
                || (!(item instanceof PictureGalleryItem))
                || (((PictureGalleryItem) item).pictureCount == 0)) {
            pictureNumberView.setVisibility(View.GONE);
        } else {
            pictureNumberView.setVisibility(View.VISIBLE);
            pictureNumberView.setText(context.getString(R.string.ydsdk_picture_gallery_unit, ((PictureGalleryItem) item).pictureCount));
        }
    }

    @Override
    protected void bindFeedItem(FeedItem item) {

    }

}
