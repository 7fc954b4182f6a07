package com.evremex.gwq.phonelivexm.adapter

/** jfmx jfinfo rows: like qbmx rows, with points under jifen. */
class MoneyDetailAdapter : MoneyHistoryAdapter("jifen")
