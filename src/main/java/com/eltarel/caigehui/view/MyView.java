/*
 * Subclasses DianleOfferActivity without adding or changing anything.
 */
package com.eltarel.caigehui.view;

import com.dlnetwork.DianleOfferActivity;

public class MyView extends DianleOfferActivity {

}
