// Stand-in for SGGxUtil, which the code says decrypts the ally ad plugin jar hidden in an icon.
// This stand-in DECODES NOTHING and reads nothing from the icon: the ally network's classes are
// plain stand-ins compiled into the app (stubs/com/example/allyads), so it only puts an empty jar
// at the path the next step (SGAdsDamDex.install) expects, when the icon was copied.
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

import com.ixderia.sdk.ads.soulgameally.IxderiaAllyBrpNameTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class SGGxUtil {

	private static final SGGxUtil INSTANCE = new SGGxUtil();

	public static SGGxUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Writes outDir + mCodeList[0] as an empty jar when picPath exists; returns whether it did.
	 * Without the icon nothing is written, so the install that follows fails.
	 */
	public boolean gxOpereta(Context context, String picPath, String outDir) {
		if (!new File(picPath).isFile()) {
			SGLog.e("SGGxUtil", "no icon at " + picPath);
			return false;
		}
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Created-By", "SGGxUtil stand-in (ad classes are compiled into the app)");
		try {
			new JarOutputStream(new FileOutputStream(new File(outDir, IxderiaAllyBrpNameTool.mCodeList[0])), manifest).close();
			return true;
		} catch (IOException e) {
			SGLog.e("SGGxUtil", "cannot write the plugin jar: " + e);
			return false;
		}
	}
}
