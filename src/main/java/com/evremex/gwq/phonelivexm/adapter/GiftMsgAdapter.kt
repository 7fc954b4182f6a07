package com.evremex.gwq.phonelivexm.adapter

/** giftorder rows are wdlw rows. */
class GiftMsgAdapter : MyGiftAdapter()
