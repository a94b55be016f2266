/*
 * Pager adapter that creates one FileManagerFragment per entry of titleList and gives each
 * fragment that entry's filePath as its path. tags maps each page position to the path given to
 * the fragment built there. getItem fills tags, getCount trims positions past the end of the list,
 * and getItemPosition uses tags to decide whether a live page can stay after refreshData calls
 * notifyDataSetChanged.
 */
package com.velrorix.lib.filemanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;

import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.HhixLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileManagerFragmentAdapter extends FragmentStatePagerAdapter {

    private List<UploadPhotoInfo> titleList;

    /**
     * Position-to-path map that is read back in getItemPosition to find where an existing
     * fragment's path was placed.
     */
    protected ConcurrentHashMap<Integer,String> tags = new ConcurrentHashMap<>();

    public FileManagerFragmentAdapter(FragmentManager fragmentManager,  List<UploadPhotoInfo> titleList) {
        super(fragmentManager);
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {

        // The entry's filePath becomes the fragment's "path" argument, the same value recorded in
        // tags below.
        Fragment fragment = FileManagerFragment.getInstance(titleList.get(position).filePath);
        if (fragment.getArguments()!=null) {
            tags.put(position,fragment.getArguments().getString("path"));
        }

        return fragment;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (titleList != null) {
            size = titleList.size();
        }

        // Trims only when the list is non-empty. Example: keys 0 to 4 with a new size of 3 drop
        // keys 3 and 4, while an empty list leaves tags as it is.
        if (tags.size() > size && size > 0) {
            Iterator<Map.Entry<Integer, String>> it = tags.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<Integer, String> entry = it.next();
                int key = entry.getKey();
                if (key > size - 1) {
                    it.remove();

                }
            }
        }
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // The cast holds because getItem only ever creates FileManagerFragment pages.
        FileManagerFragment fragment = (FileManagerFragment) object;
        if(fragment.getArguments()!=null) {
            String path = fragment.getArguments().getString("path");
            int position = -1;
            // The first entry with a matching path wins; if the same path sits at several
            // positions, which one is found depends on the map's iteration order.
            for (Map.Entry<Integer, String> entry : tags.entrySet()) {
                if (TextUtils.equals(entry.getValue(), path)) {
                    position = entry.getKey();
                    break;
                }

            }
            // The page is kept only if the list still holds this path at that position. A path
            // not found, or a null path, gives POSITION_NONE and the page is rebuilt.
            if (position > -1&&path!=null) {
                // Example: tags {0:"/a",1:"/b"} and a new list ["/a","/c"]. Page "/a" is kept,
                // page "/b" returns POSITION_NONE, and getItem(1) then records "/c".
                String current = (titleList != null && position < titleList.size())
                        ? titleList.get(position).filePath : null;
                if(TextUtils.equals(path,current)) {
                    // The base PagerAdapter returns POSITION_UNCHANGED, so the existing fragment
                    // stays.
                    return super.getItemPosition(object);
                }else {
                    tags.put(position,path);
                    return PagerAdapter.POSITION_NONE;
                }
            }
        }
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<UploadPhotoInfo> titleList) {
        // The list is replaced by reference; notifyDataSetChanged makes the pager call getCount
        // and then getItemPosition for each live page.
        this.titleList = titleList;
        notifyDataSetChanged();
    }


    /**
     * Writes every position and path pair of the given map to the log.
     */
    private void logMap(ConcurrentHashMap tags){
        Iterator<Map.Entry<Integer, String>> it = tags.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();

            int key = entry.getKey();
            String value = entry.getValue();
            HhixLog.e("Adapter   key: "+key+" value: " + value);
        }
    }

}
