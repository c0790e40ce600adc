/*
 * Counts user actions in SharedPreferences and decides when an interstitial ad should show.
 * action_current mirrors the stored count in memory.
 */
package app.com.Data;

import android.content.Context;
import android.content.SharedPreferences;

import app.com.englishrules.appInfo;

public class advService {
    /**
     * Threshold: once the stored count reaches this value, showInterstitial returns true.
     */
    public static int action = 12;
    public static int action_current = 0;
    public static boolean AdTest = false;
    public static String AdUnitId_Test_Interstitial = "ca-app-pub-3940256099942544/1033173712";
    public static String AdUnitId_Test_Banner = "ca-app-pub-3940256099942544/6300978111";


    /**
     * Returns 0 if the flag was never saved or if reading it throws.
     */
    public static int getAdvFirst(Context context){
        int advFirst = 0;
        try{
            SharedPreferences pref = context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
            advFirst = pref.getInt("AdvFirst",0);
        }
        catch (Exception ignored){
        }
        return advFirst;
    }

    public static void saveAdvFirst(Context context){
        SharedPreferences pref = context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("AdvFirst",1);
        editor.commit();
    }

    /**
     * Refreshes the static mirror from storage and returns the same value.
     */
    public static int getAdvAction_Current(Context context){
        SharedPreferences pref = context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        advService.action_current = pref.getInt("advAction",0);

        return pref.getInt("advAction",0);
    }

    /**
     * Reads, increments and writes back the count. commit writes synchronously.
     */
    public static void saveAdvAction(Context context){
        SharedPreferences pref = context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        advService.action_current = pref.getInt("advAction",0);
        advService.action_current++;

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("advAction",advService.action_current);
        editor.commit();
    }

    /**
     * Sets both the stored and the in-memory count back to 0.
     */
    public static void reset(Context context){
        SharedPreferences pref = context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        advService.action_current = 0;
        editor.putInt("advAction",action_current);
        editor.commit();
    }

    /**
     * True when the count has reached the threshold or when AdvFirst is still 0. With action 12,
     * the 12th saved action makes it true.
     */
    public static boolean showInterstitial(Context context){
        getAdvAction_Current(context);
        return ((action_current >= action) || (getAdvFirst(context)==0));
    }
}
