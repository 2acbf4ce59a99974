/*
 * Reads and writes small files under the app's files folder: plain text as UTF-8 in a named
 * folder, and serialized objects in Constants.CachePath keyed by name. Every path goes through
 * getDir, which creates the folder on demand, so callers never create folders first. init must run
 * before any other call. Failures are logged and become null or a skipped write; they are never
 * thrown.
 */
package com.quaravel.haitao.utils;

import android.content.Context;

import com.quaravel.haitao.Constants;
import com.quaravel.haitao.models.Promoters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件读写. Every dir is resolved against the root given by init (the app's files folder).
 */
public class FileHelper {

	private static final String TAG = "FileHelper";
	/**
	 * Set by init; while it is still null, folders resolve as relative paths.
	 */
	private static File root;

	public static void init(Context context) {
		root = context.getFilesDir();
	}

	/**
	 * Creates the folder and any missing parents the first time it is used.
	 */
	private static File getDir(String dir) {
		File file = new File(root, dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 创建目录
	 */
	public static void creatDir(String dir) {
		getDir(dir);
	}

	/**
	 * 读取文本, null when the file is missing.
	 */
	public static String getStringFromFile(String dir, String fileName) {
		File file = new File(getDir(dir), fileName);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// All bytes are collected before decoding, so a multi-byte character split across two
			// 4096-byte reads still decodes correctly.
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			MLog.e(TAG, "read " + file + ": " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 保存文本
	 */
	public static void saveStringToFile(String dir, String fileName, String content) {
		File file = new File(getDir(dir), fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The file is overwritten; null is saved as an empty file, which reads back as ""
			// rather than null.
			out.write((content == null ? "" : content).getBytes("UTF-8"));
		} catch (IOException e) {
			MLog.e(TAG, "write " + file + ": " + e);
		} finally {
			close(out);
		}
	}

	/**
	 * 序列化保存对象
	 */
	public static void saveData(Object obj, String key) {
		File file = new File(getDir(Constants.CachePath), key);
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			// obj and everything it refers to must be Serializable; otherwise the write fails and
			// is only logged.
			out.writeObject(obj);
		} catch (IOException e) {
			MLog.e(TAG, "save " + key + ": " + e);
		} finally {
			close(out);
		}
	}

	/**
	 * 读取序列化对象, null when missing.
	 */
	public static Object getData(String key) {
		File file = new File(getDir(Constants.CachePath), key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			MLog.e(TAG, "get " + key + ": " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 保存活动人员
	 */
	public static void savePromoters(List<Promoters> list) {
		saveData(list, "promoters");
	}

	/**
	 * 读取活动人员, null when missing.
	 */
	public static Object getPromoters() {
		// Returns whatever savePromoters stored, as an Object the caller must cast.
		return getData("promoters");
	}

	/**
	 * Close errors are ignored, so they never replace a result already computed.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
