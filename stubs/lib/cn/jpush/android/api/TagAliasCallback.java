// Stand-in for the JPush client's TagAliasCallback (cn.jpush.android.api): the result of
// JPushInterface.setAliasAndTags, code 0 meaning success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
