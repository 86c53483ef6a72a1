/*
 * Wraps one private SharedPreferences file holding login state, profile fields, cached home-screen
 * strings, a language value and per-quiz progress. Writes go through a single Editor made in the
 * constructor and are saved with apply(), except setLoggedIn, which uses commit() and writes
 * synchronously. Quiz progress sits under the bare quiz id with its remaining time under a
 * prefixed key, and saveQuizProgress writes or removes both together. logout empties the whole
 * file, so every getter falls back to its default afterwards.
 */
package com.braviria.techiapplib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;

public class SessionManager {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public SessionManager(Context c) {
        context = c;
        prefs = context.getSharedPreferences(
                "shoppingoutlet", context.MODE_PRIVATE);
        // One Editor is kept for the object's lifetime and reused by every write method below.
        editor = prefs.edit();
    }

    private void clearQuizRemainingTime(String quiz_id) {
        editor.remove("QUIZ_REMAINING_TIME_" + quiz_id);
        editor.apply();
    }

    public void setLoggedIn(Boolean isLoggedIn) {
        editor.putBoolean("IsLogin", isLoggedIn);
        // commit() returns only after the flag is written, unlike the apply() used by the other
        // setters.
        editor.commit();
    }

    /**
     * Returns the saved question index, or -1 when there is none. A stored "p:7" splits into "p"
     * and "7" and yields 7. A value without a colon makes split[1] throw, and a non-number fails
     * parseInt; both exceptions are caught, so those cases also return -1.
     */
    public int getQuizProgress(String quiz_id) {
        try {
            String json = "CART_JSONDATA";
            if (prefs.contains(quiz_id)) {
                json = prefs.getString(quiz_id, "CART_JSONDATA");
                String[] split = json.split(":");
                if (split[0].equalsIgnoreCase("p")) {
                    if (split[1] != null) {
                        return Integer.parseInt(split[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void setFirstTime(Boolean isFirstTime) {
        editor.putBoolean("IsFirstTime", isFirstTime);
        editor.apply();
    }

    public String getOfflineVideosList() {
        return prefs.getString("OfflineHomeVideosList", null);

    }


    /**
     * Email and user id default to "" while mobile, name and photo default to null, so callers see
     * different empty values.
     */
    public String getUserEmail() {
        return prefs.getString("UserEMAIL", "");

    }

    public String getUserId() {
        return prefs.getString("UserIDLogin", "");

    }

    public String getUserMobile() {
        return prefs.getString("UserMobile", null);
    }

    public String getUserName() {
        return prefs.getString("UserName", null);

    }

    public String getUserPhotoUrl() {
        return prefs.getString("UserPhotoUrl", null);

    }

    public boolean isFirstTime() {
        return prefs.getBoolean("IsFirstTime", true);

    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("IsLogin", false);

    }

    public void setUserId(String userId) {
        editor.putString("UserIDLogin", userId);
        editor.apply();
    }

    public void setUserMobile(String mobile) {
        editor.putString("UserMobile", mobile);
        editor.apply();
    }

    public void setUserName(String name) {
        // A null or blank name is ignored and the stored name stays; setUserEmail behaves the same
        // way.
        if (name != null && !name.trim().isEmpty()) {
            editor.putString("UserName", name);
            editor.apply();
        }

    }

    public void setUserPhotoUrl(String photoUrl) {
        editor.putString("UserPhotoUrl", photoUrl);
        editor.apply();
    }

    public void setFirebaseDeviceToken(String token) {
        editor.putString("FirebaseDeviceToken", token);
        editor.apply();
    }

    public void setLanguage(String language) {
        // The language value is stored under the "CART_JSONDATA" key, which getLanguage reads back
        // with "" as its default.
        editor.putString("CART_JSONDATA", language);
        editor.apply();
    }

    public void setOfflineSliders(String sliders) {
        editor.putString("OfflineHomeSliders", sliders);
        editor.apply();
    }

    public void setOfflineBanners(String banners) {
        editor.putString("OfflineHomeBannersList", banners);
        editor.apply();
    }

    public void setOfflineVideos(String videos) {
        editor.putString("OfflineHomeVideosList", videos);
        editor.apply();
    }

    public void setSessionId(String sessionId) {
        editor.putString("SessionId", sessionId);
        editor.apply();
    }

    /**
     * Marks any key with the value "yes". hasKey only checks presence, so it detects these flags
     * as well as quiz ids or any other stored key.
     */
    public void setFlag(String key) {
        editor.putString(key, "yes");
        editor.apply();
    }

    public void setUserEmail(String email) {
        if (email != null && !email.trim().isEmpty()) {
            editor.putString("UserEMAIL", email);
            editor.apply();

        }

    }

    public long getQuizRemainingTime(String quiz_id) {
        // The value is stored as a string, so an absent key parses the default "0" to 0. A
        // non-numeric stored value throws NumberFormatException here.
        return Long.parseLong(prefs.getString("QUIZ_REMAINING_TIME_" + quiz_id, "0"));
    }

    public String getOfflineBanners() {
        return prefs.getString("OfflineHomeBannersList", null);

    }

    public boolean isStuckOnUserInfo() {
        return prefs.getBoolean("IsStuckOnUserInfo", false);
    }

    public void logout(){
        // clear() removes every key in this file, including quiz progress and offline caches.
        // isFirstTime then reads true again, because true is its default.
        FirebaseAuth.getInstance().signOut();
        editor.clear();
        editor.apply();
    }

    public Boolean hasKey(String videoId) {
        return prefs.contains(videoId);

    }



    private void setQuizRemainingTime(String quiz_id, long remainingTime) {
        editor.putString("QUIZ_REMAINING_TIME_" + quiz_id, String.valueOf(remainingTime));
        editor.apply();
    }

    public void saveQuizProgress(String quiz_id, Boolean inProgress, int key, long remainingTime
    ) {
        if (inProgress) {
            // This is the "p:" format that getQuizProgress splits on ':' and checks for "p".
            editor.putString(quiz_id, "p:" + key);//save Quiz Progress
            editor.apply();
            try {
                //save the remaining time in SP.
                setQuizRemainingTime(quiz_id, remainingTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            // Once both entries are removed, getQuizProgress returns -1 and getQuizRemainingTime
            // returns 0.
            editor.remove(quiz_id);//remove the saved quiz progress from Local
            editor.apply();
            //clear the remaining time from SP
            clearQuizRemainingTime(quiz_id);
        }
    }

    public String getOfflineSliders() {
        return prefs.getString("OfflineHomeSliders", null);

    }

    public void setStuckOnUserInfo(Boolean isStuck) {
        editor.putBoolean("IsStuckOnUserInfo", isStuck);
        editor.apply();
    }

    public String getLanguage() {
        return prefs.getString("CART_JSONDATA", "");

    }
}
