// Stand-in for the JPush SDK (push service; not rebuilt): result of an alias/tag request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
