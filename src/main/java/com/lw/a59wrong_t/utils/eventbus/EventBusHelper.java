/*
 * Thin static wrappers over the default EventBus that check registration state first, so repeated
 * or unmatched register and unregister calls do nothing. post is a shortcut for sending an event.
 * regAutoUnReg registers an activity and adds an application-wide lifecycle callback. When that
 * same activity is destroyed, the callback unregisters it and then removes itself.
 */
package com.lw.a59wrong_t.utils.eventbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers over the default EventBus. Registering twice or unregistering an object that is
 * not registered is harmless here (EventBus itself throws on a second register).
 */
public class EventBusHelper {

    public static void reg(Object subscriber) {
        // Null is ignored, and the isRegistered check keeps a second call from throwing.
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unReg(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Registers the activity and unregisters it by itself when the activity is destroyed.
     */
    public static void regAutoUnReg(final Activity activity) {
        if (activity == null) {
            return;
        }
        reg(activity);
        // The callback goes on the Application because it sees every activity's lifecycle. Without
        // an Application the activity stays registered and must be unregistered by hand.
        final Application application = activity.getApplication();
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // The callback fires for every activity, and the identity check picks out the one
                // registered here.
                if (destroyed == activity) {
                    unReg(activity);
                    // Removing the callback stops it from piling up and from holding on to the
                    // destroyed activity.
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            // Only destruction matters here, and the remaining methods are empty because the
            // interface requires them.
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public static void post(Object event) {
        // The event goes to every registered subscriber that has a method for the event's type.
        EventBus.getDefault().post(event);
    }
}
