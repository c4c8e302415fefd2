/*
 * Confirm-button handler for the private-photo payment dialog. It passes the amount it was created
 * with to the album fragment's payForPoints.
 */
package app.fragment;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {
	private final int amount;

	PayConfirmListener(PhotoListCallback owner, int amount) {
		this.owner = owner;
		this.amount = amount;
	}

	final PhotoListCallback owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.payForPoints(amount);
	}
}
