package com.yy.im.module.room.refactor.viewmodel

import com.yy.im.chatim.IMViewModel

/** Team-up games in the chat. The page declares it; no part asks it anything yet. */
class ImTeamUpVM : IMViewModel()
