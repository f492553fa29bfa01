package com.yy.im.module.room.refactor.viewmodel

import com.yy.im.chatim.IMViewModel

/** The peer's profile card in the chat. The page declares it; no part asks it anything yet. */
class UserProfileVM : IMViewModel()
