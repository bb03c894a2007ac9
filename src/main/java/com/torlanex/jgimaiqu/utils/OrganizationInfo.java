/*
 * Keeps the signed-in organization's profile both in the "user_info" SharedPreferences file and in
 * one cached OrganizationEntity held by a lazily created singleton. The private constructor loads
 * the cache from the file, saveUserData writes a whole entity to both places, and clearUserData
 * blanks the file and drops the cache. Most getters read only the cache and fall back to "" or -1
 * when it is empty. Setters write the file, and only some of them also update the cache. A
 * separate "user_index" file holds one integer.
 */
package com.torlanex.jgimaiqu.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;

/**
 * Suppresses lint checks for world-readable and world-writeable files. Every preferences file here
 * is opened with mode 0, which is Context.MODE_PRIVATE.
 */
@SuppressLint({"WorldReadableFiles", "WorldWriteableFiles"})
public class OrganizationInfo {

    // The instance that getInstance returns; the empty-cache branch of each accessor also replaces
    // it with a freshly loaded one.
    private static OrganizationInfo instance = null;

    // Creates the instance on the first call and returns that same one afterwards, until an
    // accessor reassigns the field.
    public static OrganizationInfo getInstance() {
        if (instance == null) {
            instance = new OrganizationInfo();
        }
        return instance;
    }

    // Cached profile. It is null when no organizationId was stored at load time, and after
    // clearUserData; the getters then return their fallbacks.
    private OrganizationEntity user;
    // An empty or missing organizationId means nothing is stored, so the cache stays null rather
    // than holding an entity of defaults. Otherwise every field is read back from the keys that
    // saveUserData writes, with "" or -1 for missing values and "0" for starLevel.
    private OrganizationInfo() { // 这个函数读取sharepreference当中的信息

        SharedPreferences sp = App.getInstance().getSharedPreferences("user_info", 0);
        if(TextUtils.isEmpty(sp.getString("organizationId", ""))){
            user = null;
        }else{
            // The same argument list appears in getUserData. A new stored field has to be added to
            // both calls, and to saveUserData and clearUserData, so that load, save and clear stay
            // in step.
            user=new OrganizationEntity(
                    sp.getString("organizationId", ""),sp.getString("orgFullName", ""),sp.getString("mobile", ""),
                    sp.getString("headPhoto", ""),sp.getString("orgShortName", ""), sp.getString("starLevel", "0"),
                    sp.getInt("allCourseHour", -1),sp.getString("allIncome", ""),
                    sp.getInt("organizationStatus", -1),sp.getString("publishid", ""),  sp.getInt("levelAuthFlag", -1),
                    sp.getString("password",""),sp.getString("longit", ""),sp.getString("latit", ""),
                    sp.getString("orgCode", ""),sp.getString("baiChuanUserId", ""),
                    sp.getInt("collectionCount", -1),sp.getInt("monthCourseHour", -1),sp.getString("businessCultureImg", ""),
                    sp.getString("businessCultureDesc", ""),sp.getString("teachProjectNames", ""),
                    sp.getInt("updateAuthFlag", -1),sp.getString("facility", ""),
                    sp.getString("teachProjectIds", ""),sp.getString("alipayNumber", ""),
                    sp.getString("weChatNumber", ""),sp.getString("landline", ""),
                    sp.getString("enrollNotify", ""));
        }
    }

    // Unlike the getters below, this never returns null. With an empty cache it builds an entity
    // from whatever the file holds and keeps it as the cache, using "-1" as the default for
    // organizationId and baiChuanUserId where the constructor uses "". After clearUserData those
    // keys exist with "" values, so the "-1" defaults apply only to keys never written.
    public OrganizationEntity getUserData() {
        if (user == null) {
            SharedPreferences sp = App.getInstance().getSharedPreferences("user_info", 0);
            user=new OrganizationEntity(
                    sp.getString("organizationId", "-1"),sp.getString("orgFullName", ""),sp.getString("mobile", ""),
                    sp.getString("headPhoto", ""),sp.getString("orgShortName", ""), sp.getString("starLevel", "0"),
                    sp.getInt("allCourseHour", -1),sp.getString("allIncome", ""),
                    sp.getInt("organizationStatus", -1),sp.getString("publishid", ""),  sp.getInt("levelAuthFlag", -1),
                    sp.getString("password",""),sp.getString("longit", ""),sp.getString("latit", ""),
                    sp.getString("orgCode", ""),sp.getString("baiChuanUserId", "-1"),
                    sp.getInt("collectionCount", -1),sp.getInt("monthCourseHour", -1),sp.getString("businessCultureImg", ""),
                    sp.getString("businessCultureDesc", ""),sp.getString("teachProjectNames", ""),
                    sp.getInt("updateAuthFlag", -1),sp.getString("facility", ""),
                    sp.getString("teachProjectIds", ""),sp.getString("alipayNumber", ""),
                    sp.getString("weChatNumber", ""),sp.getString("landline", ""),
                    sp.getString("enrollNotify", ""));
        }
        return user;
    }

    // A null argument re-saves the current cache, so passing null with nothing cached throws
    // NullPointerException at the first getter call. The argument becomes the cache before the
    // writes, and commit writes synchronously, so the file is updated by the time the method
    // returns.
    public void saveUserData(OrganizationEntity user_info) { // 这个函数将保存的信息写到sharepreference当中
        if(user_info==null){
            user_info=user;
        }
        user=user_info;
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("organizationId",user_info.getOrganizationId());
        editor.putString("orgFullName",user_info.getOrgFullName());
        editor.putString("password",user_info.getPassword());
        editor.putString("mobile",user_info.getMobile());
        editor.putString("headPhoto",user_info.getHeadPhoto());
        editor.putString("orgShortName",user_info.getOrgShortName());
        editor.putString("starLevel",user_info.getStarLevel());
        editor.putInt("allCourseHour",user_info.getAllCourseHour());
        editor.putString("allIncome",user_info.getAllIncome());
        editor.putInt("organizationStatus",user_info.getOrganizationStatus());
        editor.putString("publishid",user_info.getPublishid());
        editor.putInt("levelAuthFlag",user_info.getLevelAuthFlag());
        editor.putString("password",user_info.getPassword());
        editor.putString("longit",user_info.getLongit());
        editor.putString("latit",user_info.getLatit());
        editor.putString("orgCode",user_info.getOrgCode());
        editor.putString("baiChuanUserId",user_info.getBaiChuanUserId());
        editor.putInt("collectionCount",user_info.getCollectionCount());
        editor.putInt("monthCourseHour",user_info.getMonthCourseHour());
        editor.putString("businessCultureImg",user_info.getBusinessCultureImg());
        editor.putString("businessCultureDesc",user_info.getBusinessCultureDesc());
        editor.putInt("updateAuthFlag",user_info.getUpdateAuthFlag());
        editor.putString("teachProjectNames",user_info.getTeachProjectNames());
        editor.putString("facility",user_info.getFacility());
        editor.putString("teachProjectIds",user_info.getTeachProjectIds());
        editor.putString("alipayNumber",user_info.getAlipayNumber());
        editor.putString("weChatNumber",user_info.getWeChatNumber());
        editor.putString("landline",user_info.getLandline());
        editor.putString("enrollNotify",user_info.getEnrollNotify());
        editor.commit();
    }

    // Kept in its own "user_index" file, so clearUserData leaves it untouched; getUserIndex
    // returns -1 until a value has been saved.
    public void saveUserIndex(int userIndex) { // 这个函数将保存的信息写到sharepreference当中
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_index", 0).edit();
        editor.putInt("userNum", userIndex);
        editor.commit();
    }

    public int getUserIndex(){
        SharedPreferences settings = App.getInstance().getSharedPreferences("user_index", 0);
        return settings.getInt("userNum", -1);
    }

    // Overwrites each key with "" or -1 instead of removing it, so a later load sees an empty
    // organizationId and leaves the cache null. starLevel becomes "" rather than the "0" read
    // default, because the key now exists.
    public void clearUserData() { // 这个函数用来清除UserInfo当中存储的个人信息比如密码等等
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("organizationId","");
        editor.putString("orgFullName","");
        editor.putString("password","");
        editor.putString("mobile","");
        editor.putString("headPhoto","");
        editor.putString("orgShortName","");
        editor.putString("starLevel","");
        editor.putInt("allCourseHour",-1);
        editor.putString("allIncome","");
        editor.putInt("organizationStatus",-1);
        editor.putString("publishid","");
        editor.putInt("levelAuthFlag",-1);
        editor.putString("password","");
        editor.putString("longit","");
        editor.putString("latit","");
        editor.putString("orgCode","");
        editor.putString("baiChuanUserId","");
        editor.putInt("collectionCount",-1);
        editor.putInt("monthCourseHour",-1);
        editor.putString("businessCultureImg","");
        editor.putString("businessCultureDesc","");
        editor.putInt("qualifyStatus",-1);
        editor.putInt("facilityStatus",-1);
        editor.putInt("updateAuthFlag",-1);
        editor.putString("teachProjectNames","");
        editor.putString("facility","");
        editor.putString("teachProjectIds","");
        editor.putString("alipayNumber","");
        editor.putString("weChatNumber","");
        editor.putString("landline","");
        editor.putString("enrollNotify","");
        editor.commit();
        // Drops the cache, so the getters return their fallbacks until a new instance or
        // getUserData reloads it.
        user=null;
    }

    // Same pattern as each cache-reading getter below. With an empty cache it stores a newly
    // loaded instance in the static field, but this object's own cache stays null. So this call
    // still returns the fallback, and only later getInstance callers see the reloaded data.
    public String getHeadPhoto(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getHeadPhoto();
    }
    // Writes the file first and then the cache. The cache must be non-null, because the reload
    // branch does not fill this object's field and user.setHeadPhoto is called directly.
    public void setHeadPhoto(String headStr){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("headPhoto",headStr);
        editor.commit();
        user.setHeadPhoto(headStr);
    }

    // Returns -1 when nothing is cached; every Integer getter here uses the same fallback.
    public Integer getupdateAuthFlag(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? Integer.valueOf(-1):user.getUpdateAuthFlag();
    }
    public String getId(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getOrganizationId();
    }
    public String getOrgFullName(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getOrgFullName();
    }
    // Returns the short name, the same value that getOrgShortName returns.
    public String getUsername(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getOrgShortName();
    }
    public String getLandline(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getLandline();
    }
    public String getOrgMobile(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getMobile();
    }
    public String getPassword(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getPassword();
    }
    public String getAliPayNumber(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getAlipayNumber();
    }
    public String getWebChatNumber() {
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getWeChatNumber();
    }
    // Writes only the file, not the cache, so getAliPayNumber on this instance keeps returning the
    // old value until a reloaded instance is used. The setters for WeChat number, mobile, teach
    // project ids, longitude, latitude, business culture image and description, and short name
    // work the same way.
    public void setAliPayNumber(String alipayNumber){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("alipayNumber",alipayNumber);
        editor.commit();
    }
    public void setWebChatNumber(String weChatNumber){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("weChatNumber",weChatNumber);
        editor.commit();
    }

    // Integer.parseInt runs before anything is committed, so a non-numeric value throws
    // NumberFormatException and leaves both file and cache unchanged; for example, "2" stores 2 in
    // both. The cache must be non-null for the last step.
    public void setUpdateAuthFlag(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putInt("updateAuthFlag",Integer.parseInt(value));
        editor.commit();
        user.setUpdateAuthFlag(Integer.parseInt(value));
    }

    // Goes through getUserData, so unlike the other cache-updating setters it also works when
    // nothing is cached. The cache is then built from a file that already holds the new password.
    public void setPassword(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("password",value);
        editor.commit();
        getUserData().setPassword(value);
    }
    public void setOrgMobile(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("mobile",value);
        editor.commit();
    }
    public void setTeacherIds(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("teachProjectIds",value);
        editor.commit();
    }
    public String getLongitude(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getLongit();
    }
    public void setLongitude(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("longit",value);
        editor.commit();
    }
    public void setLatit(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("latit",value);
        editor.commit();
    }
    public String getLatitude(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getLatit();
    }
    public Integer getOrganizationStatus(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? Integer.valueOf(-1):user.getOrganizationStatus();
    }
    // Updates both the file and the cache, as setLevelAuthFlag below does; both need a non-null
    // cache.
    public  void setOrganizationStatus(int orgstatus){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putInt("organizationStatus",orgstatus);
        editor.commit();
        user.setOrganizationStatus(orgstatus);
    }
    public Integer getLevelAuthFlag(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? Integer.valueOf(-1):user.getLevelAuthFlag();
    }
    public  void setLevelAuthFlag(int levelstatus){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putInt("levelAuthFlag",levelstatus);
        editor.commit();
        user.setLevelAuthFlag(levelstatus);
    }
    public String getOrganizationPublishId(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getPublishid();
    }
    public String getBusinessCultureImg(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getBusinessCultureImg();
    }
    public void setBusinessCultureImg(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("businessCultureImg",value);
        editor.commit();
    }
    public String getBusinessCultureDes(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getBusinessCultureDesc();
    }
    public void setBusinessCultureDes(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("businessCultureDesc",value);
        editor.commit();
    }
    public String getOrgShortName(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getOrgShortName();
    }
    public void setOrgShortName(String value){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("user_info", 0).edit();
        editor.putString("orgShortName",value);
        editor.commit();
    }
    // Reads the short name straight from the file, so unlike getOrgShortName it reflects
    // setOrgShortName at once; the reload branch has no effect on the result.
    public String getOrgShortNames(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        SharedPreferences sp = App.getInstance().getSharedPreferences("user_info", 0);
        return sp.getString("orgShortName","");
    }
    // Falls back to "" when nothing is cached, while a loaded entity with no stored starLevel gets
    // "0".
    public String getStarLevel(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getStarLevel();
    }
    public Integer getCollectionCount(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? Integer.valueOf(-1):user.getCollectionCount();
    }
    public Integer getMonthCourseHour(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? Integer.valueOf(-1):user.getMonthCourseHour();
    }
    public Integer getAllCourseHour(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? Integer.valueOf(-1):user.getAllCourseHour();
    }
    // allIncome is kept as a string, unlike the integer course-hour counts, and falls back to "".
    public String getAllIncome(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getAllIncome();
    }
    public String getOrgCode(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getOrgCode();
    }

    // Returns the same cached publishid as getOrganizationPublishId.
    public String getPublishId(){
        if((user) == null){
            instance = new OrganizationInfo();
        }
        return user == null? "":user.getPublishid();
    }
}
