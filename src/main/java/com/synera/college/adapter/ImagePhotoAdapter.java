/*
 * Fills a grid with photo thumbnails and opens a pager fragment on a tap. getView inflates a new
 * tile for each call and loads the "Image" address through the adapter's ImageLoader. It also
 * binds a listener that passes only the tapped position. FragmentImageView then replaces the
 * content of container_body and joins the back stack.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;
import com.synera.college.activity.FragmentImagePhoto;
import com.synera.college.activity.FragmentImageView;
import com.synera.college.supportingfile.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid adapter over photo maps with "Image". A tap opens FragmentImageView at that "position"; the
 * pager reads the photos from FragmentImagePhoto.arraylist, the list this adapter is given.
 */
public class ImagePhotoAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> data;
    ImageLoader imageLoader;

    public ImagePhotoAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        this.data = arraylist;
        imageLoader = new ImageLoader(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call builds a new tile and a new listener.
        View itemView = inflater.inflate(R.layout.imagephotoitem, parent, false);

        ImageView imageview = (ImageView) itemView.findViewById(R.id.iv_imageview);
        // The key is FragmentImagePhoto.TAG_IMAGE, the same constant ImageViewAdapter reads, so
        // the grid tile and the pager page show the same address for a photo.
        imageLoader.DisplayImage(data.get(position).get(FragmentImagePhoto.TAG_IMAGE), imageview);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Only the index travels, so it points at the right photo only while the list the
                // pager reads keeps the same order as this adapter's list.
                args.putInt("position", position);
                Fragment fragment = new FragmentImageView();
                fragment.setArguments(args);
                // The adapter's context must be a FragmentActivity, or this cast throws
                // ClassCastException.
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.replace(R.id.container_body, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return itemView;
    }
}
