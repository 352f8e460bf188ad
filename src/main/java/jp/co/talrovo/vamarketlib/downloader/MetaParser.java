/*
 * Turns the server's file-list JSON into RemoteFileInfo entries for one version, and reads the
 * local meta file kept beside each downloaded file. parseDataSet keeps only data sets whose
 * version_code equals the requested one and keys entries by file_name. readMeta looks for
 * baseDir/fileName.valib_meta; a missing or empty meta file gives a MetaInfo with default values.
 */
package jp.co.talrovo.vamarketlib.downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import jp.co.talrovo.vamarketlib.FileHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaParser {
	public static String metaExtension = "valib_meta";

	public static HashMap parseDataSet(String fileListJson, int requiredVersionCode) throws JSONException {
		HashMap<String, RemoteFileInfo> filesMap = new HashMap();

		JSONObject root = new JSONObject(fileListJson);
		JSONArray dataSets = root.getJSONArray("data_set");
		for (int i =0; i < dataSets.length(); i++) {
			JSONObject dataSet = dataSets.getJSONObject(i);
			// Data sets with another version_code are skipped; a missing key anywhere throws
			// JSONException.
			if (dataSet.getInt("version_code") != requiredVersionCode) continue;

			JSONArray files = dataSet.getJSONArray("data");
			for (int j = 0; j < files.length(); j++) {
				JSONObject file = files.getJSONObject(j);

				RemoteFileInfo finfo = new RemoteFileInfo();
				finfo.inFileName = file.getString("in_file_name");
				finfo.fileName = file.getString("file_name");
				finfo.versionCode = file.getString("version_code");
				finfo.fileSize = file.getLong("file_size");
				finfo.md5 = file.getString("md5");

				// A repeated file_name overwrites the earlier entry, even across data sets.
				filesMap.put(finfo.fileName, finfo);
			}
		}

		return filesMap;
	}

	public static MetaInfo readMeta(String fileName, String baseDir) throws IOException, JSONException {
		String metafile = baseDir + "/" + fileName + "." + metaExtension;
		MetaInfo metaInfo = new MetaInfo();

		try {
			if (FileHelper.exists(metafile)) {
				String metStr = FileHelper.readText(metafile);

				if (!metStr.equals("")) {
					JSONObject minfo = new JSONObject(metStr);
					File df = new File(baseDir + "/" + fileName);
					// A missing data file throws FileNotFoundException as an IOException; only
					// JSON errors are caught below.
					FileInputStream fi = new FileInputStream(df);
					long localSize = fi.available();
					fi.close();

					metaInfo.versionCode = minfo.getString("version_code");
					metaInfo.originalSize = minfo.getInt("original_size");
					metaInfo.md5 = minfo.getString("md5");
					metaInfo.completed = minfo.getBoolean("completed");
					metaInfo.localSize = localSize;
				}
			}
		} catch (JSONException e) {
			// A bad meta file is deleted before rethrowing, so the next call returns defaults.
			FileHelper.delete(metafile);
			throw e;
		}

		return metaInfo;
	}
}
