/*
 * Builds the home grid of feature tiles for the logged-in user and sends both tile taps and
 * push-notification arguments to the matching feature fragment. onActivityCreated reads the
 * session, keeps only the tiles whose id appears in the stored menu list and binds them to a
 * two-column RecyclerView. It then checks the fragment arguments for a notification page to open
 * straight away. Both routes fill the shared fragment, bundle, title and imagecolor fields before
 * calling pageredirection, which swaps the container and recolours the bars. onResume starts
 * DownloadVersion, which stores the latest version that tile taps compare against, and requests a
 * features update that processFinish writes back into the session.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.NavDrawerListAdapter;
import com.synera.college.adapter.SchoolAdapter;
import com.synera.college.model.SQSplashscreen;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.DownloadService;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.synera.college.supportingfile.ResponseAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AsyncResponse so that the ResponseAsyncTask started in onResume can deliver its reply
 * to processFinish.
 */
public class SchoolFragment extends Fragment implements AsyncResponse {
    /**
     * Holds one map per visible tile with the keys title, image, menuuniq and colorcode. The
     * adapter shows it, and the tap handler reads menuuniq and colorcode back by adapter position,
     * so the list order must match the grid order.
     */
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * Used only by DownloadVersion to fetch the version list.
     */
    JSONParserforMap jsonParser = new JSONParserforMap();
    /**
     * Filled from the session in onActivityCreated. username and usertype are also sent with the
     * features request in onResume.
     */
    String schoolid, busid, username, usertype, twitter;
    /**
     * Created in onCreate so it exists before processFinish reads and writes splash-screen
     * records.
     */
    DatabaseHandler db;
    Context context;
    /**
     * Tile ids the session allows, as strings such as "1" or "12", parsed from menulist.
     */
    ArrayList<String> menuIds = new ArrayList<>();
    /**
     * Target of the next navigation, shared by both routing switches; pageredirection reads this
     * field rather than taking a parameter, so it must be set first.
     */
    Fragment fragment = null;
    /**
     * Action bar title handed to pageredirection; each switch case replaces the default app name.
     */
    String title;
    /**
     * A single Bundle reused for every navigation from this fragment. Keys put for one target stay
     * for the next unless a case removes them, as the tile cases for ids 2 and 12 do.
     */
    Bundle bundle = new Bundle();
    /**
     * Stored menu string in list form, such as "[1, 2, 5]".
     */
    String menulist;
    /**
     * Colour int used for the opened page and its bars, taken from the tile's colorcode or from
     * colorPrimary for notification pages.
     */
    int imagecolor;
    SessionManager session;
    DownloadVersion downloadv;
    /**
     * String.valueOf turns a null reference into the text "null", which is why versionname and
     * version are compared with "null" in the tap handler.
     */
    public static String PACKAGE_NAME = String.valueOf(MainActivity.PACKAGE_NAME);
    /**
     * When this still reads "null" at tap time, the handler refills it from the "VersionName"
     * preference.
     */
    private static String versionname = String.valueOf(MainActivity.versionName);
    /**
     * Overwritten by DownloadVersion with the server's version and re-read from preferences on
     * each tap.
     */
    public static String version = String.valueOf(MainActivity.version);
    GetdataAsyncTask getdataasynctask;
    /**
     * facebook, twitt and linkedin get click listeners through openSocial once the grid is built.
     */
    ImageView facebook, linkedin, twitt, bus;
    LinearLayout social;
    SchoolAdapter mAdapter;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * payment is "1" for the paid tile set and also gates tile id 18; a null payment means no
     * stored login.
     */
    String linked, payment, fb;
    /**
     * Compared with the School_id extra of a push notification to decide whether it belongs to
     * this user.
     */
    String school_id;
    /**
     * Read from the session, then reset and refilled from the "refer" array in processFinish
     * before being saved back.
     */
    String headurl, branchurl, addressurl, phonenourl;
    /**
     * Tile count captured when the grid is built; the span lookup reads it to widen an odd last
     * tile.
     */
    int tileCount;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SchoolFragment() {
    }

    /**
     * Set only from the "refer" array in processFinish and then saved in the session.
     */
    String ourcomment;
    String ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The database handler is made here, before any view exists, so processFinish can use it
        // later.
        super.onCreate(savedInstanceState);
        db = new DatabaseHandler(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_school_recycler, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() below returns the inflated layout.
        super.onActivityCreated(savedInstanceState);
        // Parallel arrays: index i of title_pre, icons_pre and pos_pre describes one preschool
        // tile in the paid set, and pos_pre[i] is the id matched against menuIds and used as the
        // switch key on tap.
        String [] title_pre={getString(R.string.feature1),
                getString(R.string.feature2),
                getString(R.string.feature3),
                getString(R.string.feature4),
                getString(R.string.feature5),
                getString(R.string.feature6),
                getString(R.string.feature7),
                getString(R.string.feature8),
                getString(R.string.feature9),
                getString(R.string.feature10),
                getString(R.string.feature11),
                getString(R.string.feature12),
                getString(R.string.feature13),
                getString(R.string.feature16),
                getString(R.string.feature17)};
        int[] icons_pre={R.drawable.newsletter,
                R.drawable.circulars,
                R.drawable.weeklyupdates,
                R.drawable.events_meals_holidays,
                R.drawable.notification,
                R.drawable.media,
                R.drawable.chaticon,
                R.drawable.attendance,
                R.drawable.marks,
                R.drawable.timetable,
                R.drawable.editprofile1,
                R.drawable.assignment,
                R.drawable.payment,
                R.drawable.payment,
                R.drawable.dailyupdates
        };
        // Entry order sets the tile order, so id 12 shows before ids 11 and 10 when all are
        // allowed.
        int pos_pre[] = {1, 2, 3, 4, 5, 6, 8, 12, 11, 10, 17,15,18,22,23};
        // Indexed by post, the count of tiles kept so far, not by i. If the menu holds only "2"
        // and "5", tile 2 gets colorcode_pre[0] and tile 5 gets colorcode_pre[1].
        int[] colorcode_pre={-11024422,-960468,-14112870,-674537,-10194763,-1160572,-8954969,-476337,
                -12472356,-4142285,-960468,-10252753,-11836028,-47273,-1361062};
        // Unpaid preschool set: the paid set without feature13 and its id 18.
        String [] title_prefree={getString(R.string.feature1),
                getString(R.string.feature2),
                getString(R.string.feature3),
                getString(R.string.feature4),
                getString(R.string.feature5),
                getString(R.string.feature6),
                getString(R.string.feature7),
                getString(R.string.feature8),
                getString(R.string.feature9),
                getString(R.string.feature10),
                getString(R.string.feature11),
                getString(R.string.feature12),
                getString(R.string.feature16),
                getString(R.string.feature17)};
        int[] icons_prefree={R.drawable.newsletter,
                R.drawable.circulars,
                R.drawable.weeklyupdates,
                R.drawable.events_meals_holidays,
                R.drawable.notification,
                R.drawable.media,
                R.drawable.chaticon,
                R.drawable.attendance,
                R.drawable.marks,
                R.drawable.timetable,
                R.drawable.editprofile1,
                R.drawable.assignment,
                R.drawable.payment,
                R.drawable.dailyupdates
        };
        // Ids for the unpaid set, in the order the tiles appear.
        int pos_prefree[] = {1, 2, 3, 4, 5, 6, 8, 12, 11, 10, 17,15,22,23};
        int[] colorcode_prefree={-11024422,-960468,-14112870,-674537,-10194763,-1160572,-8954969,-476337,
                -12472356,-4142285,-960468,-10252753,-1361062,-11836028,-47273};

        // Set used for every usertype other than "preschool"; it has no colour array of its own
        // and takes colours from colorcode_pre.
        String [] title_dc={getString(R.string.feature1),
                getString(R.string.feature2),
                getString(R.string.feature3),
                getString(R.string.dfeature4),
                getString(R.string.feature5),
                getString(R.string.feature6),
                getString(R.string.feature7),
                getString(R.string.feature10),
                getString(R.string.feature8)};
        int[] icons_dc={R.drawable.newsletter,
                R.drawable.circulars,
                R.drawable.weeklyupdates,
                R.drawable.events_meals_holidays,
                R.drawable.notification,
                R.drawable.media,
                R.drawable.chaticon,
                R.drawable.timetable,
                R.drawable.attendance
        };
        // Ids for that set; the timetable tile (10) comes before attendance (12).
        int pos_dc[] = {1, 2, 3, 4, 5, 6, 8, 10, 12};
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        // The stored payment value acts as the marker of a saved login: when it is null none of
        // the grid setup or notification routing below runs.
        payment = user.get("payment");
        if (payment != null) {
            // name
            username = user.get("name");
            usertype = user.get("type");
            busid = user.get("busid");
            fb = user.get("facebook");
            twitter = user.get("twitter");
            linked = user.get("linkedin");
            headurl = user.get("headurl");
            branchurl = user.get("branchurl");
            addressurl = user.get("address");
            phonenourl = user.get("phoneno");
            // The menu is stored as a list's text form, as processFinish writes it with
            // sf.toString().
            menulist = user.get("menu");
            school_id = user.get("School_Id");
            ad = user.get("ad");
            try {
                // Strips the brackets and splits on comma plus space: "[1, 2, 5]" becomes "1, 2,
                // 5" and then {"1","2","5"}. An empty list "[]" yields a single "" entry that
                // matches no id, so no tiles are shown.
                String menu = menulist.trim().replace("[", "").replace("]", "");
                menuIds = new ArrayList<>(Arrays.asList(menu.split(", ")));
                arraylist = new ArrayList<HashMap<String, String>>();
                // Counts tiles added so far and picks the next colour, so colours stay in sequence
                // whatever ids are skipped.
                int post = 0;
                // usertype "preschool" chooses between the paid and unpaid preschool sets on
                // payment; any other type uses the shorter set.
                if (usertype.equals("preschool")) {
                    if (payment.equals("1")) {
                        for (int i = 0; i < pos_pre.length; i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            String id = "" + pos_pre[i];
                            // Exact string match, so "1" matches only id 1 and not "12".
                            if (menuIds.contains(id)) {
                                map.put("title", title_pre[i]);
                                // The drawable resource id is stored as decimal text, as every map
                                // value here is a String.
                                map.put("image", icons_pre[i] + "");
                                map.put("menuuniq", pos_pre[i] + "");
                                map.put("colorcode", "" + colorcode_pre[post++]);
                                arraylist.add(map);
                            }
                        }
                    }else{
                        for (int i = 0; i < pos_prefree.length; i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            String id = "" + pos_prefree[i];
                            if (menuIds.contains(id)) {
                                map.put("title", title_prefree[i]);
                                map.put("image", icons_prefree[i] + "");
                                map.put("menuuniq", pos_prefree[i] + "");
                                map.put("colorcode", "" + colorcode_prefree[post++]);
                                arraylist.add(map);
                            }
                        }
                    }
                }
                else {
                    // Same filtering as above over the shorter set.
                    for (int i = 0; i < pos_dc.length; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        String id = "" + pos_dc[i];
                        if (menuIds.contains(id)) {
                            map.put("title", title_dc[i]);
                            map.put("image", icons_dc[i] + "");
                            map.put("menuuniq", pos_dc[i] + "");
                            map.put("colorcode", "" + colorcode_pre[post++]);
                            arraylist.add(map);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);
            // Two columns per row; the lookup below decides which tiles take both.
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
            tileCount=arraylist.size();
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // With 5 tiles, positions 0 to 3 fill two rows and position 4 takes both columns;
                // with 4 tiles every position spans 1.
                @Override
                public int getSpanSize(int position) {
                    // an odd last item spans the full row
                    if(!(tileCount%2==0)&&(position==tileCount-1))
                        return 2;
                    else
                        return 1;
                }
            });
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter receives the list built above; taps report positions into that same
            // list.
            mAdapter = new SchoolAdapter(getContext(), arraylist);
            mRecyclerView.setAdapter(mAdapter);
            // The social icons live in the same layout as the grid.
            facebook = (ImageView) getView().findViewById(R.id.facebook);
            twitt = (ImageView) getView().findViewById(R.id.twitt);
            linkedin = (ImageView) getView().findViewById(R.id.linkedin);
            // Each listener captures the link as it is now, so later changes to fb, twitter or
            // linked do not reach it.
            openSocial(facebook, fb);
            openSocial(twitt, twitter);
            openSocial(linkedin, linked);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Tap handling: a version gate decides whether to read the tile's id, then a switch on
            // that id chooses the target fragment.
            mAdapter.SetOnItemClickListener(new SchoolAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, final int posit) {
                    // "version" holds the latest version stored by the DownloadVersion task. The
                    // tile opens when that value is empty or "null", when versionname is "null",
                    // or when both match. Otherwise the update dialog shows and pos stays 0, which
                    // no case handles, so no page opens.
                    SharedPreferences pre=getActivity().getSharedPreferences("Version",Context.MODE_PRIVATE);
                    // Reads what DownloadVersion last stored; "" when nothing has been stored yet.
                    version = pre.getString("version", "");
                    // Filled once from preferences; after that the static keeps the loaded value
                    // for later taps.
                    if(versionname.equals("null")){
                        versionname=pre.getString("VersionName", "");
                    }
                    // Stays 0 when the update dialog is shown, and the switch has no case for 0.
                    int pos =0;
                    // Cleared so a fragment from an earlier tap is not opened again when this tap
                    // matches no case.
                    fragment = null;
                    if(version.equals("")){
                        Map<String, String> map = arraylist.get(posit);
                        // Recovers the numeric tile id and colour from the text stored when the
                        // list was built.
                        pos = Integer.parseInt(map.get("menuuniq"));
                        imagecolor = Integer.parseInt(map.get("colorcode"));
                        title =getString(R.string.app_name);
                    }else if(!version.equals("null")) {
                        if(versionname.equals("null")){
                            Map<String, String> map = arraylist.get(posit);
                            pos = Integer.parseInt(map.get("menuuniq"));
                            imagecolor = Integer.parseInt(map.get("colorcode"));
                            title =getString(R.string.app_name);
                        }else {
                            // With version "2.1" and versionname "2.1" the tile opens; with "2.1"
                            // against "2.0" the update dialog is shown instead.
                            if (version.equals(versionname)) {

                                    Map<String, String> map = arraylist.get(posit);
                                    pos = Integer.parseInt(map.get("menuuniq"));
                                    imagecolor = Integer.parseInt(map.get("colorcode"));
                                    title =getString(R.string.app_name);
                            } else {
                                Log.e("version",version);
                                Log.e("versionname",versionname);
                                showmessage(getActivity(), "test");
                            }
                        }

                    }else{
                        Map<String, String> map = arraylist.get(posit);
                        pos = Integer.parseInt(map.get("menuuniq"));
                        imagecolor = Integer.parseInt(map.get("colorcode"));
                        title =getString(R.string.app_name);
                    }

                    // Tile id to target fragment. Ids not listed leave fragment null, so nothing
                    // is opened.
                    switch (pos) {
                        case 1:
                            fragment = new FragmentUpdates();
                            // pos and color are written into the shared bundle before it becomes
                            // this fragment's arguments.
                            bundle.putInt("pos",1);
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature1);
                            break;

                        case 2:
                            fragment = new CircularFragment();
                            // Removes time and message that a notification redirect may have left
                            // in the shared bundle before opening the circular list from a tile.
                            bundle.remove("time");
                            bundle.remove("message");
                            bundle.putInt("pos",1);
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature2);
                            break;
                        case 3:
                            fragment = new FragmentRSVPTab();
                            bundle.putInt("color",imagecolor);
                            // tabpos 0 opens the first tab; notification routes below pass 1.
                            bundle.putInt("tabpos",0);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature3);
                            break;

                        case 4:
                            fragment = new FragmentCalenderTab();
                            bundle.putInt("pos",1);
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature4);
                            break;

                        case 5:
                            // No color key is put here, so the bundle keeps whatever color an
                            // earlier navigation stored.
                            fragment = new FragmentNotificationTab();
                            bundle.putInt("pos",0);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature5);
                            break;
                        case 6:
                            fragment = new FragmentMediaTab();
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature6);
                            break;
                        case 8:
                            fragment = new FragmentChat();
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature7);
                            break;
                        case 10:
                            // Tile 10 and notification page 27 open the same timetable fragment
                            // with pos 1.
                            fragment = new FragmectTimeTable();
                            bundle.putInt("color",imagecolor);
                            bundle.putInt("pos",1);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature10);
                            break;
                        case 11:
                            // Tile 11 uses the feature9 title, matching the marks icon it sits at
                            // in the tile arrays.
                            fragment = new Timetablelist();
                            bundle.putInt("pos",2);
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature9);
                            break;
                        case 12:
                            fragment = new FragmentAttendance();
                            // Drops the message key that notification page 29 sets to "Holiday",
                            // so a tap opens attendance without it.
                            bundle.remove("message");
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature8);
                            break;
                        case 15:
                            // No color key is put for the assignment tab.
                            fragment = new FragmentAssignmentTab();
                            bundle.putInt("pos",0);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature12);
                            break;
                        case 17:
                            fragment = new Fragment_profile();
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature11);
                            break;
                        case 18:
                            // Only paid users open the payment page; for anyone else fragment
                            // stays null and the tap does nothing.
                            if(payment.equals("1")) {
                                fragment = new FragmentPayment();
                                bundle.putInt("color", imagecolor);
                                fragment.setArguments(bundle);
                                title = getString(R.string.feature13);
                            }
                            break;
                        case 22:
                            fragment = new FeesDetailsFragment();
                            bundle.putInt("color", imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature16);
                            break;
                        case 23:
                            fragment = new FragmentDailyUpdatesTab();
                            bundle.putInt("pos1", 1);
                            bundle.putInt("color",imagecolor);
                            fragment.setArguments(bundle);
                            title = getString(R.string.feature17);
                            break;
                    }
                    // Only a matched case leads to navigation.
                    if (fragment != null) {
                        pageredirection(title,imagecolor);
                    }
                }
            });
            // The host may be MainActivity or MainActivityNotification; a failed cast to the first
            // throws, and the catch retries with the second.
            try {
                ((MainActivity) getActivity()).setActionBarTitle("");
            } catch (Exception e) {
                ((MainActivityNotification) getActivity()).setActionBarTitle("");
            }
            // Notification route: fragment arguments carry a page number, and the host activity's
            // intent extras carry the school, message id, time and message.
            try {
                Bundle arguments = getArguments();
                // page is the notification page type as text, for example "8".
                String page = arguments.getString("page");
                // Blanks the intent's "Page" extra and clears the arguments so the same
                // notification does not redirect again when this code reruns.
                getActivity().getIntent().putExtra("Page", "");
                String notice = arguments.getString("Title");
                String pushnoti = arguments.getString("pushnoti");
                // Clears the arguments after reading so a rerun of this method sees no page and
                // does not redirect again.
                arguments.clear();
                // An empty or missing page skips all notification routing and leaves the grid
                // showing.
                if (page != null && !page.equals("")) {
                    // The notification's school id comes from the intent extras and must match the
                    // session's school_id.
                    String pushSchoolId = getActivity().getIntent().getExtras().getString("School_id");
                    if (pushSchoolId.equals(school_id)) {
                        String midText = getActivity().getIntent().getExtras().getString("mid");
                        String time = getActivity().getIntent().getExtras().getString("time");
                        String message = getActivity().getIntent().getExtras().getString("message");
                        if (pushSchoolId.equals(school_id)) {
                            // Blanks the School_id extra so the same intent cannot match again
                            // later.
                            getActivity().getIntent().putExtra("School_id", "");
                            pushSchoolId = school_id;
                            // A non-numeric page throws NumberFormatException, which the outer
                            // catch logs, so no redirect happens.
                            int pos = Integer.parseInt(page);
                            if (pos == 33) {
                                Toast.makeText(getActivity(), "supernotification", Toast.LENGTH_SHORT).show();
                            }
                            // Parsed before the switch for every page type, so a missing or
                            // non-numeric mid extra stops the redirect even for pages that never
                            // use mid.
                            int mid = Integer.parseInt(midText);
                            // Every page in this switch uses the app's primary colour rather than
                            // a tile colour.
                            imagecolor = getResources().getColor(R.color.colorPrimary);
                            // Page number to target. Pages 2, 3 and 4 open notification details
                            // with pos 0, 1 and 2 and types allparent, classwise and individual.
                            switch (pos) {

                                case 2:
                                    fragment = new FragmentNotificationDetails();
                                    bundle.putInt("pos", 0);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "preschoolnotificationnew");
                                    bundle.putString("type", "allparent");
                                    bundle.putString("time", time);
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);
                                    break;
                                case 3:
                                    fragment = new FragmentNotificationDetails();
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putString("model", "preschoolnotificationnew");
                                    bundle.putInt("mid", mid);
                                    bundle.putString("type", "classwise");
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);
                                    break;
                                case 4:
                                    fragment = new FragmentNotificationDetails();
                                    bundle.putInt("pos", 2);
                                    bundle.putString("time", time);
                                    bundle.putString("model", "preschoolnotificationnew");
                                    bundle.putInt("mid", mid);
                                    bundle.putString("type", "individual");
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);
                                    break;
                                // Pages 5 and 6 use the daycarenotification model with pos 0 and 1
                                // and put no type key.
                                case 5:
                                    fragment = new FragmentNotificationDetails();
                                    bundle.putInt("pos", 0);
                                    bundle.putString("time", time);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "daycarenotification");
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);

                                    break;
                                case 6:
                                    fragment = new FragmentNotificationDetails();
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "daycarenotification");
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);
                                    break;
                                case 7:
                                    // Pages 7 and 9 open a web view on the urlfile extra; filetype
                                    // tells it whether that link ends in a listed image extension.
                                    fragment = new FragmentWebview();
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putInt("color", imagecolor);
                                    fragment.setArguments(bundle);
                                    String image = getActivity().getIntent().getExtras().getString("urlfile");
                                    // The check is case-sensitive over the listed forms, so
                                    // "photo.png" is an image file while "photo.Png" gets
                                    // "noimage".
                                    if (image.endsWith("jpeg") || image.endsWith("jpg") || image.endsWith("png")
                                            || image.endsWith("JPG") || image.endsWith("PNG") || image.endsWith("JPEG")) {
                                        bundle.putString("filetype", "imagefile");
                                    } else {
                                        bundle.putString("filetype", "noimage");
                                    }
                                    bundle.putString("link", image);
                                    title = getString(R.string.feature1);
                                    break;
                                case 8:
                                    // Pages 8 and 12 build the same circular fragment with pos 1
                                    // plus time, message and pushnoti.
                                    fragment = new CircularFragment();
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putInt("color", imagecolor);
                                    bundle.putString("message", message);
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature2);
                                    break;
                                case 9:
                                    fragment = new FragmentWebview();
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putInt("color", imagecolor);
                                    fragment.setArguments(bundle);
                                    String image1 = getActivity().getIntent().getExtras().getString("urlfile");
                                    if (image1.endsWith("jpeg") || image1.endsWith("jpg") || image1.endsWith("png")
                                            || image1.endsWith("JPG") || image1.endsWith("PNG") || image1.endsWith("JPEG")) {

                                        bundle.putString("filetype", "imagefile");
                                    } else {
                                        bundle.putString("filetype", "noimage");
                                    }
                                    bundle.putString("link", image1);
                                    title = getString(R.string.feature3);
                                    break;
                                case 10:
                                    // Pages 10 and 14 both open the RSVP fragment on tabpos 1.
                                    fragment = new FragmentRSVPTab();
                                    bundle.putInt("color", imagecolor);
                                    bundle.putInt("tabpos", 1);
                                    bundle.putString("time", time);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature3);
                                    break;
                                case 11:
                                    // Pages 11 and 13 open the update list, with pos 1 and pos 2
                                    // respectively.
                                    fragment = new FragmentUpdateList();
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putInt("color", imagecolor);
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature1);
                                    break;
                                case 12:
                                    fragment = new CircularFragment();
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putInt("color", imagecolor);
                                    bundle.putString("message", message);
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature2);
                                    break;

                                case 13:
                                    fragment = new FragmentUpdateList();
                                    bundle.putInt("color", imagecolor);
                                    bundle.putInt("pos", 2);
                                    bundle.putString("time", time);
                                    bundle.putInt("tabpos", 0);
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature3);
                                    break;
                                case 14:
                                    fragment = new FragmentRSVPTab();
                                    bundle.putInt("color", imagecolor);
                                    bundle.putInt("tabpos", 1);
                                    bundle.putString("time", time);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature3);
                                    break;
                                case 18:
                                    // Pages 18 and 25 reuse the circular fragment with pos 2 and 3
                                    // and fixed titles "Holiday" and "Event".
                                    fragment = new CircularFragment();
                                    bundle.putInt("pos", 2);
                                    bundle.putString("time", time);
                                    fragment.setArguments(bundle);
                                    bundle.putString("message", message);
                                    bundle.putString("pushnoti", pushnoti);
                                    title = "Holiday";
                                    break;

                                case 20:
                                    // Assignment details are keyed by the notification's mid.
                                    fragment = new FragmentAssignmentDetails();
                                    bundle.putInt("pos", 0);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("time", time);
                                    fragment.setArguments(bundle);
                                    title = "Assignment";
                                    break;
                                case 21:
                                    // Page 21 opens notification details with type "suppernoti".
                                    fragment = new FragmentNotificationDetails();
                                    bundle.putInt("pos", 0);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "preschoolnotificationnew");
                                    bundle.putString("type", "suppernoti");
                                    bundle.putString("time", time);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);
                                    break;


                                case 25:
                                    fragment = new CircularFragment();
                                    bundle.putInt("pos", 3);
                                    bundle.putString("time", time);
                                    bundle.putString("message", message);
                                    fragment.setArguments(bundle);
                                    bundle.putString("pushnoti", pushnoti);
                                    title = "Event";
                                    break;
                                case 27:
                                    fragment = new FragmectTimeTable();
                                    bundle.putInt("color", imagecolor);
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature10);
                                    break;
                                case 28:
                                    // Marks get the notification Title as message and the raw mid
                                    // text as id.
                                    fragment = new FragmentMarks();
                                    bundle.putInt("pos", 0);
                                    bundle.putString("time", time);
                                    bundle.putString("data", "mark");
                                    bundle.putString("message", notice);
                                    bundle.putInt("color", imagecolor);
                                    bundle.putString("id", midText);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature9);
                                    break;
                                case 29:
                                    // Attendance opened from a notification carries message
                                    // "Holiday"; tile 12 removes that key again.
                                    fragment = new FragmentAttendance();
                                    bundle.putInt("color", imagecolor);
                                    bundle.putString("time", time);
                                    bundle.putString("message", "Holiday");
                                    bundle.putString("pushnoti", pushnoti);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature8);
                                    break;
                                case 30:
                                    // Pages 30 and 31 pass the notification Title on under the key
                                    // "Title" for the video and image lists.
                                    fragment = new FragmentVideoList();
                                    bundle.putInt("pos", 2);
                                    bundle.putString("time", time);
                                    bundle.putString("Title", notice);
                                    bundle.putInt("color", imagecolor);
                                    fragment.setArguments(bundle);
                                    title = "Video";
                                    break;
                                case 31:
                                    fragment = new FragmentImagePhoto();
                                    bundle.putInt("pos", 2);
                                    bundle.putString("time", time);
                                    bundle.putString("Title", notice);
                                    bundle.putInt("color", imagecolor);
                                    fragment.setArguments(bundle);
                                    title = "Image";
                                    break;
                                case 32:
                                    fragment = new Fragment_profile();
                                    bundle.putInt("color", imagecolor);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature11);
                                    break;
                                case 33:
                                    // Page 33, which also raised the toast above, opens the
                                    // notification tab with pos 0 and pos1 6.
                                    fragment = new FragmentNotificationTab();
                                    bundle.putInt("pos", 0);
                                    bundle.putInt("pos1", 6);
                                    bundle.putString("time", time);
                                    bundle.putInt("mid", mid);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);
                                    break;


                                case 35:
                                    // Pages 35 and 36 use the daycarenotification model with pos 4
                                    // and 5, for allparent and individual.
                                    fragment = new FragmentNotificationDetails();
                                    bundle.putInt("pos", 4);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "daycarenotification");
                                    bundle.putString("type", "allparent");
                                    bundle.putString("time", time);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);
                                    break;

                                case 36:
                                    fragment = new FragmentNotificationDetails();
                                    bundle.putInt("pos", 5);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "daycarenotification");
                                    bundle.putString("type", "individual");
                                    bundle.putString("time", time);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature5);
                                    break;
                                case 38:
                                    // Page 38 passes the notification Title as the url to show.
                                    fragment = new fragment_imageview20();
                                    bundle.putString("url", notice);
                                    bundle.putInt("color", imagecolor);
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature3);
                                    break;
                                case 40:
                                    // Pages 40, 41 and 42 open daily-update details with pos 1, 2
                                    // and 3 and types school, class and student.
                                    fragment = new DaycareFragmentNotificationDetails();
                                    bundle.putInt("pos", 1);
                                    bundle.putString("time", time);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "dailyupdates");
                                    bundle.putString("type", "school");
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature17);
                                    break;
                                case 41:
                                    fragment = new DaycareFragmentNotificationDetails();
                                    bundle.putInt("pos", 2);
                                    bundle.putString("time", time);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "dailyupdates");
                                    bundle.putString("type", "class");
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature17);
                                    break;
                                case 42:
                                    fragment = new DaycareFragmentNotificationDetails();
                                    bundle.putInt("pos", 3);
                                    bundle.putString("time", time);
                                    bundle.putInt("mid", mid);
                                    bundle.putString("model", "dailyupdates");
                                    bundle.putString("type", "student");
                                    fragment.setArguments(bundle);
                                    title = getString(R.string.feature17);
                                    break;
                                default:
                                    // Any other page number opens a new grid fragment and leaves
                                    // title as it already was.
                                    fragment = new SchoolFragment();
                                    break;
                            }
                            if (fragment != null) {
                                pageredirection(title,imagecolor);
                            }
                        }
                    } else {
                        // The notification is for a different school than the logged-in one, so an
                        // error page opens with a fixed colour equal to the first colorcode_pre
                        // entry.
                        Toast.makeText(getContext(), "please swich user", Toast.LENGTH_LONG).show();
                        fragment=new UserError();
                        pageredirection("User Error",-11024422);

                    }
                }
            } catch (Exception e) {
                // Also reached when there are no arguments or no intent extras, in which case the
                // grid simply stays.
                Log.e("page error",""+e);
            }
        }
    }
    /**
     * Shows the update prompt. Touches outside do not close it; Back cancels it and sends the user
     * to the home screen, while the button opens the store listing and dismisses it.
     */
    public  void showmessage(final Activity activity, String msg){
        final Dialog dialog1 = new Dialog(activity);
        // A transparent window background lets the layout's own background show around the
        // content.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setContentView(R.layout.updatemessage);
        TextView message=(TextView)dialog1.findViewById(R.id.message_of_popup);
        Button okbutton=(Button) dialog1.findViewById(R.id.okbutton);
        // The dialog always shows this fixed text.
        message.setText("To get regular updates from Institute, you must have latest version of this app. Hence we request you to click on update button so that you won't miss out any communication from Institute.");
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store listing for the build given by PACKAGE_NAME. An
                    // unrecognised value only closes the dialog.
                    switch (PACKAGE_NAME) {
                        case "preschool":
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.preschool")));
                            break;

                        case "university_connect":
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.university_connect")));
                            break;

                        case "college":
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.college")));
                            break;

                        case "school":
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.school")));
                            break;

                        case "tutor":
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.tutor")));
                            break;

                        case "institute":
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.institutes")));
                            break;

                        case "standev":
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.standev")));
                            break;

                        case "stantest":
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.stantest")));
                            break;

                        default:
                            break;
                    }
                }catch (Exception e){
                    // A failure to start the store intent, such as no app handling the market
                    // scheme, is printed and the dialog is still dismissed below.
                    e.printStackTrace();
                }
                dialog1.dismiss();
            }
        });
        // The cancel listener is set after show but still applies to later cancels; dismiss() from
        // the button does not trigger it.
        dialog1.show();
        dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Starts the launcher home screen, putting the app in the background when the
                // prompt is cancelled.
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(selector);
            }
        });
    }
    /** A tap on the icon shows the school's page at link in Social. */
    private void openSocial(ImageView icon, final String link) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is passed as given, including null when the session or reply had none.
                startActivity(new Intent(getActivity(), Social.class).putExtra("link", link));
            }
        });
    }
    /**
     * Canonical paths resolve "." and ".." parts, so a filename like "../x" ends outside the
     * folder and gives false. The separator suffix stops a sibling with the same prefix from
     * passing: folder /a/splash with file /a/splashx/f gives false. Path errors throw IOException
     * to the caller.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        return file.getCanonicalPath().startsWith(base + File.separator);
    }
    /**
     * Opens the page held in the fragment field and recolours the status bar and action bar with
     * imagecolor1.
     */
    private void pageredirection(String title1, int imagecolor1) {
        final FragmentManager fm2 = getActivity().getSupportFragmentManager();
        FragmentTransaction ft2 = fm2.beginTransaction();
        // Replaces whatever is in container_body and tags the new page "TAG_FRAGMENT".
        ft2.replace(R.id.container_body, fragment, "TAG_FRAGMENT");
        // Adding to the back stack lets Back return to this grid.
        ft2.addToBackStack(null);
        ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The commit runs asynchronously on the main thread's next pass.
        ft2.commit();
        ActionBar actionBar;
        // Same host-activity fallback as in onActivityCreated, also fetching the action bar.
        try {
            ((MainActivity) getActivity()).setActionBarTitle(title1);
            actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        }catch (Exception e){
            ((MainActivityNotification) getActivity()).setActionBarTitle(title1);
            actionBar = ((MainActivityNotification) getActivity()).getSupportActionBar();
        }
        // Window.setStatusBarColor exists from API 21, the first level above KITKAT_WATCH.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
        {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(new ColorDrawable(imagecolor1).getColor());
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(imagecolor1));

    }
    /**
     * Fetches the AppVersion list from the server and stores the first entry's version under
     * "version" in the "Version" preferences, which the tap handler reads.
     */
    private class DownloadVersion extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // r selects the list endpoint and model names the table to read.
            nameValuePairs.add(new BasicNameValuePair("r", "api/list"));
            nameValuePairs.add(new BasicNameValuePair("model", "AppVersion"));
            // Runs on the background thread; a null result skips everything and stores nothing.
            JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", nameValuePairs);
            if (json != null) {
                try {
                    // When cancelled, the version already in the static field is stored unchanged.
                    if(!isCancelled()) {
                        JSONArray contacts = json.getJSONArray("api");
                        // An empty api array throws here and the empty catch stores nothing.
                        JSONObject c = contacts.getJSONObject(0);
                        // optString gives "" when the key is missing, and a stored "" makes tile
                        // taps open without the version check.
                        version = c.optString("andoridVersion");
                    }
                    SharedPreferences pref = getActivity().getSharedPreferences("Version", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("version", version);
                    // commit writes synchronously, which is acceptable here because this runs off
                    // the main thread.
                    editor.commit();


                }catch (Exception e){

                }
            }

            return null;
        }
    }
    /**
     * Runs each time the grid resumes, so both requests repeat on every return to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts the version fetch whether or not the device is online.
        new DownloadVersion().execute();
        Internetcheck internetcheck=new Internetcheck(getContext());
        if (internetcheck.isOnline()) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Asks for feature, social, refer and splash data for this user name and type.
            nameValuePairs.add(new BasicNameValuePair("r", "api/getresponse"));
            nameValuePairs.add(new BasicNameValuePair("model", "featuresupdate"));
            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("type", usertype));
            // Passing this as the listener routes the reply to processFinish.
            ResponseAsyncTask responseAsyncTask = new ResponseAsyncTask(this, getContext(), nameValuePairs, "GET");
            responseAsyncTask.execute();
        }
    }

    @Override
    public void processFinish(String output) {
        // A reply of "0" leaves the session as it is.
        if(!output.equals("0")){
            try {
                JSONObject jsonObject=new JSONObject(output);
                List<String> sf=new ArrayList<>();
                // Keeps Fid for entries of Type "p" for preschool users, or "d" for others, with
                // Status "1". For a preschool user, entries {Fid 2, p, 1} and {Fid 5, d, 1} give
                // sf ["2"].
                JSONArray fe=jsonObject.optJSONArray("features");
                String type1;
                if(fe.length()>0) {
                    for (int i = 0; i < fe.length(); i++) {
                        JSONObject j = fe.getJSONObject(i);
                        if(usertype.equals("preschool")) {
                            type1 = j.optString("Type").trim();
                            if (type1.equals("p")) {
                                if (j.optString("Status").trim().equals("1")) {
                                    sf.add(j.optString("Fid").trim());
                                }
                            }
                        }else{
                            type1 = j.optString("Type").trim();
                            if (type1.equals("d")) {
                                if (j.optString("Status").trim().equals("1")) {
                                    sf.add(j.optString("Fid").trim());
                                }
                            }
                        }
                    }
                }
                // Text form such as "[2, 5]", the same format onActivityCreated parses back into
                // menuIds.
                String data=sf.toString();
                JSONArray social1=jsonObject.optJSONArray("social");
                String facebook;
                String twitter;
                String linkedin;
                // Only the first social entry is used; an empty array stores null links.
                if(social1.length()>0){
                    JSONObject j=social1.getJSONObject(0);
                    facebook=j.optString("Facebook");
                    twitter=j.optString("Twitter");
                     linkedin=j.optString("LinkedIn");
                }else{
                    facebook=null;
                    twitter=null;
                    linkedin=null;
                }
                // Reset first so an empty refer array saves blank values.
                headurl="";
                branchurl="";
                addressurl="";
                phonenourl="";
                JSONArray refer=jsonObject.optJSONArray("refer");
                if(refer.length()>0){
                    // Each entry overwrites the previous one, so with two entries the second one's
                    // values are saved.
                    for (int i = 0; i < refer.length(); i++) {
                        try {
                            JSONObject j = refer.getJSONObject(i);
                            headurl = j.optString("headurl");
                            branchurl = j.optString("branchurl");
                            addressurl = j.optString("address");
                            phonenourl = j.optString("phoneno");
                            ourcomment = j.optString("ourcomment");
                        }catch (Exception e){

                        }
                    }
                }
                // Only the first splash entry is considered.
                JSONArray ss=jsonObject.optJSONArray("splashscreen");
                if(ss.length()>0){
                    JSONObject j=ss.getJSONObject(0);
                    String id = j.optString("id");
                    String filename=j.optString("image");
                    // The download URL is the reply's top-level link joined directly to the file
                    // name.
                    String url=jsonObject.getString("link")+filename;
                    String timestamp=j.optString("Timestamp");
                    File storage = Environment.getExternalStorageDirectory();
                    // The splash folder is sdirname/dirsplash under external storage; savedfile is
                    // the file name placed inside it.
                    File splashfolder = new File(storage.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" +    getString(R.string.dirsplash));
                    File savedfile = new File(storage.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" +    getString(R.string.dirsplash)+ "/" + filename);
                    // Proceeds only when the resolved path stays inside the splash folder and the
                    // database has no record of this id for this user.
                    if(isInsideFolder(splashfolder, savedfile) && db.getSplashscreen(id,username)==0){
                        db.sqlDelete();
                        // Calls sqlDelete and then records the new splash entry before any
                        // download starts.
                        db.addSplashscreen(new SQSplashscreen(id,filename,schoolid,timestamp,username));
                        // Downloads only when the file is not already on disk; DownloadService
                        // gets the file name, URL and subfolder.
                        if (!savedfile.exists()) {
                            Intent intent = new Intent(getContext(), DownloadService.class);
                            intent.putExtra("filename", filename);
                            intent.putExtra("url", url);
                            intent.putExtra("subfolder",getString(R.string.dirsplash));
                            getContext().startService(intent);
                        }
                    }
                }
                // When AddUserLogin.load is 1, the session is saved from NavDrawerListAdapter's
                // static values, with this reply's feature list and this fragment's school_id.
                if(AddUserLogin.load==1){
                    session.createLoginSession(NavDrawerListAdapter.useradd,NavDrawerListAdapter.logintype,data,NavDrawerListAdapter.busid, NavDrawerListAdapter.facebook,NavDrawerListAdapter.twitter,NavDrawerListAdapter.linkedin,NavDrawerListAdapter.pay,NavDrawerListAdapter.ourad,school_id,NavDrawerListAdapter.headurl,NavDrawerListAdapter.branchurl,NavDrawerListAdapter.address,NavDrawerListAdapter.phoneno,NavDrawerListAdapter.ourcomment);
                }else {
                    // The social links are this method's locals, not the fields. Header, branch,
                    // address, phone and comment now come from the reply.
                    session.createLoginSession(username, usertype, data, busid, facebook, twitter, linkedin,payment, ad,school_id,headurl,branchurl,addressurl,phonenourl,ourcomment);

                }
            }catch (Exception e){
            }
        }
    }
}
