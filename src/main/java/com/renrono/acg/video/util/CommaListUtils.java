/*
 * Keeps a search history as one comma-separated string in app preferences, newest entry first.
 * addToList and removeItem only build a new string from the one passed in, and saveItems writes a
 * result back, so callers must save what those methods return. isInStoredList and getStoredList
 * read the same preference.
 */
package com.renrono.acg.video.util;

import android.text.TextUtils;

public class CommaListUtils {

    public static final String SEPARATOR = ",";


    /**
     * Reads the stored history afresh on each call and compares whole entries exactly, so "ab"
     * does not match "abc". An empty or null history gives false, and searchText must be non-null
     * because equals is called on it.
     */
    public static boolean isInStoredList(String searchText) {
        boolean contains = false;
        String storedList = AppPrefs.getInstance().getSearchHistory();
        if (!TextUtils.isEmpty(storedList)) {
            String[] strings = storedList.split(SEPARATOR);
            for (int i=0; i<strings.length; ++i ) {
                if (searchText.equals(strings[i])) {
                    contains =true;
                    break;
                }
            }
        }

        return contains;
    }


    /**
     * Same exact whole-entry test as isInStoredList, but on a list passed in rather than the
     * stored one.
     */
    public static boolean containsItem(String list,String item){
        boolean contains = false;
        if (!TextUtils.isEmpty(list)) {
            String[] strings = list.split(SEPARATOR);
            for (int i=0; i<strings.length; ++i ) {
                if (item.equals(strings[i])) {
                    contains =true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Returns the new list without saving it. Example: stored "b,c" with item "c" gives "c,b", and
     * with item "a" gives "a,b,c". An empty item gives null, and an empty stored list gives just
     * the item.
     */
    public static String addToList(String storedList, String item) {
        String temp = null;
        if(TextUtils.isEmpty(item)){

        }else if (!TextUtils.isEmpty(storedList)) {
            String[] strings = storedList.split(SEPARATOR);
            if (strings!=null && strings.length>0) {
                // The item is already newest, so the list is returned unchanged and nothing is
                // reordered.
                if(item.equals(strings[0])){
                    return storedList;
                }else if (containsItem(storedList,item)){
                    StringBuilder builder = new StringBuilder();
                    builder.append(item);
                    for (int i = 0;i<strings.length;i++){
                        if(!item.equals(strings[i])){
                            builder.append(","+strings[i]);
                        }
                    }
                    return builder.toString();
                }else{
                    // A new item over a list of ten or more keeps only the first nine old entries,
                    // so the result holds ten entries.
                    if (strings.length>9){
                        StringBuilder builder = new StringBuilder();
                        builder.append(item);
                        for (int i = 0; i < 9; i++) {
                            builder.append(","+strings[i]);
                        }
                        return builder.toString();
                    }else{
                        StringBuilder builder = new StringBuilder();
                        builder.append(item+","+storedList);
                        return builder.toString();
                    }
                }
            }
        } else {
            temp = item;
        }

        return temp;
    }

    public static void saveItems(String items) {
        AppPrefs.getInstance().setSearchHistory(items);
    }

    /**
     * Drops every entry equal to removeItem and joins the rest with commas; i marks the entry
     * written without a trailing comma. Trace "a,b,c" removing "c": i starts at 2, strings[2]
     * matches so i becomes 1, "a," is written, then "b" at j == i, giving "a,b". A null or empty
     * removeItem returns list unchanged.
     */
    public static String removeItem(String list,String removeItem) {
        if(removeItem!= null && !"".equals(removeItem)) {
            String[] strings = list.split(SEPARATOR);
            StringBuilder builder = new StringBuilder();
            for (int i = strings.length - 1,j = 0; j<strings.length;j++) {
                if(strings[i].equals(removeItem)){
                    i = strings.length - 2;
                }
                if (!strings[j].equals(removeItem)) {
                    if(j == i){
                        builder.append(strings[j]);
                    }else{
                        builder.append(strings[j]+",");
                    }
                }
            }
            return builder.toString();
        }
        return list;

    }

    public static String empty() {
        return "";
    }

    public static String getStoredList() {

        return  AppPrefs.getInstance().getSearchHistory();
    }
}
