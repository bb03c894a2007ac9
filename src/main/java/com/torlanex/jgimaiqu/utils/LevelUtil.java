/*
 * Turns the level codes "1" to "10" into Chinese level labels, either for a single code or for a
 * comma-separated list of codes.
 */
package com.torlanex.jgimaiqu.utils;

import java.util.ArrayList;
import java.util.List;

public class LevelUtil {
    /**
     * Each code is compared with all ten strings, and only an exact match gives a label: "3"
     * returns "三级", while " 3", "03" or "11" return null. A null argument throws
     * NullPointerException.
     */
    public static String getOneLevel(String levelStr){
        String levStr = null;
        if(levelStr.equals("1")){
            levStr="一级";
        }
        if(levelStr.equals("2")){
            levStr="二级";
        }
        if(levelStr.equals("3")){
            levStr="三级";
        }
        if(levelStr.equals("4")){
            levStr="四级";
        }
        if(levelStr.equals("5")){
            levStr="五级";
        }
        if(levelStr.equals("6")){
            levStr="六级";
        }
        if(levelStr.equals("7")){
            levStr="七级";
        }
        if(levelStr.equals("8")){
            levStr="八级";
        }
        if(levelStr.equals("9")){
            levStr="九级";
        }
        if(levelStr.equals("10")){
            levStr="十级";
        }
        return levStr;
    }
    /**
     * Only input that contains a comma is handled, so a single code such as "3" returns null here.
     */
    public static String getMoreLevel(String levelStr) {
            String mLevel = null;
            List<String> strList = new ArrayList<>();
            if (levelStr.contains(",")) {
                String str1 = "";
                String str2 = "";
                String str3 = "";
                String str4 = "";
                String str5 = "";
                String str6 = "";
                String str7 = "";
                String str8 = "";
                String str9 = "";
                String str10 = "";
                // The input is split again on every loop test and for every item, and the items go
                // into strList unchanged, with no trimming.
                for (int i = 0; i < levelStr.split(",").length; i++) {
                    strList.add(levelStr.split(",")[i]);
                }
                // Each matched code sets its own slot, so repeated codes collapse and the output
                // comes out in numeric order whatever the input order.
                for (int i = 0; i < strList.size(); i++) {
                    if (strList.get(i).equals("1")) {
                        str1 = "一、";
                    }
                    if (strList.get(i).equals("2")) {
                        str2 = "二、";
                    }
                    if (strList.get(i).equals("3")) {
                        str3 = "三、";
                    }
                    if (strList.get(i).equals("4")) {
                        str4 = "四、";
                    }
                    if (strList.get(i).equals("5")) {
                        str5 = "五、";
                    }
                    if (strList.get(i).equals("6")) {
                        str6 = "六、";
                    }
                    if (strList.get(i).equals("7")) {
                        str7 = "七、";
                    }
                    if (strList.get(i).equals("8")) {
                        str8 = "八、";
                    }
                    if (strList.get(i).equals("9")) {
                        str9 = "九、";
                    }
                    if (strList.get(i).equals("10")) {
                        str10 = "十、";
                    }
                }
                String sstr = str1+str2+str3+str4+str5+str6+str7+str8+str9+str10;
                // Drops the trailing "、" and appends "级": for "3,1,3", sstr is "一、三、" and the
                // result is "一、三级". If no item matches, sstr is empty and substring(0, -1) throws
                // StringIndexOutOfBoundsException.
                mLevel = sstr.substring(0,sstr.length()-1)+"级";
            }
            return mLevel;
    }
}
