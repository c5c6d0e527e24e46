// Stand-in for the IM SDK's V2TIMManager: the one client, and a small in-memory IM service in its place.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole service lives in this one object: nicknames, groups and listeners. Every callback and
 * listener call runs before the method returns, while the IM SDK answers only after a server round
 * trip.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final List<String> TYPES = List.of("Work", "Public", "Meeting", "AVChatRoom", "Community");
    // The service: each user's nickname, each group's members (owner first).
    private final Map<String, String> nickNames = new HashMap<>();
    private final Map<String, List<String>> groups = new HashMap<>();
    private final List<V2TIMSimpleMsgListener> msgListeners = new ArrayList<>();
    private V2TIMGroupListener groupListener = new V2TIMGroupListener() {
    };
    private boolean inited;
    private String user;
    private int next;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        listener.onConnecting();
        if (sdkAppID <= 0) {
            listener.onConnectFailed(6017, "invalid sdkAppID");
            return false;
        }
        inited = true;
        listener.onConnectSuccess();
        return true;
    }

    public void unInitSDK() {
        inited = false;
        user = null;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        // Any non-empty userSig is accepted; the IM SDK has the server verify it.
        int code = !inited ? 6013 : empty(userID) || empty(userSig) ? 6017 : 0;
        if (code == 0) {
            user = userID;
        }
        done(callback, code);
    }

    public void logout(V2TIMCallback callback) {
        user = null;
        done(callback, inited ? 0 : 6013);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        int code = state();
        if (code == 0) {
            nickNames.put(user, info.nickName);
        }
        done(callback, code);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    // Every change is made by this client's user while or until it is a member, so it reaches this client's listeners.
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        String id = empty(groupID) ? "@TGS#" + ++next : groupID;
        int code = state() != 0 ? state() : !TYPES.contains(groupType) ? 10004 : groups.containsKey(id) ? 10021 : 0;
        if (code == 0) {
            groups.put(id, new ArrayList<>(List.of(user)));
        }
        done(callback, code, id);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        List<String> members = groups.get(groupID);
        int code = state() != 0 ? state() : members == null ? 10010 : members.contains(user) ? 10013 : 0;
        if (code == 0) {
            members.add(user);
        }
        done(callback, code);
        if (code == 0) {
            groupListener.onMemberEnter(groupID, List.of(me()));
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        int code = check(groupID, false);
        code = code == 0 && groups.get(groupID).get(0).equals(user) ? 10009 : code;
        if (code == 0) {
            groups.get(groupID).remove(user);
        }
        done(callback, code);
        if (code == 0) {
            groupListener.onMemberLeave(groupID, me());
        }
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        int code = check(groupID, true);
        if (code == 0) {
            groups.remove(groupID);
        }
        done(callback, code);
        if (code == 0) {
            groupListener.onGroupDismissed(groupID, me());
        }
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        int code = check(groupID, false);
        done(callback, code, new V2TIMMessage());
        if (code != 0) {
            return null;
        }
        String msgID = "msg" + ++next;
        // The message goes at once to this client's own listeners, as no other client is in reach;
        // the IM SDK sends it to the other members' clients and not back to the sender.
        for (V2TIMSimpleMsgListener listener : new ArrayList<>(msgListeners)) {
            listener.onRecvGroupTextMessage(msgID, groupID, me(), text);
        }
        return msgID;
    }

    private int state() {
        return !inited ? 6013 : user == null ? 6014 : 0;
    }

    // 10010 no such group, 10007 the user is not a member (or not the owner, where ownerOnly).
    private int check(String groupID, boolean ownerOnly) {
        List<String> members = groups.get(groupID);
        return state() != 0 ? state() : members == null ? 10010
                : !(ownerOnly ? members.get(0).equals(user) : members.contains(user)) ? 10007 : 0;
    }

    private V2TIMGroupMemberInfo me() {
        return new V2TIMGroupMemberInfo(user, nickNames.get(user));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void done(V2TIMCallback callback, int code) {
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, error(code));
        }
    }

    private static <T> void done(V2TIMValueCallback<T> callback, int code, T value) {
        if (code == 0) {
            callback.onSuccess(value);
        } else {
            callback.onError(code, error(code));
        }
    }

    private static String error(int code) {
        return switch (code) {
            case 6013 -> "sdk not initialized";
            case 6014 -> "not logged in";
            case 6017 -> "invalid parameter";
            case 10004 -> "unknown group type";
            case 10007 -> "no permission";
            case 10009 -> "the owner may not quit";
            case 10010 -> "no such group";
            case 10013 -> "already a member";
            default -> "group ID in use";
        };
    }
}
