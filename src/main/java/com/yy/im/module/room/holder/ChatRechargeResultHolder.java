/*
 * Renders a recharge-result chat message as an order card showing payment status text and color,
 * the amount with a currency symbol and a country-dependent number format, order ids, time, pay
 * channel, goods, and a bottom action button. Every display decision branches on
 * message.getReserveInt1(): when it is 2 the service helpers read one set of order-state codes,
 * otherwise the local helpers read another. setData caches the order id, status, price and time in
 * fields that the feedback click later assembles into text. It also stores a string resource id as
 * the action button's tag, so onOptionBtnClick can tell which action the button currently shows.
 * Retrying a state update marks the message's reserve1 field, rebinds the row and saves the
 * message to the database.
 */
package com.yy.im.module.room.holder;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.base.utils.ColorUtils;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.base.utils.xml.CommonUtils;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.hiyo.wallet.base.IPayService;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.utils.ChatMessageEventHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

public class ChatRechargeResultHolder extends ChatBaseHolder {
    /**
     * Log tag used by every log call in this holder.
     */
    private static String TAG = ChatRechargeResultHolder.class.getSimpleName();
    private YYTextView mTvPayStatus;
    private YYTextView mTvRechargeNumber;
    private YYTextView mTvOrderType;
    private YYTextView mTvOrderId;
    private YYTextView mTvGpOrderId;
    private YYTextView mTvOrderTime;
    private YYTextView mTvFeedback;
    private YYTextView mTvOrderStatus;
    private YYTextView mTvGoods;
    private YYTextView mPayChannel;
    private YYTextView mPayChannelTitle;
    private YYTextView mTvPayAgain;
    private YYView mGiftBagDivide;

    /**
     * Country code that df was built for; transformNumFormat compares it with the current account
     * country to decide whether df must be rebuilt.
     */
    private String mCountry;
    private DecimalFormat df;
    /**
     * Last bound item; retryReport, updateDb and checkoutShowAmount read its message, so they rely
     * on setData having run first.
     */
    ChatMessageData data;
    /**
     * Order id, Play order id, time, price and status are captured by setData so the feedback
     * click reports what the card showed at bind time.
     */
    private String mOrderId;
    private String gpOrderIdText;
    private String mOrderTime;
    private String price;
    private String mPayStatus;

    public ChatRechargeResultHolder(View itemView, IMvpContext provider) {
        super(itemView, provider);

        mTvPayStatus = itemView.findViewById(R.id.tv_pay_result);
        mTvRechargeNumber = itemView.findViewById(R.id.tv_recharge_number);
        mTvOrderType = itemView.findViewById(R.id.tv_order_type);
        mTvOrderId = itemView.findViewById(R.id.tv_order_id);
        mTvGpOrderId = itemView.findViewById(R.id.tv_gp_order_id);
        mTvOrderTime = itemView.findViewById(R.id.tv_time);
        mTvFeedback = itemView.findViewById(R.id.tv_feedback);
        mTvOrderStatus = itemView.findViewById(R.id.tv_order_status);
        mTvGoods = itemView.findViewById(R.id.tv_goods);
        mPayChannel = itemView.findViewById(R.id.tv_pay_channel);
        mPayChannelTitle = itemView.findViewById(R.id.tv_title_pay_channel);
        mTvPayAgain = itemView.findViewById(R.id.tv_pay_again);
        mGiftBagDivide = itemView.findViewById(R.id.gift_bag_divide);

        // What this button does depends on the tag set during binding; see onOptionBtnClick.
        mTvPayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionBtnClick();
            }
        });
        mTvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a multi-line summary of order id, state, amount and time; the Play order
                // id is preferred over the app order id whenever it is non-empty, and the same
                // chosen id is passed as the last argument.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(ResourceUtils.getString(R.string.short_tip_order_id) + ": ");
                stringBuffer.append((StringUtils.isEmpty(gpOrderIdText)
                        ? mOrderId : gpOrderIdText) + "\n");
                stringBuffer.append(ResourceUtils.getString(R.string.short_tip_order_state) + ": ");
                stringBuffer.append(mPayStatus + "\n");
                stringBuffer.append(ResourceUtils.getString(R.string.short_tip_payment_amount) + ": ");
                stringBuffer.append(price + "\n");
                stringBuffer.append(ResourceUtils.getString(R.string.short_tip_order_time) + ": ");
                stringBuffer.append(mOrderTime);
                ChatMessageEventHandler.onJumpHelpCenterOrFeedback(v, stringBuffer.toString(), StringUtils.isEmpty(gpOrderIdText)
                        ? mOrderId : gpOrderIdText);
            }
        });
        // The amount text uses its own typeface, set once here because the view is reused across
        // binds.
        FontUtils.setFontType(mTvRechargeNumber, FontUtils.getTypeFace(FontUtils.FontType.DINMittelschriftAlternate));
    }


    /**
     * Opens the recharge window by dispatching SHOW_WINDOW_RECHARGE through MsgDispatcher; reached
     * when the button tag is neither update-state resource, for example the pay-again text set for
     * local state 10.
     */
    private void payAgain() {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 107);
        msg.setData(bundle);
        msg.what = AppbaseMsgDef.SHOW_WINDOW_RECHARGE;
        MsgDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Binder factory for the list adapter; the row is inflated with attachToRoot false so the list
     * attaches it itself.
     */
    public static BaseItemBinder<ChatMessageData, ChatRechargeResultHolder> getBinder(IMvpContext provider) {
        return new BaseItemBinder<ChatMessageData, ChatRechargeResultHolder>() {
            @NonNull
            @Override
            protected ChatRechargeResultHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatRechargeResultHolder(inflater.inflate(R.layout.
                        item_recharge_result_msg, parent, false), provider);
            }
        };
    }

    /**
     * A null message only logs and returns, leaving the views as a previous bind left them. Step
     * order matters: the button tag is reset to 0 before handleBottom, which may set a new action,
     * and the gift-bag branch runs after handleBottom so it can hide an order-status row that
     * handleBottom showed.
     */
    @Override
    public void setData(ChatMessageData data) {
        this.data = data;
        ImMessageDBBean message = data.message;
        if (message == null) {
            MLog.error(TAG, "updateItem message is null");
            return;
        }
        MLog.info(TAG, "state = %s", message.toString());
        setPaymentStatusColor(message);

        // getOrderTime is treated as milliseconds; the formatted string is also reused in the
        // feedback text.
        mOrderTime = DateUtils.getTimeFromMillisecond(message.getOrderTime(), CommonUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        mTvOrderTime.setText(mOrderTime);

        mOrderId = message.getOrderId();
        mTvOrderId.setText(mOrderId);

        // Diamond count filled into the goods format string; shown only when the message has no
        // postId.
        String goods = String.format(ResourceUtils.getString(R.string.short_tips_msg_recharge_goods), message.getDiamondNum());

        // The Play order id row appears only when the message has one; gpOrderIdText is stored
        // even when empty so the feedback text falls back to mOrderId.
        if (TextUtils.isEmpty(message.getGpOrderId())) {
            setGpOrderStatusGroup(View.GONE);
        } else {
            mTvGpOrderId.setText(message.getGpOrderId());
            setGpOrderStatusGroup(View.VISIBLE);
        }
        // Resets the button color and tag so a recycled row keeps no action from its previous
        // item; handleBottom below sets a new action wherever a button is shown.
        mTvPayAgain.setTextColor(ResourceUtils.getColor(R.color.color_ffc102));
        mTvPayAgain.setTag(0);
        gpOrderIdText = message.getGpOrderId();

        mPayStatus = getPaymentState(message);
        mTvPayStatus.setText(mPayStatus);
        String orderStatus = getOrderStatus(message);
        mTvOrderStatus.setText(orderStatus);

        handleBottom(message);

        // With no source symbol, the US dollar symbol as formatted for Locale.US ("$") is used, so
        // a price of 1234.5 outside ID, IN and VN reads like $1,234.50, with separators from the
        // country's locale.
        String currency = TextUtils.isEmpty(message.getSrcCurrencySymbol()) ? Currency.getInstance
                (Locale.US).getSymbol(Locale.US) : message.getSrcCurrencySymbol();

        price = String.format(Locale.getDefault(), "%s%s", currency
                , transformNumFormat(message.getPrice()));
        mTvRechargeNumber.setText(price);
        mTvOrderType.setText(ResourceUtils.getString(R.string.short_tip_payment_amount));
        setFeedback(message);

        // The channel value and its title are shown or hidden together.
        if (!TextUtils.isEmpty(message.getChannelId())) {
            mPayChannel.setVisibility(View.VISIBLE);
            mPayChannelTitle.setVisibility(View.VISIBLE);
            mPayChannel.setText(message.getChannelId());
        } else {
            mPayChannel.setVisibility(View.GONE);
            mPayChannelTitle.setVisibility(View.GONE);
        }
        checkoutShowAmount();
        // A non-empty postId marks a gift-bag order: goods shows the recipient name, or a default
        // gift-bag label when the name is empty, and the order-status row is hidden whatever
        // handleBottom chose.
        if (!TextUtils.isEmpty(message.getPostId())) {
            String name = TextUtils.isEmpty(message.getToUserName()) ? ResourceUtils.getString(R.string.tips_recharge_gift_bag_name) :
                    message.getToUserName();
            mTvGoods.setText(name);
            setOrderStatusGroup(View.GONE);
            mGiftBagDivide.setVisibility(View.VISIBLE);
        } else {
            mGiftBagDivide.setVisibility(View.GONE);
            mTvGoods.setText(goods);
        }

        // Requests layout so the LayoutParams changed in place by handleBottom and the visibility
        // changes take effect.
        itemView.requestLayout();
    }

    /**
     * Amount and its label are shown when reserve1 is empty or StringUtils.parseBoolean reads it
     * as true, otherwise hidden; retryReport writes "1" into this same field, so how parseBoolean
     * reads "1" decides whether a retried row keeps its amount visible.
     */
    private void checkoutShowAmount() {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.message.getReserve1()) || StringUtils.parseBoolean(data.message.getReserve1())) {
            mTvRechargeNumber.setVisibility(View.VISIBLE);
            mTvOrderType.setVisibility(View.VISIBLE);
        } else {
            mTvRechargeNumber.setVisibility(View.GONE);
            mTvOrderType.setVisibility(View.GONE);
        }
    }

    /**
     * df is cached and rebuilt only when AccountUtil.realCountry() differs, ignoring case, from
     * mCountry. ID, IN and VN get whole numbers with thousands grouping, and other countries get
     * exactly two decimals. For example, 1234.56 becomes 1,235 in the first case and 1,234.56 in
     * the second, with the actual separators coming from getLocale's symbols.
     */
    private String transformNumFormat(double num) {
        String country = AccountUtil.realCountry();
        if (!StringUtils.equalsIgnoreCase(country, mCountry)) {
            df = null;
        }
        mCountry = country;
        if (df == null) {
            if (StringUtils.equalsIgnoreCase("ID", mCountry) || StringUtils.equalsIgnoreCase("IN", mCountry)
                    || StringUtils.equalsIgnoreCase("VN", mCountry)) {
                df = new DecimalFormat("###,###", new DecimalFormatSymbols(getLocale(mCountry)));
            } else {
                df = new DecimalFormat("###,##0.00", new DecimalFormatSymbols(getLocale(mCountry)));
            }
        }
        return df.format(num);
    }

    /**
     * Builds the locale whose DecimalFormatSymbols set the separators: Indonesia gets language
     * "in", Brazil gets "pt", and any other country gets an empty language with only the country.
     */
    private Locale getLocale(String country) {
        if (StringUtils.equalsIgnoreCase("id", country)) {
            return new Locale("in", country);
        }

        if (StringUtils.equalsIgnoreCase("BR", country)) {
            return new Locale("pt", country);
        }

        return new Locale("", country);
    }

    /**
     * When reserveInt1 is 2, states 2 and 4, the failure states in getPayPaymentStateService, use
     * #ff4a00 and every other state uses #00a479; otherwise the local mapping applies.
     */
    private void setPaymentStatusColor(ImMessageDBBean message) {
        if (message.getReserveInt1() == 2) {
            switch (message.getOrderState()) {
                case 2:
                case 4:
                    mTvPayStatus.setTextColor(ColorUtils.parseColor("#ff4a00"));
                    break;
                default:
                    mTvPayStatus.setTextColor(ColorUtils.parseColor("#00a479"));
                    break;
            }
        } else {
            setPaymentStatusColorLocal(message);
        }
    }

    /**
     * Local mapping: 10, which shows the cancel text, uses #4a4a4a; 12, which shows the fail text,
     * uses #ff4a00; any other state uses #00a479.
     */
    private void setPaymentStatusColorLocal(ImMessageDBBean message) {
        switch (message.getOrderState()) {
            case 10:
                mTvPayStatus.setTextColor(ColorUtils.parseColor("#4a4a4a"));
                break;
            case 12:
                mTvPayStatus.setTextColor(ColorUtils.parseColor("#ff4a00"));
                break;
            default:
                mTvPayStatus.setTextColor(ColorUtils.parseColor("#00a479"));
                break;
        }
    }


    /**
     * Chooses the status-text mapping by reserveInt1; the result is shown and also goes into the
     * feedback text.
     */
    private String getPaymentState(ImMessageDBBean message) {
        if (message.getReserveInt1() == 2) {
            return getPayPaymentStateService(message);
        } else {
            return getPaymentStateLocal(message);
        }
    }

    /**
     * Service codes: 3 waiting, 2 or 4 failed, 1 succeeded; an unknown code returns an empty
     * string, leaving the status line blank.
     */
    private String getPayPaymentStateService(ImMessageDBBean message) {
        if (3 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tip_recharge_result_wait);
        } else if (2 == message.getOrderState() || 4 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tip_recharge_result_fail);
        } else if (1 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tip_recharge_result_success);
        }
        return "";
    }

    /**
     * Local codes: 1 waiting, 12 failed, 10 cancelled, 11 or 2 succeeded; any other code returns
     * an empty string.
     */
    private String getPaymentStateLocal(ImMessageDBBean message) {
        if (1 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tip_recharge_result_wait);
        } else if (12 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tip_recharge_result_fail);
        } else if (10 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tip_recharge_result_cancel);
        } else if (11 == message.getOrderState() || 2 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tip_recharge_result_success);
        }
        return "";
    }

    /**
     * Text is completed only for the success code of each mapping (1 for service, 2 for local) and
     * waiting otherwise; handleBottom shows the status row only for those same success codes.
     */
    private String getOrderStatus(ImMessageDBBean message) {
        if (message.getReserveInt1() == 2) {
            return getOrderStatusService(message);
        } else {
            return getOrderStatusLocal(message);
        }
    }

    private String getOrderStatusService(ImMessageDBBean message) {
        if (1 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tips_msg_recharge_completed);
        }
        return ResourceUtils.getString(R.string.short_tip_recharge_result_wait);
    }

    private String getOrderStatusLocal(ImMessageDBBean message) {
        if (2 == message.getOrderState()) {
            return ResourceUtils.getString(R.string.short_tips_msg_recharge_completed);
        }
        return ResourceUtils.getString(R.string.short_tip_recharge_result_wait);
    }

    /**
     * Service states 2, 3 and 4 show the feedback link and use #ff4a00 for the order status, while
     * state 1 hides the link and uses #00a479; any other state changes neither, keeping what a
     * previous bind set.
     */
    private void setFeedback(ImMessageDBBean message) {
        if (message.getReserveInt1() == 2) {
            if (message.getOrderState() == 3 ||
                    message.getOrderState() == 4 ||
                    message.getOrderState() == 2) {
                mTvFeedback.setVisibility(View.VISIBLE);
                mTvOrderStatus.setTextColor(ColorUtils.parseColor("#ff4a00"));
            } else if (message.getOrderState() == 1) {
                mTvFeedback.setVisibility(View.GONE);
                mTvOrderStatus.setTextColor(ColorUtils.parseColor("#00a479"));
            }
        } else {
            setFeedbackLocal(message);
        }
    }

    /**
     * Local states 1, 10, 11 and 12 show the feedback link with #ff4a00, and state 2 hides it with
     * #00a479; any other state leaves both unchanged from a previous bind.
     */
    private void setFeedbackLocal(ImMessageDBBean message) {
        if (message.getOrderState() == 1 ||
                message.getOrderState() == 12 ||
                message.getOrderState() == 10 ||
                message.getOrderState() == 11) {
            mTvFeedback.setVisibility(View.VISIBLE);
            mTvOrderStatus.setTextColor(ColorUtils.parseColor("#ff4a00"));
        } else if (message.getOrderState() == 2) {
            mTvFeedback.setVisibility(View.GONE);
            mTvOrderStatus.setTextColor(ColorUtils.parseColor("#00a479"));
        }
    }

    /**
     * Clears the pay-channel row's bottom constraint and margin on every bind because the row is
     * recycled; the helpers re-anchor it to the parent bottom with an 18dp margin only when
     * neither the button nor the status row is shown, so the card keeps its bottom spacing.
     */
    private void handleBottom(ImMessageDBBean message) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPayChannel.getLayoutParams();
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.bottomMargin = 0;
        if (message.getReserveInt1() == 2) {
            handleBottomService(message, layoutParams);
        } else {
            handleBottomLocal(message, layoutParams);
        }
    }

    /**
     * Service codes 0, 2 and 4 hide both the button and the status row, making the pay channel the
     * last row; code 1 shows the status row only; any other code, such as 3, offers the
     * update-state button.
     */
    private void handleBottomService(ImMessageDBBean message, ConstraintLayout.LayoutParams layoutParams) {
        switch (message.getOrderState()) {
            case 0:
            case 2:
            case 4:
                MLog.info(TAG, "handleBottomLocal 11 GONE %s, %s", message.getOrderId(), this);
                setPayAgainGroup(View.GONE);
                setOrderStatusGroup(View.GONE);
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomMargin = ResolutionUtils.dip2Px(18);
                break;
            case 1:
                setPayAgainGroup(View.GONE);
                setOrderStatusGroup(View.VISIBLE);
                break;
            default:
                MLog.info(TAG, "handleBottomLocal 22  GONE %s, %s", message.getOrderId(), this);
                setUpdateStateOption(message);
                setOrderStatusGroup(View.GONE);
                break;
        }
    }

    /**
     * Local code 2 shows the status row; 10 offers pay again; 12 hides both and anchors the pay
     * channel to the bottom; any other code, such as 1 or 11, offers the update-state button.
     */
    private void handleBottomLocal(ImMessageDBBean message, ConstraintLayout.LayoutParams layoutParams) {
        switch (message.getOrderState()) {
                case 2:
                    setPayAgainGroup(View.GONE);
                    setOrderStatusGroup(View.VISIBLE);
                    break;
                case 10:
                    MLog.info(TAG, "handleBottomLocal 33 VISIBLE %s, %s", message.getOrderId(), this);
                    setOptionBtnText(R.string.short_tips_msg_recharge_pay_again);
                    setOrderStatusGroup(View.GONE);
                    break;
                case 12:
                    MLog.info(TAG, "handleBottomLocal 44 GONE %s, %s", message.getOrderId(), this);
                    setPayAgainGroup(View.GONE);
                    setOrderStatusGroup(View.GONE);
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.bottomMargin = ResolutionUtils.dip2Px(18);
                    break;
                default:
                    MLog.info(TAG, "handleBottomLocal 55 GONE %s, %s", message.getOrderId(), this);
                    setUpdateStateOption(message);
                    setOrderStatusGroup(View.GONE);
                    break;
        }
    }

    /**
     * The tag holds a string resource id or 0. The had-updated id only shows a toast whose text
     * depends on isUseSdk, and the update id calls retryReport. Any other value, including the
     * pay-again resource, opens the recharge window.
     */
    private void onOptionBtnClick() {
        int res = (int) mTvPayAgain.getTag();
        if (res == R.string.im_btn_had_update_pay_state) {
            if (isUseSdk()) {
                ToastUtils.showToast(RuntimeContext.sApplicationContext, R.string.im_tips_update_fail_sdk);
            } else {
                ToastUtils.showToast(RuntimeContext.sApplicationContext, R.string.im_tips_update_fail_hago);
            }
        } else if (res == R.string.im_btn_update_pay_state) {
            retryReport();
        } else {
            payAgain();
        }
    }

    /**
     * Without a network connection it only shows a toast. Otherwise it asks IPayService to retry
     * the state update for this order and writes "1" into reserve1 so hadRetry turns true. It then
     * rebinds through setData so the button switches to the greyed had-updated text, and persists
     * the changed message.
     */
    private void retryReport() {
        if (!NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, R.string.network_error);
            return;
        }

        String orderId = data.message.getOrderId();
        MLog.info(TAG, "retryReport orderId: %s", orderId);

        ServiceManagerProxy.getService(IPayService.class).retryUpdateState(orderId);
        data.message.setReserve1("1");
        setData(data);
        updateDb();
    }

    /**
     * Writes the bound message back into the current user's box, so the retry mark survives a
     * reload.
     */
    private void updateDb() {
        MyBox<ImMessageDBBean> msgBox = getServiceManager().getService(IDBService.class)
                .boxForCurUser(ImMessageDBBean.class);
        msgBox.updateItem(data.message, false);
    }

    /**
     * A message counts as retried only when reserve1 parses to the integer 1.
     */
    private boolean hadRetry(ImMessageDBBean message) {
        return StringUtils.parseInt(message.getReserve1()) == 1;
    }

    private boolean isUseSdk() {
        return ServiceManagerProxy.getService(IPayService.class).isUseRevenueSdk();
    }

    /**
     * After a retry the button shows the had-updated text in color_dedede; before one, it shows
     * the update text in color_ffc102.
     */
    private void setUpdateStateOption(ImMessageDBBean message) {
        if (hadRetry(message)) {
            setOptionBtnText(R.string.im_btn_had_update_pay_state);
            mTvPayAgain.setTextColor(ResourceUtils.getColor(R.color.color_dedede));
        } else {
            setOptionBtnText(R.string.im_btn_update_pay_state);
            mTvPayAgain.setTextColor(ResourceUtils.getColor(R.color.color_ffc102));
        }
    }

    /**
     * The tag mirrors the text resource so onOptionBtnClick knows which action is showing; button
     * and divider are always made visible here.
     */
    private void setOptionBtnText(int res) {
        mTvPayAgain.setText(res);
        mTvPayAgain.setTag(res);
        setPayAgainGroup(View.VISIBLE);
    }

    /**
     * Hiding resets the tag to 0 so a hidden button never keeps an old action; the divider follows
     * the button's visibility.
     */
    private void setPayAgainGroup(int visible) {
        if (visible == View.GONE) {
            mTvPayAgain.setTag(0);
        }
        mTvPayAgain.setVisibility(visible);
        itemView.findViewById(R.id.divider).setVisibility(visible);
    }

    /**
     * Status value and its title are toggled together, looked up from itemView on each call.
     */
    private void setOrderStatusGroup(int visible) {
        itemView.findViewById(R.id.tv_order_status).setVisibility(visible);
        itemView.findViewById(R.id.tv_title_order_status).setVisibility(visible);
    }

    /**
     * Play order id value and its title are toggled together.
     */
    private void setGpOrderStatusGroup(int visible) {
        itemView.findViewById(R.id.tv_gp_order_id).setVisibility(visible);
        itemView.findViewById(R.id.tv_title_gp_order_id).setVisibility(visible);
    }
}
