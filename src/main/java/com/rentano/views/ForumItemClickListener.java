/*
 * Click handler for a forum row. It starts ForumThreadListActivity with the forum's title and fid.
 * Then, if the adapter records reads and a user id is known, it stores the forum in that user's
 * read history. Each forum gets five preference keys (fid_, name_, image_, content_ and todaynum_,
 * each followed by user id and fid). The key fides plus user id holds a comma-separated list of
 * fids, with the most recently opened one last.
 */
package com.rentano.views;

import android.content.Intent;
import android.view.View;

import com.rentano.android.plate.ForumThreadListActivity;
import com.rentano.data.SubForum;

class ForumItemClickListener implements View.OnClickListener {

    private final String forumName;
    private final int imageRes;
    private final String forumContent;
    private final int position;
    private final String fid;
    final ForumListAdapter adapter;

    ForumItemClickListener(ForumListAdapter forumlistadapter, int i, String s1, String s2, int j, String s3) {
        adapter = forumlistadapter;
        position = i;
        fid = s1;
        forumName = s2;
        imageRes = j;
        forumContent = s3;
    }

    public void onClick(View v){
    	
        // 进入版块主题列表
        Intent intent = new Intent(adapter.context, ForumThreadListActivity.class);
        intent.putExtra("list_title", ((SubForum)adapter.items.get(position)).getName());
        intent.putExtra("fid", ((SubForum)adapter.items.get(position)).getFid());
        adapter.context.startActivity(intent);
        
        if(adapter.recordReads){
            // An empty user id means no history is written, but the forum is still opened.
            if(adapter.userId != null && !adapter.userId.equals("")){
                String readFids = adapter.readPrefs.getString("fides" + adapter.userId, "");
                // For a forum already in the history, its keys are removed and its id is taken out
                // of the list, so the append below moves it to the end.
                if(adapter.readPrefs.contains("fid_" + adapter.userId + fid)){
                    //已存在 后移
                    adapter.readPrefsEditor.remove("fid_" + adapter.userId + fid);
                    adapter.readPrefsEditor.remove("name_" + adapter.userId + fid);
                    adapter.readPrefsEditor.remove("image_" + adapter.userId + fid);
                    adapter.readPrefsEditor.remove("content_" + adapter.userId + fid);
                    adapter.readPrefsEditor.remove("todaynum_" + adapter.userId + fid);
                    // drop the fid from the stored id list, matching whole ids only
                    readFids = ("," + readFids + ",").replace("," + fid + ",", ",");
                    // Example: "3,12,5" with fid 12 becomes ",3,12,5," and then ",3,5,", and the
                    // substring gives "3,5". If 12 was the only id, only "," remains, and Math.max
                    // keeps the range at (1,1), giving "".
                    readFids = readFids.substring(1, Math.max(1, readFids.length() - 1));
                }
                adapter.readPrefsEditor.putString("fid_" + adapter.userId + fid, fid);
                adapter.readPrefsEditor.putString("name_" + adapter.userId + fid, forumName);
                adapter.readPrefsEditor.putInt("image_" + adapter.userId + fid, imageRes);
                adapter.readPrefsEditor.putString("content_" + adapter.userId + fid, forumContent);
                adapter.readPrefsEditor.putString("todaynum_" + adapter.userId + fid, 
                        ((SubForum)adapter.items.get(position)).getTodayPosts());
                // Appending puts this fid last: "3,5" becomes "3,5,12", and "" becomes "12".
                readFids = (readFids.equals("") ? fid : (readFids + "," + fid));
                adapter.readPrefsEditor.putString("fides" + adapter.userId, readFids );
                // commit writes the removals and the puts together, synchronously, through the
                // editor shared by the adapter.
                adapter.readPrefsEditor.commit(); 
            }
        }
    }
}
