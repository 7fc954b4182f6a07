package com.evremex.gwq.phonelivexm.bean

/** The music chosen for a video (0 = none). */
class MusicBean(var id: Int = 0)
