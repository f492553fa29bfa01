package com.yy.im.module.room.refactor.viewmodel

import com.yy.im.chatim.IMViewModel

/** Whether the chat page may open another page now. The page declares it; no part asks it anything yet. */
class CanGoOtherPageVM : IMViewModel()
