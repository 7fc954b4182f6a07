package com.evremex.gwq.phonelivexm.bean

/** The challenged user's answer, posted on EventBus by ImMessageListener. */
enum class ChallengeState { Accept, Refuse }
