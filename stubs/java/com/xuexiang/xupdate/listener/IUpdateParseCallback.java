// Stand-in for the XUpdate library (com.xuexiang.xupdate, not served by the registry): an asynchronous parser's result.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParseCallback {
    void onParseResult(UpdateEntity entity);
}
