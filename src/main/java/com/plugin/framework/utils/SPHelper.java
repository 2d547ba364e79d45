/*
 * Wraps one named SharedPreferences file together with a single editor made in the constructor.
 * Every write method goes through that shared editor and commits synchronously, returning the
 * commit result. Objects are stored by Java-serializing them and Base64-encoding the bytes into a
 * string entry, and getObject reverses that. Getters delegate to the preferences with defaults of
 * "", false, 0 or null.
 */
package com.plugin.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.plugin.framework.log.PIFLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * easy access native SharedPreferences data store, can commit String、Boolean、
 * Integer、Long
 * <p>
 * 轻便的系统配置数据存储访问工具
 */
public final class SPHelper {
	private static final String TAG = "SPHelper";

	private final SharedPreferences mSharedPreferences;
	private final SharedPreferences.Editor mEditor;

	public SPHelper(Context context, String name) {
		this(context, name, Context.MODE_PRIVATE);
	}

	public SPHelper(Context context, String name, int mode) {
		// A null context or an empty name is rejected with an IllegalArgumentException before any
		// preferences are opened.
		if (context == null || TextUtils.isEmpty(name)) {
			throw new IllegalArgumentException();
		}

		mSharedPreferences = context.getSharedPreferences(name, mode);
		mEditor = mSharedPreferences.edit();
	}

	public boolean contains(String key) {
		return mSharedPreferences.contains(key);
	}

	public boolean putString(String tag, String value) {
		mEditor.putString(tag, value);
		return mEditor.commit();
	}

	public boolean putBoolean(String tag, boolean value) {
		mEditor.putBoolean(tag, value);
		return mEditor.commit();
	}

	public boolean putInt(String tag, int value) {
		mEditor.putInt(tag, value);
		return mEditor.commit();
	}

	public boolean putLong(String tag, long value) {
		mEditor.putLong(tag, value);
		return mEditor.commit();
	}

	/**
	 * All entries go into one commit, so the map is written as a unit; a null map throws
	 * NullPointerException at keySet().
	 */
	public boolean putMap(Map<String, String> map) {
		String key;
		for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			key = iter.next();
			mEditor.putString(key, map.get(key));
		}

		return mEditor.commit();
	}

	public boolean putSet(String tag, Set<String> data) {
		// The old set is removed and committed on its own before the new set is stored; only the
		// second commit's result is returned.
		mEditor.remove(tag);
		mEditor.commit();//先提交
		mEditor.putStringSet(tag, data);
		return mEditor.commit();
	}

	public boolean putObject(String tag, Object value) {
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		boolean result = false;

		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			// Closing flushes the object stream's buffered block data into bos; reading
			// toByteArray() before this could miss bytes.
			oos.close();

			// Base64.DEFAULT may insert line breaks, and getObject decodes with the same flag.
			String objBase64 = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
			mEditor.putString(tag, objBase64);
			result =  mEditor.commit();
		} catch (IOException e) {
			// A value that is not Serializable raises an IOException here, so nothing is stored
			// and false is returned.
			PIFLogger.e(TAG, "", e);
		} finally {
			IOUtils.closeStream(bos);
		}

		return result;
	}

	public Object getObject(String tag) {
		Object object = null;
		String objBase64 = mSharedPreferences.getString(tag, "");
		// A missing key yields "", which skips decoding and returns null; corrupt data or an
		// unknown class also end in null after logging.
		if (!StringUtils.isEmpty(objBase64)) {

			byte[] base64 = Base64.decode(objBase64, Base64.DEFAULT);
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new ByteArrayInputStream(base64));
				object = ois.readObject();
			} catch (StreamCorruptedException e) {
				PIFLogger.e(TAG, "", e);
			} catch (IOException e) {
				PIFLogger.e(TAG, "", e);
			} catch (ClassNotFoundException e) {
				PIFLogger.e(TAG, "", e);
			} finally {
				IOUtils.closeStream(ois);
			}
		}

		return object;
	}

	public String getString(String tag) {
		return getString(tag, "");
	}

	public String getString(String tag, String defVal) {
		return mSharedPreferences.getString(tag, defVal);
	}

	public boolean getBoolean(String tag) {
		return getBoolean(tag, false);
	}

	public boolean getBoolean(String tag, boolean defVal) {
		return mSharedPreferences.getBoolean(tag, defVal);
	}

	public int getInt(String tag) {
		return getInt(tag, 0);
	}

	public int getInt(String tag, int defVal) {
		return mSharedPreferences.getInt(tag, defVal);
	}

	public long getLong(String tag) {
		return getLong(tag, 0);
	}
	
	public long getLong(String tag, long defVal) {
		return mSharedPreferences.getLong(tag, defVal);
	}

	public Set<String> getSet(String tag) {
		if (mSharedPreferences != null) {
			// Returns null when the key is absent, not an empty set.
			return mSharedPreferences.getStringSet(tag, null);
		}

		return null;
	}

	public boolean remove(String key) {
		mEditor.remove(key);
		return mEditor.commit();
	}

	public boolean clear() {
		mEditor.clear();
		return mEditor.commit();
	}
}
