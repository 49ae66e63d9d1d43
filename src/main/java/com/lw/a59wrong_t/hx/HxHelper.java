/*
 * Wraps the Hyphenate client for one teacher. init registers a message listener and a connection
 * listener. login and logout wrap the SDK callbacks, and createAccount registers an account on a
 * background thread. Every caller callback is re-posted through post, either to the given Handler
 * or to the main thread when that is null. SDK listener events become EventBus events through
 * postEvent on the main thread, and incoming messages also raise a notification. On login,
 * prepareData and updateNickName run before the caller's onSuccess is posted.
 */
package com.lw.a59wrong_t.hx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.EMMessageEvent;
import com.lw.a59wrong_t.utils.eventbus.events.HxConnectedChangedEvent;
import com.lw.a59wrong_t.utils.eventbus.events.MessageChangeEvent;
import com.lw.a59wrong_t.utils.log.L;

import java.util.List;

/**
 * 环信(Hyphenate)的封装: 初始化、注册、登录、登出
 * The hx user name of a teacher is its user_id as text, and so is the password (the app server
 * registers the account that way, see HttpRegistHx). Message and connection changes from the SDK
 * are posted on the main thread as EMMessageEvent / MessageChangeEvent / HxConnectedChangedEvent.
 */
public class HxHelper {

    /**
     * Set by init and null until then, so getAppContext returns null before init.
     */
    private static Context appContext;
    /**
     * Created at class load on the main looper. It is the default target of post and the fixed
     * target of postEvent from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context, boolean debugMode) {
        // The listeners are single static objects, so calling init again adds no second copy.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMClient.getInstance().init(appContext);
        EMClient.getInstance().setDebugMode(debugMode);
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 是否已经用userId登录了环信
     */
    public static boolean isLogined(String userId) {
        // False for a null userId, when the SDK has no stored login, or when a different user is
        // logged in.
        return EMClient.getInstance().isLoggedInBefore() && userId != null
                && userId.equals(EMClient.getInstance().getCurrentUser());
    }

    /**
     * 登录环信, 成功后加载会话并设置昵称; callback在handler的线程回调
     */
    public static void login(final Teacher teacher, final Handler handler, final EMCallBack callback) {
        // Concatenation turns the id into text, e.g. 1024 becomes "1024".
        String userName = "" + teacher.getUser_id();
        EMClient.getInstance().login(userName, userName, new EMCallBack() {
            @Override
            public void onSuccess() {
                L.i("hx login success");
                // Conversations are loaded and the nickname set on the SDK's callback thread
                // before the caller's onSuccess is posted, so the caller sees loaded
                // conversations.
                prepareData();
                updateNickName(teacher.getReal_name());
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                L.i("hx login error:" + code + "," + error);
                // Code and message are captured as finals so the posted Runnable can hand them on
                // unchanged.
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int progress, final String status) {
                // Each progress update becomes its own posted message on the handler's thread.
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(progress, status);
                        }
                    }
                });
            }
        });
    }

    /**
     * 登出环信; callback在handler的线程回调
     */
    public static void logout(final Handler handler, final EMCallBack callback) {
        EMClient.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            // Logout progress is dropped, and the caller's onProgress is not called.
            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 加载本地的会话(登录后调用)
     */
    public static void prepareData() {
        // Loads stored conversations into memory, where HxConversation.getAllConversations and
        // getAllMsgsFromCache then see them.
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    public static void updateNickName(String nickName) {
        EMClient.getInstance().updateCurrentUserNick(nickName);
    }

    public static String getCurrentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    /**
     * 消息的简要描述: 文字消息为其内容, 图片为[图片], 语音为[语音]
     */
    public static String getMsgDesc(EMMessage emMessage) {
        if (emMessage == null) {
            return "";
        }
        switch (emMessage.getType()) {
            case TXT:
                // Relies on TXT messages carrying an EMTextMessageBody.
                return ((EMTextMessageBody) emMessage.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            // Any other message type gives an empty string.
            default:
                return "";
        }
    }

    /**
     * 注册环信账号(网络操作, 在子线程执行); listener在handler的线程回调
     */
    public static void createAccount(final String user, final String pwd, final Handler handler, final OnRegisterListener listener) {
        // createAccount is a blocking network call that throws HyphenateException, so it runs on
        // its own thread and its outcome is reduced to three values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                int errorId;
                String message;
                try {
                    EMClient.getInstance().createAccount(user, pwd);
                    success = true;
                    errorId = 0;
                    message = "注册成功";
                } catch (HyphenateException e) {
                    success = false;
                    errorId = e.getErrorCode();
                    message = e.getDescription();
                }
                // Final copies are needed because success, errorId and message are assigned in two
                // branches and cannot be captured by the Runnable directly.
                final boolean fSuccess = success;
                final int fErrorId = errorId;
                final String fMessage = message;
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete(fSuccess, fErrorId, fMessage);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 退出应用: 登出环信并清除通知
     */
    public static void exitApp() {
        // Notifications are cleared first, then logout runs with no callback, so its outcome is
        // not reported.
        HxNotification.candelAllHXNotification();
        EMClient.getInstance().logout(null);
    }

    public interface OnRegisterListener {
        void onComplete(boolean success, int errorId, String message);
    }

    /** Posts an event on the main thread (some receivers touch views without asking for MAIN). */
    static void postEvent(final Object event) {
        post(mainHandler, new Runnable() {
            @Override
            public void run() {
                EventBusHelper.post(event);
            }
        });
    }

    private static void post(Handler handler, Runnable runnable) {
        // Always posted, so callers get their callback after the call returns, as from the SDK.
        (handler == null ? mainHandler : handler).post(runnable);
    }

    /**
     * Returns the context stored by init, or null if init has not run.
     */
    static Context getAppContext() {
        return appContext;
    }

    /**
     * Both listener objects are created when the class loads, before init can register them, and
     * stay the same instances from then on.
     */
    private static EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // One notification is raised per message before the events are posted.
                HxNotification.notifyNewMessage(message);
            }
            // The type 1 event carries the whole batch. MessageChangeEvent(1) follows it in the
            // same main-thread queue.
            postEvent(new EMMessageEvent(1, messages));
            postEvent(new MessageChangeEvent(1));
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            // Changes are reported one message at a time with type 5; the change object is not
            // passed on.
            postEvent(new EMMessageEvent(5, message));
        }
    };

    private static EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            // Reconnecting posts false, the same value a disconnect for any other reason posts.
            postEvent(new HxConnectedChangedEvent(false));
        }

        @Override
        public void onDisconnected(int error) {
            // 账号在别处登录
            postEvent(new HxConnectedChangedEvent(error == EMError.USER_LOGIN_ANOTHER_DEVICE));
        }
    };
}
