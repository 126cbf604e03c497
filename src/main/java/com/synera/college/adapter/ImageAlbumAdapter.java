/*
 * Fills a grid with album tiles and turns a tap on one into a fragment switch. getView inflates a
 * tile, sets its title, passes the image address to the adapter's ImageLoader and attaches a
 * listener. On a tap, the listener builds the arguments for FragmentImagePhoto and swaps that
 * fragment into container_body on the back stack.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;
import com.synera.college.activity.FragmentImageAlbum;
import com.synera.college.activity.FragmentImagePhoto;
import com.synera.college.supportingfile.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid adapter over album maps with "Title" and "Image". Flickr albums also carry "photoid". A tap
 * opens FragmentImagePhoto for the album: with "photoid" and "api_key" for a Flickr set, otherwise
 * with only the "Title" the server filters by.
 */
public class ImageAlbumAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> data;
    /**
     * One loader is created per adapter and shared by every tile.
     */
    ImageLoader imageLoader;

    public ImageAlbumAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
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
        // convertView is not reused, so every call inflates a new tile and attaches a new click
        // listener.
        View itemView = inflater.inflate(R.layout.imagealbumitem, parent, false);

        HashMap<String, String> resultp = data.get(position);
        TextView title_text = (TextView) itemView.findViewById(R.id.tv_name);
        ImageView imageview = (ImageView) itemView.findViewById(R.id.iv_imageview);
        title_text.setText(resultp.get(FragmentImageAlbum.TAG_TITLE));
        imageLoader.DisplayImage(resultp.get(FragmentImageAlbum.TAG_IMAGE), imageview);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is read again at tap time, using the position captured when the tile was
                // built, so the arguments come from whatever the list holds at that position when
                // it is tapped.
                HashMap<String, String> album = data.get(position);
                Bundle args = new Bundle();
                args.putString("Title", album.get(FragmentImageAlbum.TAG_TITLE));
                // Only a missing key or null value selects the title-only path. A present but
                // empty photoid still counts as a Flickr set and adds the API key.
                if (album.get(FragmentImageAlbum.TAG_PHOTOID) != null) {
                    args.putString("photoid", album.get(FragmentImageAlbum.TAG_PHOTOID));
                    args.putString("api_key", FragmentImageAlbum.API_KEY);
                }
                // The static color from FragmentImageAlbum is passed on both paths.
                args.putInt("color", FragmentImageAlbum.color);
                Fragment fragment = new FragmentImagePhoto();
                fragment.setArguments(args);
                // The adapter's context must be a FragmentActivity, or this cast throws
                // ClassCastException.
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // replace removes whatever fragment sits in container_body, and addToBackStack
                // lets the back button bring it back.
                ft.replace(R.id.container_body, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return itemView;
    }
}
