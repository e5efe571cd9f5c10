// Stand-in for the OkGo HTTP client. It sits on the boot class path (-Xbootclasspath/a), so it uses JDK classes only.
package java.source.okgo.model;

/** Download progress as handed to a DownloadListener. */
public class Progress {

    /** Share of the file received, from 0 to 1 (0 while the size is unknown). */
    public float fraction;
}
