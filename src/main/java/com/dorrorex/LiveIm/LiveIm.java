/*
 * Connects the Tencent IM SDK and a video upload client to React Native JavaScript through a view
 * instance. Each public action calls V2TIMManager asynchronously. The SDK callback hands a code
 * and message to a matching ...Res method, which puts them with a "type" string into a map and
 * emits it via sendEvent. Group text messages, member joins and leaves, group dismissals and being
 * kicked offline are pushed through the same channel once initSDK has registered the listeners.
 * Upload progress and completion pass from the TXUGCPublish client to the inner listener class,
 * which also emits through sendEvent.
 */
package com.dorrorex.LiveIm;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dorrorex.videoupload.TXUGCPublish;
import com.dorrorex.videoupload.TXUGCPublishTypeDef;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

public class LiveIm extends View {

    /**
     * Used only for the SDK init call; sendEvent reads getContext() instead, which returns the
     * same object passed to the constructor.
     */
    private Context context;
    /**
     * Turns upload callbacks into JS events; uploadFile also calls it directly when publishing
     * cannot start.
     */
    private TXUGCPublishClass mPublish;
    /**
     * Upload client, wired to mPublish once in the constructor, so every upload from this view
     * reports through the same listener.
     */
    private TXUGCPublish mVideoPublish;
    /**
     * Kept so removeGroupListener can unregister exactly the listener this view added; it is null
     * until startGroupListener first runs.
     */
    private V2TIMSimpleMsgListener mMsgListener;


    //构造函数
    public LiveIm(final Context context) {
        super(context);
        this.context = context;
        // The listener has to exist before setListener below is called, so it is built first.
        mPublish = new TXUGCPublishClass();
        mVideoPublish = new TXUGCPublish(context);
        mVideoPublish.setListener(mPublish);
    }

    //初始化sdk
    public void initSDK(int sdkAppId) {
        // Held in a final local so the anonymous SDK callbacks can reach this view's emit methods.
        final LiveIm that = this;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);
        V2TIMManager.getInstance().initSDK(context, sdkAppId, config, new V2TIMSDKListener() {
            // Success is reported as code 0 with an empty message, the same shape every ...Res
            // method uses, so JS can check for code 0 on any action result.
            @Override
            public void onConnectSuccess() {
                //连接成功
                that.onConnectRes(0, "");
            }

            @Override
            public void onConnectFailed(int code, String error) {
                //连接失败
                that.onConnectRes(code, error);
            }

            // Sent as a bare event with only a type field, because there is no code or message to
            // pass on.
            @Override
            public void onKickedOffline() {
                WritableMap map = Arguments.createMap();
                map.putString("type", "onKickedOffline");
                that.sendEvent(map);
            }

        });
        // Listeners are registered as soon as initSDK is requested, before the connection result
        // is known; a later call replaces this view's listeners.
        startGroupListener();
    }

    //初始化sdk结果
    public void onConnectRes(int code, String msg) {
        // The event type is initSDK rather than the SDK callback name, so JS can match it to its
        // own initSDK command.
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("type", "initSDK");
        this.sendEvent(map);
    }

    //重置sdk
    public void unInitSDK() {
        // No event is emitted, so JS gets no confirmation that the SDK was torn down.
        V2TIMManager.getInstance().unInitSDK();
    }


    //登录
    public void login(String userId, String userSig) {
        final LiveIm that = this;
        // Each SDK outcome ends in loginRes, with code 0 and an empty message on success.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                that.loginRes(0, "");
            }

            @Override
            public void onError(int code, String error) {
                that.loginRes(code, error);
            }
        });
    }

    //登录结果
    public void loginRes(int code, String msg) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("type", "login");
        this.sendEvent(map);
    }

    //设置我的昵称
    public void setSelfInfo(String nickName) {
        final LiveIm that = this;
        // Only the nickname is set on a fresh info object; no other profile field is filled in the
        // request.
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickName);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                that.onSetSelfInfoRes(0, "");
            }

            @Override
            public void onError(int code, String error) {
                that.onSetSelfInfoRes(code, error);
            }
        });
    }

    //设置昵称结果
    public void onSetSelfInfoRes(int code, String msg) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("type", "setSelfInfo");
        this.sendEvent(map);
    }

    //注销登录
    public void logout() {
        final LiveIm that = this;
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                that.logoutRes(0, "");
            }

            @Override
            public void onError(int code, String error) {
                that.logoutRes(code, error);
            }
        });
    }

    //注销登录结果
    public void logoutRes(int code, String msg) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("type", "logout");
        this.sendEvent(map);
    }

    //加入群组
    public void joinGroup(final String groupID) {
        final LiveIm that = this;
        // "hello" is passed as the join request message.
        V2TIMManager.getInstance().joinGroup(groupID, "hello", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                that.joinGroupRes(0, "", groupID);
            }

            @Override
            public void onError(int code, String error) {
                // Error 10013 is handled like success: JS receives code 0 and the requested group
                // ID in place of the error. Any other error sends an empty group ID, so a
                // non-empty groupID in the event marks a join that counts as done.
                if(code == 10013){
                    that.joinGroupRes(0, "", groupID);
                }else{
                    that.joinGroupRes(code, error, "");
                }
            }
        });
    }

    //加入群组结果
    public void joinGroupRes(int code, String msg, String groupID) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("groupID", groupID);
        map.putString("type", "joinGroup");
        this.sendEvent(map);
    }

    //发送直播间消息
    public void sendGroupTextMessage(String groupId, final String text) {
        final LiveIm that = this;
        // The text to echo back is taken from the argument, because the success callback only
        // supplies the message object; failures send an empty text.
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, 2, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String error) {
                that.sendGroupTextMessageRes(code, error, "");
            }


            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                that.sendGroupTextMessageRes(0, "", text);
            }
        });
    }

    //发送直播间消息结果
    public void sendGroupTextMessageRes(int code, String msg, String text) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("text", text);
        map.putString("type", "sendGroupTextMessage");
        this.sendEvent(map);
    }


    //监听群消息和群成员变化
    public void startGroupListener() {
        final LiveIm that = this;
        // Any earlier message listener is unregistered first, so calling this again, as a repeated
        // initSDK does, does not deliver each group message twice.
        removeGroupListener();
        mMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                //收到消息
                WritableMap map = Arguments.createMap();
                map.putString("groupID", groupID);
                // sender is read without a null check, so the SDK must supply it with every
                // received text.
                map.putString("userID", sender.getUserID());
                map.putString("nickname", sender.getNickName());
                map.putString("text", text);
                map.putString("type", "onRecvGroupTextMessage");
                that.sendEvent(map);
            }
        };
        V2TIMManager.getInstance().addSimpleMsgListener(mMsgListener);
        //添加群聊监听
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> v2TIMGroupMemberInfoList) {
                //有用户加入群
                if (v2TIMGroupMemberInfoList == null || v2TIMGroupMemberInfoList.size() <= 0) {
                    return;
                }
                WritableMap item = Arguments.createMap();
                // The loop runs once, so only the first member of the list goes into the event; if
                // three members enter together, JS sees just the first.
                for(int i = 0;i<1;i++){
                    item.putString("nickname", v2TIMGroupMemberInfoList.get(i).getNickName());
                    item.putString("userID", v2TIMGroupMemberInfoList.get(i).getUserID());
                }

                WritableMap map = Arguments.createMap();
                map.putString("groupID", groupID);
                map.putMap("member", item);
                map.putString("type", "onMemberEnter");
                that.sendEvent(map);
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo v2TIMGroupMemberInfo) {
                //有用户离开群
                WritableMap map = Arguments.createMap();
                // Only the group ID is sent; the leaving member's info is not included.
                map.putString("groupID", groupID);
                map.putString("type", "onMemberLeave");
                that.sendEvent(map);
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                //群被解散
                WritableMap map = Arguments.createMap();
                // opUser is ignored; the event carries only the group ID.
                map.putString("groupID", groupID);
                map.putString("type", "onGroupDismissed");
                that.sendEvent(map);
            }
        });
    }

    //取消监听
    public void removeGroupListener() {
        // Only the simple message listener is removed here; the group listener set in
        // startGroupListener stays registered.
        V2TIMManager.getInstance().removeSimpleMsgListener(mMsgListener);
    }


    //创建群组
    public void createGroup(String type, String uuid, String groupName) {
        final LiveIm that = this;
        // type, uuid and groupName go straight to the SDK; on success the group ID returned by the
        // SDK is emitted, and failures send an empty ID.
        V2TIMManager.getInstance().createGroup(type, uuid, groupName, new V2TIMValueCallback<String>() {
            @Override
            public void onError(int code, String error) {
                that.createGroupRes(code, error, "");
            }

            @Override
            public void onSuccess(String groupID) {
                that.createGroupRes(0, "", groupID);
            }
        });
    }

    //创建群组结果
    public void createGroupRes(int code, String msg, String groupID) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("groupID", groupID);
        map.putString("type", "createGroup");
        this.sendEvent(map);
    }

    //退出群组
    public void quitGroup(String groupID) {
        final LiveIm that = this;
        // The group ID is not echoed back, so JS must remember which group a quitGroup event
        // belongs to.
        V2TIMManager.getInstance().quitGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                that.quitGroupRes(0, "");
            }

            @Override
            public void onError(int code, String error) {
                that.quitGroupRes(code, error);
            }
        });
    }

    //退出群组结果
    public void quitGroupRes(int code, String msg) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("type", "quitGroup");
        this.sendEvent(map);
    }

    //解散群组
    public void dismissGroup(String groupID) {
        final LiveIm that = this;
        // As with quitGroup, the event does not say which group was dismissed.
        V2TIMManager.getInstance().dismissGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                that.dismissGroupRes(0, "");
            }

            @Override
            public void onError(int code, String error) {
                that.dismissGroupRes(code, error);
            }
        });
    }

    //解散群组结果
    public void dismissGroupRes(int code, String msg) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("type", "dismissGroup");
        this.sendEvent(map);
    }


    //上传视频并获取videoURL
    public void uploadFile(String sign, String videoPath, String coverImagePath) {
        // signature, videoPath and coverPath are the only fields set on the publish parameters.
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = sign;
        param.videoPath = videoPath;
        param.coverPath = coverImagePath;

        // A nonzero return means the upload did not start; JS gets it as a failed uploadComplete.
        int result = mVideoPublish.publishVideo(param);
        if (result != 0) {
            System.out.println("发布失败，错误码：" + result);
            // A result is built by hand and sent down the same listener path as a finished upload,
            // so JS handles start failures and upload failures the same way; no URLs are added
            // because retCode is nonzero.
            TXUGCPublishTypeDef.TXPublishResult failed = new TXUGCPublishTypeDef.TXPublishResult();
            failed.retCode = result;
            failed.descMsg = "发布失败，错误码：" + result;
            mPublish.onPublishComplete(failed);
        }

    }

    /**
     * Every event from this view is sent under the single name LiveIm, and JS tells them apart by
     * the type field. The cast requires the view to have been created with a React context, as
     * LiveImManager does with its ThemedReactContext.
     */
    public void sendEvent(WritableMap map) {
        ((ReactContext) this.getContext()).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("LiveIm", map);
    }

    /**
     * A non-static inner class, so its callbacks can call the enclosing view's sendEvent.
     */
    public class TXUGCPublishClass implements TXUGCPublishTypeDef.ITXVideoPublishListener {


        @Override
        public void onPublishProgress(long uploadBytes, long totalBytes) {
            WritableMap map = Arguments.createMap();
            // Multiplying before dividing gives a whole percentage in long arithmetic: 512 of 2048
            // bytes gives 51200 / 2048 = 25, and 999 of 1000 gives 99, not 100, because the
            // division truncates.
            map.putInt("progress", (int) (uploadBytes * 100 / totalBytes));
            map.putString("type", "uploadProgress");
            sendEvent(map);
        }

        @Override
        public void onPublishComplete(final TXUGCPublishTypeDef.TXPublishResult result) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", result.retCode);
            map.putString("msg", result.descMsg);
            // URLs are added only when retCode is 0, so a failed upload's event carries only code
            // and msg.
            if (result.retCode == 0) {
                map.putString("videoURL", result.videoURL);
                map.putString("coverURL", result.coverURL);
            }
            map.putString("type", "uploadComplete");
            sendEvent(map);
        }
    }
}
