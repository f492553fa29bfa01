// Stand-in for the app's set-up of the game, channel, voice, team-up, wallet and share services
// the IM module calls, and of the channel and share modules' controllers.
package com.yy.hiyo.mixmodule;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.extlayer.ExtViewService;
import com.yy.appbase.extlayer.IExtViewService;
import com.yy.appbase.service.IControllerRegistryService;
import com.yy.appbase.service.IServiceManager;
import com.yy.framework.core.BaseMsgDef;
import com.yy.hiyo.amongus.base.AmongUsService;
import com.yy.hiyo.amongus.base.IAmongUsService;
import com.yy.hiyo.channel.ChannelBaseMsgDef;
import com.yy.hiyo.channel.ChannelController;
import com.yy.hiyo.channel.base.ChannelCenterService;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.channel.base.RoomService;
import com.yy.hiyo.channel.base.service.ChannelMsgService;
import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.channel.base.service.ITeamUpGameService;
import com.yy.hiyo.channel.base.service.TeamUpGameService;
import com.yy.hiyo.channel.base.service.channelpartyactivity.ChannelActivityService;
import com.yy.hiyo.channel.base.service.channelpartyactivity.IChannelActivityService;
import com.yy.hiyo.channel.cbase.roomfollow.IRoomFollowService;
import com.yy.hiyo.channel.cbase.roomfollow.RoomFollowService;
import com.yy.hiyo.channel.module.recommend.base.DiscoverChannelService;
import com.yy.hiyo.channel.module.recommend.base.IDiscoverChannelService;
import com.yy.hiyo.game.service.GameAudioService;
import com.yy.hiyo.game.service.GameCenterService;
import com.yy.hiyo.game.service.GameInfoService;
import com.yy.hiyo.game.service.GameInviteService;
import com.yy.hiyo.game.service.GameOfficialMsgService;
import com.yy.hiyo.game.service.GameService;
import com.yy.hiyo.game.service.IGameAudioService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameOfficialMsgService;
import com.yy.hiyo.game.service.IGameService;
import com.yy.hiyo.share.ShareController;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.share.base.IntlShareService;
import com.yy.hiyo.voice.base.channelvoice.IKtvLiveServiceExtend;
import com.yy.hiyo.voice.base.channelvoice.KtvLiveServiceExtend;
import com.yy.hiyo.voice.base.offlinevoice.IVoiceChatService;
import com.yy.hiyo.voice.base.offlinevoice.VoiceChatService;
import com.yy.hiyo.voice.base.roomvoice.IRoomManagerService;
import com.yy.hiyo.voice.base.roomvoice.RoomManagerService;
import com.yy.hiyo.wallet.base.AdService;
import com.yy.hiyo.wallet.base.IAdService;
import com.yy.hiyo.wallet.base.IPayService;
import com.yy.hiyo.wallet.base.PayService;
import com.yy.im.cim.CIMMsgSource;

public final class OtherModuleServices {
    private OtherModuleServices() {
    }

    /** Call once at start; each service is made on first use. */
    public static void register(IServiceManager sm) {
        sm.setService(IGameInfoService.class, (env, m) -> new GameInfoService());
        sm.setService(IGameService.class, (env, m) -> new GameService());
        sm.setService(IGameCenterService.class, (env, m) -> new GameCenterService());
        sm.setService(IGameInviteService.class, (env, m) -> new GameInviteService());
        sm.setService(IGameOfficialMsgService.class, (env, m) -> new GameOfficialMsgService());
        sm.setService(IGameAudioService.class, (env, m) -> new GameAudioService());
        sm.setService(IChannelCenterService.class, (env, m) -> new ChannelCenterService());
        sm.setService(IRoomService.class, (env, m) -> new RoomService());
        // The channel's public screen takes its live messages from the IM module's CIM source.
        sm.setService(IMsgService.class, (env, m) -> new ChannelMsgService(new CIMMsgSource(env)));
        sm.setService(ITeamUpGameService.class, (env, m) -> new TeamUpGameService());
        sm.setService(IChannelActivityService.class, (env, m) -> new ChannelActivityService());
        sm.setService(IRoomFollowService.class, (env, m) -> new RoomFollowService());
        sm.setService(IDiscoverChannelService.class, (env, m) -> new DiscoverChannelService());
        sm.setService(IKtvLiveServiceExtend.class, (env, m) -> new KtvLiveServiceExtend());
        sm.setService(IRoomManagerService.class, (env, m) -> new RoomManagerService());
        sm.setService(IVoiceChatService.class, (env, m) -> new VoiceChatService());
        sm.setService(IAmongUsService.class, (env, m) -> new AmongUsService());
        sm.setService(IAdService.class, (env, m) -> new AdService());
        sm.setService(IPayService.class, (env, m) -> new PayService());
        sm.setService(IIntlShareService.class, (env, m) -> new IntlShareService(env));
        sm.setService(IExtViewService.class, (env, m) -> new ExtViewService(env.getWindowManager()));
        ((IControllerRegistryService) sm.getService(IControllerRegistryService.class)).registerController(
                new int[]{AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL, AppbaseMsgDef.ChannelMsgDef.OPEN_ROOM_CREATE,
                        AppbaseMsgDef.ChannelMsgDef.CREATE_ROOM_FROM_IM,
                        ChannelBaseMsgDef.OPEN_DISCOVERY_GROUP_CHAT},
                null, ChannelController.class, ChannelController::new);
        ((IControllerRegistryService) sm.getService(IControllerRegistryService.class)).registerController(
                new int[]{BaseMsgDef.MSG_SHARE_FIND_FRIEND, BaseMsgDef.MSG_SHARE_LIST}, null, ShareController.class,
                ShareController::new);
        // The channel module hears its channels' messages from the start.
        sm.getService(IMsgService.class);
    }
}
