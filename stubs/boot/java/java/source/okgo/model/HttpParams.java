// Stand-in for the OkGo HTTP client. It sits on the boot class path (-Xbootclasspath/a), so it uses JDK classes only.
package java.source.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Request parameters. Only file parameters are used by the app; they make the request multipart/form-data. */
public class HttpParams {

    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(String key, File file) {
        fileParamsMap.computeIfAbsent(key, k -> new ArrayList<>()).add(file);
    }
}
