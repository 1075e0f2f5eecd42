/*
 * Holds process-wide locale and device settings as static fields. init fills them from the default
 * Locale and from Util's device helpers. It matches language plus country against the supported
 * locale folders and takes the resource folder and maxLevel from the matched entry.
 */
package com.galvelor.game.view;

import com.galvelor.custom.MyActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LocaleConfig {
	public static String installChannel;
	/**
	 * Analytics switch; off.
	 */
	public static boolean umengEnabled;
	
	public static final String[] localeDirs = new String[]{"zhCN"};
	private static short[] localeScales = new short[]{200};
	public static final char[] surnameChars = new char[]{'陈'};
	
	public static int localeIndex = 0;
	public static String language = "zh";
	public static String country = "CN";
	public static String localeDir = "zhCN/";
    public static String launchTime;
    public static String macAddress;
    private static String localIpAddress;
    public static boolean isFirstRun;
    public static boolean isLoggedIn;
    public static boolean isPaused;
    public static boolean hasUpdate;
    public static short maxLevel;
    /**
     * Built when the class loads, so month names follow the default locale at that moment.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MMM d ");

    // Falls back to the first locale when none matches.
    private static int findLocaleIndex(String localeName) {
        int index = 0;

        while(true) {
            if(index < localeDirs.length) {
                // Matches by substring: "zhCN" is found in "zhCN" and gives 0, while "enUS"
                // matches nothing and also gives 0. With one entry the result is always 0.
                if(localeName.indexOf(localeDirs[index]) == -1) {
                    ++index;
                    continue;
                }

                return index;
            }

            return 0;
        }
    }

    public static String getLocaleDir() {
        // Japanese, French and Korean get "zhCN/"; other languages get localeDir, which starts as
        // "zhCN/" and is set to "zhCN/" again by init.
        return !language.equals("ja") && !language.equals("fr") && !language.equals("ko")? localeDir:"zhCN/";
    }

    public static void init(MyActivity activity) {
        launchTime = dateFormat.format(new Date());
        System.out.println(launchTime);
        macAddress = Util.getMacAddress(activity);
        language = Locale.getDefault().getLanguage();
        country = Locale.getDefault().getCountry();
        localeIndex = findLocaleIndex(language + country);
        localeDir = localeDirs[localeIndex] + "/";
        // Taken from the same index as localeDir, so the folder and maxLevel (200) stay paired.
        maxLevel = localeScales[localeIndex];
        localIpAddress = Util.getLocalIpAddress();
    	LocaleConfig.installChannel = Util.getDeviceId2(activity);
        isFirstRun = false;
        isLoggedIn = false;
        isPaused = false;
    }
}
