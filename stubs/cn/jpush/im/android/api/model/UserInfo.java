// Small working replacement for the JMessage IM client (not served): the target user of a single conversation.
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String mUserName;

    UserInfo(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }
}
