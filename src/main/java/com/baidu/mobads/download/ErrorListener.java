package com.baidu.mobads.download;

/**
 * Told of a crash during a container load: the loaded version is marked as failed and the
 * downloaded update is deleted, so the next load does not take it again.
 */
class ErrorListener {
    private final RemoteContainerLoader loader;

    ErrorListener(RemoteContainerLoader loader) {
        this.loader = loader;
    }

    /**
     * The crash text is kept with the version; a null ex is recorded as "null".
     */
    void onCrash(Throwable ex) {
        loader.saveVersion(String.valueOf(ex));
        loader.deleteLocalFile();
    }
}
