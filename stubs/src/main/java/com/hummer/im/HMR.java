// Stand-in for the IM SDK's entry point HMR, working in process with no network.
package com.hummer.im;

import android.content.Context;

import com.hummer.im._internals.log.Log;
import com.hummer.im._internals.shared.ServiceProvider;
import com.hummer.im.model.completion.RichCompletion;
import com.hummer.im.model.id.User;
import com.hummer.im.service.Channel;
import com.hummer.im.service.ChatService;
import com.hummer.im.service.MQService;
import com.hummer.im.service.RoamingService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * init, then open(uid, ...) signs the user in: every lifecycle service (the app's Channel) is
 * opened, the Channel's pushes go to ChatService, the user's groupcasts are subscribed through it
 * and what the server queued meanwhile is fetched. close signs out.
 */
public class HMR {
    private static final String TAG = "HMR";

    public enum State {
        Unavailable, Closed, Opening, Opened
    }

    public interface StateListener {
        void onUpdateHummerState(State fromState, State toState);
    }

    public interface Completion {
        void onSuccess();

        void onFailed(Error error);
    }

    public interface CompletionArg<T> {
        void onSuccess(T result);

        void onFailed(Error error);
    }

    private static volatile State sState = State.Unavailable;
    private static volatile User sMe;
    private static volatile Set<String> sGroups = new HashSet<>();
    private static final List<StateListener> sStateListeners = new CopyOnWriteArrayList<>();
    /** When the Channel reconnects, the user's groupcasts are subscribed again. */
    private static final Channel.StateChangedListener sChannelListener = () -> {
        if (sState == State.Opened) {
            subscribeGroups();
        }
    };

    static {
        ServiceProvider.registerIfAbsent(ChatService.class, new ChatService());
        ServiceProvider.registerIfAbsent(RoamingService.class, new RoamingService());
        ServiceProvider.registerIfAbsent(MQService.class, new MQService());
    }

    /** options: none are read by this stand-in. */
    public static synchronized void init(Context context, long appId, Object options) {
        Log.i(TAG, "init appId " + appId);
        for (ServiceProvider.Service service : ServiceProvider.lifecycleServices()) {
            service.initService();
        }
        if (sState == State.Unavailable) {
            setState(State.Closed);
        }
    }

    public static String getVersion() {
        return "1.0.0-local";
    }

    public static State getState() {
        return sState;
    }

    public static User getMe() {
        return sMe;
    }

    public static <T> T getService(Class<T> type) {
        return ServiceProvider.get(type);
    }

    public static void addStateListener(StateListener listener) {
        sStateListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        sStateListeners.remove(listener);
    }

    private static void setState(State state) {
        State old = sState;
        sState = state;
        if (old != state) {
            for (StateListener listener : sStateListeners) {
                listener.onUpdateHummerState(old, state);
            }
        }
    }

    /** Signs uid in; groups are the groupcasts (e.g. language, country tags) to receive. */
    public static synchronized void open(long uid, String region, Set<String> groups, Completion completion) {
        if (sState == State.Unavailable || uid <= 0) {
            completion.onFailed(new Error(-1, sState == State.Unavailable ? "HMR is not initialized" : "bad uid " + uid));
            return;
        }
        if (sState == State.Opened || sState == State.Opening) {
            closeServices();
        }
        Log.i(TAG, "open uid " + uid + " region " + region);
        sMe = new User(uid);
        sGroups = groups != null ? new HashSet<>(groups) : new HashSet<>();
        setState(State.Opening);
        final User me = sMe;
        List<ServiceProvider.Service> services = ServiceProvider.lifecycleServices();
        AtomicInteger left = new AtomicInteger(services.size());
        Completion serviceOpened = new Completion() {
            @Override
            public void onSuccess() {
                if (left.decrementAndGet() == 0) {
                    finishOpen(me, completion);
                }
            }

            @Override
            public void onFailed(Error error) {
                synchronized (HMR.class) {
                    if (sMe == me && sState == State.Opening) {
                        sMe = null;
                        setState(State.Closed);
                    }
                }
                completion.onFailed(error);
            }
        };
        if (services.isEmpty()) {
            finishOpen(me, completion);
        }
        for (ServiceProvider.Service service : services) {
            service.openService(new RichCompletion(serviceOpened));
        }
    }

    private static void finishOpen(User me, Completion completion) {
        synchronized (HMR.class) {
            if (sMe != me || sState != State.Opening) {
                completion.onFailed(new Error(-1, "open was superseded"));
                return;
            }
            Channel channel = getService(Channel.class);
            if (channel != null) {
                channel.addNotificationHandler(getService(ChatService.class));
                channel.addStateListener(sChannelListener);
            }
            setState(State.Opened);
        }
        subscribeGroups();
        getService(MQService.class).fetchQueued();
        completion.onSuccess();
    }

    private static void subscribeGroups() {
        Channel channel = getService(Channel.class);
        if (channel == null || sGroups.isEmpty()) {
            return;
        }
        channel.subscribeGroupcasts(sGroups, new Completion() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "groupcasts subscribed: " + sGroups);
            }

            @Override
            public void onFailed(Error error) {
                Log.e(TAG, "groupcast subscribe failed: " + error);
            }
        });
    }

    /** Signs out; completion may be null. */
    public static synchronized void close(Completion completion) {
        Log.i(TAG, "close uid " + (sMe != null ? sMe.getId() : 0));
        closeServices();
        sMe = null;
        if (sState != State.Unavailable) {
            setState(State.Closed);
        }
        if (completion != null) {
            completion.onSuccess();
        }
    }

    private static void closeServices() {
        Channel channel = getService(Channel.class);
        if (channel != null) {
            channel.removeNotificationHandler(getService(ChatService.class));
            channel.removeStateListener(sChannelListener);
        }
        for (ServiceProvider.Service service : ServiceProvider.lifecycleServices()) {
            service.closeService();
        }
    }
}
