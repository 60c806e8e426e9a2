/*
 * Pending action that launches an intent for a result from the given activity, always with request
 * code 2. It does nothing when the intent is null.
 */
package app.parcel;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityAction extends PendingAction {

  public final Intent intent;
  public final Activity activity;
  public final int requestCode;

  public StartActivityAction(Intent intent, Activity activity) {
    this.intent = intent;
    this.activity = activity;
    this.requestCode = 2;
  }

  @Override
  public void execute() {
    if(intent != null) {
      activity.startActivityForResult(intent, requestCode);
    }
  }
}
