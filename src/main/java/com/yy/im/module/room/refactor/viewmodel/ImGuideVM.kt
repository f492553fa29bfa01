package com.yy.im.module.room.refactor.viewmodel

import com.yy.im.chatim.IMViewModel

/** The chat page's guides. The page declares it; no part asks it anything yet. */
class ImGuideVM : IMViewModel()
