// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here (the served AAR ships
// native libraries and lacks members the app calls): the chat client on this device. It keeps who
// is logged in (in SharedPreferences, so a login survives an app restart), the accounts made with
// createAccount, and the chat store (chatManager). There is no chat service: accounts registered
// elsewhere (the app's server) are not known here, so any user name may log in, and one made here
// must give its password.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final String TAG = "EMClient";
    private static EMClient instance;

    private volatile Context context;
    private volatile boolean debugMode;
    /** Read without the lock, so the chat store (which has its own lock) can ask for it. */
    private volatile String currentUser;
    private volatile String currentUserNick;
    /** Accounts made with createAccount before init, or when there is no Context. */
    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /** Restores the user logged in before, if any. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        currentUser = prefs().getString("current_user", null);
        currentUserNick = prefs().getString("current_user_nick", null);
        chatManager.unload();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.length() == 0) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "user name is empty");
        }
        if (password == null || password.length() == 0) {
            throw new HyphenateException(EMError.INVALID_PASSWORD, "password is empty");
        }
        synchronized (this) {
            if (getAccountPassword(username) != null) {
                throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
            }
            if (context != null) {
                accountPrefs().edit().putString(username, password).apply();
            } else {
                accounts.put(username, password);
            }
        }
        log("account created: " + username);
    }

    /**
     * Logs the user in (switching from any other user) and loads their conversations; the
     * connection listeners hear onConnected.
     */
    public void login(String username, String password, EMCallBack callback) {
        int error = 0;
        String errorText = null;
        synchronized (this) {
            String known = username == null ? null : getAccountPassword(username);
            if (username == null || username.length() == 0) {
                error = EMError.INVALID_USER_NAME;
                errorText = "user name is empty";
            } else if (password == null || password.length() == 0) {
                error = EMError.INVALID_PASSWORD;
                errorText = "password is empty";
            } else if (known != null && !known.equals(password)) {
                error = EMError.USER_AUTHENTICATION_FAILED;
                errorText = "wrong password";
            } else {
                if (!username.equals(currentUser)) {
                    chatManager.unload();
                    currentUserNick = null;
                }
                currentUser = username;
                if (context != null) {
                    prefs().edit().putString("current_user", username).remove("current_user_nick").apply();
                }
                chatManager.loadAllConversations();
            }
        }
        log("login " + username + (error == 0 ? "" : " failed: " + errorText));
        if (error != 0) {
            if (callback != null) {
                callback.onError(error, errorText);
            }
            return;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            clearLogin();
        }
        log("logout");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The chat service ending this login, e.g. with EMError.USER_LOGIN_ANOTHER_DEVICE when the
     * account signed in elsewhere. Nothing on this device causes it; whatever stands in for the
     * service (a test, a tool) calls it. The user is logged out and the connection listeners hear
     * onDisconnected(error).
     */
    public void connectionLost(int error) {
        synchronized (this) {
            if (currentUser == null) {
                return;
            }
            if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                clearLogin();
            }
        }
        log("disconnected: " + error);
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Sets the name shown for the logged-in user; false when nobody is logged in. */
    public synchronized boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nickname;
        if (context != null) {
            prefs().edit().putString("current_user_nick", nickname).apply();
        }
        return true;
    }

    public String getCurrentUserNick() {
        return currentUserNick;
    }

    Context getContext() {
        return context;
    }

    void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }

    private void clearLogin() {
        currentUser = null;
        currentUserNick = null;
        chatManager.unload();
        if (context != null) {
            prefs().edit().remove("current_user").remove("current_user_nick").apply();
        }
    }

    private String getAccountPassword(String username) {
        if (context != null) {
            return accountPrefs().getString(username, accounts.get(username));
        }
        return accounts.get(username);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate_client", Context.MODE_PRIVATE);
    }

    private SharedPreferences accountPrefs() {
        return context.getSharedPreferences("hyphenate_accounts", Context.MODE_PRIVATE);
    }
}
