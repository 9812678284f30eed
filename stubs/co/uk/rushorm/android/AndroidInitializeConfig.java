// Stand-in for RushORM (co.uk.rushorm): objects kept in the app's own SQLite database.
package co.uk.rushorm.android;

import android.content.Context;

import java.util.List;

import co.uk.rushorm.core.Rush;
import co.uk.rushorm.core.RushInitializeConfig;

/**
 * Stand-in for RushORM's AndroidInitializeConfig: stores the given classes in the context's
 * SQLite database "rush.db".
 */
public class AndroidInitializeConfig extends RushInitializeConfig {

    public AndroidInitializeConfig(Context context, List<Class<? extends Rush>> classes) {
        super(context, classes);
    }
}
