/*
 * Supplies rows for an AdapterView from a list of maps, where each map has the keys "Title",
 * "Thumbnail", "Type" and "Video". getView builds every row from scratch, sets the title text,
 * passes the thumbnail value to ImageLoader2 for the image view, and attaches a tap handler. On
 * tap, type "video" opens FragmentVideoView and type "youtube" opens YoutubeVideoPlayer, each
 * receiving the "Video" value as an extra under the same name. getItem always returns null and
 * getItemId always returns 0, so callers must use the position to reach the data.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synera.college.R;
import com.synera.college.activity.FragmentVideoView;
import com.synera.college.activity.YoutubeVideoPlayer;
import com.synera.college.supportingfile.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoAdapter extends BaseAdapter{
    Context context;
    ArrayList<HashMap<String, String>> data;
    LayoutInflater inflater;
    /**
     * Shared by every getView call and every tap, and overwritten each time, so it only reflects
     * the row most recently touched.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    ImageLoader2 imageLoader;
    public VideoAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        this.data = arraylist;
        // One loader is created per adapter and shared by all rows it displays.
        imageLoader= new ImageLoader2(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declare Variables
        TextView title_text;
        ImageView imageview;
        // The inflater is fetched again on every call from the adapter's context.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is not reused, so each call inflates a new row view.
        View itemView = inflater.inflate(R.layout.fragmentvideoalbumitem, parent, false);

        // Get the position
        resultp = data.get(position);

        title_text=(TextView) itemView.findViewById(R.id.tv_name);
        // Locate the ImageView in the item layout
        imageview = (ImageView) itemView.findViewById(R.id.iv_imageview);
        title_text.setText(resultp.get("Title"));
        // The thumbnail value is handed to the loader unchanged together with the target view.
        imageLoader.DisplayImage( resultp.get("Thumbnail"), imageview);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get the position
                resultp = data.get(position);
                // The map is fetched again by position at tap time because the shared field may
                // hold a different row by then. A map without "Type" makes the equals call throw a
                // NullPointerException, and any type other than the two below does nothing.
                if (resultp.get("Type").equals("video")) {
                    Intent intent = new Intent(context,FragmentVideoView.class);

                    // Both branches pass the raw "Video" value under the extra key "Video", so the
                    // two players read it the same way.
                    intent.putExtra("Video", resultp.get("Video"));
                    context.startActivity(intent);
                }
                else if(resultp.get("Type").equals("youtube")){
                    Intent intent = new Intent(context,YoutubeVideoPlayer.class);

                    intent.putExtra("Video", resultp.get("Video"));
                    context.startActivity(intent);
                }

            }
        });
        return itemView;
    }

}
