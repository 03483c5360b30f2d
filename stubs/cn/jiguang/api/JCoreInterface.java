// Stand-in for the JCore SDK (JPush core; not rebuilt): report time is the local clock.
package cn.jiguang.api;

public class JCoreInterface {
    /** Server-synchronised time in seconds in the real SDK; here the device clock. */
    public static long getReportTime() {
        return System.currentTimeMillis() / 1000;
    }
}
