// Stand-in for Facebook sign-in: routes activity results to the SDK; the login here needs no activity, so it handles none.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> {
                Log.i("Facebook", "CallbackManager onActivityResult " + requestCode + " " + resultCode);
                return false;
            };
        }
    }
}
