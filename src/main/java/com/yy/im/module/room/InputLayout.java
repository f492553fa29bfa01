/*
 * Builds the chat input bar and the panels attached below it: a text field with send, record,
 * photo, face and game buttons, an emoticon container with several tab pages, and a game-list
 * panel. Text edits switch between the send button and the record icon, and analytics events are
 * reported for emoticon, GIF and hot-emoji actions. mViewState records which panel is open, and
 * the before* methods close the other panels and the soft keyboard before a new one opens. The
 * host supplies IInputLayoutCallback, and most actions do nothing until it is set. The emoticon
 * tabs exist only after initEmoticonPanel has run, and the game panel is created on its first
 * showGameListPanel call.
 */
package com.yy.im.module.room;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.yy.appbase.common.Callback;
import com.yy.appbase.service.IEmojiListCallback;
import com.yy.appbase.service.IFeatchEmojiListCallback;
import com.yy.appbase.ui.widget.edit.FixEditTextView;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.CommonConfig;
import com.yy.appbase.unifyconfig.config.CommonConfigData;
import com.yy.appbase.unifyconfig.config.EmoticonConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemServiceUtils;
import com.yy.hiyo.emotion.base.EmoticonContainerView;
import com.yy.hiyo.emotion.base.EmoticonHelper;
import com.yy.hiyo.emotion.base.EmoticonViewHandler;
import com.yy.hiyo.emotion.base.container.page.IPageSelectListener;
import com.yy.hiyo.emotion.base.container.page.PageEntity;
import com.yy.hiyo.emotion.base.container.page.PageViewInstantiateListener;
import com.yy.hiyo.emotion.base.container.widget.widget.EmoticonViewPager;
import com.yy.hiyo.emotion.base.customemoji.EmojiTabUICallback;
import com.yy.hiyo.emotion.base.emoji.EmojiEntity;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.hiyo.emotion.base.gif.GifEventHandler;
import com.yy.hiyo.emotion.base.gif.GifViewDelegate;
import com.yy.hiyo.emotion.base.gif.bean.GifSet;
import com.yy.hiyo.emotion.base.gif.widget.FastSearchGifPopupWindow;
import com.yy.hiyo.emotion.base.hotemoji.HotEmojiItem;
import com.yy.hiyo.emotion.base.hotemoji.HotEmojiTabCallback;
import com.yy.im.R;
import com.yy.im.gift.free.ImFreeGiftNotifyInfo;
import com.yy.im.module.room.callback.IMessageDraftCallback;
import com.yy.im.module.room.data.EmojiTypeData;
import com.yy.im.module.room.game.panel.ImBottomGamePanel;
import com.yy.im.module.room.game.panel.PageItemData;
import com.yy.im.module.room.game.partygame.ImPartyGamePage;
import com.yy.im.module.room.game.pkgame.BottomGameTab;
import com.yy.im.module.room.game.pkgame.IGameListTab;
import com.yy.im.module.room.sticker.view.WhatsAppStickerPanel;
import com.yy.im.module.room.utils.IMTrack;
import com.yy.im.ui.widget.EmojiEmotionsView;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;

import net.ihago.im.srv.emoji.FavorItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InputLayout extends YYLinearLayout implements View.OnClickListener , IMessageDraftCallback, EmoticonViewHandler.EmotionHandlerDelegate,
        EmoticonViewHandler.EmoticonHandlerCallback,View.OnTouchListener,EmojiTabUICallback,HotEmojiTabCallback {
	/**
	 * Values of mViewState: onEmoticonPanelShow sets STATE_SHOW_EMOJI, showGameListPanel sets
	 * STATE_SHOW_GAME_LIST, beforeInputShow sets STATE_SHOW_INPUT, and the hide paths reset it to
	 * STATE_NONE.
	 */
	public static final int STATE_NONE = 0;//无效
    public static final int STATE_SHOW_EMOJI = 1;//表情面板页
    public static final int STATE_SHOW_GAME_LIST = 2;//游戏列表面板页
    public static final int STATE_SHOW_INPUT = 3;

	private ImageView ivFace;
	private FixEditTextView etInput;
	private ImageView ivPhoto;
	private ImageView ivSend;
    private RecycleImageView ivRedPoint;
    private YYImageView ivRecord;
    private Animation animImgBtnExit;
    private Animation animImgBtnEnter;
    private Animation animSendBtnExit;
    private Animation animSendBtnEnter;
    /**
     * Length of the text just before each edit, saved in beforeTextChanged so afterTextChanged can
     * detect only the empty-to-non-empty and non-empty-to-empty transitions.
     */
    private int lengthBeforeTextChanged = 0;
    /**
     * Set by the host through setRecordValid. The record icon can appear only while this is true
     * and isShowRecord is also true.
     */
    private boolean isRecordValid = false;
    /**
     * Whether the record icon is wanted. It is stored even when no callback is set yet, so
     * setInputLayoutCallback can apply it later.
     */
    private boolean isShowRecord = false;
    private boolean isMicOpen = false;
    /**
     * -1 means no mic status has been received yet, which forces the first onMicChanged call to
     * refresh the icons.
     */
    private int lastMicStatus = -1;
    private IInputLayoutCallback inputLayoutCallback;
    /**
     * Compared against the current time in onClick so photo taps less than 1000 ms apart are
     * ignored.
     */
    private long picClickTs; // 标识上次按图片按钮的时间
    /**
     * When false, the interactive tab is not built or is removed, and the first-show tab logic in
     * initEmoticonPanelEvent falls back to the plain emoji tab.
     */
    private boolean isInteractiveAndDressUpEmoticonVisible = true;//互动魔法表情、装扮页是否可见，默认是显示的

    private EmoticonContainerView mEmoticonView;
    private PageEntity mEmojiPageEntity;
    private PageEntity mCustomEmojiEntity;
    private PageEntity mHotEmojiEntity;
    private PageEntity mBigFaceEntity;
    private PageEntity mInteractivePageEntity;
    private PageEntity mWhatsAppStickerEntity;
    private PageEntity gifPageEntity;

    /**
     * Updated by mGifViewDelegate whenever the GIF search view opens or closes, and exposed
     * through isGifSearchOpened.
     */
    private boolean isGifSearchOpened = false;

    private View mGameIcon;
    private boolean canShowGameIcon = true;
    private EmoticonViewHandler mEmoticonHandler;
    private IPageSelectListener mPageSelectListener;
    private IInputInterceptor mInputInterceptor;
    private View mContentView;
    private FastSearchGifPopupWindow fastSearchGifPopupWindow;
    private BottomGameTab.IGameOperateListener mIGameOperateListener;
    private int mViewState = STATE_NONE;   //当前面板状态
    /**
     * Page-type code, not a pager position: 0 emoji, 1 big face, 2 custom, 3 hot, 4 GIF, 5
     * interactive, 7 WhatsApp. The page-change listener sets it, and a page it does not recognise
     * leaves the previous value in place.
     */
    private int currentPage = 0;
    private ImBottomGamePanel mBottomGamePanel;

    /**
     * Shared by the fast-search GIF popup and the GIF tab, so a GIF picked from either one reaches
     * the host through clickGif.
     */
    private GifViewDelegate mGifViewDelegate = new GifViewDelegate() {
        @Override
        public void onGifSelected(@NotNull GifSet gifSet) {
            if (inputLayoutCallback != null) {
                inputLayoutCallback.clickGif(gifSet);
            }
        }

        @Override
        public void onGifSearchOpened(boolean opened) {
            isGifSearchOpened = opened;
        }
    };

    /**
     * The listener is called after currentPage has been updated for the newly selected page.
     */
    public void setPageSelectListener(IPageSelectListener pageSelectListener) {
        mPageSelectListener = pageSelectListener;
    }

    /**
     * 编辑框点击事件的拦截器
     */
    public interface IInputInterceptor {
        /**
         * 点击事件，返回true被拦截，false继续常规处理
         */
        boolean interceptInputClick(int id);

        /**
         * 触摸事件，返回true被拦截，false继续常规处理
         */
        boolean interceptInputTouch(int id,MotionEvent event);
    }

    /**
     * The interceptor is consulted before any built-in handling in both onClick and onTouch, and
     * it can swallow the event.
     */
    public void setInputInterceptor(IInputInterceptor interceptor) {
        this.mInputInterceptor = interceptor;
    }

    /**
     * Host side of the input bar. getSource defaults to 0 and is passed to the game tabs when the
     * game panel is first built.
     */
    public interface IInputLayoutCallback {
		void sendMessage(String s);
		void selectPhoto();
		void onEditTextClick();
		void hideFastInput();
		void clickEmoji(EmojiTypeData emoji);
		void clickGift();
        void clickGif(GifSet gifSet);
        void openEmojiEditPage();
        void fetchAllEmoji(boolean isFetchLatest,IFeatchEmojiListCallback calback);
        void openHagoAlbum(IEmojiListCallback jsListener);
        View getBigFacePage(Context context);
        void clickCustomEmojiItem(@NotNull FavorItem content);
        void clickCustomEmojiItem(@NotNull HotEmojiItem content);
        boolean hasCustomEmoji();
		void createRecordView();
        WhatsAppStickerPanel getWhatsAppPage(Context context);
        void clickGameIcon();
        void onGamePanelShowOrHide(boolean isShow);

        default int getSource(){
            return 0;
        }
	}

	/**
	 * Every constructor ends in init, so the views and listeners are ready once construction
	 * finishes.
	 */
	public InputLayout(Context context){
		super(context);
		init(context);
	}

	public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

	/**
	 * The layout is inflated into this view before initViews looks up children, and initListener
	 * runs last because it registers on those children.
	 */
	private void init(Context context) {
		inflate(context, getLayout(), this);
		setOrientation(VERTICAL);
		initViews();
		initListener();
	}

	private int getLayout() {
		return R.layout.layout_im_room_bottom_new;
	}

	/**
	 * showRecordIcon(!isMicOpen) runs while no callback is set, so it only records isShowRecord =
	 * true; the icon itself is shown later by setInputLayoutCallback.
	 */
	private void initViews() {
	    mContentView = findViewById(R.id.content_view);
		ivFace = findViewById(R.id.iv_face);
		ivPhoto = findViewById(R.id.iv_photo);
		etInput = findViewById(R.id.et_input);
		ivSend = findViewById(R.id.iv_send);
        ivRedPoint = findViewById(R.id.iv_red_point);
		ivRecord = findViewById(R.id.record_icon);
        ivRedPoint.setVisibility(GONE);
        showRecordIcon(!isMicOpen);
        mEmoticonHandler = new EmoticonViewHandler(this);
        mEmoticonHandler.addEmoticonHandlerCallback(this);
        mEmoticonHandler.attachEditText(etInput, this);
        // The text watcher reacts only to transitions, so the send button has to start disabled
        // here when the field is initially empty.
        if(FP.empty(etInput.getText())){
            ivSend.setEnabled(false);
        }
        // The popup is anchored to the text field and the content view, and it reports picked GIFs
        // through the shared delegate.
        fastSearchGifPopupWindow = new FastSearchGifPopupWindow(getContext(), etInput,mContentView, mGifViewDelegate);
        // All three popup events report the same event id with scene_type 1, and they differ only
        // in function_id.
        fastSearchGifPopupWindow.setFastSearchListener(new FastSearchGifPopupWindow.FastSearchListener() {
            @Override
            public void onItemClickListener() {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                        .put("scene_type","1")
                    .put("function_id", "face_connect_face_click"));
            }

            @Override
            public void onScroll() {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                        .put("scene_type","1")
                    .put("function_id", "face_connect_slither"));
            }

            @Override
            public void onShow() {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                        .put("scene_type","1")
                        .put("function_id", "face_connect_show"));
            }
        });
        // mGameIcon is null-checked wherever it is used, so a layout without this view is
        // tolerated.
        mGameIcon = findViewById(R.id.mGameIcon);
	}

    public int getViewState() {
        return mViewState;
    }
    /**
     * Also re-applies the icon choice, passing the validity flag as the wanted state.
     */
    public void setRecordValid(boolean valid){
        isRecordValid = valid;
        showRecordIcon(valid);
    }

    /**
     * The record icon replaces the send button only when both flags are true, and createRecordView
     * runs each time that happens. Example: valid = true and show = true leaves send GONE and
     * record VISIBLE; valid = false gives the reverse. With no callback set, only the flag is
     * stored.
     */
    private void showRecordIcon(boolean show){
        isShowRecord = show;
        if(inputLayoutCallback == null){
            return;
        }
        if(isRecordValid && isShowRecord){
            ivSend.setVisibility(GONE);
            ivRecord.setVisibility(VISIBLE);
            if(inputLayoutCallback != null) {
                inputLayoutCallback.createRecordView();
            }
        }else {
            ivSend.setVisibility(VISIBLE);
            ivRecord.setVisibility(GONE);
        }
    }

    /**
     * The argument does not change the result; the game icon is set GONE on every call.
     */
    private void showGameICon(boolean show) {
        if (mGameIcon == null) {
            return;
        }
        //始终隐藏游戏入口
        mGameIcon.setVisibility(GONE);
    }

    /**
     * Status 1 marks the mic open and 0 marks it closed, while other values leave isMicOpen
     * unchanged but are still remembered. Example: calls with 1, 1, 0 refresh the icons on the
     * first and third calls only.
     */
    public void onMicChanged(int micStatus){
        if(micStatus == 1){
            isMicOpen = true;
        }else if(micStatus == 0){
            isMicOpen = false;
        }

        if(lastMicStatus == -1 || lastMicStatus != micStatus){
            lastMicStatus = micStatus;
            showRecordIcon(isShowRecord);
        }
    }

	/**
	 * Returns an empty Rect when the record icon is not visible, so callers get zeros instead of
	 * stale bounds.
	 */
	public Rect getRecordIconRect(){
    	Rect iconViewRect = new Rect();
    	if(ivRecord.getVisibility() == VISIBLE) {
			ivRecord.getGlobalVisibleRect(iconViewRect);
		}
        return iconViewRect;
	}

    /**
     * The page entity is built once and reused. The tab is added only when the host reports custom
     * emoji.
     */
    private void initCustomEmojiPanel() {
        if(inputLayoutCallback != null && inputLayoutCallback.hasCustomEmoji()){
            if (mCustomEmojiEntity == null) {
                mCustomEmojiEntity = EmoticonHelper.INSTANCE.buildCustomEmjioPageEntity(getContext(), this);
            }
            mEmoticonView.addPageEntity(mCustomEmojiEntity);
        }
    }

    /**
     * Asynchronous: the hot tab is added only if the response holds at least one item, and it is
     * requested only when the host has custom emoji.
     */
    private void initHotEmojiPanel() {
        if (inputLayoutCallback != null && inputLayoutCallback.hasCustomEmoji()){
            EmoticonHelper.INSTANCE.requestHotEmoji(new Callback<List<HotEmojiItem>>() {
                @Override
                public void onResponse(List<HotEmojiItem> data) {
                    if (!data.isEmpty()) {
                        addHotEmoji();
                    }
                }
            });
        }
    }

    /**
     * Inserts the hot tab in front of the custom tab, which moves every later tab one position to
     * the right. If the selected type code is above 3 (GIF, interactive or WhatsApp), the current
     * position is advanced by one to stay on that page.
     */
    private void addHotEmoji(){
        if (mHotEmojiEntity == null) {
            mHotEmojiEntity = EmoticonHelper.INSTANCE.buildHotEmjioPageEntity(getContext(), this);
        }
        mEmoticonView.addPageEntityBefore(mHotEmojiEntity,mCustomEmojiEntity);
        if(currentPage > 3){
            mEmoticonView.setCurrentPagePosition(mEmoticonView.getCurrentPagePosition() + 1);
        }
    }

    /**
     * The host provides the page view. A null view means no big-face tab, and the same view
     * instance is returned for any position.
     */
    private void initBigFacePanel(){
        if(inputLayoutCallback != null) {
            final View bigFacePage = inputLayoutCallback.getBigFacePage(getContext());
            if(bigFacePage == null){
                return;
            }
            if (mBigFaceEntity == null) {
                mBigFaceEntity = new PageEntity.Builder()
                        .tabIconDrawable(R.drawable.icon_tab_face)
                        .viewInstantiateListener(new PageViewInstantiateListener() {
                            @Nullable
                            @Override
                            public View instantiateItem(@NotNull ViewGroup container, int position) {
                                return bigFacePage;
                            }
                        }).build();
            }
            mEmoticonView.addPageEntity(mBigFaceEntity);
        }
    }

    /**
     * Returns false, so every branch gated on it (button animations, the photo-button show, the
     * face-icon background switch) takes its non-gift path.
     */
    private boolean isShowGiftEnter(){
        return false;
    }

	private void initListener(){
		ivPhoto.setOnClickListener(this);
		etInput.setOnClickListener(this);
		ivSend.setOnClickListener(this);
		ivFace.setOnClickListener(this);

		// Example: typing "a" into an empty field (0 to 1) enables send and hides the record icon;
		// deleting it (1 to 0) does the reverse; typing "b" after "a" (1 to 2) changes nothing.
		etInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBeforeTextChanged = s.length();
            }

			public void afterTextChanged(Editable s) {
                if (lengthBeforeTextChanged <= 0 && s.length() > 0) {
                    ivSend.setEnabled(true);
					showRecordIcon(false);
					showGameICon(false);
                    if(isShowGiftEnter()){
                        showSendAndPhotoBtnWithAimation(true); // 隐藏图片选择按钮，显示发送按钮
                    }
				} else if (lengthBeforeTextChanged > 0 && s.length() <= 0) {
                    if(isShowGiftEnter()){
						showSendAndPhotoBtnWithAimation(false); // 显示图片选择按钮，隐藏发送按钮
                    }
                    ivSend.setEnabled(false);
					showRecordIcon(true);
					showGameICon(true);
                }
			}
		});

        // Gaining focus closes the host's fast-input view. Losing focus does nothing.
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View inputView, boolean hasFocus) {
			    if(hasFocus && inputLayoutCallback != null) {
			        inputLayoutCallback.hideFastInput();
                }
			}
		});

        // Only the first clipboard item is read. Emoji codes in it are converted to the app's own
        // emoji and rendered as spans before insertion.
        etInput.setTextPasteCallback(new FixEditTextView.TextPasteCallback() {
            @Override
            public void onTextPaste() {

                int index = etInput.getSelectionStart();
                Editable editText = etInput.getEditableText();

                ClipData data = SystemServiceUtils.getClipboardManager2(RuntimeContext.sApplicationContext).getPrimaryClip();
                if(data != null && data.getItemAt(0) != null
                        && data.getItemAt(0).getText() != null) {

                    // 将粘贴内容中的表情换成自己的表情
                    String clipText = data.getItemAt(0).getText().toString();
                    if(StringUtils.isEmpty(clipText)){
                        return;
                    }
                    clipText = EmojiManager.INSTANCE.replaceSelfEmojiForCode(clipText);

                    SpannableString emojiExpression = EmojiManager.INSTANCE.getExpressionString(clipText);

                    // A cursor inside the text gets an insert at the cursor, while a cursor at the
                    // end (index equal to length) or a negative index appends instead.
                    if(index >= 0 && index < editText.length()) {
                        editText.insert(index, emojiExpression);
                    } else {
                        editText.append(emojiExpression);
                    }
                }
            }
        });

		if(mGameIcon != null){
			mGameIcon.setOnClickListener(this);
		}
	}

    /**
     * Only touches on the text field are offered to the interceptor; every other case returns
     * false so the event continues normally.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(view == etInput){
            if(mInputInterceptor != null){
                return mInputInterceptor.interceptInputTouch(view.getId(),event);
            }
        }
        return false;
    }

    /**
     * The container is appended as the last child, so it sits below the bar. It is attached to the
     * handler before the tabs are added.
     */
    public void initEmoticonPanel() {
        mEmoticonView = new EmoticonContainerView(getContext());
        mEmoticonView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mEmoticonView);

        mEmoticonHandler.setEmoticonView(mEmoticonView);
        setUpEmoticonPageEntity();
    }

	/**
	 * The face button gets its active background, and the state becomes STATE_SHOW_EMOJI, which
	 * hideEmojiPanel checks.
	 */
	@Override
	public void onEmoticonPanelShow(View view) {
        hideGiftBtn();
        if(!isShowGiftEnter()){
            ivFace.setBackgroundResource(R.drawable.input_face_active);
        }

        mViewState = STATE_SHOW_EMOJI;
	}

	/**
	 * Restores the normal face icon and clears the state to STATE_NONE.
	 */
	@Override
	public void onEmoticonPanelHide(View view) {
        if(!isShowGiftEnter()){
            ivFace.setBackgroundResource(R.drawable.im_bottom_emoji_icon);
        }
		mViewState = STATE_NONE;
	}

    /**
     * 准备显示表情面板
     */
	@Override
	public void beforeEmoticonShow() {
	    // Closes the game panel and the keyboard before the emoticon view appears.
	    hideGameListPanel();
	    hideInputSoft();
	}
	/**
	 * 准备弹出输入框
	 */
	@Override
	public void beforeInputShow(){
        // The emoji panel is closed first: hideGameListPanel resets the state it checks.
        hideEmojiPanel();
        hideGameListPanel();
        // Set last, because hideGameListPanel above always resets mViewState to STATE_NONE.
        mViewState = STATE_SHOW_INPUT;
    }

    /**
     * 准备显示游戏列表
     */
    public void beforeGameListShow(){
        // Hides the keyboard and the emoji panel. showGameListPanel sets its own state afterwards,
        // since hideEmojiPanel may reset it.
        hideInputSoft();
        hideEmojiPanel();
    }

    /**
     * An empty draft returns early, so existing text is not cleared. A draft is rendered with
     * emoji spans, replacing whatever the field held.
     */
    @Override
    public void onGetDraftSuccess(String draft) {
        if(TextUtils.isEmpty(draft)){
            return;
        }
        if(etInput != null){
            SpannableString emojiText = EmojiManager.INSTANCE.getExpressionString(draft);
            etInput.setText(emojiText);
        }

    }

    /**
     * Tabs are added in this order: emoji, big face, custom, GIF when the config allows it,
     * interactive. The hot tab arrives later from the asynchronous request and is placed before
     * custom. notifyPageSetChanged runs once after the synchronous additions, and
     * initEmoticonPanelEvent then picks the first page.
     */
    private void setUpEmoticonPageEntity() {
        mEmojiPageEntity = EmoticonHelper.INSTANCE.buildEmojiPageEntity(getContext(),EmoticonHelper.INSTANCE.getDefaultEmojiViewDelegate(etInput, new EmoticonHelper.onEmojiSelectListener() {
            @Override
            public void onEmojiSelected(@NotNull EmojiEntity emoji) {
                // Each selected emoji is reported with its code as emoticon_type.
                if(emoji != null) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                            .put("function_id", "emoticon_click")
                            .put("picture_send_enter","2")
                            .put("emoticon_big_type","1")
                            .put("emoticon_type",emoji.getCode()));
                }
            }
        }));

        mEmoticonView.addPageEntity(mEmojiPageEntity);

        initBigFacePanel();

        initCustomEmojiPanel();

        initHotEmojiPanel();

        // The cast assumes the config stored under EMOTICON_CONFIG is an EmoticonConfig.
        EmoticonConfig emoticonConfig = (EmoticonConfig)UnifyConfig.INSTANCE.getConfigData(BssCode.EMOTICON_CONFIG);

        if(emoticonConfig.isShowGifTab()) {
            GifEventHandler handler = new GifEventHandler();

            // 1返回 2清除 3标题
            handler.addEvent(1, HiidoEvent.obtain()
                    .eventId("20028823")
                    .put("function_id", "gif_lookup_back_click").put("picture_send_enter", "2"));
            handler.addEvent(2, HiidoEvent.obtain()
                    .eventId("20028823")
                    .put("function_id", "gif_lookup_clearup_click").put("picture_send_enter", "2"));
            handler.addEvent(3, HiidoEvent.obtain()
                    .eventId("20028823")
                    .put("function_id", "gif_lookup_click").put("picture_send_enter", "2"));

            // The GIF tab shares mGifViewDelegate, so picks and search-open changes update the
            // same state as the fast-search popup.
            gifPageEntity = EmoticonHelper.INSTANCE.buildGifPageEntity(getContext(), handler,mGifViewDelegate);
            mEmoticonView.addPageEntity(gifPageEntity);
        }

        buildInteractiveEmoticonPageEntity();

        initWhatsAppStickerPageEntity();

        mEmoticonView.notifyPageSetChanged();

        initEmoticonPanelEvent();
    }

    /**
     * Skipped when the interactive and dress-up pages are hidden. Each instantiation creates a new
     * EmojiEmotionsView with type argument 1, and its selections go to the host's clickEmoji.
     */
    private void buildInteractiveEmoticonPageEntity() {
        if (!isInteractiveAndDressUpEmoticonVisible) {
            return;
        }

        mInteractivePageEntity = new PageEntity.Builder()
                .tabIconDrawable(R.drawable.im_emoji_emotion_interactive_tag)
                .viewInstantiateListener((container, position) -> {
                    EmojiEmotionsView interactiveEmojiView = new EmojiEmotionsView(getContext(), etInput, 1);

                    interactiveEmojiView.setEmojiEmotionCallback(data -> {
                        if (inputLayoutCallback != null) {
                            inputLayoutCallback.clickEmoji(data);
                        }
                    });
                    return interactiveEmojiView;
                }).build();
        mEmoticonView.addPageEntity(mInteractivePageEntity);
    }

    private void initWhatsAppStickerPageEntity() {//关闭WhatsApp表情
    }

    /**
     * Page selections are matched by object identity against the stored entities. The initial page
     * is then chosen: a visible red point is cleared (and the WhatsApp tab selected if one
     * exists), the first show ever selects the interactive tab, and later shows select the plain
     * emoji tab.
     */
    private void initEmoticonPanelEvent() {

        mEmoticonView.addEmoticonPageChangeListener(new EmoticonViewPager.OnEmoticonPageChangeListener() {
            @Override
            public void onPageEntitySelected(@NotNull PageEntity pageEntity, int position) {
                if (mEmojiPageEntity != null && pageEntity == mEmojiPageEntity) {
                    currentPage = 0;
                }else if (mInteractivePageEntity != null && pageEntity == mInteractivePageEntity) {
                    currentPage = 5;
                }else if (mCustomEmojiEntity != null && pageEntity == mCustomEmojiEntity) {
                    IMTrack.INSTANCE.reportCustomEmojiTab();
                    currentPage = 2;
                }else if (mWhatsAppStickerEntity != null && pageEntity == mWhatsAppStickerEntity){
                    // getWhatsAppPage is called twice here: once to check for null and once to
                    // call onPanelShow.
                    if(inputLayoutCallback != null && inputLayoutCallback.getWhatsAppPage(getContext()) != null){
                        inputLayoutCallback.getWhatsAppPage(getContext()).onPanelShow();
                    }
                    currentPage = 7;
                }
                else if (mHotEmojiEntity != null && pageEntity == mHotEmojiEntity) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").put("function_id", "channel_hot_enter_click"));
                    currentPage = 3;
                }
                else if (mBigFaceEntity != null && pageEntity == mBigFaceEntity) {
                    currentPage = 1;
                }
                else if (gifPageEntity != null && pageEntity == gifPageEntity) {
                    currentPage = 4;
                }
                // Runs for every selection, including pages that left currentPage unchanged.
                if (mPageSelectListener != null) {
                    mPageSelectListener.onSelectPage(pageEntity);
                }
                reportEmotionTabShow(getTabForReport(currentPage));
            }
        });
        if (isInteractiveAndDressUpEmoticonVisible) { // 互动、装扮页可见
            // The red point is set by showFaceRedNotify, so it only affects this choice if shown
            // before initEmoticonPanel.
            if (ivRedPoint.getVisibility() == View.VISIBLE) { // 收到小红点信号
                if (mWhatsAppStickerEntity != null) {
                    mEmoticonView.setCurrentPage(mWhatsAppStickerEntity);
                    ivRedPoint.setVisibility(View.GONE);
                } else {
                    ivRedPoint.setVisibility(View.GONE);
                }
            } else{
                // The flag is persisted, so only the very first emoticon panel setup selects the
                // interactive tab. Example: first run reports tab 6, later runs report tab 1.
                if(!SettingFlags.getBoolean("show_interactive_emotion", false)){ // 首次展示默认选中互动表情页签
                    mEmoticonView.setCurrentPage(mInteractivePageEntity);
                    SettingFlags.setBoolean("show_interactive_emotion", true);
                    reportEmotionTabShow(getTabForReport(5));
                } else {
                    mEmoticonView.setCurrentPage(mEmojiPageEntity); // 有记忆，默认选中表情页签
                    reportEmotionTabShow(getTabForReport(0));
                }
            }
        } else {
            reportEmotionTabShow(getTabForReport(0));
            mEmoticonView.setCurrentPage(mEmojiPageEntity); // 没开启互动表情、装扮，默认选中表情
        }
    }

    /**
     * Maps type codes to report values: codes 0 to 5 become code + 1, 7 stays 7, and anything else
     * becomes 0. Example: GIF code 4 is reported as 5.
     */
    private int getTabForReport(int currentTab){
        //0表情1大表情2收藏图片3精选频道4gif5互动7WhatsApp贴纸
        switch (currentTab){
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return  5;
            case 5:
                return  6;
            case 7:
                return 7;
        }
        return 0;
    }

    private void reportEmotionTabShow(int tab) {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "emotion_act")
                        .put("emotion_tab_show", String.valueOf(tab)));
    }

    /**
     * The interceptor can stop any click. Send passes the raw text to the host and does not clear
     * the field here.
     */
    @Override
    public void onClick(View v) {
        int  id= v.getId();
        if(mInputInterceptor != null){
            boolean intercept = mInputInterceptor.interceptInputClick(id);
            if(intercept){
                return;
            }
        }

        if (id == R.id.iv_send) {
            if (inputLayoutCallback != null) {
                inputLayoutCallback.sendMessage(etInput.getText().toString());
                inputLayoutCallback.hideFastInput();
            }
        } else if (id == R.id.iv_photo) {
            long ts = System.currentTimeMillis();
            // Debounce against picClickTs, which starts at 0, so the first tap always passes.
            // Example: taps at t, t+500 and t+1200 ms open the picker on the first and third taps.
            if(ts - picClickTs > 1000){
                picClickTs = ts;
                if (inputLayoutCallback != null) {
                    inputLayoutCallback.selectPhoto();
                    inputLayoutCallback.hideFastInput();
                }
            }
        } else if (id == R.id.et_input) {
            if (inputLayoutCallback != null) {
                inputLayoutCallback.onEditTextClick();
                inputLayoutCallback.hideFastInput();
            }
        } else if (id == R.id.iv_face) {
            // The face button delegates to the handler, which drives the emoticon-panel show and
            // hide callbacks.
            if (mEmoticonHandler != null) {
                mEmoticonHandler.onEmoticonBtnClicked();
            }
        } else if (id == R.id.mGameIcon) {
            handleGameListShow();
        }
    }

    /**
     * Animations are loaded once and reused, but their listeners are replaced on each call. Both
     * buttons are made visible before animating, and each end listener hides the outgoing button.
     * Returns at once while isShowGiftEnter is false.
     */
    private void showSendAndPhotoBtnWithAimation(final boolean isShowSendBtn){
        if(!isShowGiftEnter()){
            return;
        }
        if(isShowSendBtn)
        {
            if(animImgBtnExit == null) {
                animImgBtnExit = AnimationUtils.loadAnimation(getContext(), R.anim.im_img_btn_exit);
            }
            if(animSendBtnEnter == null) {
                animSendBtnEnter = AnimationUtils.loadAnimation(getContext(), R.anim.im_send_btn_enter);
            }

            animImgBtnExit.setAnimationListener(new Animation.AnimationListener()
            {

                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    ivPhoto.setVisibility(GONE);
                }
            });

            animSendBtnEnter.setAnimationListener(new Animation.AnimationListener()
            {

                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    ivSend.setVisibility(VISIBLE);
                }
            });

        } else {
            if(animImgBtnEnter == null) {
                animImgBtnEnter = AnimationUtils.loadAnimation(getContext(), R.anim.im_img_btn_enter);
            }
            if(animSendBtnExit == null) {
                animSendBtnExit = AnimationUtils.loadAnimation(getContext(), R.anim.im_send_btn_exit);
            }
            animImgBtnEnter.setAnimationListener(new Animation.AnimationListener()
            {

                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    ivPhoto.setVisibility(VISIBLE);
                }
            });

            animSendBtnExit.setAnimationListener(new Animation.AnimationListener()
            {

                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    ivSend.setVisibility(GONE);
                }
            });
        }
        // Both buttons must be visible for both animations to play; the end listeners then hide
        // the one leaving.
        ivPhoto.setVisibility(VISIBLE);
        ivPhoto.startAnimation(isShowSendBtn ? animImgBtnExit : animImgBtnEnter);
        ivSend.setVisibility(VISIBLE);
        ivSend.startAnimation(isShowSendBtn ? animSendBtnEnter : animSendBtnExit);
    }

	public EmoticonViewHandler getEmoticonHandler(){
	    return mEmoticonHandler;
    }

    /**
     * If called before initEmoticonPanel, the interactive tab is never built. If called after, the
     * existing tab is removed and the pager refreshed.
     */
    public void hideInteractiveAndDressUpEmoticon() {
        isInteractiveAndDressUpEmoticonVisible = false;

        if (mEmoticonView != null) {
            mEmoticonView.removePageEntity(mInteractivePageEntity);
            mEmoticonView.notifyPageSetChanged();
        }
    }

    public boolean isGifSearchOpened() {
        return isGifSearchOpened;
    }

    /**
     * 软键盘弹起与收起
     * @param isShow
     */
    public void onKeyboardShown(boolean isShow){
        if(isShow){
            hideGiftBtn();
        }else if(etInput.getText().length() > 0){
            showPhotoBtn();
        }
    }
    private void hidePhotoBtn(){
        if(ivPhoto == null || ivPhoto.getVisibility() == GONE){
            return;
        }
        ivPhoto.setVisibility(GONE);
    }

    /**
     * Does nothing while isShowGiftEnter is false or when the button is already visible.
     */
    private void showPhotoBtn(){
        if(!isShowGiftEnter()){
            return;
        }
        if(ivPhoto == null || ivPhoto.getVisibility() == VISIBLE){
            return;
        }
        ivPhoto.setVisibility(VISIBLE);
    }

    public void onShowFreeGift(ImFreeGiftNotifyInfo info){
        if(info == null){
            return;
        }
    }

    /**
     * value must be non-null because its length sets the cursor, which is placed at the end of the
     * new text.
     */
    public void setText(CharSequence value) {
        etInput.setText(value);
        etInput.setSelection(value.length());
    }

    /**
     * Setting a non-null callback re-applies the stored record-icon choice that was deferred while
     * the callback was absent.
     */
    public void setInputLayoutCallback(IInputLayoutCallback callback){
        this.inputLayoutCallback = callback;

        if(this.inputLayoutCallback != null){
        	showRecordIcon(isShowRecord);
		}
    }

    /**
     * initEmoticonPanelEvent reads this visibility to pick the first emoticon tab, so call this
     * before initEmoticonPanel for it to take effect.
     */
    public void showFaceRedNotify(boolean isShow){
        if(ivRedPoint != null){
            if(isShow){
                ivRedPoint.setVisibility(VISIBLE);
            }else{
                ivRedPoint.setVisibility(GONE);
            }
        }

    }

    public void hideGiftBtn() {
        if(isShowGiftEnter()){
        }
    }

    public void hideGameIcon(){
        if(mGameIcon != null){
            canShowGameIcon = false;
            mGameIcon.setVisibility(GONE);
        }
    }

	/**
	 * Returns the current text, or null only if the text field was not found.
	 */
	public String getContent() {
		return null != etInput ? etInput.getText().toString() : null;
	}

    /**
     * These EmojiTabUICallback methods only forward to the host and do nothing when no callback is
     * set.
     */
    public void openEmojiEditPage() {
        if(inputLayoutCallback != null) {
            inputLayoutCallback.openEmojiEditPage();
        }
    }

    public void fetchAllEmoji(boolean isFetchLatest, @NotNull IFeatchEmojiListCallback calback) {
        if(inputLayoutCallback != null) {
            inputLayoutCallback.fetchAllEmoji(isFetchLatest,calback);
        }
    }

    public void openHagoAlbum(@NotNull IEmojiListCallback jscallBack) {
        if(inputLayoutCallback != null) {
            inputLayoutCallback.openHagoAlbum(jscallBack);
        }
    }

    public void clickCustomEmojiItem(@NotNull FavorItem content) {
        if(inputLayoutCallback != null) {
            inputLayoutCallback.clickCustomEmojiItem(content);
        }
	}

    /**
     * The host is told about the click before the panel toggles, whichever way it goes.
     */
    private void handleGameListShow() {
		if (inputLayoutCallback != null) {
            inputLayoutCallback.clickGameIcon();
		}
		if (mViewState == STATE_SHOW_GAME_LIST) {
		    hideGameListPanel();
        } else {
		    showGameListPanel(0);
        }
    }

    // 隐藏游戏列表面板
    public void hideGameListPanel() {
        if (mBottomGamePanel != null) {
            mBottomGamePanel.setVisibility(GONE);
        }
        mViewState = STATE_NONE;
        if (inputLayoutCallback != null) {
            inputLayoutCallback.onGamePanelShowOrHide(false);
        }
    }

    //展示游戏列表面板定位到index的页面
    public void showGameListPanel(int index) {
        beforeGameListShow();
        if (mBottomGamePanel == null) {
            mBottomGamePanel = new ImBottomGamePanel(getContext());
            initBottomGameTabs();
        }
        if (mBottomGamePanel.getParent() == null) {
            addView(mBottomGamePanel);
        }
        mBottomGamePanel.setVisibility(VISIBLE);
        mBottomGamePanel.setCurrentItem(index);
        mViewState = STATE_SHOW_GAME_LIST;
        if (inputLayoutCallback != null) {
            inputLayoutCallback.onGamePanelShowOrHide(true);
        }
    }

    // 显示表情面板
    public void showEmojiPanel() {
		// Closes the game panel and keyboard first, then asks the handler to show the emoticon
		// view.
		beforeEmoticonShow();
		mEmoticonHandler.showEmoticonView();
    }

    // 隐藏表情面板
    public void hideEmojiPanel() {
		// Uses the same handler call as the face button, but only while the emoji panel is
		// recorded as open.
		if (mViewState == STATE_SHOW_EMOJI) {
			mEmoticonHandler.onEmoticonBtnClicked();
		}
    }

    // 隐藏软键盘
    public void hideInputSoft() {
		// Delegates to the handler and does not change mViewState.
		mEmoticonHandler.hideSoftKeyboard();
    }

    // 显示软键盘
    public void showInputSoft() {
		// beforeInputShow closes the emoji and game panels and sets STATE_SHOW_INPUT before the
		// keyboard is requested.
		beforeInputShow();
		mEmoticonHandler.showSoftKeyboard();
    }

    public boolean isGamePanelVisible() {
        return mBottomGamePanel != null && mBottomGamePanel.getVisibility() == VISIBLE;
    }

    public void setGameInviteOperateListener(BottomGameTab.IGameOperateListener listener){
        mIGameOperateListener = listener;
    }

    /**
     * Page 0 is the BottomGameTab added first in initBottomGameTabs. Returns null before the panel
     * exists.
     */
    public IGameListTab getGameListTab() {
	    if (mBottomGamePanel == null) {
	        return null;
        }
	    View pageView = mBottomGamePanel.getPageView(0);
	    if (pageView instanceof BottomGameTab) {
	        return (BottomGameTab) pageView;
        }
	    return null;
    }

    /**
     * Returns the type code described at currentPage, not a pager position.
     */
    public int getCurrentPageType() {
	    return currentPage;
    }



    /**
     * Forwards the hot-emoji pick and reports its URL. Neither happens without a callback.
     */
    @Override
    public void clickEmojiItem(@NotNull HotEmojiItem content) {
        if(inputLayoutCallback != null) {
            inputLayoutCallback.clickCustomEmojiItem(content);
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                    .put("function_id", "channel_hot_emotion_click")
                    .put("message_sence","1").put("emotion_url",content.url));
        }
    }

    /**
     * The 1v1 tab is always first. The party tab is added only when the common config is a
     * CommonConfig with non-null data and canShowPartyGameTabInImPage set. A listener set through
     * setGameInviteOperateListener after this runs does not reach the tab.
     */
    private void initBottomGameTabs() {
        int source = 0;
        if (inputLayoutCallback != null) {
            source = inputLayoutCallback.getSource();
        }
        // Capacity 2 matches the most tabs this method can add.
        List<PageItemData> pageList = new ArrayList<>(2);

        BottomGameTab gameTab = new BottomGameTab(getContext());
        gameTab.setMGameOperateListener(mIGameOperateListener);
        gameTab.setSource(source);
        PageItemData pkGameTabItem = new PageItemData(ResourceUtils.getString(R.string.short_tips_tab_1v1), gameTab);

        pageList.add(pkGameTabItem);

            boolean canShowPartyGameTab = false;
            AConfigData configData = UnifyConfig.INSTANCE.getConfigData(BssCode.COMMON_CONFIG);
            if(configData instanceof CommonConfig){
                CommonConfigData commonConfigData = ((CommonConfig)configData).getData();
                if(commonConfigData != null){
                    canShowPartyGameTab = commonConfigData.canShowPartyGameTabInImPage;
                }
            }

            if(canShowPartyGameTab){
                ImPartyGamePage partyGameTab = new ImPartyGamePage(getContext());
                partyGameTab.setSource(source);
                PageItemData partyGameTabItem = new PageItemData(
                        ResourceUtils.getString(R.string.tips_im_bottom_party_game_tab), partyGameTab);
                pageList.add(partyGameTabItem);
            }

        if (mBottomGamePanel != null) {
            mBottomGamePanel.setPageList(pageList);
        }
    }

}
