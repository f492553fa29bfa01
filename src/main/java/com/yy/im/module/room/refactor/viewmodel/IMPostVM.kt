package com.yy.im.module.room.refactor.viewmodel

import com.yy.im.chatim.IMViewModel

/** Posts shared in the chat. The page declares it; no part asks it anything yet. */
class IMPostVM : IMViewModel()
