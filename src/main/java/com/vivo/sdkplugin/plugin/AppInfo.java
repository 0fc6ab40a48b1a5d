/*
 * Holds the descriptive fields of an app or plugin entry and converts them to and from a string
 * map. fillFromMap reads each field under an encoded key, and fillMap writes it back under the
 * identical key literal, so a map written by fillMap can be read back by fillFromMap. The tags
 * list travels as one string: join builds it and split takes it apart, both using the same decoded
 * separator. getDisplayName and getUri look up the parent entry in the PluginManager singleton, so
 * their results depend on what has been registered there.
 */
package com.vivo.sdkplugin.plugin;

import android.text.TextUtils;

import com.ims.snow.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AppInfo {
    protected String packageId;
    protected String parentId;

    protected String nickname;
    protected String avatar;

    protected String title;
    protected String description;

    protected String uri;
    protected String iconUrl;
    protected String extra;
    protected String version;
    protected String channel;

    /**
     * Raw list whose elements join casts to String, so an element of any other type throws
     * ClassCastException when fillMap runs.
     */
    protected ArrayList tags;

    protected String url;

    /**
     * Appends each non-empty element followed by the decoded separator, so the result ends with a
     * separator; e.g. [a, "", b] gives a, separator, b, separator. Returns null for a null or
     * empty list. It returns an empty string when every element is empty, and fillMap then skips
     * the entry.
     */
    private static String join(ArrayList list) {
        if (list == null || list.size() <= 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String v = (String)it.next();
            if (!TextUtils.isEmpty(v)) {
                sb.append(v);
                sb.append(StringDecoder.decode("QlM=", "ghodeyuk*8"));
            }
        }

        return sb.toString();
    }

    /**
     * Inverse of join. String.split treats the decoded separator as a regular expression, and the
     * emptiness filter drops any empty pieces, so join followed by split gives back the non-empty
     * elements in order. Returns null for null or empty input.
     */
    private static ArrayList split(String values) {
        if (TextUtils.isEmpty(values)) {
            return null;
        }

        ArrayList list = new ArrayList();
        String[] strings = values.split(StringDecoder.decode("QlM=", "ghodeyuk*8"));
        if (strings != null && strings.length > 0) {
            for (String str : strings) {
                if (!TextUtils.isEmpty(str)) {
                    list.add(str);
                }
            }
        }

        return list;
    }

    /**
     * Copies each non-empty string value into appInfo through its setter. Absent or empty keys
     * leave the current field untouched, so a map can be layered over an already filled object.
     * Every value is cast to String, so a non-string value throws ClassCastException. appInfo must
     * be non-null whenever the map has entries.
     */
    public static void fillFromMap(Map map, AppInfo appInfo) {
        if (map != null && map.size() > 0) {
            String packageId = (String)map.get(StringDecoder.decode("CBgKCiwd", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(packageId)) {
                appInfo.setPackageId(packageId);
            }

            String parentId = (String)map.get(StringDecoder.decode("FwkdAQsNOhtPVi4M", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(parentId)) {
                appInfo.setParentId(parentId);
            }

            String nickname = (String)map.get(StringDecoder.decode("Eh0GAA==", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(nickname)) {
                appInfo.setNickname(nickname);
            }

            String avatar = (String)map.get(StringDecoder.decode("EhsKFiwd", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(avatar)) {
                appInfo.setAvatar(avatar);
            }

            String title = (String)map.get(StringDecoder.decode("Bh0bDDEWHg5E", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(title)) {
                appInfo.setTitle(title);
            }

            String description = (String)map.get(StringDecoder.decode("FAM=", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(description)) {
                appInfo.setDescription(description);
            }

            String uri = (String)map.get(StringDecoder.decode("EhsKFisYGA4=", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(uri)) {
                appInfo.setUri(uri);
            }

            String iconUrl = (String)map.get(StringDecoder.decode("Fx8L", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(iconUrl)) {
                appInfo.setIconUrl(iconUrl);
            }

            String extra = (String)map.get(StringDecoder.decode("CQEMDysYGA4=", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(extra)) {
                appInfo.setExtra(extra);
            }

            String version = (String)map.get(StringDecoder.decode("NwAACgA3AAY=", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(version)) {
                appInfo.setVersion(version);
            }

            String channel = (String)map.get(StringDecoder.decode("AgUODQk=", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(channel)) {
                appInfo.setChannel(channel);
            }

            // Tags are replaced only when splitting yields at least one element, so a value made
            // only of separators keeps the existing list.
            String tags = (String)map.get(StringDecoder.decode("Fh0KFxEQGgVZ", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(tags)) {
                ArrayList list = split(tags);
                if (list != null && list.size() > 0) {
                    appInfo.setTags(list);
                }
            }

            String url = (String)map.get(StringDecoder.decode("CBgKChEWHg5E", "ghodeyuk*8"));
            if (!TextUtils.isEmpty(url)) {
                appInfo.setUrl(url);
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Prefers the title of the parent entry registered in PluginManager. Falls back to this
     * entry's own title when there is no parent id or the parent is not registered.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(parentId)) {
            PluginInfo pluginInfo = PluginManager.getInstance().findById(parentId);
            if (pluginInfo != null) {
                return pluginInfo.getTitle();
            }
        }

        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Resolves through the parent chain: the parent's getUri may in turn defer to its own parent.
     * Only an entry without a registered parent returns its own uri.
     */
    public String getUri() {
        if (!TextUtils.isEmpty(parentId)) {
            AppInfo appInfo = PluginManager.getInstance().findById(parentId);
            if (appInfo != null) {
                return appInfo.getUri();
            }
        }

        return uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Unlike the other setters, ignores null or empty input, so an existing description cannot be
     * cleared through here.
     */
    public void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            return;
        }

        this.description = description;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    /**
     * Writes each non-empty field into the caller's map under the same key fillFromMap reads.
     * Empty fields add no entry and leave any existing entry for that key as it is. The map must
     * be non-null.
     */
    protected void fillMap(Map map) {
        if (!TextUtils.isEmpty(packageId)) {
            map.put(StringDecoder.decode("CBgKCiwd", "ghodeyuk*8"), packageId);
        }

        if (!TextUtils.isEmpty(parentId)) {
            map.put(StringDecoder.decode("FwkdAQsNOhtPVi4M", "ghodeyuk*8"), parentId);
        }

        if (!TextUtils.isEmpty(nickname)) {
            map.put(StringDecoder.decode("Eh0GAA==", "ghodeyuk*8"), nickname);
        }

        if (!TextUtils.isEmpty(avatar)) {
            map.put(StringDecoder.decode("EhsKFiwd", "ghodeyuk*8"), avatar);
        }

        if (!TextUtils.isEmpty(title)) {
            map.put(StringDecoder.decode("Bh0bDDEWHg5E", "ghodeyuk*8"), title);
        }

        if (!TextUtils.isEmpty(description)) {
            map.put(StringDecoder.decode("FAM=", "ghodeyuk*8"), description);
        }

        if (!TextUtils.isEmpty(uri)) {
            map.put(StringDecoder.decode("EhsKFisYGA4=", "ghodeyuk*8"), uri);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            map.put(StringDecoder.decode("Fx8L", "ghodeyuk*8"), iconUrl);
        }

        if (!TextUtils.isEmpty(extra)) {
            map.put(StringDecoder.decode("CQEMDysYGA4=", "ghodeyuk*8"), extra);
        }

        if (!TextUtils.isEmpty(version)) {
            map.put(StringDecoder.decode("NwAACgA3AAY=", "ghodeyuk*8"), version);
        }

        if (!TextUtils.isEmpty(channel)) {
            map.put(StringDecoder.decode("AgUODQk=", "ghodeyuk*8"), channel);
        }

        // A null tag list, or one whose elements are all empty, produces no entry.
        String tags = join(this.tags);
        if (!TextUtils.isEmpty(tags)) {
            map.put(StringDecoder.decode("Fh0KFxEQGgVZ", "ghodeyuk*8"), tags);
        }

        if (!TextUtils.isEmpty(url)) {
            map.put(StringDecoder.decode("CBgKChEWHg5E", "ghodeyuk*8"), url);
        }
    }
}
