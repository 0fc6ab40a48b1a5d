/*
 * Compares the manifest description bundled as an asset with what ManifestReader.readManifest
 * reports for the running app, and collects one text message per mismatch. As an AsyncTask, it
 * does all reading and comparing in doInBackground through runCheck. runCheck parses the asset
 * with ManifestParser, reads the installed side, and runs each check against the shared problems
 * list. onPostExecute then hands off to showResult, which logs the collected messages and throws
 * when there are any.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.ims.snow.u799;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.InstalledAppInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

//General purpose Manifest check
class ManifestChecker extends AsyncTask<Void, Void, Void> {
    /**
     * Messages added by the check methods, each a fixed text with a component or meta-data name
     * appended. The list is filled during doInBackground, read afterwards in showResult, and never
     * cleared.
     */
    private ArrayList problems = new ArrayList();
    private Context context;

    ManifestChecker(Context context) {
        // Keeps the application context rather than the caller's, so the running task does not
        // hold on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the background thread. All parsing and comparison happen here, so only reporting
        // is left for the UI thread.
        return runCheck(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        // Runs on the UI thread after doInBackground returns, and reads the problems list that was
        // written in the background.
        showResult(v);
    }

    /**
     * Checks every declared meta-data entry against the installed meta-data Bundle. With no
     * declared entries it returns at once, even if the installed Bundle is null.
     */
    private void checkMetaData(ManifestData manifest, InstalledAppInfo info) {
        ArrayList metaData = manifest.getMetaData();
        Bundle installedMetaData = info.getMetaData();
        if (metaData.isEmpty()) {
            return;
        }
        // With no installed Bundle at all, every declared name is reported with the same message
        // used below for a missing value.
        if (installedMetaData == null) {
            Iterator it = metaData.iterator();
            while (it.hasNext()) {
                this.problems.add(u799.֏("Kg0bBUgdFB9LGAoBHBcAHU9L", "ghodeyuk*8") + ((MetaData) it.next()).getName());
            }
        } else {
            Iterator it2 = metaData.iterator();
            while (it2.hasNext()) {
                MetaData entry = (MetaData) it2.next();
                String name = entry.getName();
                String value = entry.getValue();
                // Bundle.getString yields null both for an absent key and for a key holding a
                // non-String value, so both count as missing here.
                String installedValue = installedMetaData.getString(name);
                if (TextUtils.isEmpty(installedValue)) {
                    this.problems.add(u799.֏("Kg0bBUgdFB9LGAoBHBcAHU9L", "ghodeyuk*8") + name);
                } else if (!TextUtils.isEmpty(value) && !value.equals(installedValue)) {
                    // Reached only when the installed value is present. An empty or null declared
                    // value skips the comparison, so only a non-empty declared value that differs
                    // is reported, for example declared "1" against installed "2".
                    this.problems.add(u799.֏("Kg0bBUgdFB9LGBEJAxEAWRAZWFcVUk8=", "ghodeyuk*8") + name);
                }
            }
        }
    }

    /**
     * Walks the declared activity list and adds a problem for each name that the installed
     * activity map holds an entry for. Names absent from the map add nothing.
     */
    private void checkActivities(ManifestData manifest, InstalledAppInfo info) {
        Map<String, ActivityEntry> activities = info.getActivities();
        Iterator it = manifest.getActivities().iterator();
        while (it.hasNext()) {
            String name = ((ActivityEntry) it.next()).getName();
            if (activities.get(name) != null) {
                this.problems.add(u799.֏("NQ0MAQwPEBkKTQkGCgcACgYKWEFdSA==", "ghodeyuk*8") + name);
            }
        }
    }

    /**
     * Follows the same pattern as checkActivities over the declared services and the installed
     * service map: a problem is added when the name is present in the map.
     */
    private void checkServices(ManifestData manifest, InstalledAppInfo info) {
        Map<String, ManifestEntry> services = info.getServices();
        Iterator it = manifest.getServices().iterator();
        while (it.hasNext()) {
            String name = ((ManifestEntry) it.next()).getName();
            if (services.get(name) != null) {
                this.problems.add(u799.֏("NA0dEgwaEEtfVgkNDAEWChQZUwJH", "ghodeyuk*8") + name);
            }
        }
    }

    /**
     * Unlike the two checks above, a problem is added when the installed receiver map has no entry
     * for the declared name.
     */
    private void checkReceivers(ManifestData manifest, InstalledAppInfo info) {
        Map<String, ManifestEntry> receivers = info.getReceivers();
        Iterator it = manifest.getReceivers().iterator();
        while (it.hasNext()) {
            String name = ((ManifestEntry) it.next()).getName();
            if (receivers.get(name) == null) {
                this.problems.add(u799.֏("Nw0dCQwKBgJFVkcFBhcWHBFRCg==", "ghodeyuk*8") + name);
            }
        }
    }

    /**
     * Requires an asset directory to hold exactly one file whose name ends with a fixed suffix.
     * The same problem message covers both an unlistable directory and a wrong count.
     */
    private void checkSingleAsset() {
        String[] assets = null;
        try {
            assets = this.context.getAssets().list(u799.֏("EQEZCxAXHARESwMD", "ghodeyuk*8"));
        } catch (IOException e) {
            Logger.error(u799.֏("NA0DAjEcBh8=", "ghodeyuk*8"), u799.֏("EQ0dDQMANBhZXRMbTwEdGhAbXlEIBlVE", "ghodeyuk*8"), e);
        }
        // assets stays null when list threw, so the IOException path also ends here with a
        // problem.
        if (assets == null) {
            this.problems.add(u799.֏("JhscARFZEwJGXUcNHRYKC09LXFERBxoKDBYbGE5T", "ghodeyuk*8") + File.separator + u799.֏("SRoKFw==", "ghodeyuk*8"));
            return;
        }
        int i = 0;
        for (String asset : assets) {
            // Empty names are skipped before the suffix test. No matching files gives i = 0 and
            // two give i = 2, and both fail the check below; exactly one passes.
            if (!TextUtils.isEmpty(asset)) {
                if (asset.endsWith(u799.֏("SRoKFw==", "ghodeyuk*8"))) {
                    i++;
                }
            }
        }
        Logger.info(u799.֏("NA0DAjEcBh8=", "ghodeyuk*8"), u799.֏("EQ0dDQMANBhZXRMbQ0QXHAYoRU0JHE9ZRQ==", "ghodeyuk*8") + i);
        if (i != 1) {
            this.problems.add(u799.֏("JhscARFZEwJGXUcNHRYKC09LXFERBxoKDBYbGE5T", "ghodeyuk*8") + File.separator + u799.֏("SRoKFw==", "ghodeyuk*8"));
        }
    }

    /**
     * Each declared exported activity must be exported on the installed side, with the same theme
     * id and matching filters. Each declared non-exported activity must be absent from the
     * installed exported activities.
     */
    private void checkIntentFilters(ManifestData manifest, InstalledAppInfo info) {
        ArrayList exportedActivities = manifest.getExportedActivities();
        ArrayList nonExportedActivities = manifest.getNonExportedActivities();
        Map<String, ActivityEntry> installedExported = info.getExportedActivities();
        Iterator it = exportedActivities.iterator();
        while (it.hasNext()) {
            ActivityEntry activityEntry = (ActivityEntry) it.next();
            String name = activityEntry.getName();
            ActivityEntry installedEntry = installedExported.get(name);
            // Each exported activity gets exactly one of three outcomes: missing, theme mismatch,
            // or a filter comparison that may add its own single problem.
            if (installedEntry == null) {
                this.problems.add(u799.֏("JgsbDRMQARIKVQ4bHAEBQ1U=", "ghodeyuk*8") + name);
            } else if (activityEntry.getTheme() != installedEntry.getTheme()) {
                this.problems.add(u799.֏("JgsbDRMQARIKTA8NAgFFHAcZRUpdSA==", "ghodeyuk*8") + name);
            } else {
                compareFilterLists(activityEntry.getIntentFilters(), installedEntry.getIntentFilters(), name);
            }
        }
        it = nonExportedActivities.iterator();
        while (it.hasNext()) {
            String name = ((ActivityEntry) it.next()).getName();
            // A declared non-exported activity that appears in the installed exported map is a
            // problem; one absent from it is fine.
            if (installedExported.get(name) != null) {
                this.problems.add(u799.֏("JgsbDRMQARIKTQkGCgcACgYKWEFdSA==", "ghodeyuk*8") + name);
            }
        }
    }

    /**
     * The inputs are copied and left untouched. unmatchedInstalled and unmatchedDeclared hold the
     * installed and declared filters left unmatched. Leftovers on either side add a single
     * problem for the class. Two empty lists add none.
     */
    private void compareFilterLists(ArrayList list1, ArrayList list2, String className) {
        ArrayList unmatchedInstalled = new ArrayList();
        ArrayList unmatchedDeclared = new ArrayList();
        int count1 = list1.size();
        int count2 = list2.size();
        // With one side empty, everything on the other side is left unmatched, so an empty list
        // against a non-empty one always reports the class.
        if (count1 == 0) {
            unmatchedInstalled.addAll(list2);
        } else if (count2 == 0) {
            unmatchedDeclared.addAll(list1);
        } else {
            unmatchedDeclared.addAll(list1);
            unmatchedInstalled.addAll(list2);
            int i = 0;
            boolean found;
            // Each declared filter is tested against every installed filter, and every installed
            // filter it matches is removed, so one declared filter can clear several. For example,
            // declared [F1] and installed [G1, G2], where F1 matches only G1, leaves G2 unmatched
            // and reports the class once.
            while (i < count1) {
                IntentFilter filter1 = (IntentFilter) list1.get(i);
                found = false;
                for (int j = 0; j < count2; j++) {
                    IntentFilter filter2 = (IntentFilter) list2.get(j);
                    if (matchFilters(filter1, filter2)) {
                        found = true;
                        unmatchedInstalled.remove(filter2);
                    }
                }
                if (found) {
                    unmatchedDeclared.remove(filter1);
                }
                i++;
            }
        }
        if (unmatchedInstalled.size() > 0 || unmatchedDeclared.size() > 0) {
            problems.add(u799.֏("JgsbDRMQARIKUQkcCgoRVBMCRkwCGk8BFwsaGRAY", "ghodeyuk*8") + className);
        }
    }

    /**
     * Two filters match only when all five parts agree: actions, categories, data schemes,
     * authority hosts and data paths. The && chain stops at the first part that differs.
     */
    private boolean matchFilters(IntentFilter filter1, IntentFilter filter2) {
        return matchFilterPart(filter1, filter2, 0) && matchFilterPart(filter1, filter2, 1) && matchFilterPart(filter1, filter2, 2) && matchFilterPart(filter1, filter2, 3) && matchFilterPart(filter1, filter2, 4);
    }

    /**
     * part selects the IntentFilter accessors, 0 to 4 in the order used by matchFilters. Any other
     * value leaves both counts at 0 and returns true.
     */
    private boolean matchFilterPart(IntentFilter filter1, IntentFilter filter2, int part) {
        String v1 = null;
        String v2 = null;
        int actionCount1 = 0;
        int actionCount2 = 0;
        if (part == 0) {
            actionCount1 = filter1.countActions();
            actionCount2 = filter2.countActions();
        } else if (part == 1) {
            actionCount1 = filter1.countCategories();
            actionCount2 = filter2.countCategories();
        } else if (part == 2) {
            actionCount1 = filter1.countDataSchemes();
            actionCount2 = filter2.countDataSchemes();
        } else if (part == 3) {
            actionCount1 = filter1.countDataAuthorities();
            actionCount2 = filter2.countDataAuthorities();
        } else if (part == 4) {
            actionCount1 = filter1.countDataPaths();
            actionCount2 = filter2.countDataPaths();
        }
        // The counts must be equal first; then each value of filter1 must equal some value of
        // filter2, in any order. For example, actions {A, B} against {B, A} gives 2 = 2, with A
        // found at j = 1 and B at j = 0, so the part matches. Because only filter1's values are
        // looked up, {A, A} against {A, B} also matches.
        if (actionCount1 != actionCount2) {
            return false;
        }

        for (int i = 0; i < actionCount1; i++) {
            boolean found = false;
            for (int j = 0; j < actionCount2; j++) {
                if (part == 0) {
                    v1 = filter1.getAction(i);
                    v2 = filter2.getAction(j);
                } else if (part == 1) {
                    v1 = filter1.getCategory(i);
                    v2 = filter2.getCategory(j);
                } else if (part == 2) {
                    v1 = filter1.getDataScheme(i);
                    v2 = filter2.getDataScheme(j);
                } else if (part == 3) {
                    // Only the host of each authority is compared; ports play no part.
                    v1 = filter1.getDataAuthority(i).getHost();
                    v2 = filter2.getDataAuthority(j).getHost();
                } else if (part == 4) {
                    // Only the pattern text of each path is compared, not its matching type.
                    v1 = filter1.getDataPath(i).getPath();
                    v2 = filter2.getDataPath(j).getPath();
                }
                if (v1.equals(v2)) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream to its end in 4096-byte chunks. It leaves the stream open; runCheck closes
     * it.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] tmp = new byte[4096];
        for (int n = 0; (n = is.read(tmp)) != -1; ) {
            baos.write(tmp, 0, n);
        }
        return baos.toByteArray();
    }

    /**
     * Loads the bundled asset into memory, parses it, reads the installed side, then runs the
     * checks in a fixed order, so messages are grouped by check in that order. Failing to get
     * either side records a problem, or only a log line for an unreadable stream, and returns
     * early. Every path that opened the asset closes it.
     */
    protected Void runCheck(Void... params) {
        byte[] data;
        ManifestData fromManifest;
        InputStream is = null;
        try {
            is = this.context.getAssets().open(u799.֏("EQEZCxAXHARESwMDQBIMDxoeRFEIBgwMABoeB0NLE0YXCQk=", "ghodeyuk*8"));
        } catch (IOException e) {
            Logger.error(u799.֏("NA0DAjEcBh8=", "ghodeyuk*8"), u799.֏("FA0DAjEcBh8KXR8LChQREBoFEBg=", "ghodeyuk*8"), e);
        }
        // Opening failed, so there is nothing to parse or close.
        if (is == null) {
            this.problems.add(u799.֏("KQcbRAMWAAVOGAEBAwFFXgMCXFcSBgYLCxodDklTCwEcEEJX", "ghodeyuk*8"));
            return null;
        }
        try {
            try {
                // The whole asset is buffered so the parser reads from a ByteArrayInputStream
                // rather than the asset stream.
                data = readAll(is);
            } catch (IOException e2) {
                Logger.error(u799.֏("NA0DAjEcBh8=", "ghodeyuk*8"), u799.֏("FA0DAjEcBh8KXR8LChQREBoFEBg=", "ghodeyuk*8"), e2);
                data = null;
            }
            // A read failure is only logged, not added to problems, so showResult will not throw
            // for it.
            if (data == null) {
                Logger.error(u799.֏("NA0DAjEcBh8=", "ghodeyuk*8"), u799.֏("IQkGCAAdVR9YWQkbTwIXFhhLWUwVDQ4JRQ0aS0hBEw1B", "ghodeyuk*8"));
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                return null;
            }
            // parse hands back a partly filled ManifestData when parsing fails midway, so parse
            // errors do not by themselves stop the checks.
            fromManifest = ManifestParser.parse(this.context, new ByteArrayInputStream(data));
            if (fromManifest == null) {
                this.problems.add(u799.֏("JAAKBw5ZGQJZTEcYDhYWHFUOWEoIGkE=", "ghodeyuk*8"));
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                return null;
            }
            InstalledAppInfo fromPackage = ManifestReader.readManifest(this.context);
            if (fromPackage == null) {
                this.problems.add(u799.֏("NwkMDwQeEEtaWRUbCkQACwcEWBY=", "ghodeyuk*8"));
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                return null;
            }
            // Checks run only when both sides are available. Any exception they throw reaches the
            // outer catch, which closes the stream and rethrows.
            checkIntentFilters(fromManifest, fromPackage);
            checkServices(fromManifest, fromPackage);
            checkActivities(fromManifest, fromPackage);
            checkReceivers(fromManifest, fromPackage);
            checkMetaData(fromManifest, fromPackage);
            // Needs neither manifest side; it lists the assets directly.
            checkSingleAsset();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            return null;
        } catch (Throwable th2) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            throw th2;
        }
    }

    /**
     * Joins every message, each followed by a newline and a tab, and logs the result between fixed
     * header and footer strings. With no problems, a fixed text stands in for the list and nothing
     * is thrown.
     */
    protected void showResult(Void result) {
        super.onPostExecute(result);
        StringBuilder resultMsg = new StringBuilder();
        Iterator it = this.problems.iterator();
        while (it.hasNext()) {
            resultMsg.append((String) it.next() + "\n\t");
        }
        if (TextUtils.isEmpty(resultMsg.toString())) {
            resultMsg.append(u799.֏("NwkcF0RzfA==", "ghodeyuk*8"));
        }
        Logger.info(u799.֏("NA0DAjEcBh8=", "ghodeyuk*8"), u799.֏("bTsKCANZNgNPWwxIPQEWDBkfCmoCGAAWEUN/YgASTUJFTk9TX0EAEk1CRU5PU19BABJNQkVOT1NfQQASTUJFTk9TX0EAEk1CRU5vcA==", "ghodeyuk*8") + resultMsg.toString() + u799.֏("TUJFTk9TX0EAEk1CRU5PU19BABJNQkVOT1NfQQASTUJFTk9TX0EAEk1CRU5PUw==", "ghodeyuk*8"));
        // Throws on the UI thread. AsyncTask does not catch exceptions raised in onPostExecute, so
        // a non-empty list ends in an IllegalArgumentException unless a caller higher up handles
        // it.
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(u799.֏("bTsKCANZNgNPWwxIPQEWDBkfCmoCGAAWEUN/YgASTUJFTk9TX0EAEk1CRU5PU19BABJNQkVOT1NfQQASTUJFTk9TX0EAEk1CRU5vcA==", "ghodeyuk*8") + resultMsg.toString() + u799.֏("TUJFTk9TX0EAEk1CRU5PU19BABJNQkVOT1NfQQASTUJFTk9TX0EAEk1CRU5PUw==", "ghodeyuk*8"));
        }
    }
}
