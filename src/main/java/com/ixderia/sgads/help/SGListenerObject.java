/*
 * A subclass must give all six callbacks, which follow one ad from loading or its failure through
 * showing, click and close to onIncentived.
 */
package com.ixderia.sgads.help;

/**
 * Host-side callback object handed to the ad network's adapter classes (reached by reflection, see
 * IxderiaAllyBrpNameTool). The adapters call these for the ad they wrap.
 */
public abstract class SGListenerObject {

	public abstract void onPrepared();

	/** errmsg is the network's reason text. */
	public abstract void onPreparedFailed(String errmsg);

	public abstract void onExposure();

	public abstract void onClicked();

	public abstract void onClosed();

	public abstract void onIncentived();
}
