/*
 * Reads and writes single string values in named SharedPreferences files, opening each file once
 * in private mode and reusing it from an in-memory map.
 */
package com.didi.help.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.help.AppContext;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
	private static PreferenceStore instance;
	private Context context;
    private Map prefsCache;
	
	private PreferenceStore()   {
		context = AppContext.getAppContext();
        prefsCache = new HashMap();
	}

    /**
     * Looks up the name in the cache first, so only the first request for each name calls
     * getSharedPreferences.
     */
    private SharedPreferences getPreferences(String prefsName)  {
        SharedPreferences prefs = (SharedPreferences)prefsCache.get(prefsName);

        if (prefs == null)  {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            prefsCache.put(prefsName, prefs);
        }

        return prefs;
    }

	public static PreferenceStore getInstance()	{
		synchronized (PreferenceStore.class) {
			if (instance == null)	{
				instance = new PreferenceStore();
			}
		}
		
		return instance;
	}

    public String getString(String prefsName, String key)  {
        SharedPreferences prefs = getPreferences(prefsName);

        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public void putString(String prefsName, String key, String value)  {
        SharedPreferences prefs = getPreferences(prefsName);

        // commit() writes synchronously before returning.
        prefs.edit().putString(key, value).commit();
    }

    public void remove(String prefsName, String key)  {
        SharedPreferences prefs = getPreferences(prefsName);

        prefs.edit().remove(key).commit();
    }

}
