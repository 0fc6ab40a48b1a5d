/*
 * Describes an installed plugin as a pair of files: the plugin itself and an info file holding a
 * version and a verification value. load() accepts the pair only when both files exist, the info
 * text splits into exactly two parts, and the signature check passes against the plugin file's
 * MD5. moveFiles() relocates the pair. Version and md5 stay 0 and null until a load succeeds.
 */
package com.qq.e.comm.managers.plugin;

import com.ims.snow.StringCipher;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.SignatureVerifier;
import com.qq.e.comm.util.StringUtil;

import java.io.File;

final class PluginInfo {

    private final File pluginFile;
    private final File infoFile;
    private int        version;
    private String     md5;

    public PluginInfo(File pluginFile, File infoFile) {
        this.pluginFile = pluginFile;
        this.infoFile = infoFile;

    }

    final boolean load() {
        boolean flag = false;
        try {
            if (infoFile.exists() && pluginFile.exists()) {
                String info = StringUtil.readAll(infoFile);
                // The same separator that PluginDownloader writes is used here. Because split
                // takes a regex, the separator is matched as a pattern; for example, "600", the
                // separator, then "abc" yields {"600", "abc"}.
                String[] tmp = info.split(StringCipher.decode("REtMR0Y=", "ghodeyuk*8"));
                if (2 == tmp.length) {
                    String md5 = tmp[1];
                    // A version that cannot be read becomes 0, but this alone does not fail the
                    // load.
                    int _version = StringUtil.parseInteger(tmp[0], 0);
                    // The arguments come in the same order as in the downloader: the stored value
                    // first, the file's digest second.
                    flag = SignatureVerifier.getInstance().verify(md5, Md5Util.encode(pluginFile));
                    if (flag) {
                        /* save verified info to fields */
                        this.md5 = md5;
                        this.version = _version;
                    }
                }
            }
        } catch (Throwable e) {
            // Any error, including a failed read, is reported here and leaves flag false with the
            // fields unchanged.
            GDTLogger.report(StringCipher.decode("IhAMARUNHAREGBAABggAWRYDT1sMAQEDRQkZHk1RCQ==", "ghodeyuk*8"), e);
        }
        return flag;
    }

    final boolean moveFiles(File destPluginFile, File destInfoFile) {
        boolean flag = false;
        /* validate parameters */
        if (null == destPluginFile || null == destInfoFile) {
            return false;
        }
        /* return true if pluginFile and infoFile are already at the destination */
        if (destPluginFile.equals(pluginFile) && destInfoFile.equals(infoFile)) {
            flag = true;
        } else {
            /* move pluginFile to destination  */
            flag = destPluginFile.equals(pluginFile) || FileUtil.renameTo(pluginFile, destPluginFile);
            /* move infoFile to destination  */
            flag = (flag && (destInfoFile.equals(infoFile) || FileUtil.renameTo(infoFile, destInfoFile)));
        }
        return flag;
    }

    final int getVersion() {
        return version;
    }

    final String getMd5() {
        return md5;
    }
}
