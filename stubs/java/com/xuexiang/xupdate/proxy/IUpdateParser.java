// Stand-in for the XUpdate library (com.xuexiang.xupdate, not served by the registry): the app's parser of the
// update check's answer.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

public interface IUpdateParser {

    /** The update that the answer offers, or null for none (used when isAsyncParser() is false). */
    UpdateEntity parseJson(String json) throws Exception;

    /** Hands the update to the callback (used when isAsyncParser() is true). */
    void parseJson(String json, IUpdateParseCallback callback) throws Exception;

    boolean isAsyncParser();
}
