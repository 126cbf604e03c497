/*
 * Backs a ViewPager with one page per map in the list. Each page is an image view loaded from the
 * map's "Image" entry through one shared ImageLoader, and each page view is added to the container
 * and removed again when the pager drops it.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.synera.college.R;
import com.synera.college.activity.FragmentImagePhoto;
import com.synera.college.supportingfile.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pager adapter showing one full-size photo ("Image") per page.
 */
public class ImageViewAdapter extends PagerAdapter {
    Context context;
    ArrayList<HashMap<String, String>> data;
    ImageLoader imageLoader;

    public ImageViewAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a page matches its
        // key only when both are the same view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.imageviewitem, container, false);
        ImageView imageview = (ImageView) itemView.findViewById(R.id.iv_imageview);
        imageLoader.DisplayImage(data.get(position).get(FragmentImagePhoto.TAG_IMAGE), imageview);
        // The pager does not attach the page by itself; it has to be added to the container before
        // it is returned.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it reverses that
        // addView.
        container.removeView((View) object);
    }
}
