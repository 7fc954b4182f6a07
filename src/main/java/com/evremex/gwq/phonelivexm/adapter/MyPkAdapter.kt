package com.evremex.gwq.phonelivexm.adapter

/** wdpk rows are pklist rows. */
class MyPkAdapter : HotPkAdapter()
