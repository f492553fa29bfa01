// Stand-in for the IM SDK's Channel: the link the app plugs in to carry the SDK's traffic.
package com.hummer.im.service;

import android.util.Pair;

import com.hummer.im.HMR;
import com.hummer.im._internals.shared.ServiceProvider;
import com.hummer.im.model.completion.RichCompletion;

import java.util.List;
import java.util.Set;

/**
 * Registered by the app with ServiceProvider.register(Channel.class, ...). HMR opens it, takes
 * server pushes from its notification handlers and subscribes the user's groupcasts through it.
 */
public interface Channel extends ServiceProvider.Service {
    /** A request for the channel to carry. */
    interface RPC {
    }

    /** Receives server pushes, e.g. ("service_api_gateway", "cim.proto.PushService.IMPushMsg", bytes). */
    interface NotificationHandler {
        void onNotify(String serviceName, String functionName, byte[] data);
    }

    interface StateChangedListener {
        void onChannelConnected();
    }

    interface ChannelBindResultHandler {
    }

    interface TokenInvalidHandler {
    }

    void run(RPC rpc);

    void addNotificationHandler(NotificationHandler handler);

    void removeNotificationHandler(NotificationHandler handler);

    void subscribeDigitGroups(List<Pair<Long, Long>> groups, RichCompletion completion);

    void unSubscribeDigitGroups(List<Pair<Long, Long>> groups, RichCompletion completion);

    void addStateListener(StateChangedListener listener);

    void removeStateListener(StateChangedListener listener);

    void subscribeGroupcasts(Set<String> groupcasts, HMR.Completion completion);

    void unsubscribeGroupcasts(Set<String> groupcasts, HMR.Completion completion);

    void setChannelBindResultHandler(ChannelBindResultHandler handler);

    void addTokenInvalidHandler(TokenInvalidHandler handler);

    void removeTokenInvalidHandler(TokenInvalidHandler handler);

    void refreshToken(String token);

    void refreshToken(String token, RichCompletion completion);

    long getLastSyncServerTs();

    long getAlignmentServerTs();

    long getInstanceId();
}
