// Stand-in for OkGo (com.lzy.okgo), the HTTP client.
package com.lzy.okgo.model;

/** Download progress as handed to a DownloadListener. */
public class Progress {

    /** Share of the file received, from 0 to 1 (0 while the size is unknown). */
    public float fraction;
}
