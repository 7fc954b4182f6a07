package com.evremex.gwq.phonelivexm.adapter

/** likevideo rows bind like spinfo rows (no ispk: no PK mark). */
class PersonHomeLikeVideoAdapter : PersonHomeVideoAdapter()
