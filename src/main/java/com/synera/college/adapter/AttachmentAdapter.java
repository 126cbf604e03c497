/*
 * Lists an assignment's attachment file names and gives each row a view button and a download
 * button. When online, the view button picks a file type from the name's ending and replaces the
 * activity's container_body with a FragmentWebview aimed at the base url plus the file name, on
 * the back stack. The download button looks for the file under the external-storage folder named
 * by R.string.sdirname plus "assignments". An existing file is offered to other apps through a
 * FileProvider URI and a chooser, and a missing one is handed to DownloadFileFromURL when online.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.activity.DownloadFileFromURL;
import com.synera.college.activity.FragmentAssignmentDetails;
import com.synera.college.activity.FragmentWebview;
import com.synera.college.activity.Internetcheck;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.MyAttachmentViewHolder> {
    Context contex;
    ArrayList<HashMap<String, String>> alist;
    /**
     * Holds the record being bound or clicked; click handlers re-read their own row from alist
     * because by then this field may hold another row's record.
     */
    HashMap<String, String> attachments = new HashMap<String, String>();
    LayoutInflater inflater;
    File sdCard;
    File directory;
    String foldername = "assignments";
    DownloadFileFromURL task;
    String filename;
    String url;
    boolean internet;

    public AttachmentAdapter(Context contex, ArrayList list, String url) {
        this.contex = contex;
        this.alist = list;
        // The base url is joined to each file name by plain concatenation, so any separator the
        // server path needs must already be at its end.
        this.url = url;
        inflater = LayoutInflater.from(contex);
    }

    @Override
    public MyAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.attachment_item, parent, false);
        return new MyAttachmentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyAttachmentViewHolder holder, final int position) {
        attachments = alist.get(position);
        String attachFile = attachments.get(FragmentAssignmentDetails.FILE);
        holder.filename.setText(attachFile);
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IF INTERNET IS CONNECTED THEN LOAD THE FILES ELSE SHOW MESSAGE NO-INTERNET
                if (new Internetcheck(contex).isOnline()) {
                    // GET FILENAME WHICH TO LOAD IN WEBVIEW
                    attachments = alist.get(position);
                    String file = attachments.get(FragmentAssignmentDetails.FILE);
                    String pics = "";
                    Bundle b = new Bundle();

                    //CHECK THE FILE IS PIC OR NOT
                    pics = file.toLowerCase();
                    // The name was lower-cased first, so "A.JPG" matches the same checks as
                    // "a.jpg". Names are matched only on their ending: "notes.mp4" becomes
                    // "videofile" and "notes.pdf" falls through to "noimage".
                    if (pics.endsWith("jpeg") || pics.endsWith("jpg") || pics.endsWith("png") || pics.endsWith("JPG") || pics.endsWith("PNG") || pics.endsWith("JPEG")) {
                        b.putString("filetype", "imagefile");
                    } else if (pics.endsWith("flv") || pics.endsWith("mp4") || pics.endsWith("mov")) {
                        b.putString("filetype", "videofile");
                    } else {
                        b.putString("filetype", "noimage");
                    }
                    //PASS THE FRGAMENT TO THE WEBVIEW AND LOAD THE FILES
                    Fragment fragobj = new FragmentWebview();
                    b.putString("link", url + file);
                    fragobj.setArguments(b);
                    // This cast throws ClassCastException if the adapter was given a context that
                    // is not a FragmentActivity.
                    FragmentManager fmm = ((FragmentActivity) contex).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fmm.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // replace removes the fragment currently in container_body, and addToBackStack
                    // lets Back bring it back.
                    fragmentTransaction.replace(R.id.container_body, fragobj);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    Toast.makeText(contex, "No internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachments = alist.get(position);
                String file = attachments.get(FragmentAssignmentDetails.FILE);
                filename = file;

                String newurl = url + file;
                sdCard = Environment.getExternalStorageDirectory();
                // baseFolder is the allowed folder; directory holds the full path of the target
                // file inside it.
                File baseFolder = new File(sdCard.getAbsolutePath() + "/" + contex.getString(R.string.sdirname)+"/" +foldername);
                directory = new File(sdCard.getAbsolutePath() + "/" + contex.getString(R.string.sdirname)+"/" +foldername + "/" + filename);
                // Rejects a name that leaves the assignments folder once resolved. For example,
                // "../x.pdf" resolves to a file directly in the sdirname folder, which lacks the
                // ".../assignments/" prefix, so a "File not found" toast is shown and nothing is
                // opened or downloaded.
                if (!isInsideFolder(baseFolder, directory)) {
                    Toast.makeText(contex, "File not found", Toast.LENGTH_SHORT).show();
                    return;
                }

                String path = directory.getAbsolutePath();
                // The authority must match a provider the app declares, and getUriForFile throws
                // IllegalArgumentException for a file outside that provider's configured paths. It
                // runs before the existence check, so it runs for both branches.
                Uri uri = FileProvider.getUriForFile(
                        contex,
                        "com.synera.college.provider",
                        directory);
                //now check is file exist or not in local drive ,
                if (directory.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // These checks are case-sensitive on the path, so only the listed spellings
                    // match; "docx" and "doc" both get the Word type.
                    if (path.endsWith("pdf") || path.endsWith("PDF")) {
                        intent.setDataAndType(uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // setFlags replaces the flags set on the line before, so the intent ends
                        // up with only the read-permission grant, which the chosen app needs to
                        // open the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent newIntent = Intent.createChooser(intent, "Open With");
                        contex.startActivity(newIntent);
                    } else if (path.endsWith("docx") || path.endsWith("doc")) {
                        intent.setDataAndType(uri, "application/msword");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent newIntent = Intent.createChooser(intent, "Open With");
                        contex.startActivity(newIntent);

                    } else if (path.endsWith("jpeg") || path.endsWith("jpg") || path.endsWith("png") || path.endsWith("JPG") || path.endsWith("PNG") || path.endsWith("JPEG")) {
                        intent.setDataAndType(uri, "image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent newIntent = Intent.createChooser(intent, "Open With");
                        contex.startActivity(newIntent);
                    } else {
                        // Any other ending, such as ".zip", gets a toast and no intent.
                        Toast.makeText(contex, "App not found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    internet = new Internetcheck(contex).isOnline();
                    // Network state matters only here, because an existing local file opens
                    // without a connection; the download is started with execute on the full file
                    // address.
                    if (internet) {
                        // OTHERWISE DOWNLOAD THE FILE AND SAVE IT IN THE DEVICE DIRECTORY
                        task = (DownloadFileFromURL) new DownloadFileFromURL(contex).execute(newurl);
                    } else {
                        Toast.makeText(contex, "No internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The appended
     * separator stops a sibling such as "assignments2" from passing as a prefix match for
     * "assignments". An IOException during resolution counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return alist.size();
    }

    class MyAttachmentViewHolder extends RecyclerView.ViewHolder {
        TextView filename;
        ImageButton viewButton,downloadButton;

        public MyAttachmentViewHolder(View itemView) {
            super(itemView);
            filename = (TextView) itemView.findViewById(R.id.attachments);
            viewButton = (ImageButton) itemView.findViewById(R.id.view_file);
            downloadButton = (ImageButton) itemView.findViewById(R.id.download);
        }
    }
}
