/*
 * Runnable posted by PostPageHandler that selects the given index in the activity's post list,
 * bringing that row into view.
 */
package com.rentano.android.plate;

class ScrollToPositionTask implements Runnable {
private final int position;
final PostPageHandler owner;

		ScrollToPositionTask(PostPageHandler owner, final int position) {
			this.owner = owner;
			this.position = position;
		}

		@Override
		public void run() {
			owner.owner.activity.postList.setSelection(position);

		}
	}
