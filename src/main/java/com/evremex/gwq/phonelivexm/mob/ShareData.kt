/*
 * Holds what a share shows: the title, the description text, the picture URL and the link. Any of
 * them may be null.
 */
package com.evremex.gwq.phonelivexm.mob

class ShareData {
    var title: String? = null
    var des: String? = null
    var imgUrl: String? = null
    var webUrl: String? = null
}
