/*
 * Subclasses DianleOfferHelpService without adding or changing anything.
 */
package com.eltarel.caigehui.view;

import com.dlnetwork.DianleOfferHelpService;

public class MyService extends DianleOfferHelpService {

}
